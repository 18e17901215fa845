/*
 * Starts MainActivity in its full lifecycle, renders one sky frame, forces the window's decor view
 * to a 1080 by 1920 layout and draws it into a bitmap saved as a PNG. It then gathers the labels
 * of every checked box, prints a summary and asserts which plane is shown. The file write and the
 * assertions depend on the fixed layout size, since an unlaid view draws nothing.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): builds MainActivity through create, start and resume, prints
 * what the screen shows and saves a screenshot as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainActivityTest {
    @Test
    public void mainActivityStartsOnTheMainMenuPlane() throws Exception {
        // visible() attaches the window, so getDecorView returns a view that can be measured and
        // drawn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        MainActivity activity = controller.get();
        MainScreen.frame(activity);
        MainScreen.idle(java.time.Duration.ZERO);
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size regardless of the emulated display; without measure and
        // layout the views would have zero size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap screenshot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> checked = new ArrayList<>();
        collectChecked(root, checked);
        System.out.println("Visible plane: " + (activity.mainMenuPlane.getVisibility() == View.VISIBLE ? "main menu" : "other"));
        System.out.println("Time: " + activity.timeView.getText() + "  view angle: " + activity.viewAngleView.getText());
        System.out.println("Checked: " + checked);
        System.out.println("Screenshot: " + file.getAbsolutePath());
        assertEquals(View.VISIBLE, activity.mainMenuPlane.getVisibility());
        assertEquals(View.INVISIBLE, activity.timeControlPlane.getVisibility());
        assertTrue(activity.timeView.getText().length() > 0);
        assertTrue(file.length() > 0);
    }

    /**
     * Depth-first pre-order walk: checked boxes are listed in layout order, and the recursion only
     * descends into ViewGroups.
     */
    private static void collectChecked(View view, List<String> out) {
        if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
            out.add(((CheckBox) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectChecked(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
