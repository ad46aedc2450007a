/*
 * Sends a MessengerIpcClient's queued requests to the service one at a time while the client is in
 * state 2, which ServiceConnectionRunnable sets once the service messenger exists. Under the
 * client lock, each request moves from pendingRequests to inFlightRequests under its requestId and
 * gets a RequestTimeoutRunnable scheduled 30 seconds out. The Message is built and sent outside
 * the lock. An empty queue ends the loop through onQueueEmpty.
 */
package cloud.jallevan;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class QueueDrainRunnable implements Runnable {
  public final MessengerIpcClient client;

  public QueueDrainRunnable(MessengerIpcClient client) {
    this.client = client;
  }

  @Override
  public final void run() {
    while (true) {
      MessengerIpcClient client = this.client;
      IpcRequest request;

      // The state check and the move of the request happen together under the lock, so a change of
      // state cannot land between them.
      synchronized (client) {
        if (client.state != 2) {
          return;
        }
        if (client.pendingRequests.isEmpty()) {
          client.onQueueEmpty();
          return;
        }
        request = (IpcRequest) client.pendingRequests.poll();
        client.inFlightRequests.put(request.requestId, request);

        IpcContextHolder.getScheduler(client.contextHolder).schedule(new RequestTimeoutRunnable(client, request), 30 /* seconds */, TimeUnit.SECONDS);
      }
      if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) Log.d("MessengerIpcClient", "Sending ".concat(String.valueOf(request)));

      IpcContextHolder contextHolder = client.contextHolder;
      Messenger messenger = client.messenger;
      int what = request.what;
      Context context = IpcContextHolder.getContext(contextHolder);

      Message message = Message.obtain();
      message.what = what;
      message.arg1 = request.requestId;
      // replyTo gives the service the client's own Messenger to answer on.
      message.replyTo = messenger;

      Bundle bundle = new Bundle();
      bundle.putBoolean("oneWay", request.isOneWay());
      bundle.putString("pkg", context.getPackageName());
      bundle.putBundle("data", request.data);

      message.setData(bundle);

      try {
        client.serviceMessenger.send(message);
      } catch (RemoteException e) {
        // A failed send disconnects with the exception text, and the next pass checks state again
        // before sending anything more.
        client.disconnect(2, e.getMessage());
      }
    }
  }
}
