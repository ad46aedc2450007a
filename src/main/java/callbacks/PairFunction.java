/*
 * Callback that maps two untyped Object values to one Object result.
 */
package callbacks;

public interface PairFunction {
    Object apply(Object v1, Object v2);
}
