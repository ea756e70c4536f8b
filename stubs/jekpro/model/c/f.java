/* Stand-in for the host engine: the frame a continuation runs in. */
package jekpro.model.c;

/** A continuation frame. */
public class f extends e {
    /** Create a continuation frame. */
    public f(int size) {
        super(size);
    }
}
