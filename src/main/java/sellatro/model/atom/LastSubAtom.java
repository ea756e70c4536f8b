/*
 * Implements seven Prolog built-ins that split an atom or find sub atoms in it; most of the
 * positions they take or report are code point counts from the end of the atom. register binds
 * each predicate name to its own LastSubAtom carrying a kind id, and solve switches on that id.
 * Each case reads the goal compound from e.skel with its display, dereferences and type-checks the
 * inputs, then tries candidates in a fixed order. On the first match it may push a SubAtomFrame
 * choice point holding the next position, then sets e.skel and e.display to the continuation and
 * returns true. A failed candidate is undone with undoBind before the next one is tried.
 */
package sellatro.model.atom;

import jekpro.model.frame.CallFrame;
import jekpro.model.machine.Engine;
import jekpro.model.machine.Special;
import jekpro.model.term.Atom;
import jekpro.model.term.Binding;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.EngineException;
import jekpro.model.term.GoalDisplay;
import jekpro.model.term.TypeCheck;
import jekpro.model.term.Variable;

/**
 * <p>This predicate implements the goals sys_last_atom_concat/3, sys_last_sub_atom_chk/4,
 * sys_last_sub_atom_index/3, sys_last_sub_atom/3,
 * sys_last_sub_atom_left/3, sys_last_sub_atom_middle/4 and
 * sys_last_sub_atom_right/3. </p>
 */
public final class LastSubAtom extends Special {
    /**
     * Kind ids: each registered predicate gets its own LastSubAtom holding one of these as id, and
     * solve switches on it.
     */
    private final static int concatKind = 0;
    private final static int chkKind = 1;
    private final static int indexKind = 2;
    private final static int subKind = 3;
    private final static int leftKind = 4;
    private final static int middleKind = 5;
    private final static int rightKind = 6;

    /**
     * <p>Create an atom splitting predicate.</p>
     *
     * @param id The special id.
     */
    private LastSubAtom(int id) {
        // The id is kept by Special and selects the case in solve.
        super(id);
    }

    /**
     * <p>Register the predicates.</p>
     *
     * @param e The engine.
     */
    public static void register(Engine e) {
        // Each arity matches the argument indexes its case reads: sys_last_sub_atom_chk and
        // sys_last_sub_atom_middle read four arguments, the others three.
        definePredicate("sys_last_atom_concat", 3,
                new LastSubAtom(concatKind), e);
        definePredicate("sys_last_sub_atom_chk", 4,
                new LastSubAtom(chkKind), e);
        definePredicate("sys_last_sub_atom_index", 3,
                new LastSubAtom(indexKind), e);
        definePredicate("sys_last_sub_atom", 3,
                new LastSubAtom(subKind), e);
        definePredicate("sys_last_sub_atom_left", 3,
                new LastSubAtom(leftKind), e);
        definePredicate("sys_last_sub_atom_middle", 4,
                new LastSubAtom(middleKind), e);
        definePredicate("sys_last_sub_atom_right", 3,
                new LastSubAtom(rightKind), e);
    }

    /**
     * <p>Solve the goal.</p>
     *
     * @param r The call frame.
     * @param g The goal display.
     * @param e The engine.
     * @return True if the goal has succeeded, otherwise false.
     */
    public final boolean solve(CallFrame r,
                               GoalDisplay g, Engine e) {
        // k saves the goal's display because each deref overwrites e.display; piece, len, start
        // and bef hold char indexes or code point counts with a different role in each case, and
        // mark is the binding trail position taken before a candidate is tried.
        Compound t;
        String s;
        Object obj;
        Display k;
        int start;
        int len;
        int piece;
        Binding mark;
        String part;
        int bef;

        // An id that no case handles falls out of the switch to the exception at the end.
        switch (id) {
            case concatKind:
                /* Split the atom into a prefix and a suffix,
                   longest prefix first. */
                t = (Compound) e.skel;
                k = e.display;

                // Dereference the first argument in place, so e.skel and e.display hold its value;
                // it must pass the instantiation and atom checks.
                e.skel = t.args[0];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                s = ((Atom) e.skel).name;

                // piece is the split point as a char index, stepped back one code point per
                // iteration; for s = "ab" the splits are ("ab",""), ("a","b"), ("","ab").
                for (piece = s.length(); piece >= 0; piece--) {
                    // A failed unification of the suffix can leave the prefix bound, so the trail
                    // position is recorded here for undoBind.
                    mark = e.bind;
                    obj = new Atom(s.substring(0, piece));
                    if (e.unify(t.args[1],
                            k, obj, Display.EMPTY, r, g)) {
                        obj = new Atom(s.substring(piece));
                        if (e.unify(t.args[2],
                                k, obj, Display.EMPTY, r, g)) {
                            // start becomes the char index one code point before piece: for s =
                            // "ab" and piece 2 it is 1, and a surrogate pair before piece moves it
                            // back by two.
                            start = piece;
                            if (start > 0)
                                start -= Character.charCount(s.codePointBefore(start)) - 1;
                            start--;
                            // A choice point is pushed only while a shorter prefix remains; after
                            // piece 0 the goal succeeds deterministically. The frame saves the old
                            // choiceBind, and choiceBind is then set to mark so the bindings just
                            // made belong to the new choice point.
                            if (start >= 0) {
                                e.choices = new SubAtomFrame(e.choices,
                                        start, e.choiceBind, r, g, SubAtomFrame.concatKind);
                                e.number++;
                                e.choiceBind = mark;
                            }

                            // Success hands the continuation back to the engine through e.skel and
                            // e.display.
                            e.skel = r.nextGoal(e);
                            e.display = g;
                            return true;
                        }
                    }

                    // undoBind reports an error by leaving it in e.skel, so e.skel is cleared
                    // first and rethrown if set.
                    e.skel = null;
                    e.undoBind(r, g, mark);
                    if (e.skel != null)
                        throw (EngineException) e.skel;

                    // Together with the piece-- in the loop header, this steps back over one whole
                    // code point.
                    if (piece > 0)
                        piece -= Character.charCount(s.codePointBefore(piece)) - 1;
                }

                return false;
            case chkKind:
                /* Check or produce the sub atom given its distance
                   to the end and its length. */
                t = (Compound) e.skel;
                k = e.display;

                e.skel = t.args[0];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                s = ((Atom) e.skel).name;

                // args[2] is the number of code points after the sub atom, and start becomes its
                // end char index; a count larger than the atom makes offsetByCodePoints throw,
                // which is turned into failure.
                e.skel = t.args[2];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkInteger(e.skel, e.display);
                TypeCheck.checkIntValue(e.skel);
                TypeCheck.checkNotNegative(e.skel);
                piece = (Integer) e.skel;
                try {
                    start = s.offsetByCodePoints(s.length(), -piece);
                } catch (IndexOutOfBoundsException x) {
                    return false;
                }

                // args[1] is the length in code points, counted back from start, so len ends up as
                // the begin char index. Example: s = "hello" with 1 code point after and length 2
                // gives start 4, len 2 and the sub atom "ll".
                e.skel = t.args[1];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkInteger(e.skel, e.display);
                TypeCheck.checkIntValue(e.skel);
                TypeCheck.checkNotNegative(e.skel);
                piece = (Integer) e.skel;
                try {
                    len = s.offsetByCodePoints(start, -piece);
                } catch (IndexOutOfBoundsException x) {
                    return false;
                }

                e.skel = t.args[3];
                e.display = k;
                e.deref();
                // An unbound fourth argument is bound to the slice; otherwise it must be an atom
                // and is compared in place without building a new atom.
                if (e.skel instanceof Variable) {

                    obj = new Atom(s.substring(len, start));

                    if (!e.unifyVariable((Variable) e.skel, e.display,
                            obj, Display.EMPTY, r, g))
                        return false;

                    e.skel = r.nextGoal(e);
                    e.display = g;
                    return true;
                } else {
                    TypeCheck.checkAtom(e.skel, e.display);
                    part = ((Atom) e.skel).name;
                    // Equal char length plus startsWith at len means the atom equals
                    // s.substring(len, start).
                    if (part.length() != start - len ||
                            !s.startsWith(part, len))
                        return false;

                    e.skel = r.nextGoal(e);
                    e.display = g;
                    return true;
                }
            case indexKind:
                /* Enumerate the positions of the sub atom,
                   counted from the end of the atom. */
                t = (Compound) e.skel;
                k = e.display;

                e.skel = t.args[0];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                s = ((Atom) e.skel).name;

                e.skel = t.args[1];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                part = ((Atom) e.skel).name;

                // bef counts the code points between piece and the end of s; it grows once per
                // loop step and is the distance unified with args[2].
                bef = 0;
                // piece is a candidate end char index for part; stopping at part.length() keeps
                // piece - part.length() non-negative. For s = "abab" and part "ab", the matches
                // report 0 and then 2.
                for (piece = s.length(); piece >= part.length(); piece--) {
                    if (s.startsWith(part, piece - part.length())) {
                        obj = bef;
                        mark = e.bind;
                        if (e.unify(t.args[2],
                                k, obj, Display.EMPTY, r, g)) {
                            // The next end to try is one code point back, and bef is advanced to
                            // match it; a frame is left only if part can still fit before that
                            // position.
                            start = piece;
                            if (start > 0)
                                start -= Character.charCount(s.codePointBefore(start)) - 1;
                            start--;
                            bef++;
                            if (start >= part.length()) {
                                e.choices = new SubAtomFrame(e.choices,
                                        start, e.choiceBind, r, g, bef, SubAtomFrame.indexKind);
                                e.number++;
                                e.choiceBind = mark;
                            }

                            e.skel = r.nextGoal(e);
                            e.display = g;
                            return true;
                        }

                        e.skel = null;
                        e.undoBind(r, g, mark);
                        if (e.skel != null)
                            throw (EngineException) e.skel;
                    }

                    // Step back one code point and keep bef in step with piece, whether or not
                    // this position matched.
                    if (piece > 0)
                        piece -= Character.charCount(s.codePointBefore(piece)) - 1;
                    bef++;
                }

                return false;
            case subKind:
                /* Enumerate the sub atoms together with
                   their distance to the end. */
                t = (Compound) e.skel;
                k = e.display;

                e.skel = t.args[0];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                s = ((Atom) e.skel).name;

                // piece is the begin char index, moving from the end of s towards 0, and for each
                // begin len runs over end indexes from the end of s down to piece. For s = "ab"
                // the order is (0,""), (0,"b"), (1,""), (0,"ab"), (1,"a"), (2,"").
                for (piece = s.length(); piece >= 0; piece--) {
                    // bef restarts for each begin because it counts code points from len to the
                    // end of s.
                    bef = 0;
                    for (len = s.length(); len >= piece; len--) {

                        mark = e.bind;
                        obj = bef;
                        if (e.unify(t.args[1],
                                k, obj, Display.EMPTY, r, g)) {
                            obj = new Atom(s.substring(piece, len));
                            if (e.unify(t.args[2],
                                    k, obj, Display.EMPTY, r, g)) {
                                start = len;
                                if (start > 0)
                                    start -= Character.charCount(s.codePointBefore(start)) - 1;
                                start--;
                                bef++;
                                // A frame is needed while this begin still has an end left or an
                                // earlier begin remains; only the empty sub atom at index 0, the
                                // last candidate, ends deterministically.
                                if (start >= piece || piece > 0) {
                                    e.choices = new SubAtomFrame(e.choices,
                                            piece, start, e.choiceBind, r, g, bef,
                                            SubAtomFrame.subKind);
                                    e.number++;
                                    e.choiceBind = mark;
                                }

                                e.skel = r.nextGoal(e);
                                e.display = g;
                                return true;
                            }
                        }

                        e.skel = null;
                        e.undoBind(r, g, mark);
                        if (e.skel != null)
                            throw (EngineException) e.skel;

                        if (len > 0)
                            len -= Character.charCount(s.codePointBefore(len)) - 1;
                        bef++;
                    }

                    // Step piece back over one code point; the inner loop starts len again from
                    // s.length() on the next pass.
                    if (piece > 0)
                        piece -= Character.charCount(s.codePointBefore(piece)) - 1;
                }

                return false;
            case leftKind:
                /* Enumerate the sub atoms that begin at the
                   given offset, longest first. */
                t = (Compound) e.skel;
                k = e.display;

                e.skel = t.args[0];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                s = ((Atom) e.skel).name;

                e.skel = t.args[1];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkInteger(e.skel, e.display);
                TypeCheck.checkIntValue(e.skel);
                TypeCheck.checkNotNegative(e.skel);
                // args[1] is the begin offset in code points from the start of s, converted to a
                // char index; an offset beyond the atom fails.
                piece = (Integer) e.skel;
                try {
                    start = s.offsetByCodePoints(0, piece);
                } catch (IndexOutOfBoundsException x) {
                    return false;
                }

                // len is the end char index, moving down from the end of s to start. For s = "abc"
                // and offset 1 the results are "bc", "b", "".
                for (len = s.length(); len >= start; len--) {
                    mark = e.bind;
                    obj = new Atom(s.substring(start, len));
                    if (e.unify(t.args[2],
                            k, obj, Display.EMPTY, r, g)) {
                        // Move len to the previous code point boundary for the frame; no frame is
                        // left once the empty sub atom at start has been produced.
                        if (len > 0)
                            len -= Character.charCount(s.codePointBefore(len)) - 1;
                        len--;

                        if (len >= start) {
                            e.choices = new SubAtomFrame(e.choices,
                                    len, e.choiceBind, r, g, start, SubAtomFrame.leftKind);
                            e.number++;
                            e.choiceBind = mark;
                        }

                        e.skel = r.nextGoal(e);
                        e.display = g;
                        return true;
                    }

                    e.skel = null;
                    e.undoBind(r, g, mark);
                    if (e.skel != null)
                        throw (EngineException) e.skel;
                    if (len > 0)
                        len -= Character.charCount(s.codePointBefore(len)) - 1;
                }

                return false;
            case middleKind:
                /* Enumerate the sub atoms of the given length,
                   moving from the end towards the start. */
                t = (Compound) e.skel;
                k = e.display;

                e.skel = t.args[0];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                s = ((Atom) e.skel).name;

                e.skel = t.args[1];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkInteger(e.skel, e.display);
                TypeCheck.checkIntValue(e.skel);
                TypeCheck.checkNotNegative(e.skel);
                // args[1] is the length in code points; start becomes the begin char index of the
                // last sub atom of that length, and a length beyond the atom fails.
                piece = (Integer) e.skel;
                try {
                    start = s.offsetByCodePoints(s.length(), -piece);
                } catch (IndexOutOfBoundsException x) {
                    return false;
                }

                len = s.length();
                bef = 0;
                // The window from start to len slides left one code point per step, while bef, its
                // distance to the end, grows by one. For s = "abc" and length 2 the results are
                // (0,"bc") and (1,"ab").
                for (; start >= 0; start--) {
                    mark = e.bind;
                    obj = bef;
                    if (e.unify(t.args[2],
                            k, obj, Display.EMPTY, r, g)) {
                        obj = new Atom(s.substring(start, len));
                        if (e.unify(t.args[3],
                                k, obj, Display.EMPTY, r, g)) {
                            // Both ends move back over the code point before each: start by
                            // charCount minus one plus the start-- that follows, and len by the
                            // full charCount because nothing else decrements it. At start 0, len
                            // is left alone since no window remains.
                            if (start > 0) {
                                start -= Character.charCount(s.codePointBefore(start)) - 1;
                                len -= Character.charCount(s.codePointBefore(len));
                            }
                            start--;
                            bef++;

                            // A frame is left only while another window starting at index 0 or
                            // later remains.
                            if (start >= 0) {
                                e.choices = new SubAtomFrame(e.choices,
                                        len, start, e.choiceBind, r, g, bef,
                                        SubAtomFrame.middleKind);
                                e.number++;
                                e.choiceBind = mark;
                            }

                            e.skel = r.nextGoal(e);
                            e.display = g;
                            return true;
                        }
                    }

                    e.skel = null;
                    e.undoBind(r, g, mark);
                    if (e.skel != null)
                        throw (EngineException) e.skel;

                    // On failure the window slides the same way, and bef stays in step with it.
                    if (start > 0) {
                        start -= Character.charCount(s.codePointBefore(start)) - 1;
                        len -= Character.charCount(s.codePointBefore(len));
                    }
                    bef++;
                }

                return false;
            case rightKind:
                /* Enumerate the sub atoms that end at the given
                   distance from the end, shortest first. */
                t = (Compound) e.skel;
                k = e.display;

                e.skel = t.args[0];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkAtom(e.skel, e.display);
                s = ((Atom) e.skel).name;

                e.skel = t.args[1];
                e.display = k;
                e.deref();
                TypeCheck.checkInstantiated(e.skel);
                TypeCheck.checkInteger(e.skel, e.display);
                TypeCheck.checkIntValue(e.skel);
                TypeCheck.checkNotNegative(e.skel);
                // args[1] is the distance of the sub atom's end from the end of s, in code points;
                // start is that end char index and also the first begin, so the empty sub atom is
                // tried first.
                piece = (Integer) e.skel;
                try {
                    start = s.offsetByCodePoints(s.length(), -piece);
                    len = start;
                } catch (IndexOutOfBoundsException x) {
                    return false;
                }

                // len is the begin char index, moving back one code point per step so the sub
                // atoms grow leftwards. For s = "abc" and distance 1 the results are "", "b",
                // "ab".
                for (; len >= 0; len--) {
                    mark = e.bind;
                    obj = new Atom(s.substring(len, start));
                    if (e.unify(t.args[2],
                            k, obj, Display.EMPTY, r, g)) {
                        if (len > 0)
                            len -= Character.charCount(s.codePointBefore(len)) - 1;
                        len--;

                        // No frame is left once the begin has passed index 0, since no longer sub
                        // atom exists.
                        if (len >= 0) {
                            e.choices = new SubAtomFrame(e.choices,
                                    len, start, e.choiceBind, r, g, SubAtomFrame.rightKind);
                            e.number++;
                            e.choiceBind = mark;
                        }

                        e.skel = r.nextGoal(e);
                        e.display = g;
                        return true;
                    }

                    e.skel = null;
                    e.undoBind(r, g, mark);
                    if (e.skel != null)
                        throw (EngineException) e.skel;

                    if (len > 0)
                        len -= Character.charCount(s.codePointBefore(len)) - 1;
                }

                return false;
        }
        // Reached only for an id that none of the cases handle.
        throw new IllegalArgumentException("illegal special");
    }

}
