/* Stand-in for the host engine: a call frame under the host's own names. */
package jekpro.model.d;

import jekpro.model.frame.CallFrame;

/** A call frame. */
public class d extends CallFrame {
    /** Create a call frame. */
    public d(Object goal, d next) {
        super(goal, next);
    }

    /** The continuation of this goal. */
    public CallFrame x(jekpro.model.b.e g) {
        return nextGoal(g);
    }
}
