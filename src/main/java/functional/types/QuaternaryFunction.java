/*
 * Four untyped arguments, untyped result, also typed as kotlin.Function.
 */
package functional.types;

import kotlin.Function;

public interface QuaternaryFunction extends Function {

    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
