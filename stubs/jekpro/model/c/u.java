/* Stand-in for the host engine: a variable skeleton under the host's own name. */
package jekpro.model.c;

import jekpro.model.term.Variable;

/** A variable skeleton. */
public class u extends Variable {
    /** Create a variable skeleton. */
    public u(int index) {
        super(index);
    }
}
