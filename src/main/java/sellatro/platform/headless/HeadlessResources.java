package sellatro.platform.headless;

import java.util.Locale;
import java.util.Properties;

import javax.swing.ImageIcon;

import sellatro.model.sysref.BundleBase;

import matula.util.c.d;

/**
 * <p>The class represents the localizable resources for the plugin.</p>
 */
final class HeadlessResources extends BundleBase {
    /**
     * <p> The singleton instance. </p>
     */
    static final HeadlessResources INSTANCE = new HeadlessResources();

    /**
     * <p> Create the resources for the plugin.</p>
     */
    private HeadlessResources() {
        // This sets the identifier and package used by the base bundle.
        setFamily("SWNG15");
        setRootPackage("sellatro.platform.headless");
    }

    /**
     * <p>Load a resource bundle.</p>
     *
     * @param name   The name of the resource.
     * @param locale The locale.
     * @return The bundle.
     */
    @Override
    public Properties loadProperties(String name, Locale locale) {
        // Only the "description" bundle is layered. The base properties are merged into the
        // localized description, and the combined object is returned.
        if ("description".equals(name)) {
            Properties props = super.loadProperties(name, locale);
            d desc = d.a(HeadlessResources.class,
                    "description", locale);
            desc.a(props);
            return desc;
        } else {
            return super.loadProperties(name, locale);
        }
    }

    /**
     * <p>Get the icon.</p>
     *
     * @return The icon.
     */
    public Object getIcon() {
        // This loads the icon through the class's own resource path, which resolves relative to
        // its package.
        return new ImageIcon(HeadlessResources.class.getResource("elem003.png"));
    }

    /**
     * There is never a fallback icon.
     */
    public Object getFallbackIcon() {
        return null;
    }

}
