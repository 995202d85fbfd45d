/*
 * Checks a task that logs '<', polls for shutdown and then logs '>': queued starts run in order,
 * starts after stop are rejected, interrupted waits return false, and failures surface through its
 * future. JUnit creates a fresh instance per test, so the log, failure and task fields start empty
 * each time.
 */
package com.torvitec.o2g.internal.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CancelableTaskTest {
  final StringBuffer log = new StringBuffer();
  Exception failure;
  final CancelableTask task = new CancelableTask("test") {
    protected void cancelableRun() throws Exception {
      if (failure != null) throw failure;
      log.append('<');
      Thread.sleep(50);
      while (!isShutdown()) Thread.sleep(10);
      log.append('>');
    }
  };

  @Test
  public void startQueuesRunsInBackgroundInOrder() throws Exception {
    task.start();
    assertFalse(task.future.isDone());
    // The second start queues behind the first, and stop lets both runs end, which gives two
    // complete runs in order.
    task.start();
    task.stop();
    task.future.get(1, TimeUnit.SECONDS);
    assertEquals("<><>", log.toString());
  }

  @Test
  public void stopEndsPollingRunAndRejectsStart() throws Exception {
    task.start();
    task.stop();
    task.future.get(1, TimeUnit.SECONDS);
    assertThrows(RejectedExecutionException.class, task::start);
  }

  @Test
  public void awaitTerminationWaitsForRunToEnd() {
    task.start();
    // With the caller interrupted, awaitTermination returns false and leaves the interrupt flag
    // set.
    Thread.currentThread().interrupt();
    assertFalse(task.awaitTermination());
    assertTrue(Thread.interrupted());
    task.stop();
    assertTrue(task.awaitTermination());
    assertEquals("<>", log.toString());
  }

  @Test
  public void failureSurfacesOnlyThroughFuture() {
    failure = new IOException("boom");
    task.start();
    ExecutionException e = assertThrows(ExecutionException.class, task.future::get);
    // The thrown failure is wrapped twice, once inside another exception and again inside
    // ExecutionException.
    assertSame(failure, e.getCause().getCause());
  }
}
