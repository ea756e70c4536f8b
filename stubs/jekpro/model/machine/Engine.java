/* Stand-in for the host engine: terms, unification with a trail, choice points and a goal loop. */
package jekpro.model.machine;

import java.util.HashMap;
import java.util.Map;

import jekpro.model.frame.CallFrame;
import jekpro.model.term.Atom;
import jekpro.model.term.Binding;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.EngineException;
import jekpro.model.term.GoalDisplay;
import jekpro.model.term.TypeCheck;
import jekpro.model.term.Variable;

/** The engine. */
public class Engine {
    public Object skel;
    public Display display;
    public Binding bind;
    public Choice choices;
    public int number;
    public Binding choiceBind;
    public final Map<String, Special> specials = new HashMap<>();

    /** Dereference skel and display. */
    public void deref() {
        while (skel instanceof Variable) {
            int i = ((Variable) skel).index;
            if (display.val[i] == null)
                return;
            skel = display.val[i];
            display = display.dis[i];
        }
    }

    /** Set skel and display to a term and its display, and dereference them. */
    public void deref(Object t, Display d) {
        skel = t;
        display = d;
        deref();
    }

    /** Unify two terms; a failed unify may leave bindings. */
    public boolean unify(Object a, Display da, Object b, Display db, CallFrame r, GoalDisplay g) {
        for (; ; ) {
            deref(a, da);
            a = skel;
            da = display;
            deref(b, db);
            b = skel;
            db = display;
            if (a instanceof Variable) {
                if (b instanceof Variable && da == db && ((Variable) a).index == ((Variable) b).index)
                    return true;
                return unifyVariable((Variable) a, da, b, db, r, g);
            }
            if (b instanceof Variable)
                return unifyVariable((Variable) b, db, a, da, r, g);
            if (!(a instanceof Compound && b instanceof Compound))
                return a.equals(b);
            Compound x = (Compound) a;
            Compound y = (Compound) b;
            if (!x.functor.equals(y.functor) || x.args.length != y.args.length)
                return false;
            int n = x.args.length - 1;
            for (int i = 0; i < n; i++)
                if (!unify(x.args[i], da, y.args[i], db, r, g))
                    return false;
            a = x.args[n];
            b = y.args[n];
        }
    }

    /** Bind an unbound variable, on the trail. */
    public boolean unifyVariable(Variable v, Display d, Object t, Display dt, CallFrame r, GoalDisplay g) {
        d.val[v.index] = t;
        d.dis[v.index] = dt;
        bind = new Binding(d, v.index, bind);
        return true;
    }

    /** Unbind back to a trail mark. */
    public void undoBind(CallFrame r, GoalDisplay g, Binding mark) {
        for (; bind != mark; bind = bind.older) {
            bind.display.val[bind.slot] = null;
            bind.display.dis[bind.slot] = null;
        }
    }

    /** The indicator name/arity of a callable term. */
    public static Compound indicator(Object t) {
        if (t instanceof Atom)
            return new Compound("/", t, 0);
        if (t instanceof Compound)
            return new Compound("/", new Atom(((Compound) t).functor), ((Compound) t).args.length);
        return null;
    }

    /** Run from the frame in skel: true at the end of the goals, false with no choice point above base. */
    public boolean run(int base) {
        while (skel != null) {
            CallFrame r = (CallFrame) skel;
            GoalDisplay g = (GoalDisplay) display;
            skel = r.goal;
            deref();
            TypeCheck.checkInstantiated(skel);
            Compound ind = indicator(skel);
            if (ind == null)
                throw new EngineException(new Compound("type_error", new Atom("callable"), skel), display);
            Special s = specials.get(((Atom) ind.args[0]).name + "/" + ind.args[1]);
            if (s == null)
                throw new EngineException(new Compound("existence_error", new Atom("procedure"), ind));
            if (!s.solve(r, g, this) && !backtrack(base))
                return false;
        }
        return true;
    }

    /** Resume the newest choice points above base until one answers. */
    public boolean backtrack(int base) {
        while (number > base) {
            undoBind(null, null, choiceBind);
            Choice c = choices;
            choices = c.next;
            choiceBind = c.bind;
            number--;
            if (c.redo(this))
                return true;
        }
        return false;
    }

    /** Remove the choice points above base, keeping the bindings. */
    public void cut(int base) {
        for (; number > base; number--) {
            choiceBind = choices.bind;
            choices = choices.next;
        }
    }
}
