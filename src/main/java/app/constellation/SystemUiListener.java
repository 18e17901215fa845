package app.constellation;

import android.view.View;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

/**
 * Hides the system bars again when they come back (before API 30): mode 7 for the main screen,
 * any other mode for the finder dialog's window.
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final int mode;
    public final Object owner;

    public SystemUiListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // The bars are still hidden. The flags set below include FULLSCREEN, so the change they
        // cause ends here instead of setting them again.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            return;
        }
        // With mode 7 the owner must be a MainActivity; otherwise it must be a
        // FindOutDialogFragment whose window is set.
        if (mode == 7) {
            ((MainActivity) owner).hideSystemUi();
        } else {
            ((FindOutDialogFragment) owner).window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
