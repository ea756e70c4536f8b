/* Stand-in for the host engine: localized properties beside a class. */
package matula.util.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Properties;

/** Localized properties. */
public class d extends Properties {
    /** The first of name_lang_COUNTRY, name_lang, name .properties beside c; empty when none. */
    public static d a(Class<?> c, String name, Locale locale) {
        d p = new d();
        String[] names = {name + "_" + locale.getLanguage() + "_" + locale.getCountry(),
                name + "_" + locale.getLanguage(), name};
        for (String n : names) {
            try (InputStream in = c.getResourceAsStream(n + ".properties")) {
                if (in != null) {
                    p.load(in);
                    break;
                }
            } catch (IOException x) {
                throw new UncheckedIOException(x);
            }
        }
        return p;
    }

    /** Add each entry that is missing here. */
    public void a(Properties p) {
        for (String key : p.stringPropertyNames())
            if (!containsKey(key))
                setProperty(key, p.getProperty(key));
    }
}
