package stubs;

import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;

/**
 * Stand-in for a device's display association under Robolectric (test class path only): real
 * activity contexts answer getDisplay(), Robolectric's refuse; here every context answers with the
 * default display. Everything else is Robolectric's own ShadowContextImpl.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowDisplayContext extends ShadowContextImpl {
    @Implementation
    protected Display getDisplay() {
        // Non-visual contexts get a display too, where Android throws.
        return ShadowDisplay.getDefaultDisplay();
    }
}
