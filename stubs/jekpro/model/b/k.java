/* Stand-in for the host engine: a predicate with its flags and its clauses in order. It
   keeps no record of sources and positions. */
package jekpro.model.b;

import java.util.ArrayList;
import java.util.List;

import jekpro.model.c.f;
import jekpro.model.c.t;
import jekpro.model.d.a;
import jekpro.model.d.d;
import jekpro.model.machine.Choice;
import jekpro.model.machine.Engine;
import jekpro.model.term.Binding;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.TypeCheck;

/** A predicate. */
public final class k extends j {
    public int flags;
    public final List<a> clauses = new ArrayList<>();

    /** Create a predicate. */
    public k(String name, int arity) {
        super(name, arity);
    }

    /** Set a flag bit. */
    public void setBit(int bit) {
        flags |= bit;
    }

    /** Add a clause: scope 0 first, 1 last. */
    public boolean a(a clause, int scope, e g) {
        if (clauses.contains(clause))
            return false;
        clauses.add(scope == 0 ? 0 : clauses.size(), clause);
        return true;
    }

    /** Erase the clause referenced by the goal's first argument. */
    public static boolean s(e g) {
        a clause = a.t(((Compound) g.ie).args[0], g.ft);
        return clause.eT != null && clause.eT.clauses.remove(clause);
    }

    /** sys_clause_expose(H, B, R): each clause of H's predicate in order. */
    public static boolean c(int flags, d ctrl, f st, e g) {
        Compound goal = (Compound) g.ie;
        Display d = g.ft;
        g.deref(goal.args[0], d);
        TypeCheck.checkInstantiated(g.skel);
        Compound ind = Engine.indicator(g.skel);
        if (ind == null)
            throw new jekpro.model.c.j(jekpro.model.c.j.a("callable", g.skel), g.display);
        k pred = g.predicate(ind, false);
        if (pred == null)
            return false;
        return expose(new ArrayList<>(pred.clauses), 0, goal, d, ctrl, st, g);
    }

    /** Try the clauses from position i, each in a fresh frame; a choice point for the rest. */
    private static boolean expose(List<a> list, int i, Compound goal, Display d,
                                  d ctrl, f st, e g) {
        for (; i < list.size(); i++) {
            a clause = list.get(i);
            jekpro.model.c.e frame = new jekpro.model.c.e(clause.size);
            Binding o = g.bind;
            if (g.unify(goal.args[0], d, clause.head, frame, ctrl, st) &&
                    g.unify(goal.args[1], d, clause.e(g.fc), frame, ctrl, st) &&
                    g.unify(goal.args[2], d, new t(clause), Display.EMPTY, ctrl, st)) {
                if (i + 1 < list.size()) {
                    g.choices = new Expose(g.choices, g.choiceBind, list, i + 1, goal, d, ctrl, st);
                    g.number++;
                    g.choiceBind = o;
                }
                g.ie = g.skel = ctrl.x(g);
                g.display = g.ft = st;
                return true;
            }
            g.undoBind(ctrl, st, o);
        }
        return false;
    }

    /** The choice point of sys_clause_expose. */
    private static final class Expose extends Choice {
        private final List<a> list;
        private final int i;
        private final Compound goal;
        private final Display d;
        private final d ctrl;
        private final f st;

        /** Create the choice point. */
        Expose(Choice next, Binding bind, List<a> list, int i, Compound goal, Display d,
               d ctrl, f st) {
            super(next, bind);
            this.list = list;
            this.i = i;
            this.goal = goal;
            this.d = d;
            this.ctrl = ctrl;
            this.st = st;
        }

        /** Try the next clauses. */
        public boolean redo(Engine en) {
            return expose(list, i, goal, d, ctrl, st, (e) en);
        }
    }

    /** Note where the predicate is used; the stand-in keeps no positions. */
    public void a(Object where, int line, int column) {
    }

    /** Note the source of a predicate; the stand-in keeps no record of sources. */
    public static void a(j item, Source src) {
    }

    /** Note the source of a defined predicate; the stand-in keeps no record of sources. */
    public static void d(j item, Source src) {
    }
}
