// Stand-in for the Alibaba Cloud ApsaraVideo Player SDK (com.aliyun.player), which no registry here serves.
// No video is decoded or drawn. Like the SDK, the player plays only with the licence that the app's manifest
// meta-data names; this stand-in makes no key and verifies none, so prepare() always answers through the
// error listener with a licence failure.
package com.aliyun.player;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidAuth;

public class AliPlayer implements IPlayer {
    public static final String LICENSE_KEY_META = "com.aliyun.alivc_license.licensekey";
    public static final int ERROR_LICENSE = 1000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnErrorListener onErrorListener;
    private boolean released;

    AliPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDataSource(VidAuth source) {}

    public void prepare() {
        String key = licenseKey();
        final ErrorInfo error = new ErrorInfo(ERROR_LICENSE, key == null || key.isEmpty()
                ? "license key missing: no " + LICENSE_KEY_META + " in the manifest"
                : "license verification failed");
        // Listeners are called on the main thread, after prepare() has returned.
        main.post(() -> { if (!released && onErrorListener != null) onErrorListener.onError(error); });
    }

    private String licenseKey() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString(LICENSE_KEY_META);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setSurface(Surface surface) {}
    public void surfaceChanged() {}
    public void setScaleMode(ScaleMode mode) {}
    public void setAutoPlay(boolean autoPlay) {}
    public long getDuration() { return 0; }
    public void start() {}
    public void pause() {}
    public void stop() {}
    public void seekTo(long position, SeekMode mode) {}
    public void release() { released = true; }

    public void setOnPreparedListener(OnPreparedListener l) {}
    public void setOnRenderingStartListener(OnRenderingStartListener l) {}
    public void setOnCompletionListener(OnCompletionListener l) {}
    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {}
    public void setOnInfoListener(OnInfoListener l) {}
    public void setOnErrorListener(OnErrorListener l) { onErrorListener = l; }
}
