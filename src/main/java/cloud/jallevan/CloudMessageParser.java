/*
 * Task continuation that turns a Bundle result into a CloudMessage built from its
 * "notification_data" Intent, or returns null when that key holds no Intent.
 */
package cloud.jallevan;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.cloudmessaging.CloudMessage;

public final class CloudMessageParser implements Continuation {
  public static final CloudMessageParser INSTANCE = new CloudMessageParser();

  private CloudMessageParser() {
  }

  @Override
  public final Object then(Task task) {
    // getResult throws if the task failed, so the failure carries into the continued task.
    Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
    if (intent != null) {
      return new CloudMessage(intent);
    }
    return null;
  }
}
