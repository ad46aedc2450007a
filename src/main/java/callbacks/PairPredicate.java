/*
 * Callback that tests two untyped Object values and returns a boolean.
 */
package callbacks;

public interface PairPredicate {
    boolean test(Object v1, Object v2);
}
