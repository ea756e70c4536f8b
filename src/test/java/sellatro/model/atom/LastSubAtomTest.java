package sellatro.model.atom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sellatro.example.Toplevel;

/**
 * <p>The sys_last_* predicates, run through the toplevel.</p>
 */
public class LastSubAtomTest {
    /**
     * <p>Concat splits longest prefix first.</p>
     */
    @Test
    public void concat() {
        // Split offsets 2, 1, 0, so the longest prefix comes first.
        assertEquals("X = ab, Y = ''\nX = a, Y = b\nX = '', Y = ab\n",
                Toplevel.query("sys_last_atom_concat(ab,X,Y)"));
    }

    /**
     * <p>Chk produces, checks, and fails past the start.</p>
     */
    @Test
    public void chk() {
        // A length of 2 ending 1 before the end gives bc; ending 3 before the end would start
        // before the atom.
        assertEquals("S = bc\n", Toplevel.query("sys_last_sub_atom_chk(abcd,2,1,S)"));
        assertEquals("yes\n", Toplevel.query("sys_last_sub_atom_chk(abcd,2,1,bc)"));
        assertEquals("no\n", Toplevel.query("sys_last_sub_atom_chk(abcd,2,3,S)"));
    }

    /**
     * <p>Index counts distances from the end.</p>
     */
    @Test
    public void index() {
        // ab ends 0 and 2 code points before the end.
        assertEquals("D = 0\nD = 2\n", Toplevel.query("sys_last_sub_atom_index(abab,ab,D)"));
    }

    /**
     * <p>Sub enumerates all sub atoms.</p>
     */
    @Test
    public void sub() {
        // For each begin index from the end, the end index steps back to it.
        assertEquals("D = 0, S = ''\nD = 0, S = b\nD = 1, S = ''\n"
                        + "D = 0, S = ab\nD = 1, S = a\nD = 2, S = ''\n",
                Toplevel.query("sys_last_sub_atom(ab,D,S)"));
    }

    /**
     * <p>Left, middle and right.</p>
     */
    @Test
    public void leftMiddleRight() {
        assertEquals("S = bc\nS = b\nS = ''\n", Toplevel.query("sys_last_sub_atom_left(abc,1,S)"));
        // A window of 2 slides back from the end; D is its distance from the end.
        assertEquals("D = 0, S = cd\nD = 1, S = bc\nD = 2, S = ab\n",
                Toplevel.query("sys_last_sub_atom_middle(abcd,2,D,S)"));
        // The end stays 1 before the end; the begin steps back.
        assertEquals("S = ''\nS = b\nS = ab\n", Toplevel.query("sys_last_sub_atom_right(abc,1,S)"));
    }

    /**
     * <p>Two goals share their variables, and backtracking resumes the first.</p>
     */
    @Test
    public void twoGoals() {
        assertEquals("S = abc, T = c\nS = ab, T = b\nS = a, T = a\n",
                Toplevel.query("sys_last_sub_atom_left(abc,0,S)", "sys_last_sub_atom_chk(S,1,0,T)"));
    }

    /**
     * <p>A failed try in a resumed loop undoes the bindings it made.</p>
     */
    @Test
    public void failedTryUndone() {
        // D is unified before S; a failed S try must unbind D, or later tries would see it bound.
        assertEquals("D = 0\nD = 2\n", Toplevel.query("sys_last_sub_atom(abab,D,ab)"));
        assertEquals("D = 0\nD = 2\n", Toplevel.query("sys_last_sub_atom_middle(abab,2,D,ab)"));
    }

    /**
     * <p>A character outside the BMP is one step.</p>
     */
    @Test
    public void surrogates() {
        // The escaped pair is one code point, so each step moves over both chars.
        String s = "'a\uD834\uDD1Eb'";
        assertEquals("X = " + s + ", Y = ''\nX = 'a\uD834\uDD1E', Y = b\nX = a, Y = '\uD834\uDD1Eb'\n"
                + "X = '', Y = " + s + "\n", Toplevel.query("sys_last_atom_concat(" + s + ",X,Y)"));
        assertEquals("D = 0, S = '\uD834\uDD1Eb'\nD = 1, S = 'a\uD834\uDD1E'\n",
                Toplevel.query("sys_last_sub_atom_middle(" + s + ",2,D,S)"));
    }

    /**
     * <p>The argument checks.</p>
     */
    @Test
    public void errors() {
        assertEquals("error: instantiation_error\n", Toplevel.query("sys_last_sub_atom_left(_,0,S)"));
        assertEquals("error: type_error(atom,1)\n", Toplevel.query("sys_last_sub_atom_left(1,0,S)"));
        assertEquals("error: type_error(integer,x)\n", Toplevel.query("sys_last_sub_atom_right(abc,x,S)"));
        assertEquals("error: domain_error(not_less_than_zero,-1)\n",
                Toplevel.query("sys_last_sub_atom_middle(abc,-1,D,S)"));
        // 4294967296 is 2^32, beyond the int range.
        assertEquals("error: representation_error(int)\n",
                Toplevel.query("sys_last_sub_atom_chk(abc,0,4294967296,S)"));
    }
}
