/* Stand-in for the host engine: an error under the host's own names, and builders of its
   ISO error terms. */
package jekpro.model.c;

import jekpro.model.term.Atom;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.EngineException;

/** An error. */
public class j extends EngineException {
    /** Create an error with a term without variables. */
    public j(Object term) {
        super(term);
    }

    /** Create an error. */
    public j(Object term, Display d) {
        super(term, d);
    }

    /** type_error(Type, Culprit). */
    public static Object a(String type, Object culprit) {
        return new Compound("type_error", new Atom(type), culprit);
    }

    /** permission_error(Action, Type, Culprit). */
    public static Object a(String action, String type, Object culprit) {
        return new Compound("permission_error", new Atom(action), new Atom(type), culprit);
    }

    /** domain_error(Domain, Culprit). */
    public static Object b(String domain, Object culprit) {
        return new Compound("domain_error", new Atom(domain), culprit);
    }

    /** representation_error(What). */
    public static Object h(String what) {
        return new Compound("representation_error", new Atom(what));
    }
}
