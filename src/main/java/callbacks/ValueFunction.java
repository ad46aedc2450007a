/*
 * Callback that maps one untyped Object value to an Object result.
 */
package callbacks;

public interface ValueFunction {
    Object apply(Object value);
}
