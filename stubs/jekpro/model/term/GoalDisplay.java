/* Stand-in for the host engine: the display a goal list runs in. */
package jekpro.model.term;

/** A goal display. */
public class GoalDisplay extends Display {
    /** Create a goal display. */
    public GoalDisplay(int size) {
        super(size);
    }
}
