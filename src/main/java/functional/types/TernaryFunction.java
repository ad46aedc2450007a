/*
 * Three untyped arguments, untyped result, also typed as kotlin.Function.
 */
package functional.types;

import kotlin.Function;

public interface TernaryFunction extends Function {

    Object invoke(Object p1, Object p2, Object p3);
}
