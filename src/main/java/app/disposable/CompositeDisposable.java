/*
 * Groups RxJava disposables so they can be released together. Entries sit in a lazily created
 * OpenHashSet that is only touched while holding the monitor on this, and the volatile disposed
 * flag lets each method return early without locking once disposal has happened. After dispose the
 * set is dropped, and any later add disposes its argument at once instead of keeping it.
 */
package app.disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    OpenHashSet<Disposable> resources;
    /**
     * Volatile so the unlocked early checks see a true written under the lock; only dispose sets
     * it.
     */
    volatile boolean disposed;

    @Override
    public boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public boolean delete(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }
        // Checked again under the lock, since dispose may have run between the unlocked check and
        // taking the monitor.
        synchronized (this) {
            if (!this.disposed) {
                OpenHashSet<Disposable> resourceSet = this.resources;
                if (resourceSet != null && resourceSet.remove(disposable)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        if (this.delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    OpenHashSet<Disposable> resourceSet = this.resources;
                    if (resourceSet == null) {
                        resourceSet = new OpenHashSet<>();
                        this.resources = resourceSet;
                    }
                    resourceSet.add(disposable);
                    return true;
                }
            }
        }
        // Reached only once the container is disposed: the item is disposed now, and false signals
        // that it was not kept.
        disposable.dispose();
        return false;
    }

    // Disposes every entry, collecting failures and rethrowing them once all have been processed.
    void disposeAll(OpenHashSet<Disposable> resourceSet) {
        if (resourceSet == null) {
            return;
        }
        // The key array holds empty null slots as well as entries; the instanceof test skips them.
        Object[] entries = resourceSet.keys();
        List<Throwable> list = null;
        for (Object entry : entries) {
            if (entry instanceof Disposable) {
                try {
                    ((Disposable) entry).dispose();
                } catch (Throwable throwable) {
                    // Fatal errors escape immediately and stop the loop; all others are collected
                    // so later entries still get disposed.
                    Exceptions.throwIfFatal(throwable);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(throwable);
                }
            }
        }
        if (list != null) {
            // One failure is rethrown as itself if unchecked or wrapped if checked; two or more
            // become a CompositeException.
            if (list.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(list.get(0));
            }
            throw new CompositeException(list);
        }
    }

    @Override
    public void dispose() {
        if (this.disposed) {
            return;
        }
        OpenHashSet<Disposable> resourceSet;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            // The swap happens under the lock, but disposal runs after releasing it, so entries'
            // dispose code never runs while this monitor is held.
            this.disposed = true;
            resourceSet = this.resources;
            this.resources = null;
        }
        this.disposeAll(resourceSet);
    }

    public int size() {
        if (this.disposed) {
            return 0;
        }
        synchronized (this) {
            if (!this.disposed) {
                OpenHashSet<Disposable> resourceSet = this.resources;
                int count = resourceSet == null ? 0 : resourceSet.size();
                return count;
            }
        }
        return 0;
    }
}
