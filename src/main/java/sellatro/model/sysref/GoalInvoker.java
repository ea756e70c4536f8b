package sellatro.model.sysref;

import jekpro.model.term.Binding;

/**
 * <p>Runs a goal once, as sys_unbind does: its first answer's bindings stay, and its
 * choice points are removed.</p>
 */
final class GoalInvoker {
    /* The mode; the stand-in engine runs both modes alike. */
    private final boolean interpreted;

    /**
     * <p>Create a goal invoker.</p>
     *
     * @param interpreted True for interpreted mode.
     */
    GoalInvoker(boolean interpreted) {
        this.interpreted = interpreted;
    }

    /**
     * <p>Run a goal once.</p>
     *
     * @param goal The goal.
     * @param d    The frame of the goal.
     * @param g    The engine.
     */
    void invoke(Object goal, jekpro.model.c.e d, jekpro.model.b.e g) {
        // Choice points counted above base belong to this goal; cutting to base drops them and
        // keeps the first answer's bindings.
        int base = g.number;
        Binding mark = g.bind;
        g.skel = new jekpro.model.d.d(goal, null);
        g.display = d;
        if (g.run(base))
            g.cut(base);
        else
            g.undoBind(null, null, mark);
    }
}
