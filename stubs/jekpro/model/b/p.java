/* Stand-in for the host engine: a built-in under the host's own member names. Its solve
   hands the goal over in ie and ft and takes the continuation back from them. */
package jekpro.model.b;

import jekpro.model.c.f;
import jekpro.model.d.d;
import jekpro.model.frame.CallFrame;
import jekpro.model.machine.Engine;
import jekpro.model.machine.Special;
import jekpro.model.term.GoalDisplay;

/** A built-in. */
public abstract class p extends Special {
    /** Create a built-in. */
    public p(int id) {
        super(id);
    }

    /** Register a built-in. */
    public static void a(String name, int arity, p special, e g) {
        definePredicate(name, arity, special, g);
    }

    /** Solve the goal in ie and ft. */
    public abstract boolean b(d ctrl, f st, e g);

    /** Solve the goal through b. */
    public final boolean solve(CallFrame r, GoalDisplay gd, Engine en) {
        e g = (e) en;
        g.ie = g.skel;
        g.ft = e.frame(g.display);
        // A plain frame, as sys_unbind runs a goal in, has no continuation.
        if (!b((d) r, gd instanceof f ? (f) gd : null, g))
            return false;
        g.skel = g.ie;
        g.display = g.ft;
        return true;
    }
}
