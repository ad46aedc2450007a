package functional.types;

import base.FunctionBase;

/**
 * Function with no arguments; invoke returns an untyped Object result.
 */
public interface NullaryFunction extends FunctionBase {

    Object invoke();
}
