package sellatro.model.sysref;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Properties;

/**
 * <p>The base of a plugin's resources: its family and its root package.</p>
 */
public abstract class BundleBase {
    private String family;
    private String root;

    /**
     * <p>Set the family.</p>
     *
     * @param family The family.
     */
    protected void setFamily(String family) {
        this.family = family;
    }

    /**
     * <p>Set the root package.</p>
     *
     * @param root The root package.
     */
    protected void setRootPackage(String root) {
        this.root = root;
    }

    /**
     * <p>Load a resource bundle, not localized: the family and the entries of
     * name.properties in the root package when present.</p>
     *
     * @param name   The name of the resource.
     * @param locale The locale.
     * @return The bundle.
     */
    public Properties loadProperties(String name, Locale locale) {
        Properties props = new Properties();
        // Set before loading, so a family entry in the file overrides it; setProperty throws
        // NullPointerException if setFamily was never called.
        props.setProperty("family", family);
        // The root a.b and the name text give a/b/text.properties; the locale is not used.
        String path = root.replace('.', '/') + "/" + name + ".properties";
        try (InputStream in = BundleBase.class.getClassLoader().getResourceAsStream(path)) {
            // Without the file the bundle holds only the family.
            if (in != null)
                props.load(in);
        } catch (IOException x) {
            throw new UncheckedIOException(x);
        }
        return props;
    }

    /**
     * <p>Get the icon.</p>
     *
     * @return The icon.
     */
    public abstract Object getIcon();

    /**
     * <p>Get the fallback icon.</p>
     *
     * @return The fallback icon.
     */
    public abstract Object getFallbackIcon();
}
