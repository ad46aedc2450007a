package functional.types;

import base.FunctionBase;

/**
 * Takes one untyped argument and returns an untyped result, without generics.
 */
public interface UnaryFunction extends FunctionBase {

    Object invoke(Object p1);
}
