/* Stand-in for the host engine: a clause term read into head, body and variable count. */
package matula.com.a;

/** A read clause. */
public final class b {
    public final Object head;
    public final Object body;
    public final int count;

    /** Create a read clause. */
    public b(Object head, Object body, int count) {
        this.head = head;
        this.body = body;
        this.count = count;
    }
}
