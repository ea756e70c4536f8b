/* Stand-in for the host engine: a goal of a goal list and the frame of the goal after it. */
package jekpro.model.frame;

import jekpro.model.machine.Engine;

/** A call frame. */
public class CallFrame {
    public final Object goal;
    public final CallFrame next;

    /** Create a call frame. */
    public CallFrame(Object goal, CallFrame next) {
        this.goal = goal;
        this.next = next;
    }

    /** The continuation of this goal. */
    public CallFrame nextGoal(Engine e) {
        return next;
    }
}
