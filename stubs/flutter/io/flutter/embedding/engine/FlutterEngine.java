// Stand-in for the Flutter embedding (io.flutter): an engine with its Dart executor (whose messenger carries the
// platform channels) and its plug-ins. No Dart runs: whoever sends on a channel reaches the handler set for it.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        FlutterLoader.ensureMainThread("FlutterEngine");
        plugins = new PluginRegistry(context.getApplicationContext(), dartExecutor.getBinaryMessenger());
    }

    public DartExecutor getDartExecutor() { return dartExecutor; }

    public PluginRegistry getPlugins() { return plugins; }

    /** Detaches every plug-in from the engine, which is not used again. */
    public void destroy() { plugins.removeAll(); }
}
