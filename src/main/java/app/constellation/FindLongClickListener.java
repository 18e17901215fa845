package app.constellation;

import android.view.View;
import android.widget.RadioButton;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

public final class FindLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public FindLongClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Any pending delayed callbacks are dropped first so a queued action cannot override the
        // step chosen by this long press.
        if (activity.callbacksPending) {
            activity.callbackHandler.removeCallbacksAndMessages(null);
            activity.callbacksPending = false;
        }
        // Button 1 steps by 11 rather than 1; the others step by their own number, with minus
        // buttons giving the negated value.
        if      (v.equals(activity.plusButton1)) SensorState.step(11);
        else if (v.equals(activity.plusButton2)) SensorState.step(2);
        else if (v.equals(activity.plusButton3))  SensorState.step(3);
        else if (v.equals(activity.plusButton4))  SensorState.step(4);
        else if (v.equals(activity.plusButton5))  SensorState.step(5);
        else if (v.equals(activity.plusButton6))  SensorState.step(6);
        else if (v.equals(activity.plusButton7))  SensorState.step(7);
        else if (v.equals(activity.minusButton1)) SensorState.step(-11);
        else if (v.equals(activity.minusButton2))  SensorState.step(-2);
        else if (v.equals(activity.minusButton3)) SensorState.step(-3);
        else if (v.equals(activity.minusButton4))  SensorState.step(-4);
        else if (v.equals(activity.minusButton5))  SensorState.step(-5);
        else if (v.equals(activity.minusButton6))  SensorState.step(-6);
        else if (v.equals(activity.minusButton7))  SensorState.step(-7);
        else if (v.equals(activity.extraButton1))  return true;
        else if (v.equals(activity.extraButton2))  return true;

        // Reached only by a plus or minus button, so v is a RadioButton here; any other view would
        // fail this cast.
        activity.clearButtonChecks();
        ((RadioButton) v).setChecked(true);
        SensorState.manual = false;
        // The learning groups are cleared only when one was active, avoiding redundant work on
        // each press.
        if (activity.learningGroup != 0) {
            activity.learningGroup = 0;
            MainActivity.clearLearningGroup1(activity);
            MainActivity.clearLearningGroup2(activity);
        }
        MainActivity.recordTimestamp();
        return true;
    }
}
