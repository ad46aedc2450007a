package functional.types;

import base.FunctionBase;

/**
 * Takes three untyped arguments and returns an untyped result, without generics.
 */
public interface TernaryFunction extends FunctionBase {

    Object invoke(Object p1, Object p2, Object p3);
}
