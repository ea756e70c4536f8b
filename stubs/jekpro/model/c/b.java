/* Stand-in for the host engine: serial numbers of frames. */
package jekpro.model.c;

/** Serial numbers. */
public final class b {
    /** Give the frame the engine's next serial number. */
    public static void b(e d, jekpro.model.b.e g) {
        d.fa = g.serno++;
    }
}
