// Stand-in for the Flutter embedding (io.flutter): the loader of the Flutter runtime and the app's Dart bundle.
// Like Flutter's, it must be used on the main thread, and started before it is completed.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.os.Looper;

public class FlutterLoader {
    private boolean started;
    private boolean initialized;

    public boolean initialized() { return initialized; }

    public void startInitialization(Context applicationContext) {
        ensureMainThread("startInitialization");
        started = true;
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        ensureMainThread("ensureInitializationComplete");
        if (!started) throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        initialized = true;
    }

    /** The Dart bundle lives in the app's assets under flutter_assets; no Dart runs here. */
    public String findAppBundlePath() { return "flutter_assets"; }

    public static void ensureMainThread(String what) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException(what + " must be called on the main thread");
    }
}
