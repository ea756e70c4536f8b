/* Stand-in for the host engine: an atom, equal to any atom of the same name. */
package jekpro.model.term;

/** An atom. */
public class Atom {
    public final String name;

    /** Create an atom. */
    public Atom(String name) {
        this.name = name;
    }

    /** Two atoms are equal when their names are. */
    public boolean equals(Object o) {
        return o instanceof Atom && name.equals(((Atom) o).name);
    }

    /** The hash code of the name. */
    public int hashCode() {
        return name.hashCode();
    }
}
