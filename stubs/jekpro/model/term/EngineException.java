/* Stand-in for the host engine: a Prolog error, its term and the display of the term. */
package jekpro.model.term;

/** An error of the engine. */
public class EngineException extends RuntimeException {
    public final Object term;
    public final Display display;

    /** Create an error with a term without variables. */
    public EngineException(Object term) {
        this(term, Display.EMPTY);
    }

    /** Create an error. */
    public EngineException(Object term, Display display) {
        this.term = term;
        this.display = display;
    }
}
