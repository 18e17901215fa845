package app.constellation;

import android.content.DialogInterface;
import android.widget.RadioButton;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

/**
 * Dialog button handler whose action code picks the response. The dialog's which argument is not
 * consulted, so the same listener behaves the same for any button it is set on.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener{
	public final MainActivity activity;
	public final int action;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (action) {
		case 0:
			int state = MainActivity.initialState;
			activity.proceed();
			break;
		case 1:
			// Sets confirmed before proceed, so proceed runs with the confirmation already
			// recorded.
			activity.confirmed = true;
			activity.proceed();
			break;
		case 2:
			// Restores the display options and the view first, then clears the six option buttons
			// and the selection to match. Without the clearing, the controls would show choices
			// that no longer apply.
			MainActivity.resetDisplayOptions(activity);
			activity.skyView.renderer.resetView(true);
			((RadioButton)activity.firstOptionButton).setChecked(false);
			((RadioButton)activity.secondOptionButton).setChecked(false);
			((RadioButton)activity.thirdOptionButton).setChecked(false);
			((RadioButton)activity.fourthOptionButton).setChecked(false);
			((RadioButton)activity.fifthOptionButton).setChecked(false);
			((RadioButton)activity.sixthOptionButton).setChecked(false);
			activity.selectedOption = 0;
			activity.optionToggle.setChecked(false);
			break;
		}
	}
	public DialogClickAction(MainActivity mainActivity, int action) {
		this.action = action;
		activity = mainActivity;
	}
}
