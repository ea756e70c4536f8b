/* Stand-in for the host engine: the source that clauses are read from; only its flags. */
package jekpro.model.b;

/** A source. */
public final class Source {
    public int flags;
}
