/*
 * Runnable that disconnects its client with code 2 and the reason "Service disconnected".
 */
package cloud.jallevan;

public final class DisconnectRunnable implements Runnable {
  public final MessengerIpcClient client;

  public DisconnectRunnable(MessengerIpcClient client) {
    this.client = client;
  }

  @Override
  public final void run() {
    client.disconnect(2, "Service disconnected");
  }
}
