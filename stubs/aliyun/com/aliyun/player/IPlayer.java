// Stand-in for the Alibaba Cloud ApsaraVideo Player SDK (com.aliyun.player): the player's listener and mode types.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT }

    enum SeekMode { Accurate }

    interface OnPreparedListener { void onPrepared(); }

    interface OnRenderingStartListener { void onRenderingStart(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnLoadingStatusListener {
        void onLoadingBegin();
        void onLoadingProgress(int percent, float kbps);
        void onLoadingEnd();
    }

    interface OnInfoListener { void onInfo(InfoBean info); }

    interface OnErrorListener { void onError(ErrorInfo error); }
}
