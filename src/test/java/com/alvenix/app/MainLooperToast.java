package com.alvenix.app;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The device's Toast (every test, robolectric.properties). On the device the app's coroutines resume on
 * the main thread after a network call; the compose test's dispatcher may resume them on the network's
 * thread, which has no Looper to make a Toast on. This one is made on the main Looper wherever it is asked.
 */
@Implements(Toast.class)
public class MainLooperToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context, Looper.getMainLooper());
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
