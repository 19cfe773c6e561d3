// Stand-in for the speech-evaluation SDK com.stkouyu, which no registry here serves. No microphone and no scoring
// service: a recording lasts from startRecord to stopRecord, and its result JSON gives the reference text, the core
// type and the duration in seconds. It ships no offline word list, so with the "multi" engine the offline pass marks
// every word of the reference text out of vocabulary (result.oov); the cloud pass (existsAudioTrans) marks none.
package com.stkouyu;

import android.content.Context;

import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SkEgnManager {
    private static SkEgnManager instance;
    private final Map<String, Double> durations = new HashMap<>();
    private EngineSetting setting;
    private RecordSetting recording;
    private OnRecorderListener listener;
    private long startedAt;

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) instance = new SkEgnManager();
        return instance;
    }

    public void initEngine(String appKey, String appSecret, String userId, EngineSetting setting) {
        this.setting = setting;
        setting.getOnInitEngineListener().onStartInitEngine();
        setting.getOnInitEngineListener().onInitEngineSuccess();
    }

    public synchronized void startRecord(RecordSetting recordSetting, OnRecorderListener l) {
        recording = recordSetting;
        listener = l;
        startedAt = System.currentTimeMillis();
        l.onStart();
    }

    public void stopRecord() {
        RecordSetting r;
        OnRecorderListener l;
        double seconds;
        synchronized (this) {
            if (recording == null) return;
            r = recording;
            l = listener;
            recording = null;
            seconds = (System.currentTimeMillis() - startedAt) / 1000.0;
            durations.put(file(r), seconds);
        }
        l.onRecordEnd();
        l.onScore(score(r, seconds, setting != null && "multi".equals(setting.getEngineType())));
    }

    /** Evaluates the recording already saved under the setting's path and name, in the cloud. */
    public void existsAudioTrans(RecordSetting recordSetting, OnRecorderListener l) {
        Double seconds;
        synchronized (this) { seconds = durations.get(file(recordSetting)); }
        l.onStart();
        l.onRecordEnd();
        l.onScore(score(recordSetting, seconds == null ? 0 : seconds, false));
    }

    private static String file(RecordSetting r) { return r.getRecordFilePath() + "/" + r.getRecordName(); }

    private static String score(RecordSetting r, double seconds, boolean offline) {
        try {
            JSONObject result = new JSONObject().put("duration", String.valueOf(seconds));
            if (offline && r.getRefText() != null) result.put("oov", r.getRefText().trim());
            return new JSONObject().put("refText", r.getRefText()).put("coreType", r.getCoreType())
                    .put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
