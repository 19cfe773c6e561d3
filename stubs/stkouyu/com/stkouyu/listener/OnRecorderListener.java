// Stand-in for the speech-evaluation SDK com.stkouyu: recording and scoring events.
package com.stkouyu.listener;

public interface OnRecorderListener {
    void onStart();
    void onStartRecordFail(String message);
    void onPause();
    void onTick(long remainingMs, double percent);
    void onRecordEnd();
    void onRecording(int recordingTime, int volume);
    void onScore(String scoreResult);
}
