package sellatro.model.atom;

import jekpro.model.frame.CallFrame;
import jekpro.model.machine.Choice;
import jekpro.model.machine.Engine;
import jekpro.model.term.Atom;
import jekpro.model.term.Binding;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.GoalDisplay;

/**
 * <p>The choice point of the sys_last_* predicates. It resumes the loop of its kind from
 * the stored positions, just as LastSubAtom walks it.</p>
 */
final class SubAtomFrame extends Choice {
    /**
     * The kinds, in the order of the constructors' last argument: 0 concat, 1 sub, 2 left,
     * 3 middle, 4 right, 5 index.
     */
    final static int concatKind = 0;
    final static int subKind = 1;
    final static int leftKind = 2;
    final static int middleKind = 3;
    final static int rightKind = 4;
    final static int indexKind = 5;

    private final CallFrame r;
    private final GoalDisplay g;
    private final int kind;
    /* The positions, in the order the constructors take them: concat piece; index piece,
       bef; left and right len, start; sub piece, len, bef; middle len, start, bef. */
    private final int x;
    private final int y;
    private final int z;

    /**
     * <p>Create a concat frame.</p>
     *
     * @param next  The older choice point.
     * @param x     The next prefix length.
     * @param bind  The trail mark of the older choice point.
     * @param r     The call frame.
     * @param g     The goal display.
     * @param kind  The kind.
     */
    SubAtomFrame(Choice next, int x, Binding bind, CallFrame r, GoalDisplay g, int kind) {
        // A concat frame uses only x; y and z stay 0.
        this(next, x, 0, bind, r, g, 0, kind);
    }

    /**
     * <p>Create a right frame.</p>
     *
     * @param next  The older choice point.
     * @param x     The next begin index.
     * @param y     The end index.
     * @param bind  The trail mark of the older choice point.
     * @param r     The call frame.
     * @param g     The goal display.
     * @param kind  The kind.
     */
    SubAtomFrame(Choice next, int x, int y, Binding bind, CallFrame r, GoalDisplay g, int kind) {
        this(next, x, y, bind, r, g, 0, kind);
    }

    /**
     * <p>Create an index or left frame.</p>
     *
     * @param next  The older choice point.
     * @param x     The next end index.
     * @param bind  The trail mark of the older choice point.
     * @param r     The call frame.
     * @param g     The goal display.
     * @param y     The distance to the end, or the begin index.
     * @param kind  The kind.
     */
    SubAtomFrame(Choice next, int x, Binding bind, CallFrame r, GoalDisplay g, int y, int kind) {
        this(next, x, y, bind, r, g, 0, kind);
    }

    /**
     * <p>Create a sub or middle frame.</p>
     *
     * @param next  The older choice point.
     * @param x     The begin index (sub) or end index (middle).
     * @param y     The next end index (sub) or begin index (middle).
     * @param bind  The trail mark of the older choice point.
     * @param r     The call frame.
     * @param g     The goal display.
     * @param z     The distance to the end.
     * @param kind  The kind.
     */
    SubAtomFrame(Choice next, int x, int y, Binding bind, CallFrame r, GoalDisplay g, int z, int kind) {
        super(next, bind);
        this.x = x;
        this.y = y;
        this.z = z;
        this.r = r;
        this.g = g;
        this.kind = kind;
    }

    /**
     * <p>Find the next answer.</p>
     *
     * @param e The engine.
     * @return True if there was an answer, otherwise false.
     */
    public boolean redo(Engine e) {
        // The goal is dereferenced again on each redo; only the positions are kept in the frame.
        e.skel = r.goal;
        e.display = g;
        e.deref();
        Compound t = (Compound) e.skel;
        Display k = e.display;
        String s = name(e, t.args[0], k);
        int x = this.x;
        int y = this.y;
        int z = this.z;
        Binding mark;

        switch (kind) {
            case concatKind:
                // For "ab", x runs 2, 1, 0; prev(s, 0) is -1, which ends the loop.
                for (; x >= 0; x = prev(s, x)) {
                    // The mark is taken before each try, so a try that binds one argument and then
                    // fails is undone before the next.
                    mark = e.bind;
                    if (e.unify(t.args[1], k, new Atom(s.substring(0, x)), Display.EMPTY, r, g) &&
                            e.unify(t.args[2], k, new Atom(s.substring(x)), Display.EMPTY, r, g))
                        return answer(e, mark, prev(s, x) >= 0, prev(s, x), 0, 0);
                    e.undoBind(r, g, mark);
                }
                return false;
            case subKind:
                // When the end index passes the begin index, the begin index steps back and the
                // end index starts again at the end of s.
                for (; x >= 0; x = prev(s, x), y = s.length(), z = 0) {
                    for (; y >= x; y = prev(s, y), z++) {
                        mark = e.bind;
                        if (e.unify(t.args[1], k, z, Display.EMPTY, r, g) &&
                                e.unify(t.args[2], k, new Atom(s.substring(x, y)), Display.EMPTY, r, g))
                            return answer(e, mark, prev(s, y) >= x || x > 0, x, prev(s, y), z + 1);
                        e.undoBind(r, g, mark);
                    }
                }
                return false;
            case leftKind:
                // y is the fixed begin index; x is the end index, stepping back to y, so the last
                // answer is ''.
                for (; x >= y; x = prev(s, x)) {
                    mark = e.bind;
                    if (e.unify(t.args[2], k, new Atom(s.substring(y, x)), Display.EMPTY, r, g))
                        return answer(e, mark, prev(s, x) >= y, prev(s, x), y, 0);
                    e.undoBind(r, g, mark);
                }
                return false;
            case middleKind:
                // Both ends of the window step back one code point at a time.
                for (; y >= 0; x = prev(s, x), y = prev(s, y), z++) {
                    mark = e.bind;
                    if (e.unify(t.args[2], k, z, Display.EMPTY, r, g) &&
                            e.unify(t.args[3], k, new Atom(s.substring(y, x)), Display.EMPTY, r, g))
                        return answer(e, mark, prev(s, y) >= 0, prev(s, x), prev(s, y), z + 1);
                    e.undoBind(r, g, mark);
                }
                return false;
            case rightKind:
                // y is the fixed end index and x the begin index, stepping back to 0.
                for (; x >= 0; x = prev(s, x)) {
                    mark = e.bind;
                    if (e.unify(t.args[2], k, new Atom(s.substring(x, y)), Display.EMPTY, r, g))
                        return answer(e, mark, prev(s, x) >= 0, prev(s, x), y, 0);
                    e.undoBind(r, g, mark);
                }
                return false;
            case indexKind:
                String part = name(e, t.args[1], k);
                // x is where a match would end and y its distance from the end: abab with ab
                // matches at x=4 (y=0) and x=2 (y=2).
                for (; x >= part.length(); x = prev(s, x), y++) {
                    if (s.startsWith(part, x - part.length())) {
                        mark = e.bind;
                        if (e.unify(t.args[2], k, y, Display.EMPTY, r, g))
                            return answer(e, mark, prev(s, x) >= part.length(), prev(s, x), y + 1, 0);
                        e.undoBind(r, g, mark);
                    }
                }
                return false;
            default:
                throw new IllegalArgumentException("illegal kind");
        }
    }

    /**
     * <p>Read an atom argument, checked when the goal was first called.</p>
     *
     * @param e The engine.
     * @param t The argument.
     * @param k The display of the argument.
     * @return The name of the atom.
     */
    private static String name(Engine e, Object t, Display k) {
        e.skel = t;
        e.display = k;
        e.deref();
        return ((Atom) e.skel).name;
    }

    /**
     * <p>The offset one code point before i, or -1 when i is 0.</p>
     *
     * @param s The string.
     * @param i The offset.
     * @return The previous offset.
     */
    private static int prev(String s, int i) {
        // Steps over a surrogate pair as one, so an offset never falls inside a code point.
        return i > 0 ? i - Character.charCount(s.codePointBefore(i)) : -1;
    }

    /**
     * <p>Answer: push the frame for the next positions when more remain, and continue
     * with the next goal.</p>
     *
     * @param e    The engine.
     * @param mark The trail mark before this answer's bindings.
     * @param more Whether more answers may remain.
     * @param x    The next first position.
     * @param y    The next second position.
     * @param z    The next third position.
     * @return True.
     */
    private boolean answer(Engine e, Binding mark, boolean more, int x, int y, int z) {
        if (more) {
            // The new frame holds the older choice point's trail mark, and choiceBind becomes this
            // answer's mark, so backtracking to the frame undoes this answer's bindings.
            e.choices = new SubAtomFrame(e.choices, x, y, e.choiceBind, r, g, z, kind);
            // GoalInvoker takes number as the base to cut back to.
            e.number++;
            e.choiceBind = mark;
        }
        e.skel = r.nextGoal(e);
        e.display = g;
        return true;
    }
}
