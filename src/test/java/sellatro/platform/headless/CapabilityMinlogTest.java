package sellatro.platform.headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.junit.Test;

import sellatro.example.Toplevel;

/**
 * <p>The capability's description and icon.</p>
 */
public class CapabilityMinlogTest {
    /**
     * <p>The title of the base file, a locale without a file falls back to it.</p>
     */
    @Test
    public void description() {
        Properties desc = CapabilityMinlog.DEFAULT.getDescription(Locale.FRENCH);
        // French has no file of its own, so the base file's title is returned.
        assertEquals("Minimal Logic", desc.getProperty("title"));
        assertEquals("SWNG15", desc.getProperty("family"));
    }

    /**
     * <p>The toplevel's banner in German, then the answers.</p>
     */
    @Test
    public void banner() {
        Locale locale = Locale.getDefault();
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The default locale and System.out are process-wide; the finally block restores them even
        // when main throws.
        try {
            Locale.setDefault(Locale.GERMAN);
            System.setOut(new PrintStream(bytes, true));
            Toplevel.main(new String[]{"sys_last_sub_atom_chk(abc,1,0,S)"});
        } finally {
            System.setOut(out);
            Locale.setDefault(locale);
        }
        // The German title is read, then the one answer follows the banner.
        assertEquals("Minimale Logik (SWNG15)\nS = c\n", bytes.toString());
    }

    /**
     * <p>The icon is the 16x16 image of elem003.png.</p>
     */
    @Test
    public void icon() {
        ImageIcon icon = (ImageIcon) CapabilityMinlog.DEFAULT.getIcon();
        assertEquals(16, icon.getIconWidth());
        assertEquals(16, icon.getIconHeight());
        assertTrue(icon.getDescription().endsWith("elem003.png"));
    }
}
