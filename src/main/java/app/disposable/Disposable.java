/*
 * Minimal contract for releasing a resource and asking whether it is released.
 */
package app.disposable;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
