/*
 * Callback that tests one untyped Object value and returns a boolean.
 */
package callbacks;

public interface ValuePredicate {
    boolean test(Object value);
}
