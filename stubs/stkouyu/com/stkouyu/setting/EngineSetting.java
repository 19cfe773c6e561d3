// Stand-in for the speech-evaluation SDK com.stkouyu: the engine's settings (type and start-up listener).
package com.stkouyu.setting;

import android.content.Context;

import com.stkouyu.listener.OnInitEngineListener;

public class EngineSetting {
    private static EngineSetting instance;
    private String engineType = "cloud";
    private OnInitEngineListener onInitEngineListener;

    public static synchronized EngineSetting getInstance(Context context) {
        if (instance == null) instance = new EngineSetting();
        return instance;
    }

    /** "cloud", or "multi": offline first, then the cloud. */
    public void setEngineType(String engineType) { this.engineType = engineType; }
    public String getEngineType() { return engineType; }

    public void setOnInitEngineListener(OnInitEngineListener l) { onInitEngineListener = l; }
    public OnInitEngineListener getOnInitEngineListener() { return onInitEngineListener; }
}
