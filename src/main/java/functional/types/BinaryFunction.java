package functional.types;

import base.FunctionBase;

/**
 * Takes two untyped arguments and returns an untyped result, without generics.
 */
public interface BinaryFunction extends FunctionBase {

    Object invoke(Object p1, Object p2);
}
