/* Stand-in for the host engine: a variable, the index of its slot in a display. */
package jekpro.model.term;

/** A variable of a skeleton. */
public class Variable {
    public final int index;

    /** Create a variable. */
    public Variable(int index) {
        this.index = index;
    }
}
