/*
 * Callback that takes one primitive long and returns nothing.
 */
package callbacks;

public interface LongConsumer {
    void accept(long value);
}
