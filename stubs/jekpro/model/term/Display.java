/* Stand-in for the host engine: the values of a skeleton's variables, one slot each. */
package jekpro.model.term;

/** A display: for each variable its value, or null, and the display the value lives in. */
public class Display {
    public static final Display EMPTY = new Display(0);

    public final Object[] val;
    public final Display[] dis;

    /** Create a display. */
    public Display(int size) {
        val = new Object[size];
        dis = new Display[size];
    }
}
