/*
 * Starts a background poller, lets it run about 350 ms, then stops it and prints whether it ended.
 */
import com.torvitec.o2g.internal.util.CancelableTask;

public class Example {
  public static void main(String[] args) throws Exception {
    CancelableTask poller = new CancelableTask("poller") {
      protected void cancelableRun() throws Exception {
        while (!isShutdown()) Thread.sleep(100);
        System.out.println("poller stopped");
      }
    };
    poller.start();
    Thread.sleep(350);
    poller.stop();
    System.out.println("poller terminated: " + poller.awaitTermination());
  }
}
