/*
 * Callback that takes two untyped Object values and returns nothing.
 */
package callbacks;

public interface PairConsumer {
    void accept(Object v1, Object v2);
}
