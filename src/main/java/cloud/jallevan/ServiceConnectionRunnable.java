/*
 * Completes a service binding under the client lock. A non-null binder becomes the
 * ServiceMessenger, the state becomes 2 and pending requests are sent. A null binder, or a
 * RemoteException while wrapping it, disconnects with code 0.
 */
package cloud.jallevan;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectionRunnable implements Runnable {
  public final IBinder binder;
  public final MessengerIpcClient client;

  public ServiceConnectionRunnable(MessengerIpcClient client, IBinder binder) {
    this.client = client;
    this.binder = binder;
  }

  @Override
  public final void run() {
    MessengerIpcClient client = this.client;
    IBinder binder = this.binder;

    synchronized (client) {
      if (binder != null) {
        try {
          client.serviceMessenger = new ServiceMessenger(binder);
        } catch (RemoteException e) {
          client.disconnect(0, e.getMessage());
          return;
        }
        // State is set only after serviceMessenger exists, because QueueDrainRunnable sends
        // through it as soon as it sees state 2.
        client.state = 2;
        client.sendPendingRequests();
        return;
      }
      client.disconnect(0, "Null service connection");
    }
  }
}
