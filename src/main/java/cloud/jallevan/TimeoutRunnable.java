/*
 * Fails a TaskCompletionSource with an IOException whose message is "TIMEOUT".
 */
package cloud.jallevan;

import com.google.android.gms.tasks.TaskCompletionSource;

import android.util.Log;

import java.io.IOException;

public final class TimeoutRunnable implements Runnable {
  public final TaskCompletionSource task;

  public TimeoutRunnable(TaskCompletionSource task) {
    this.task = task;
  }

  @Override
  public final void run() {
    IOException exception = new IOException("TIMEOUT");
    // trySetException returns false if the task already finished, so the warning is logged only
    // when the timeout is what ended the task.
    if (this.task.trySetException(exception)) Log.w("Rpc", "No response");
  }
}
