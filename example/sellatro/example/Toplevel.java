/* The host's part: reads a query in canonical syntax from the command line, runs it on the
   stand-in engine in stubs/ and prints its answers. */
package sellatro.example;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jekpro.model.b.e;
import jekpro.model.c.f;
import jekpro.model.c.s;
import jekpro.model.c.t;
import jekpro.model.c.u;
import jekpro.model.d.d;
import jekpro.model.term.Atom;
import jekpro.model.term.Compound;
import jekpro.model.term.Display;
import jekpro.model.term.EngineException;
import jekpro.model.term.Variable;
import sellatro.model.atom.LastSubAtom;
import sellatro.model.sysref.SysRefPredicates;
import sellatro.platform.headless.CapabilityMinlog;

/**
 * <p>A toplevel: each argument one goal, together one query.</p>
 */
public final class Toplevel {
    /* The reader's state: the goal text and position, the query's named variables in order
       of first appearance, and its number of variables. */
    private String text;
    private int pos;
    /**
     * Keeps the names in order of first appearance, so each answer lists its variables in the
     * order the query wrote them.
     */
    private final Map<String, u> vars = new LinkedHashMap<>();
    /**
     * Counts every variable, each _ included, so the frame built from it has one slot for each of
     * them.
     */
    private int size;

    /**
     * <p>Print the banner, then the answers of the query.</p>
     *
     * @param args The goals.
     */
    public static void main(String[] args) {
        Properties desc = CapabilityMinlog.DEFAULT.getDescription(Locale.getDefault());
        System.out.println(desc.getProperty("title") + " (" + desc.getProperty("family") + ")");
        System.out.print(query(args));
    }

    /**
     * <p>Create an engine with the built-ins.</p>
     *
     * @return The engine.
     */
    public static e engine() {
        e en = new e();
        LastSubAtom.register(en);
        SysRefPredicates.register(en);
        return en;
    }

    /**
     * <p>Run a query on a new engine.</p>
     *
     * @param goals The goals.
     * @return The answers, one line each.
     */
    public static String query(String... goals) {
        return query(engine(), goals);
    }

    /**
     * <p>Run a query: all answers in order, one line each, "no" when there is none, and
     * "error: term" for an error.</p>
     *
     * @param en    The engine.
     * @param goals The goals.
     * @return The answers, one line each.
     */
    public static String query(e en, String... goals) {
        Toplevel reader = new Toplevel();
        List<Object> list = new ArrayList<>();
        // One reader for all goals: a name used in two goals is one variable, and text and pos are
        // reset for each goal.
        for (String goal : goals) {
            reader.text = goal;
            reader.pos = 0;
            list.add(reader.read(true));
        }
        // Built from the last goal back, so the first goal heads the list and runs first.
        d frame = null;
        for (int i = list.size() - 1; i >= 0; i--)
            frame = new d(list.get(i), frame);
        // Sized only after all goals are read, when size counts the variables of the whole query.
        f top = new f(reader.size);
        StringBuilder out = new StringBuilder();
        try {
            en.skel = frame;
            en.display = top;
            // Each further answer needs a successful backtrack and then a successful run; the loop
            // ends when either fails.
            for (boolean ok = en.run(0); ok; ok = en.backtrack(0) && en.run(0)) {
                StringBuilder line = new StringBuilder();
                for (Map.Entry<String, u> v : reader.vars.entrySet()) {
                    // Names starting with _ are shared like others but never printed.
                    if (v.getKey().startsWith("_"))
                        continue;
                    line.append(line.length() == 0 ? "" : ", ").append(v.getKey()).append(" = ");
                    write(en, v.getValue(), top, line);
                }
                // An answer with no printed variable shows as yes.
                out.append(line.length() == 0 ? "yes" : line).append('\n');
            }
            // Answers found before an error stay in the output, ahead of the error line.
            if (out.length() == 0)
                out.append("no\n");
        } catch (EngineException x) {
            // The error term is written in the display it was thrown with, not in the query's
            // frame.
            write(en, x.term, x.display, out.append("error: "));
            out.append('\n');
        }
        return out.toString();
    }

    /**
     * <p>Write a term: atoms bare when plain or symbols, else quoted; compounds f(a,b),
     * or a/b for an indicator; variables _index or _serno_index.</p>
     *
     * @param en  The engine, to dereference.
     * @param t   The term.
     * @param d   The display of the term.
     * @param out The output.
     */
    private static void write(e en, Object t, Display d, StringBuilder out) {
        // Dereference first, so a bound variable prints as its value.
        en.deref(t, d);
        t = en.skel;
        d = en.display;
        if (t instanceof Variable) {
            // A variable in a frame prints as _fa_index, for example _0_1; in any other display as
            // _index.
            int fa = d instanceof jekpro.model.c.e ? ((jekpro.model.c.e) d).fa : -1;
            out.append('_').append(fa == -1 ? "" : fa + "_").append(((Variable) t).index);
        } else if (t instanceof Atom) {
            writeAtom(((Atom) t).name, out);
        } else if (t instanceof t) {
            out.append("<ref>");
        } else if (t instanceof Compound) {
            Compound c = (Compound) t;
            // An indicator prints infix and without brackets, for example foo/1.
            if (c.functor.equals("/") && c.args.length == 2) {
                write(en, c.args[0], d, out);
                write(en, c.args[1], d, out.append('/'));
                return;
            }
            writeAtom(c.functor, out);
            for (int i = 0; i < c.args.length; i++)
                write(en, c.args[i], d, out.append(i == 0 ? '(' : ','));
            out.append(')');
        } else {
            out.append(t);
        }
    }

    /**
     * <p>Write an atom, quoted unless plain or symbols.</p>
     *
     * @param name The name.
     * @param out  The output.
     */
    private static void writeAtom(String name, StringBuilder out) {
        // Bare: a lowercase letter and then letters, digits or _, or a run of symbol characters.
        // Otherwise quoted with ' doubled, so it's gives 'it''s' and the empty name gives ''.
        if (name.matches("[a-z][a-zA-Z0-9_]*|[-+*/\\\\^<>=~:.?@#&$]+"))
            out.append(name);
        else
            out.append('\'').append(name.replace("'", "''")).append('\'');
    }

    /**
     * <p>Read a term; an operand may be followed by /, as in an indicator.</p>
     *
     * @param top True for the whole goal.
     * @return The term.
     */
    private Object read(boolean top) {
        Object t = primary();
        // Left-associative: a/b/c reads as (a/b)/c.
        while (peek() == '/') {
            pos++;
            t = new s("/", t, primary());
        }
        // Only the whole goal must be used up; an argument stops at the following , or ).
        if (top && peek() != -1)
            throw new IllegalArgumentException("syntax error at " + pos + ": " + text);
        return t;
    }

    /**
     * <p>Read a number, atom, variable or compound.</p>
     *
     * @return The term.
     */
    private Object primary() {
        int c = peek();
        int start = pos;
        // A - directly followed by a digit starts a negative number; otherwise - is a symbol atom.
        if (Character.isDigit(c) || c == '-' && pos + 1 < text.length()
                && Character.isDigit(text.charAt(pos + 1))) {
            pos++;
            // A . is taken only when a digit follows, so 1. reads 1 and leaves the .
            while (pos < text.length() && (Character.isDigit(text.charAt(pos))
                    || text.charAt(pos) == '.' && pos + 1 < text.length()
                    && Character.isDigit(text.charAt(pos + 1))))
                pos++;
            String n = text.substring(start, pos);
            // Any . gives a Double; exponents are not read.
            if (n.indexOf('.') >= 0)
                return Double.valueOf(n);
            BigInteger b = new BigInteger(n);
            // Fewer than 32 bits fits an int: 2147483647 and -2147483648 become Integer,
            // 4294967296 (33 bits) stays BigInteger.
            return b.bitLength() < 32 ? (Object) b.intValue() : b;
        }
        String name;
        if (c == '\'') {
            StringBuilder sb = new StringBuilder();
            // Runs until a ' that is not doubled; past the end, startsWith is false, so the loop
            // goes on and the check below throws.
            for (pos++; !text.startsWith("'", pos) || text.startsWith("''", pos); pos++) {
                if (pos >= text.length())
                    throw new IllegalArgumentException("unclosed quote: " + text);
                sb.append(text.charAt(pos));
                // A doubled '' appends one quote and skips the second.
                if (text.startsWith("''", pos))
                    pos++;
            }
            pos++;
            name = sb.toString();
        } else if (Character.isLetter(c) || c == '_') {
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                    || text.charAt(pos) == '_'))
                pos++;
            name = text.substring(start, pos);
            // A name starting with an uppercase letter or _ is a variable and never the functor of
            // a compound.
            if (!Character.isLowerCase(c))
                return variable(name);
        } else {
            while (pos < text.length() && "-+*/\\^<>=~:.?@#&$".indexOf(text.charAt(pos)) >= 0)
                pos++;
            // Nothing was read, as at ) or the end of text.
            if (pos == start)
                throw new IllegalArgumentException("syntax error at " + pos + ": " + text);
            name = text.substring(start, pos);
        }
        // The ( must follow the name directly: peek would skip white space, so foo (a) ends the
        // term at foo.
        if (pos >= text.length() || text.charAt(pos) != '(')
            return new Atom(name);
        List<Object> args = new ArrayList<>();
        // At least one argument: f() is a syntax error, because ) does not start a term.
        do {
            pos++;
            args.add(read(false));
        } while (peek() == ',');
        if (peek() != ')')
            throw new IllegalArgumentException("syntax error at " + pos + ": " + text);
        pos++;
        return new s(name, args.toArray());
    }

    /**
     * <p>The variable of a name, shared by name; _ is fresh each time.</p>
     *
     * @param name The name.
     * @return The variable.
     */
    private u variable(String name) {
        u v = vars.get(name);
        if (v == null) {
            v = new u(size++);
            // _ is never entered, so each occurrence gets a fresh slot.
            if (!name.equals("_"))
                vars.put(name, v);
        }
        return v;
    }

    /**
     * <p>The next character after white space, or -1 at the end.</p>
     *
     * @return The character.
     */
    private int peek() {
        // Moves pos past the white space, so callers continue from the character returned.
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        return pos < text.length() ? text.charAt(pos) : -1;
    }
}
