/* Stand-in for the host engine: a compound skeleton, a functor and its arguments. */
package jekpro.model.term;

/** A compound. */
public class Compound {
    public final String functor;
    public final Object[] args;

    /** Create a compound. */
    public Compound(String functor, Object... args) {
        this.functor = functor;
        this.args = args;
    }
}
