/*
 * Runs a background thread that calls the indicator's inProgress on the Swing event thread at a
 * fixed interval until it is stopped. It also offers on and off to show and hide the indicator on
 * that thread. A thread runs only while it is the one stored in progThread, so stop, or a later
 * start, ends the loop at its next check.
 */
package telvilia.ext.client;

public class InProgressThread implements Runnable {
  final static int SLEEP_INTERVAL = 50;
  private volatile Thread progThread = null;
  private ProgressIndicator Indicator;
  /**
   * Static and counted across all instances. It only numbers the thread names, as in
   * "…InProgressThread(3)".
   */
  private static int COUNT_OF = 0;
  private int Sleep = SLEEP_INTERVAL; // milliseconds

  public InProgressThread(ProgressIndicator indicator) {
    Indicator = indicator;
  }

  public InProgressThread(ProgressIndicator indicator, int sleep) {
    Indicator = indicator;
    Sleep = sleep;
  }

  /**
   * Each call starts a new thread and replaces progThread, so any earlier thread from this
   * instance ends on its next check.
   */
  public void start() {
    InProgressThread.COUNT_OF++;
    StringBuffer sb = new StringBuffer();
    sb.append(this.getClass().getName());
    sb.append("(");
    sb.append(InProgressThread.COUNT_OF);
    sb.append(")");
    progThread = new Thread(this, sb.toString());
    progThread.start();
  }

  public void stop() {
    progThread = null;
  }

  public boolean isRunning() {
    return progThread != null;
  }

  public void on() {
    Runnable r = new Runnable() {
      public void run() {
        Indicator.showIt();
      }
    };
    SwingHelper.RunOnEventDispatchThread(r);
  }

  public void off() {
    Runnable r = new Runnable() {
      public void run() {
        Indicator.hideIt();
      }
    };
    SwingHelper.RunOnEventDispatchThread(r);
  }

  public void run() {
    final Thread thisThread = Thread.currentThread();

    // Comparing thread identity lets stop() end the loop just by clearing the volatile field.
    // After stop, at most one more tick plus one sleep interval can pass before the thread exits.
    while (progThread == thisThread) {
      Runnable r = new Runnable() {
        public void run() {
          Indicator.inProgress(null);
        }
      };
      SwingHelper.RunOnEventDispatchThread(r);

      try {
        Thread currentThread = Thread.currentThread(); // return a reference to the currently executing thread object
        currentThread.sleep(Sleep);

      } catch (InterruptedException e) {
      }
    } // while
  }

} // InProgressThread
