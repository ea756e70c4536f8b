/* Stand-in for the host engine: the capability that the host loads, its description and
   icon from its bundle. */
package jekpro.tools.api;

import java.util.Locale;
import java.util.Properties;

import sellatro.model.sysref.BundleBase;

/** A capability. */
public class Capability {
    private final BundleBase bundle;

    /** Create a capability. */
    public Capability(BundleBase bundle) {
        this.bundle = bundle;
    }

    /** The description. */
    public Properties getDescription(Locale locale) {
        return bundle.loadProperties("description", locale);
    }

    /** The icon, or the fallback icon when there is none. */
    public Object getIcon() {
        Object icon = bundle.getIcon();
        return icon != null ? icon : bundle.getFallbackIcon();
    }
}
