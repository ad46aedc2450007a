/*
 * A Closeable whose obtain returns one shared instance whatever its arguments. The constructor
 * stores nothing and close does nothing, so closing the shared instance has no effect on other
 * holders.
 */
package app.handle;

import com.google.android.gms.internal.stats.zzc;
import com.google.android.gms.internal.stats.zzd;

import java.io.Closeable;

public final class SharedHandle implements Closeable {

  /** Shared instance returned by {@link #obtain}. */
  private static final SharedHandle SHARED_INSTANCE =
      new SharedHandle(/* ignored= */ false, /* ignored= */ null);

  public static SharedHandle obtain(boolean isOnline, zzc config) {
    return SHARED_INSTANCE;
  }

  private SharedHandle(
      boolean isOnline, zzd config) {}

  @Override
  public final void close() {}
}
