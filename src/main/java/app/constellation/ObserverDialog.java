/*
 * Builds a dialog of two signed decimal fields, filled from the static latitude and longitude,
 * with OK, GPS and Cancel buttons. On OK the text is parsed, and the magnetic declination for that
 * point is taken from the platform's geomagnetic model at the current time. The result is then
 * written both to the activity's observer fields and to the sky settings. The static listener must
 * be set before the dialog is used, since both the GPS button and OK reach the activity through
 * it.
 */
package app.constellation;

import android.app.Dialog;
import android.hardware.GeomagneticField;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import callback.ActivityHolder;
import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Edits the observer's latitude and longitude (prefilled from the static fields). OK moves the
 * observer there, with the magnetic declination of that place; text that is not a number is
 * refused. "Use GPS" asks the device for its location instead.
 */
public final class ObserverDialog extends DialogFragment {
    public static double latitude;
    public static double longitude;
    public static ActivityHolder listener;
    public EditText latitudeField;
    public EditText longitudeField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout fields = new LinearLayout(requireActivity());
        fields.setOrientation(LinearLayout.VERTICAL);
        latitudeField = field(R.string.ObserverLatitude, latitude);
        longitudeField = field(R.string.ObserverLongitude, longitude);
        fields.addView(latitudeField);
        fields.addView(longitudeField);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ObserverTitle)
                .setView(fields)
                .setPositiveButton(R.string.OK, (d, which) -> apply())
                .setNeutralButton(R.string.ObserverGps, (d, which) -> listener.activity.getLocation())
                .setNegativeButton(R.string.Cancel, null)
                .create();
    }

    private EditText field(int hint, double value) {
        EditText field = new EditText(requireActivity());
        field.setHint(hint);
        // These flags allow a minus sign and a decimal point, so a south latitude or west
        // longitude such as -33.9 can be typed.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        field.setText(String.valueOf(value));
        return field;
    }

    private void apply() {
        MainActivity activity = listener.activity;
        double lat, lon;
        try {
            // Both values are parsed before anything changes, so a bad entry in either field
            // leaves the observer as it was.
            lat = Double.parseDouble(latitudeField.getText().toString().trim());
            lon = Double.parseDouble(longitudeField.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(activity, R.string.ObserverInvalid, Toast.LENGTH_LONG).show();
            return;
        }
        // The altitude passed is 0, so the declination is taken at sea level; it comes back in
        // degrees, east of true north.
        double declination = new GeomagneticField((float) lat, (float) lon, 0f, System.currentTimeMillis()).getDeclination();
        activity.observerLatitude = lat;
        activity.observerLongitude = lon;
        activity.observerDeclination = declination;
        activity.observerLocationValid = true;
        // Source 1 marks a typed place, as against 2 for GPS and -1 for the saved or default one.
        activity.glView.settings.setObserverLocation(lat, lon, declination, 1);
    }
}
