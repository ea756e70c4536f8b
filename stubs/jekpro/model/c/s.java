/* Stand-in for the host engine: a compound skeleton under the host's own name. */
package jekpro.model.c;

import jekpro.model.term.Compound;

/** A compound skeleton. */
public class s extends Compound {
    /** Create a compound skeleton. */
    public s(String functor, Object... args) {
        super(functor, args);
    }
}
