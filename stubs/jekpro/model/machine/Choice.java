/* Stand-in for the host engine: a choice point, resumed on backtracking. */
package jekpro.model.machine;

import jekpro.model.term.Binding;

/** A choice point. */
public abstract class Choice {
    public final Choice next;
    public final Binding bind;

    /** Create a choice point. */
    public Choice(Choice next, Binding bind) {
        this.next = next;
        this.bind = bind;
    }

    /** Resume: on an answer the engine's skel and display are the continuation. */
    public abstract boolean redo(Engine e);
}
