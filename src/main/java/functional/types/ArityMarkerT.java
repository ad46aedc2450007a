package functional.types;

import base.FunctionBase;

/**
 * Declares no method; it only tags implementers as FunctionBase.
 */
public interface ArityMarkerT extends FunctionBase {

}
