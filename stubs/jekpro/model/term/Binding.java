/* Stand-in for the host engine: an entry of the trail, undone on backtracking. */
package jekpro.model.term;

/** A trail entry: a bound slot of a display. */
public final class Binding {
    public final Display display;
    public final int slot;
    public final Binding older;

    /** Create a trail entry. */
    public Binding(Display display, int slot, Binding older) {
        this.display = display;
        this.slot = slot;
        this.older = older;
    }
}
