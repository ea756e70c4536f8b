package sellatro.model.sysref;

import java.math.BigInteger;

import jekpro.model.b.k;
import jekpro.model.b.p;
import jekpro.model.c.j;
import jekpro.model.c.s;
import jekpro.model.c.t;
import jekpro.model.c.u;

/*
 * built-in predicates
 */

public final class SysRefPredicates extends p {
    private final static int OP_UNBIND = 0;
    private final static int OP_RECORDA_REF = 1;
    private final static int OP_RECORDZ_REF = 2;
    private final static int OP_TOUCH_PREDICATE = 3;
    private final static int OP_TEST_BIT = 4;
    private final static int OP_COMPILED_REF = 5;
    private final static int OP_NEW_SURROGATE = 6;
    private final static int OP_UNIFY_NOTRACE = 7;
    private final static int OP_ERASE_REF = 8;
    private final static int OP_CLAUSE_EXPOSE = 9;
    private final static int OP_COMPILE_REF = 10;
    private final static int OP_BIND_SERNO = 11;

    /**
     * <p>Create a built-in.</p>
     *
     * @param id The id.
     */
    private SysRefPredicates(int id) {
        super(id);
    }

    /**
     * <p>Register the built-ins.</p>
     *
     * @param env The environment.
     */
    public static void register(jekpro.model.b.e env) {
        a("sys_unbind", 1, new SysRefPredicates(OP_UNBIND), env);
        a("sys_recorda_ref", 1, new SysRefPredicates(OP_RECORDA_REF), env);
        a("sys_recordz_ref", 1, new SysRefPredicates(OP_RECORDZ_REF), env);
        a("sys_touch_predicate", 1, new SysRefPredicates(OP_TOUCH_PREDICATE), env);
        a("sys_test_bit", 2, new SysRefPredicates(OP_TEST_BIT), env);
        a("sys_compiled_ref", 2, new SysRefPredicates(OP_COMPILED_REF), env);
        a("sys_new_surrogate", 1, new SysRefPredicates(OP_NEW_SURROGATE), env);
        a("sys_unify_notrace", 2, new SysRefPredicates(OP_UNIFY_NOTRACE), env);
        a("sys_erase_ref", 1, new SysRefPredicates(OP_ERASE_REF), env);
        a("sys_clause_expose", 3, new SysRefPredicates(OP_CLAUSE_EXPOSE), env);
        a("compile_ref", 2, new SysRefPredicates(OP_COMPILE_REF), env);
        a("sys_bind_serno", 1, new SysRefPredicates(OP_BIND_SERNO), env);
    }

    /**
     * <p>Evaluate a goal.</p>
     *
     * @param ctrl The continuation.
     * @param st   The engine skeleton continuation.
     * @param g    The goal.
     * @return The success flag.
     */
    public final boolean b(jekpro.model.d.d ctrl, jekpro.model.c.f st, jekpro.model.b.e g) {
        // Each case reads its arguments from the goal term and frame in g.ie and g.ft, and on
        // success hands control back by setting g.ie to the next goal and g.ft to st.
        switch (id) {
            case OP_UNBIND: {
                s sa = (s) g.ie;
                jekpro.model.c.e cur = g.ft;

                SysRefPredicates.invokeGoal(sa.args[0], cur, g);

                // The goal runs before the continuation is restored, so any bindings it makes stay
                // visible to the goals that follow.
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            }
            case OP_RECORDA_REF:
                if (!applyDirective(0, g))
                    return false;
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            case OP_RECORDZ_REF:
                if (!applyDirective(1, g))
                    return false;
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            case OP_TOUCH_PREDICATE:
                // The scope 3072 is 0x400 | 0x800, so the 0x400 branches in defineDirective apply
                // and the predicate is marked with bit 8192 unless it already has 0x2000.
                defineDirective(3072, g);
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            case OP_TEST_BIT: {
                s sa = (s) g.ie;
                jekpro.model.c.e cur = g.ft;

                // Both arguments are evaluated in the caller's frame before the bit test, so
                // non-numbers fail in evaluation and never reach testBit.
                Number bit = g.a(sa.args[0], cur);
                Number value = g.a(sa.args[1], cur);

                if (!SysRefPredicates.testBit(bit, value))
                    return false;

                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            }
            case OP_COMPILED_REF: {
                s sa = (s) g.ie;
                jekpro.model.c.e cur = g.ft;

                // This leaves the clause body in g.ie and a fresh frame in g.ft, and args[1] is
                // then unified against that pair rather than the caller's frame.
                SysRefPredicates.loadClauseBody(sa.args[0], cur, g);

                if (!g.a(sa.args[1], cur, g.ie, g.ft, ctrl, st))
                    return false;
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            }
            case OP_NEW_SURROGATE: {
                /* unify args[0] with a new surrogate */
                s sa = (s) g.ie;
                jekpro.model.c.e cur = g.ft;

                // Each call wraps a new Object, so two surrogates never compare equal even when
                // made in a row.
                t surrogate = new t(new Object());

                if (!g.c(sa.args[0],
                        cur, surrogate, jekpro.model.c.e.ih,
                        ctrl, st))
                    return false;
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            }
            case OP_UNIFY_NOTRACE: {
                s sa = (s) g.ie;
                jekpro.model.c.e cur = g.ft;

                // Both sides are resolved in the same frame cur, with args[1] first and args[0]
                // second.
                if (!g.a(sa.args[1],
                        cur,
                        sa.args[0],
                        cur,
                        ctrl, st))
                    return false;

                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            }
            case OP_ERASE_REF:
                if (!k.s(g))
                    return false;
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            case OP_CLAUSE_EXPOSE:
                // This returns the result of k.c directly and does not restore g.ie or g.ft here.
                return k.c(21504,
                        ctrl, st, g);
            case OP_COMPILE_REF: {
                s sa = (s) g.ie;
                jekpro.model.c.e cur = g.ft;

                // 3072 includes 0x400 but not 0x200, so args[2] is not applied to the clause and
                // the predicate gets bit 8192.
                jekpro.model.d.a clause = SysRefPredicates.createClauseRef(sa, cur, 3072, g);
                if (!g.c(sa.args[1], cur, new t(clause), jekpro.model.c.e.ih, ctrl, st))
                    return false;
                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            }
            case OP_BIND_SERNO: {
                final s sa = (s) g.ie;
                jekpro.model.c.e cur = g.ft;

                g.ie = sa.args[0];
                g.ft = cur;
                // The argument is dereferenced first so that a bound variable is judged by its
                // value and not by the variable itself.
                g.K();

                // Anything that is not an unbound variable after dereferencing raises an error
                // naming "var".
                if (!(g.ie instanceof u))
                    throw new j(j.a("var", g.ie), g.ft);

                // A serial number is given only when fa is still -1, so repeated calls on the same
                // variable keep the first number.
                if (g.ft.fa == -1)
                    jekpro.model.c.b.b(g.ft, g);

                g.ie = ctrl.x(g);
                g.ft = st;
                return true;
            }
            default:
                throw new IllegalArgumentException("illegal special");
        }
    }

    /**
     * <p>Invoke a goal.</p>
     *
     * @param t The goal.
     * @param e The goal environment.
     * @param g The engine.
     */
    private static void invokeGoal(Object t, jekpro.model.c.e e, jekpro.model.b.e g) {
        g.ie = t;
        g.ft = e;
        g.K();

        // Bit 1 of the engine flags selects the mode, and a clear bit means interpreted.
        boolean interpreted = ((g.flags & 1) == 0);
        new GoalInvoker(interpreted).invoke(g.ie, g.ft, g);
    }

    /**
     * <p>Test a bit in a signed integer.</p>
     *
     * @param bit   The bit number.
     * @param value The integer.
     * @return The truth value.
     */
    private static boolean testBit(Number bit, Number value) {
        int bitType = jekpro.model.c.p.v(bit);
        int valueType = jekpro.model.c.p.v(value);
        // The smaller type code decides the case, so one argument with a lower code sends both
        // into its branch. Codes 0 and 1 are errors, 2 is the BigInteger path and 3 is the int
        // path.
        int castType = Math.min(valueType, bitType);
        switch (castType) {
            case 0:
            case 1:
                // The error names the bit argument when it is the offending one, otherwise the
                // value.
                if (bitType != 3 && bitType != 2)
                    throw new j(j.a("integer", bit));
                throw new j(j.a("integer", value));
            case 2:
                if (bitType == 3) {
                    int pos = bit.intValue();
                    if (pos >= 0)
                        return ((BigInteger) value).testBit(pos);
                    throw new j(j.b("not_less_than_zero", bit));
                } else {
                    // A bit number that is not type 3 cannot fit an int index, so it is reported
                    // as exceeding the limit.
                    throw new j(j.h("max_arity"));
                }
            case 3:
                if (bitType == 3) {
                    int pos = bit.intValue();
                    if (pos >= 0) {
                        if (pos <= 31) {
                            // Bits 0 to 31 are read directly. For example, bit 2 of 5 (binary 101)
                            // is set.
                            return (value.intValue() & (1 << pos)) != 0;
                        } else {
                            // Above bit 31 the two's-complement sign extends, so every higher bit
                            // equals the sign bit. For example, bit 40 of -1 is true and bit 40 of
                            // 7 is false.
                            return (value.intValue() < 0);
                        }
                    }
                    throw new j(j.b("not_less_than_zero", bit));
                } else {
                    throw new j(j.h("max_arity"));
                }
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * <p>Create a clause from a term of type :- / 3.</p>
     *
     * @param s     The term of type :- / 3.
     * @param e     The environment of the term.
     * @param scope The scope bits.
     * @param g     The engine.
     * @return The clause.
     */
    private static jekpro.model.d.a createClauseRef(s s,
                                     jekpro.model.c.e e,
                                     int scope,
                                     jekpro.model.b.e g) {
        jekpro.model.d.a clause = g.l();

        // it is cleared before each of the two steps that read it, so state left from one step
        // never reaches the next.
        g.it = null;
        clause.nC = g.c(s.args[0], e);
        // Bit 0x200 decides whether args[2] is applied to the clause.
        if ((scope & 0x200) != 0)
            jekpro.model.d.a.a(clause, s.args[2], e, g);

        /* determine and set flags */
        g.it = null;
        matula.com.a.b b = clause.a(
                clause.nC, scope, g);
        clause.a(g.fc.flags, 0, b, g);

        /* announce and return clause */
        k ent = clause.eT;
        // Only clauses attached to a predicate are announced and flagged.
        if (ent != null) {
            ent.a(clause.fe,
                    clause.p(), clause.q());
            jekpro.model.b.j.c(ent, e, g);
            // With 0x400 the predicate gets bit 8192 unless 0x2000 is already set. Otherwise it
            // gets 16384 only if neither 0x4000 nor 0x2000 is set.
            if ((scope & 0x400) != 0) {
                if ((ent.flags & 0x2000) == 0)
                    ent.setBit(8192);
            } else {
                if ((ent.flags & 0x4000) == 0 &&
                        (ent.flags & 0x2000) == 0)
                    ent.setBit(16384);
            }
        }

        return clause;
    }

    /**
     * <p>Load the body of a referenced clause, in a new frame for the clause.</p>
     *
     * @param c  The clause reference.
     * @param e  The environment of the clause reference.
     * @param g  The engine.
     */
    private static void loadClauseBody(Object c,
                                       jekpro.model.c.e e,
                                       jekpro.model.b.e g) {
        jekpro.model.d.a clause = jekpro.model.d.a.t(c, e);
        // A clause with no variables gets its own empty frame too, since the frame records its
        // clause below and the shared constant empty frame must not.
        jekpro.model.c.e frame = new jekpro.model.c.e(clause.size);

        // The frame records its clause so later code can get back from the frame to the clause.
        frame.ij = clause;
        g.ie = clause.e(g.fc);
        g.ft = frame;
    }

    /**
     * <p>Apply a clause as a directive.</p>
     *
     * @param scope Scope bits.
     * @param g     The engine.
     * @return true or false
     */
    private static boolean applyDirective(int scope,
                                          jekpro.model.b.e g) {
        s sa = (s) g.ie;
        jekpro.model.c.e cur = g.ft;

        jekpro.model.d.a clause = jekpro.model.d.a.t(sa.args[0], cur);
        // A clause not attached to any predicate cannot be asserted, so an error is raised naming
        // "modify" and "directive".
        if (clause.eT == null)
            throw new j(j.a("modify",
                    "directive", new t(clause)), jekpro.model.c.e.ih);
        // Scope 0 is used for recorda and 1 for recordz, and that value is passed on unchanged to
        // the predicate.
        return clause.eT.a(clause, scope, g);
    }

    /**
     * <p>Define a clause from a term of type :- / 2.</p>
     *
     * @param scope Scope bits.
     * @param g     The engine.
     */
    public static void defineDirective(int scope, jekpro.model.b.e g) {
        s sa = (s) g.ie;
        jekpro.model.c.e cur = g.ft;

        jekpro.model.b.j item = jekpro.model.b.s.a(
                sa.args[0], cur, scope, g.aC != null, g);
        k.a(item, g.fc);
        // With 0x400 set, k.d is called on the item in addition to k.a.
        if ((scope & 0x400) != 0)
            k.d(item, g.fc);
        jekpro.model.b.j.b(item, 1, g);

        k ent = (k) item;
        ent.a(g.fe,
                g.p(), g.q());
        jekpro.model.b.j.c(ent, g.ft, g);
        if ((scope & 0x400) != 0) {
            if ((ent.flags & 0x2000) == 0)
                ent.setBit(8192);
        } else {
            if ((ent.flags & 0x4000) == 0 &&
                    (ent.flags & 0x2000) == 0)
                ent.setBit(16384);
        }
    }
}
