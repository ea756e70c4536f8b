/* Stand-in for the host engine: a predicate's name and arity. It keeps no record of
   sources. */
package jekpro.model.b;

import jekpro.model.term.Atom;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;

/** A predicate's name and arity. */
public class j {
    public final String name;
    public final int arity;

    /** Create a name and arity. */
    public j(String name, int arity) {
        this.name = name;
        this.arity = arity;
    }

    /** Note a use; the stand-in keeps no record of sources. */
    public static void b(j item, int n, e g) {
    }

    /** Raise permission_error(modify, static_procedure, N/A) when a built-in has the name and arity. */
    public static void c(j ent, Display d, e g) {
        if (g.specials.containsKey(ent.name + "/" + ent.arity))
            throw new jekpro.model.c.j(jekpro.model.c.j.a("modify", "static_procedure",
                    new Compound("/", new Atom(ent.name), ent.arity)));
    }
}
