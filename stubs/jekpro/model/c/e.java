/* Stand-in for the host engine: a frame, the display of a clause's or a goal's variables. */
package jekpro.model.c;

import jekpro.model.term.GoalDisplay;

/** A frame. */
public class e extends GoalDisplay {
    public static final e ih = new e(0);

    /* The serial number, -1 until given, and the clause whose frame it is. */
    public int fa = -1;
    public jekpro.model.d.a ij;

    /** Create a frame. */
    public e(int size) {
        super(size);
    }
}
