package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;

import app.constellation.TimeController;

/** Test helper: starts MainActivity as the launcher does and runs the sky view's frames by hand. */
final class MainScreen {
    private MainScreen() {
    }

    /** Starts MainActivity with a saved observer place (no first-run question). */
    static ActivityController<MainActivity> start() {
        // The preferences file is named after the activity class, which is the one MainActivity
        // reads.
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.class.getSimpleName(), Activity.MODE_PRIVATE).edit();
        editor.putString("observerlatitude", "35.0").putString("observerlongitude", "139.0")
                .putString("observerdeclination", "-7.0").commit();
        return startFresh();
    }

    static ActivityController<MainActivity> startFresh() {
        // setup runs create, start and resume. The idle then runs whatever those posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ZERO);
        return controller;
    }

    /** One frame of the sky view, as its GL thread draws it (GL is the stand-in in stubs/). */
    static SkyRenderer frame(MainActivity activity) {
        SkyRenderer renderer = activity.glView.renderer;
        // The surface callbacks run only until the renderer reports ready. The size is a 1080x1920
        // portrait screen.
        if (!renderer.ready) {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 1080, 1920);
        }
        renderer.onDrawFrame(null);
        return renderer;
    }

    /** Stops the app's clock at the instant (ISO-8601, UT). */
    static void pauseAt(String instant) {
        TimeController.setSpeed(0);
        // The speed is zeroed first so the time set here does not advance.
        TimeController.time = Instant.parse(instant).toEpochMilli() + TimeController.EPOCH_JD_MILLIS;
    }

    static void idle(Duration duration) {
        // This runs main-looper tasks due within the duration and advances the looper clock. ZERO
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static Dialog latestDialog() {
        idle(Duration.ZERO);
        return ShadowDialog.getLatestDialog();
    }
}
