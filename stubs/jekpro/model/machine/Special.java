/* Stand-in for the host engine: a built-in predicate written in Java. */
package jekpro.model.machine;

import jekpro.model.frame.CallFrame;
import jekpro.model.term.GoalDisplay;

/** A built-in predicate. */
public abstract class Special {
    public final int id;

    /** Create a built-in. */
    public Special(int id) {
        this.id = id;
    }

    /** Register a built-in under its name and arity. */
    public static void definePredicate(String name, int arity, Special special, Engine engine) {
        engine.specials.put(name + "/" + arity, special);
    }

    /** Solve the goal in the engine's skel and display. */
    public abstract boolean solve(CallFrame r, GoalDisplay g, Engine e);
}
