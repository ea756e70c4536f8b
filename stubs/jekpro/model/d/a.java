/* Stand-in for the host engine: a clause, read from a term into head, body and variable
   count. It keeps no record of positions. */
package jekpro.model.d;

import java.util.HashMap;
import java.util.Map;

import jekpro.model.b.Source;
import jekpro.model.b.k;
import jekpro.model.c.j;
import jekpro.model.c.t;
import jekpro.model.machine.Engine;
import jekpro.model.term.Atom;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.TypeCheck;
import jekpro.model.term.Variable;

/** A clause. */
public class a {
    public Object nC;
    public k eT;
    public int size;
    public Object fe;
    /* The head, null for a directive, and the body. */
    public Object head;
    private Object body;

    /** The clause in a reference. */
    public static a t(Object ref, Display d) {
        while (ref instanceof Variable && d.val[((Variable) ref).index] != null) {
            int i = ((Variable) ref).index;
            ref = d.val[i];
            d = d.dis[i];
        }
        TypeCheck.checkInstantiated(ref);
        if (ref instanceof t && ((t) ref).object instanceof a)
            return (a) ((t) ref).object;
        throw new j(j.a("ref", ref), d);
    }

    /** Read a clause term: H :- B, :- B or H. */
    public matula.com.a.b a(Object term, int scope, jekpro.model.b.e g) {
        Object h = term;
        Object b = new Atom("true");
        if (term instanceof Compound && ((Compound) term).functor.equals(":-")) {
            Object[] args = ((Compound) term).args;
            if (args.length == 2) {
                h = args[0];
                b = args[1];
            } else if (args.length == 1) {
                h = null;
                b = args[0];
            }
        }
        if (h != null) {
            TypeCheck.checkInstantiated(h);
            if (Engine.indicator(h) == null)
                throw new j(j.a("callable", h));
        }
        g.it = new HashMap<>();
        count(term, g.it);
        return new matula.com.a.b(h, b, g.it.size());
    }

    /** Put the variables of a skeleton in a map. */
    private static void count(Object t, Map<Object, Object> map) {
        if (t instanceof Variable)
            map.put(t, t);
        else if (t instanceof Compound)
            for (Object x : ((Compound) t).args)
                count(x, map);
    }

    /** Take over the head, body and count, and find the head's predicate. */
    public void a(int flags, int n, matula.com.a.b b, jekpro.model.b.e g) {
        head = b.head;
        body = b.body;
        size = b.count;
        eT = head == null ? null : g.predicate(Engine.indicator(head), true);
    }

    /** Apply a clause option term: only reached with scope bit 0x200, which no caller sets. */
    public static void a(a clause, Object term, Display d, jekpro.model.b.e g) {
    }

    /** The body. */
    public Object e(Source src) {
        return body;
    }

    /** The line of the clause; not kept here. */
    public int p() {
        return 0;
    }

    /** The column of the clause; not kept here. */
    public int q() {
        return 0;
    }
}
