// Stand-in for the speech-evaluation SDK com.stkouyu, which no registry here serves: engine start-up events.
package com.stkouyu.listener;

public interface OnInitEngineListener {
    void onStartInitEngine();
    void onInitEngineSuccess();
    void onInitEngineFailed(String message);
}
