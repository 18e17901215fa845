/*
 * Acts on a main-menu choice given by the integer whichButton. Choice 1 shows an about box made
 * from the app name and version strings. Choices 2 to 4 start other activities of the same package
 * by explicit class name. Choices 101 to 107 open an address taken from a string resource with
 * ACTION_VIEW. Each launch stores its Intent, and for 101 to 107 its Uri, in fields of the
 * MainActivity. Any exception from startActivity becomes a long toast.
 */
package app.constellation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

final public class  MainMenuClickListener
        implements DialogInterface.OnClickListener {
    /**
     * Supplies the resources, the launchIntent and videoUri fields, and startActivity for every
     * choice.
     */
    public final MainActivity activity;
    public MainMenuClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The switch has no default, so values other than 1 to 4 and 101 to 107 do nothing beyond the
     * two log lines.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        Log.i("MainActivity", "clicked start");
        switch (whichButton) {
            case 1:
                // The message is the app name, a newline, then the version between dashes. The
                // dialog's OK button has a null listener, so pressing it only closes the dialog.
                final String about = activity.getResources().getString(R.string.app_name) + "\n----- "
                        + activity.getResources().getString(R.string.app_version) + " Example Studio -----";
                new androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(R.string.about).setMessage(about)
                        .setIcon(R.mipmap.ic_launcher).setPositiveButton("OK", null).show();
                break;
            
            case 2:
                // A new Intent is built for each choice and overwrites the one stored on the
                // activity.
                activity.launchIntent = new Intent();
                // Setting both the package and class names makes the target explicit. If that
                // activity cannot be started, startActivity throws, and the catch below shows the
                // Usersguidenotwork toast instead of letting the click crash.
                activity.launchIntent.setClassName("jp.gr.java_conf.coskx.copernicanskyviewer",
                        "jp.gr.java_conf.coskx.copernicanskyviewer.UsersguideActivity");
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Usersguidenotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            
            case 3:
                // Same explicit-launch pattern as choice 2, with its own failure toast.
                activity.launchIntent = new Intent();
                activity.launchIntent.setClassName("jp.gr.java_conf.coskx.copernicanskyviewer",
                        "jp.gr.java_conf.coskx.copernicanskyviewer.InstructionActivity");
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Instructionnotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            
            case 4:
                // Same explicit-launch pattern again. Only the class name and toast string differ.
                activity.launchIntent = new Intent();
                activity.launchIntent.setClassName("jp.gr.java_conf.coskx.copernicanskyviewer",
                        "jp.gr.java_conf.coskx.copernicanskyviewer.CreditActivity");
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Creditnotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            
            case 101:
                // The address is read from resources at click time. ACTION_VIEW leaves the choice
                // of handler to the system, and if none can take it, the catch shows Movienotwork.
                activity.videoUri = Uri.parse(activity.getResources().getString(R.string.youtube_Crescent));
                activity.launchIntent = new Intent(Intent.ACTION_VIEW, activity.videoUri);
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Movienotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            case 102:
                // Choices 102 to 107 repeat 101 exactly. Only the resource id differs, and all of
                // them share the Movienotwork toast.
                activity.videoUri = Uri.parse(activity.getResources().getString(R.string.youtube_HalfMoon));
                activity.launchIntent = new Intent(Intent.ACTION_VIEW, activity.videoUri);
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Movienotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            case 103:
                activity.videoUri = Uri.parse(activity.getResources().getString(R.string.youtube_GeocentricModel));
                activity.launchIntent = new Intent(Intent.ACTION_VIEW, activity.videoUri);
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Movienotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            case 104:
                activity.videoUri = Uri.parse(activity.getResources().getString(R.string.youtube_SolarEclipse));
                activity.launchIntent = new Intent(Intent.ACTION_VIEW, activity.videoUri);
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Movienotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            case 105:
                activity.videoUri = Uri.parse(activity.getResources().getString(R.string.youtube_JupiterSaturn));
                activity.launchIntent = new Intent(Intent.ACTION_VIEW, activity.videoUri);
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Movienotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            case 106:
                activity.videoUri = Uri.parse(activity.getResources().getString(R.string.youtube_AxialTilt));
                activity.launchIntent = new Intent(Intent.ACTION_VIEW, activity.videoUri);
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Movienotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
            case 107:
                // The last video choice is handled the same way as the rest, with the Uri kept on
                // the activity.
                activity.videoUri = Uri.parse(activity.getResources().getString(R.string.youtube_SolarMovement));
                activity.launchIntent = new Intent(Intent.ACTION_VIEW, activity.videoUri);
                try {
                    activity.startActivity(activity.launchIntent);
                } catch (Exception e) {
                    Toast msg = Toast.makeText(activity, R.string.Movienotwork, Toast.LENGTH_LONG);
                    msg.show();
                }
                break;
        }
        // Logged after every choice, including unmatched values and launches that ended in a
        // toast.
        Log.i("MainActivity", "clicked stop");
    }
}
