package functional.types;

import base.FunctionBase;

/**
 * Takes four untyped arguments and returns an untyped result, without generics.
 */
public interface QuaternaryFunction extends FunctionBase {

    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
