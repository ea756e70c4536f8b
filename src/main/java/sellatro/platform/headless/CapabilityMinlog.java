package sellatro.platform.headless;

import jekpro.tools.api.Capability;

/**
 * <p>The class represents a minimal logic capability.</p>
 */
public final class CapabilityMinlog extends Capability {
    /**
     * This is the shared instance, and the private constructor keeps it the only one.
     */
    public static final CapabilityMinlog DEFAULT = new CapabilityMinlog();

    /**
     * <p> Create a minimal logic capability. </p>
     */
    private CapabilityMinlog() {
        // All instances share the headless resource singleton.
        super(HeadlessResources.INSTANCE);
    }
}
