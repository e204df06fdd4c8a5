/*
 * Passes commands to a delegate executor while fewer than capacity of them are submitted and
 * unfinished, and otherwise runs them on the caller's thread.
 */
package util;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

class LimitingExecutor implements Executor {
  private final Semaphore semaphore;
  private final Executor delegate;

  LimitingExecutor(int capacity, Executor delegate) {
    this.semaphore = new Semaphore(capacity);
    this.delegate = delegate;
  }

  /**
   * Releases the permit in finally, so a command that throws still frees its slot.
   */
  private void runAndRelease(Runnable command) {
    try {
      command.run();
    } finally {
      semaphore.release();
    }
  }

  // Runs the command on the caller's thread when no permit is free or the delegate rejects it.
  @Override
  public void execute(final Runnable command) {
    if (semaphore.tryAcquire()) {
      try {
        delegate.execute(() -> runAndRelease(command));
      } catch (RejectedExecutionException e) {
        // The permit was taken but no task will run to return it, so it is given back before the
        // command runs inline.
        semaphore.release();
        command.run();
      }
    } else {
      command.run();
    }
  }
}
