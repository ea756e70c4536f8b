/* Stand-in for the host engine: a reference term, equal only to a reference to the same
   object. */
package jekpro.model.c;

/** A reference. */
public final class t {
    public final Object object;

    /** Create a reference. */
    public t(Object object) {
        this.object = object;
    }

    /** Two references are equal when they wrap the same object. */
    public boolean equals(Object o) {
        return o instanceof t && ((t) o).object == object;
    }

    /** The identity hash code of the object. */
    public int hashCode() {
        return System.identityHashCode(object);
    }
}
