package app.constellation;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

/**
 * The delayed hide MainClickListener posts one second after a speed tap: the time plane is hidden
 * so the sky can be watched; a touch on the sky brings it back.
 */
public final class DelayedHideTask implements Runnable {
    public final MainClickListener owner;

    public DelayedHideTask(MainClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity activity = owner.activity;
        // Cleared before the hide runs, so the activity no longer counts this task as pending.
        activity.timeoutPending = false;
        // the same hide as the idle watchdog's
        activity.onWatchdogTimeout();
    }
}
