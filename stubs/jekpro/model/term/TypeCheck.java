/* Stand-in for the host engine: the argument checks, each raising its ISO error. */
package jekpro.model.term;

import java.math.BigInteger;

/** Checks of dereferenced arguments. */
public final class TypeCheck {
    /** Raise instantiation_error for a variable. */
    public static void checkInstantiated(Object t) {
        if (t instanceof Variable)
            throw new EngineException(new Atom("instantiation_error"));
    }

    /** Raise type_error(atom, T) for a non-atom. */
    public static void checkAtom(Object t, Display d) {
        if (!(t instanceof Atom))
            throw new EngineException(new Compound("type_error", new Atom("atom"), t), d);
    }

    /** Raise type_error(integer, T) for a non-integer. */
    public static void checkInteger(Object t, Display d) {
        if (!(t instanceof Integer || t instanceof BigInteger))
            throw new EngineException(new Compound("type_error", new Atom("integer"), t), d);
    }

    /** Raise representation_error(int) for an integer past int. */
    public static void checkIntValue(Object t) {
        if (t instanceof BigInteger)
            throw new EngineException(new Compound("representation_error", new Atom("int")));
    }

    /** Raise domain_error(not_less_than_zero, T) below 0. */
    public static void checkNotNegative(Object t) {
        if ((Integer) t < 0)
            throw new EngineException(new Compound("domain_error", new Atom("not_less_than_zero"), t));
    }
}
