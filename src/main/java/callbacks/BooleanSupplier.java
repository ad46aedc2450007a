/*
 * Callback with no arguments that returns a boolean from getAsBoolean.
 */
package callbacks;

public interface BooleanSupplier {
    boolean getAsBoolean();
}
