/*
 * Scheduled by QueueDrainRunnable 30 seconds after a request is dequeued, it passes that request's
 * id to the client's timeoutRequest.
 */
package cloud.jallevan;

public final class RequestTimeoutRunnable implements Runnable {

  public final MessengerIpcClient client;
  public final IpcRequest request;

  public RequestTimeoutRunnable(MessengerIpcClient client, IpcRequest request) {
    this.client = client;
    this.request = request;
  }

  @Override
  public final void run() {
    this.client.timeoutRequest(this.request.requestId);
  }
}
