package app.constellation;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

/**
 * The main screen's go-ahead and turn-back buttons: while one is held, the observer moves forward
 * (or back) along the view's direction, a step every 100 ms.
 */
public final class RepeatTouchListener implements View.OnTouchListener, Runnable {
    /** Degrees of arc on the Earth's surface per step. */
    public static final double STEP_DEGREES = 0.5;
    public final MainActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private double step;

    public RepeatTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any view other than goAheadButton moves the observer back.
                step = view == activity.goAheadButton ? STEP_DEGREES : -STEP_DEGREES;
                // Removed first so a second press cannot queue a second loop and double the rate.
                handler.removeCallbacks(this);
                // The first step happens at the touch, and the rest follow every 100 ms.
                run();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel stops the steps. Other actions, such as moves, leave them running.
                handler.removeCallbacks(this);
                break;
        }
        // Returns false so the button still handles the touch itself.
        return false;
    }

    @Override
    public void run() {
        activity.glView.renderer.moveObserver(step);
        MainActivity.recordResumeTime();
        // Reposts itself, so only removeCallbacks ends the loop.
        handler.postDelayed(this, 100L);
    }
}
