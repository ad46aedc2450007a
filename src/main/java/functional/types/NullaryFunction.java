/*
 * No arguments, untyped result, also typed as kotlin.Function.
 */
package functional.types;

import kotlin.Function;

public interface NullaryFunction extends Function {

    Object invoke();
}
