package functional.types;

import kotlin.Function;

/**
 * Declares no method; it only tags implementers as kotlin.Function.
 */
public interface ArityMarkerG extends Function {

}
