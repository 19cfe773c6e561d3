// Stand-in for the Flutter embedding (io.flutter): an activity showing a cached engine (nothing is drawn).
// On creation it takes the engine cached under getCachedEngineId() (with no id, an engine of its own), lets the
// subclass configure it and attaches the engine's plug-ins to itself; on destruction it detaches them. A cached
// engine outlives the activity; its own engine is destroyed with it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {
    private FlutterEngine engine;
    private boolean ownEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getCachedEngineId();
        ownEngine = id == null;
        engine = ownEngine ? new FlutterEngine(this) : FlutterEngineCache.getInstance().get(id);
        if (engine == null)
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + id + "'");
        configureFlutterEngine(engine);
        engine.getPlugins().attachToActivity(this);
    }

    public String getCachedEngineId() { return getIntent().getStringExtra("cached_engine_id"); }

    /** Registers no plug-ins: the engine was created outside this activity. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {}

    @Override
    protected void onDestroy() {
        if (engine != null) engine.getPlugins().detachFromActivity();
        if (ownEngine) engine.destroy();
        super.onDestroy();
    }
}
