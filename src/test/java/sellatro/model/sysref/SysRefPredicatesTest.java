package sellatro.model.sysref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jekpro.model.b.e;
import sellatro.example.Toplevel;

/**
 * <p>The SysRefPredicates built-ins, run through the toplevel.</p>
 */
public class SysRefPredicatesTest {
    /**
     * <p>Recorded clauses are exposed in order, recorda first.</p>
     */
    @Test
    public void clauseExpose() {
        // foo(a) is recorded later but with recorda, so it comes first; A and B share the clause's
        // variable, shown as _0.
        assertEquals("R = <ref>, Q = <ref>, A = a, B = true\nR = <ref>, Q = <ref>, A = _0, B = bar(_0)\n",
                Toplevel.query("compile_ref(':-'(foo(_X),bar(_X)),R)", "sys_recordz_ref(R)",
                        "compile_ref(foo(a),Q)", "sys_recorda_ref(Q)", "sys_clause_expose(foo(A),B,_)"));
    }

    /**
     * <p>The body of a compiled clause, in a fresh frame.</p>
     */
    @Test
    public void compiledRef() {
        // The clause's variables are numbered in order of first appearance, _X as 0 and _Y as 1.
        assertEquals("R = <ref>, B = bar(_1,_0)\n",
                Toplevel.query("compile_ref(':-'(foo(_X,_Y),bar(_Y,_X)),R)", "sys_compiled_ref(R,B)"));
    }

    /**
     * <p>Erase, erase of a clause not recorded, and recording twice.</p>
     */
    @Test
    public void eraseAndRecordTwice() {
        assertEquals("no\n", Toplevel.query("compile_ref(foo(a),_R)", "sys_recordz_ref(_R)",
                "sys_erase_ref(_R)", "sys_clause_expose(foo(_),_,_)"));
        // Erasing a clause that was never recorded fails.
        assertEquals("no\n", Toplevel.query("compile_ref(foo(a),_R)", "sys_erase_ref(_R)"));
        // Recording the same clause a second time fails.
        assertEquals("no\n", Toplevel.query("compile_ref(foo(a),_R)", "sys_recordz_ref(_R)",
                "sys_recordz_ref(_R)"));
    }

    /**
     * <p>A directive has no predicate to record into.</p>
     */
    @Test
    public void recordDirective() {
        assertEquals("error: permission_error(modify,directive,<ref>)\n",
                Toplevel.query("compile_ref(':-'(go),_R)", "sys_recordz_ref(_R)"));
    }

    /**
     * <p>Touch marks the predicate, and refuses a built-in.</p>
     */
    @Test
    public void touchPredicate() {
        e en = Toplevel.engine();
        // Passes en so the test can read its predicate table afterwards; the later queries get
        // fresh engines.
        assertEquals("yes\n", Toplevel.query(en, "sys_touch_predicate(foo/1)"));
        assertTrue((en.preds.get("foo/1").flags & 8192) != 0);
        assertEquals("error: permission_error(modify,static_procedure,sys_test_bit/2)\n",
                Toplevel.query("sys_touch_predicate(sys_test_bit/2)"));
        assertEquals("error: instantiation_error\n", Toplevel.query("sys_touch_predicate(_)"));
    }

    /**
     * <p>Bits of ints up to 31 and above, and of big integers.</p>
     */
    @Test
    public void testBit() {
        // 5 is binary 101: bit 2 is set, bit 1 is not.
        assertEquals("yes\n", Toplevel.query("sys_test_bit(2,5)"));
        assertEquals("no\n", Toplevel.query("sys_test_bit(1,5)"));
        // -1 has every bit set in two's complement, even beyond 32 bits; 7 sets only bits 0 to 2.
        assertEquals("yes\n", Toplevel.query("sys_test_bit(40,-1)"));
        assertEquals("no\n", Toplevel.query("sys_test_bit(40,7)"));
        // 1180591620717411303424 is 2^70, so only bit 70 is set.
        assertEquals("yes\n", Toplevel.query("sys_test_bit(70,1180591620717411303424)"));
    }

    /**
     * <p>The errors of sys_test_bit.</p>
     */
    @Test
    public void testBitErrors() {
        assertEquals("error: domain_error(not_less_than_zero,-1)\n", Toplevel.query("sys_test_bit(-1,5)"));
        assertEquals("error: domain_error(not_less_than_zero,-1)\n",
                Toplevel.query("sys_test_bit(-1,1180591620717411303424)"));
        assertEquals("error: type_error(integer,1.5)\n", Toplevel.query("sys_test_bit(1.5,5)"));
        assertEquals("error: type_error(integer,1.5)\n", Toplevel.query("sys_test_bit(2,1.5)"));
        // A bit index beyond the int range is refused, not tested.
        assertEquals("error: representation_error(max_arity)\n",
                Toplevel.query("sys_test_bit(1180591620717411303424,5)"));
        assertEquals("error: instantiation_error\n", Toplevel.query("sys_test_bit(X,5)"));
    }

    /**
     * <p>Surrogates are new each time, and unify with themselves.</p>
     */
    @Test
    public void surrogates() {
        // Two surrogates never unify with each other; a single one binds Y and prints as <ref>.
        assertEquals("no\n", Toplevel.query("sys_new_surrogate(X)", "sys_new_surrogate(Y)",
                "sys_unify_notrace(X,Y)"));
        assertEquals("X = <ref>, Y = <ref>\n",
                Toplevel.query("sys_new_surrogate(X)", "sys_unify_notrace(X,Y)"));
        assertEquals("X = a, Y = b\n", Toplevel.query("sys_unify_notrace(f(X,b),f(a,Y))"));
    }

    /**
     * <p>The display keeps its first serial number; a non-variable is refused.</p>
     */
    @Test
    public void bindSerno() {
        // Both variables share one display: serial 0, indices 0 and 1.
        assertEquals("X = _0_0, Y = _0_1\n", Toplevel.query("sys_bind_serno(X)", "sys_bind_serno(Y)"));
        assertEquals("error: type_error(var,foo)\n", Toplevel.query("sys_bind_serno(foo)"));
    }

    /**
     * <p>Unbind keeps the first answer's bindings, and succeeds after a failure.</p>
     */
    @Test
    public void unbind() {
        assertEquals("X = a\n", Toplevel.query("sys_unbind(sys_unify_notrace(X,a))"));
        // Only the first of the three middle answers stays; the rest are cut.
        assertEquals("D = 0, S = cd\n", Toplevel.query("sys_unbind(sys_last_sub_atom_middle(abcd,2,D,S))"));
        // The inner goal fails, yet sys_unbind succeeds.
        assertEquals("yes\n", Toplevel.query("sys_unbind(sys_unify_notrace(a,b))"));
    }
}
