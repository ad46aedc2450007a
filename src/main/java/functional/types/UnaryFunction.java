/*
 * One untyped argument, untyped result, also typed as kotlin.Function.
 */
package functional.types;

import kotlin.Function;

public interface UnaryFunction extends Function {

    Object invoke(Object p1);
}
