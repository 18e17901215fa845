package androidx.activity;

import app.constellation.MainClickListener;
import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

/**
 * The delayed hide MainClickListener posts one second after a speed tap: the time plane is hidden
 * so the sky can be watched; a touch on the sky brings it back.
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final MainClickListener owner;

    public j_2(int kind, MainClickListener owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity activity = owner.activity;
        activity.timeoutPending = false;
        // the same hide as the idle watchdog's
        activity.onWatchdogTimeout();
    }
}
