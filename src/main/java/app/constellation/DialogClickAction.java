/*
 * Dialog button listener that dispatches on an action code fixed at construction and ignores which
 * button was pressed. Code 0 shows the information dialog, and code 1 sets hideTermination first.
 * Code 2 resets display options and the renderer view, unchecks the six moon and eclipse radio
 * buttons, zeroes selectedLearningViewId and clears the space-mode box. Any other code does
 * nothing.
 */
package app.constellation;

import android.content.DialogInterface;
import android.widget.RadioButton;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

public final class DialogClickAction implements DialogInterface.OnClickListener{
	public final MainActivity activity;
	public final int action;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (action) {
		case 0:
			activity.showInformationDialog();
			break;
		case 1:
			// Sets hideTermination before showInformationDialog, so it runs with the confirmation already
			// recorded.
			activity.hideTermination = true;
			activity.showInformationDialog();
			break;
		case 2:
			MainActivity.resetDisplayOptions(activity);
			activity.glView.renderer.resetView(true);
			((RadioButton)activity.crescentButton).setChecked(false);
			((RadioButton)activity.firstQuarterButton).setChecked(false);
			((RadioButton)activity.fullMoonButton).setChecked(false);
			((RadioButton)activity.lastQuarterButton).setChecked(false);
			((RadioButton)activity.solarEclipseButton).setChecked(false);
			((RadioButton)activity.lunarEclipseButton).setChecked(false);
			activity.selectedLearningViewId = 0;
			activity.spaceModeBox.setChecked(false);
			break;
		}
	}
	public DialogClickAction(MainActivity mainActivity, int action) {
		this.action = action;
		activity = mainActivity;
	}
}
