/*
 * Runs a subclass's cancelableRun on a single-thread executor that the instance owns: start
 * submits it, stop or cancel shut that executor down, and awaitTermination waits up to five
 * seconds for the body to finish.
 */
package com.torvitec.o2g.internal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link CancelableTask} implements the ability to start a task in background and be able to cancel it
 *
 */
public abstract class CancelableTask {
  static final Logger logger = LoggerFactory.getLogger(CancelableTask.class);
  protected Future<?> future = null;
  private String taskName;
  /**
   * Once shut down, this executor cannot be reused, so calling start after stop is rejected.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  public CancelableTask(String taskName) {
    this.taskName = taskName;
  }

  protected abstract void cancelableRun() throws Exception;

  public void start() {
    future = executor.submit(() -> {
      try {
        logger.trace("Task {} is starting", taskName);
        cancelableRun();
        logger.debug("Task {} is terminated, shutdown: {}", taskName, isShutdown());
      } catch (Exception e) {
        // Wrapping lets the lambda throw checked exceptions, and the failure is stored in the
        // future.
        throw new RuntimeException(e);
      }
    });
  }

  protected void cancel() {
    // shutdown does not interrupt a running cancelableRun, so the body can poll isShutdown to end
    // early.
    executor.shutdown();
  }

  protected boolean isShutdown() {
    return executor.isShutdown();
  }

  public void stop() {
    cancel();
  }

  public boolean awaitTermination() {
    try {
      if (executor.awaitTermination(5, TimeUnit.SECONDS)) {
        logger.trace("Task {} is completed.", taskName);
        return true;
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag for callers, then falls through to false, the same result as a
      // timeout.
      Thread.currentThread().interrupt();
    }
    return false;
  }

}
