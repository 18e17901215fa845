/*
 * Responds to a dialog click with work chosen by the mode fixed at construction, not by which
 * button was pressed. Mode 0 turns the renderer's lunar-eclipse mode off and resets display
 * options. It then sets the static TimeController clock and the view from trainer.titleId. A solar
 * title uses the selected solar eclipse's date and site, a lunar title turns lunar-eclipse mode
 * back on with the selected lunar date, and any other title uses trainer.targetTime. Any other
 * mode clears learning groups 1 and 2.
 */
package app.constellation;

import android.content.DialogInterface;
import android.widget.RadioButton;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.MyGLSurfaceView;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;
import callback.ActivityHolder;

public final class EclipseChoiceListener implements DialogInterface.OnClickListener {
  /**
   * Its surfaceView, titleId and targetTime are read at click time, not when the listener is
   * built.
   */
  public final EclipseTrainer host;
  
  /**
   * 0 selects the eclipse setup; any other value selects clearing.
   */
  public final int mode;

  public EclipseChoiceListener(EclipseTrainer trainer, int mode) {
    this.mode = mode;
    host = trainer;
  }

  /**
   * Always runs on the UI thread as a dialog callback, so it touches views and the static
   * TimeController directly.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0: {
        EclipseTrainer trainer = host;
        trainer.surfaceView.renderer.setLunarEclipse(false);
        // The static EclipseTrainer.helper must also be an ActivityHolder, or this cast and each
        // like it throws ClassCastException.
        MainActivity.resetDisplayOptions(((ActivityHolder) EclipseTrainer.helper).activity);
        int title = trainer.titleId;
        if (title == R.string.TitleSolarEclipse) {
          // The same selectedSolarEclipse index also picks the site from solarEclipseLocations
          // below, so the two arrays are parallel.
          int[] eclipseDate = EclipseTrainer.solarEclipseTimes[EclipseTrainer.selectedSolarEclipse];
          // Only a 7-element date array changes the clock. Any other length leaves
          // TimeController.time as it was.
          if (eclipseDate.length == 7) {
            long time;
            if ((7 != eclipseDate.length)) {
              time = 0L;
            } else {
              // The solar date is stored in Japan time (TimeController.JAPAN_TIME_OFFSET). The lunar
              // branch stores an absolute toMillis value.
              time = TimeController.toMillis(eclipseDate) - TimeController.JAPAN_TIME_OFFSET;
            }
            TimeController.time = time;
            TimeController.refresh(0);
          }
          ObservationHelper observationHelper = EclipseTrainer.helper;
          double[] site = EclipseTrainer.solarEclipseLocations[EclipseTrainer.selectedSolarEclipse];
          MainActivity mainActivity = ((ActivityHolder) observationHelper).activity;
          mainActivity.deformationBox.setChecked(false);
          mainActivity.clearTimeGroups();
          ((RadioButton) mainActivity.currentButton).setChecked(true);
          mainActivity.glView.renderer.setLocation(site, true);
          mainActivity.glView.renderer.selectTarget(0, R.string.GLSTR_Moon);
          // The solar and lunar branches switch off these two static flags; the targetTime branch
          // leaves them as they were.
          EarthOrbit.correctionsEnabled = false;
          SatelliteData.enabled = false;
        } else {
          MyGLSurfaceView myGLSurfaceView = trainer.surfaceView;
          if (title == R.string.TitleLunarEclipse) {
            myGLSurfaceView.renderer.setLunarEclipse(true);
            // Unlike the solar branch, no length check or Japan offset applies here: the lunar
            // array goes to toMillis unchanged.
            TimeController.time = TimeController.toMillis(EclipseTrainer.lunarEclipseTimes[EclipseTrainer.selectedLunarEclipse]);
            TimeController.refresh(0);
            MainActivity mainActivity = ((ActivityHolder) EclipseTrainer.helper).activity;
            mainActivity.deformationBox.setChecked(false);
            mainActivity.clearTimeGroups();
            ((RadioButton) mainActivity.currentButton).setChecked(true);
            mainActivity.glView.renderer.selectTarget(0, R.string.GLSTR_Moon);
            EarthOrbit.correctionsEnabled = false;
            SatelliteData.enabled = false;
          } else {
            // Reached for any title other than the two eclipse ones. Lunar mode stays off and the
            // clock takes trainer.targetTime unchanged. Neither deformationBox nor the location is
            // touched.
            myGLSurfaceView.renderer.setLunarEclipse(false);
            TimeController.time = trainer.targetTime;
            TimeController.refresh(0);
            MainActivity mainActivity = ((ActivityHolder) EclipseTrainer.helper).activity;
            mainActivity.clearTimeGroups();
            ((RadioButton) mainActivity.currentButton).setChecked(true);
            mainActivity.glView.renderer.selectTarget(0, R.string.GLSTR_Moon);
          }
        }
        break;
      }
      // Any mode other than 0 only clears both learning groups on the activity.
      default: {
        MainActivity mainActivity = ((ActivityHolder) EclipseTrainer.helper).activity;
        MainActivity.clearLearningGroup1(mainActivity);
        MainActivity.clearLearningGroup2(mainActivity);
        break;
      }
    }
  }
}
