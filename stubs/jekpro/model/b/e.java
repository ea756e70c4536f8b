/* Stand-in for the host engine: the engine under the host's own member names, with the
   goal and its display in ie and ft, and the table of predicates that have clauses. */
package jekpro.model.b;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jekpro.model.frame.CallFrame;
import jekpro.model.machine.Engine;
import jekpro.model.term.Atom;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.GoalDisplay;
import jekpro.model.term.TypeCheck;
import jekpro.model.term.Variable;

/** The engine. */
public class e extends Engine {
    public Object ie;
    public jekpro.model.c.e ft;
    public int flags;
    public Source fc = new Source();
    public Map<Object, Object> it;
    public Object aC;
    public Object fe;
    /* The next serial number of a display, and the predicates by name/arity. */
    public int serno;
    public final Map<String, k> preds = new HashMap<>();

    /** A display as a frame: one that is not a frame becomes the empty frame. */
    static jekpro.model.c.e frame(Display d) {
        return d instanceof jekpro.model.c.e ? (jekpro.model.c.e) d : jekpro.model.c.e.ih;
    }

    /** Dereference ie and ft. */
    public void K() {
        skel = ie;
        display = ft;
        deref();
        ie = skel;
        ft = frame(display);
    }

    /** Evaluate: a number is itself. */
    public Number a(Object t, Display d) {
        deref(t, d);
        if (skel instanceof Number)
            return (Number) skel;
        TypeCheck.checkInstantiated(skel);
        Object ind = indicator(skel);
        throw new jekpro.model.c.j(jekpro.model.c.j.a("evaluable", ind != null ? ind : skel), display);
    }

    /** Unify two terms. */
    public boolean a(Object a, Display da, Object b, Display db, CallFrame ctrl, GoalDisplay st) {
        return unify(a, da, b, db, ctrl, st);
    }

    /** Unify two terms. */
    public boolean c(Object a, Display da, Object b, Display db, CallFrame ctrl, GoalDisplay st) {
        return unify(a, da, b, db, ctrl, st);
    }

    /** Copy a term into a skeleton, numbering its unbound variables through it. */
    public Object c(Object t, Display d) {
        deref(t, d);
        t = skel;
        d = display;
        if (t instanceof Variable) {
            if (it == null)
                it = new HashMap<>();
            Object key = Arrays.asList(d, ((Variable) t).index);
            Object v = it.get(key);
            if (v == null)
                it.put(key, v = new jekpro.model.c.u(it.size()));
            return v;
        }
        if (!(t instanceof Compound))
            return t;
        Object[] args = ((Compound) t).args.clone();
        for (int i = 0; i < args.length; i++)
            args[i] = c(args[i], d);
        return new jekpro.model.c.s(((Compound) t).functor, args);
    }

    /** Create a clause. */
    public jekpro.model.d.a l() {
        return new jekpro.model.d.a();
    }

    /** The predicate of an indicator. */
    public k predicate(Compound ind, boolean make) {
        String key = ((Atom) ind.args[0]).name + "/" + ind.args[1];
        k pred = preds.get(key);
        if (pred == null && make)
            preds.put(key, pred = new k(((Atom) ind.args[0]).name, (Integer) ind.args[1]));
        return pred;
    }

    /** The line of the goal read; not kept here. */
    public int p() {
        return 0;
    }

    /** The column of the goal read; not kept here. */
    public int q() {
        return 0;
    }
}
