/*
 * Callback that takes one untyped Object value and returns nothing.
 */
package callbacks;

public interface ValueConsumer {
    void accept(Object value);
}
