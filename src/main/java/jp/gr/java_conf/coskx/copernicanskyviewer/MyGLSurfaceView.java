package jp.gr.java_conf.coskx.copernicanskyviewer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.constellation.AppSettings;
import callback.ActivityHolder;

/**
 * The sky view of the main screen. It owns the settings and the renderer; with the gyro off, a
 * drag turns the view. Every touch counts as activity for MainActivity's idle watchdog.
 */
public class MyGLSurfaceView extends GLSurfaceView {
    public final AppSettings settings = new AppSettings();
    public final SkyRenderer renderer;
    public ActivityHolder listener;
    private float lastX, lastY;

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer; the renderer uses GLES 2.0 calls.
        setEGLContextClientVersion(2);
        renderer = new SkyRenderer(context, settings);
        // Starts the GL thread; the renderer's callbacks run there, not on the UI thread.
        setRenderer(renderer);
    }

    public void setMainActivityListener(ActivityHolder holder) {
        listener = holder;
        renderer.listener = holder;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event counts, moves included.
        MainActivity.recordResumeTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // a touch brings back the menu plane the idle watchdog hid
                if (listener != null && listener.activity.selectedPlane == 2) {
                    listener.activity.selectedPlane = listener.activity.pendingPlane;
                    listener.activity.showSelectedPlane();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // getHeight() is 0 before layout.
                if (!settings.gyroEnabled && getHeight() > 0) {
                    // the screen's height spans the field of view
                    float degreesPerPixel = settings.zoomLevel / getHeight();
                    renderer.dragView((event.getX() - lastX) * degreesPerPixel, (event.getY() - lastY) * degreesPerPixel);
                }
                break;
        }
        // Kept for every event, so the first move is measured from the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
