/* Stand-in for the host engine: finds the predicate of an indicator. */
package jekpro.model.b;

import jekpro.model.term.Atom;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.TypeCheck;

/** Predicate lookup. */
public final class s {
    /** The predicate for an indicator N/A, made when missing. */
    public static j a(Object t, Display d, int scope, boolean flag, e g) {
        g.deref(t, d);
        TypeCheck.checkInstantiated(g.skel);
        if (g.skel instanceof Compound && ((Compound) g.skel).functor.equals("/")
                && ((Compound) g.skel).args.length == 2) {
            Compound c = (Compound) g.skel;
            Display dc = g.display;
            g.deref(c.args[0], dc);
            Object n = g.skel;
            g.deref(c.args[1], dc);
            if (n instanceof Atom && g.skel instanceof Integer)
                return g.predicate(new Compound("/", n, g.skel), true);
        }
        throw new jekpro.model.c.j(jekpro.model.c.j.a("predicate_indicator", t), d);
    }
}
