/*
 * Handles a long press on a time-step radio button. It cancels any pending timeout on the
 * activity's UI handler and sets TimeController's speed code for the pressed button. It then makes
 * that button the only checked one in the time groups, turns off manual mode, clears any learning
 * view selection and records the resume time.
 */
package app.constellation;

import android.view.View;
import android.widget.RadioButton;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

public final class TimeStepLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public TimeStepLongClickListener(MainActivity a) {
        activity = a;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (activity.timeoutPending) {
            // removeCallbacksAndMessages(null) drops every callback and message queued on
            // uiHandler, not just the timeout.
            activity.uiHandler.removeCallbacksAndMessages(null);
            activity.timeoutPending = false;
        }
        // Plus buttons give positive codes and the matching minus buttons the negated code, so day
        // gives 4 and -4; the x1 step uses 11 rather than 1.
        if      (v.equals(activity.x1PButton)) TimeController.setSpeed(11);
        else if (v.equals(activity.x60PButton)) TimeController.setSpeed(2);
        else if (v.equals(activity.hourPButton))  TimeController.setSpeed(3);
        else if (v.equals(activity.dayPButton))  TimeController.setSpeed(4);
        else if (v.equals(activity.weekPButton))  TimeController.setSpeed(5);
        else if (v.equals(activity.weeksPButton))  TimeController.setSpeed(6);
        else if (v.equals(activity.yearPButton))  TimeController.setSpeed(7);
        else if (v.equals(activity.x1MButton)) TimeController.setSpeed(-11);
        else if (v.equals(activity.x60MButton))  TimeController.setSpeed(-2);
        else if (v.equals(activity.hourMButton)) TimeController.setSpeed(-3);
        else if (v.equals(activity.dayMButton))  TimeController.setSpeed(-4);
        else if (v.equals(activity.weekMButton))  TimeController.setSpeed(-5);
        else if (v.equals(activity.weeksMButton))  TimeController.setSpeed(-6);
        else if (v.equals(activity.yearMButton))  TimeController.setSpeed(-7);
        else if (v.equals(activity.pauseButton))  return true;
        else if (v.equals(activity.currentButton))  return true;

        // Pause and current return above without reaching these updates. clearTimeGroups must run
        // before setChecked so the pressed button ends up as the only checked one.
        activity.clearTimeGroups();
        ((RadioButton) v).setChecked(true);
        TimeController.manual = false;
        if (activity.selectedLearningViewId != 0) {
            activity.selectedLearningViewId = 0;
            MainActivity.clearLearningGroup1(activity);
            MainActivity.clearLearningGroup2(activity);
        }
        MainActivity.recordResumeTime();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
