/* Stand-in for the host engine: the kind of a number. */
package jekpro.model.c;

import java.math.BigInteger;

/** Number kinds. */
public final class p {
    /** The kind of a number. */
    public static int v(Number n) {
        return n instanceof Integer ? 3 : n instanceof BigInteger ? 2 : 0;
    }
}
