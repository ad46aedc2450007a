/*
 * Two untyped arguments, untyped result, also typed as kotlin.Function.
 */
package functional.types;

import kotlin.Function;

public interface BinaryFunction extends Function {

    Object invoke(Object p1, Object p2);
}
