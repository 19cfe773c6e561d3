// Stand-in for the Flutter embedding (io.flutter): an engine's plug-ins. add() attaches a plug-in to the engine
// (one per class, as Flutter does) and removeAll() detaches them all; those that are ActivityAware follow the
// activity showing the engine.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;

public class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private Activity activity;

    public PluginRegistry(Context applicationContext, BinaryMessenger messenger) {
        binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activity != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
    }

    public void removeAll() {
        for (FlutterPlugin p : plugins.values()) p.onDetachedFromEngine(binding);
        plugins.clear();
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        for (FlutterPlugin p : plugins.values())
            if (p instanceof ActivityAware) ((ActivityAware) p).onAttachedToActivity(() -> activity);
    }

    public void detachFromActivity() {
        activity = null;
        for (FlutterPlugin p : plugins.values())
            if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivity();
    }
}
