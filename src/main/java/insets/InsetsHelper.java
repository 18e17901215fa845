package insets;

import android.annotation.TargetApi;
import android.view.Window;
import android.view.WindowInsetsController;

/** The API 30 calls for drawing under hidden system bars. */
@TargetApi(30)
public final class InsetsHelper {
    private InsetsHelper() {
    }

    /**
     * Lets the window lay out under the system bars. This and every other method here need API 30
     * or later.
     */
    public static void prepareWindow(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /** Hidden bars come back for a moment on a swipe. */
    public static void showBarsOnSwipe(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
