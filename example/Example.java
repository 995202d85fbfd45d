import com.torvitec.o2g.internal.util.CancelableTask;

/** Counts in the background until stopped. */
public class Example {
  public static void main(String[] args) throws Exception {
    CancelableTask counter = new CancelableTask("counter") {
      protected void cancelableRun() throws Exception {
        int ticks = 0;
        while (!isShutdown()) {
          Thread.sleep(100);
          ticks++;
        }
        System.out.println("counter stopped after " + ticks + " ticks");
      }
    };
    counter.start();
    Thread.sleep(350);
    counter.stop();
    counter.awaitTermination();
    System.out.println("counter terminated");
  }
}
