/*
 * Bridges a Flutter method channel to a speech-scoring engine SDK: it initializes the engine,
 * records audio to an app-specific folder and sends back scoring results as JSON strings. Every
 * incoming call overwrites the shared `result` field, and the engine callbacks reply through
 * whatever `Result` is stored at that moment. Replies are posted to the main thread through
 * `mainHandler`. On `startRecord` a first scoring pass runs. If its result carries an `oov` entry,
 * a second pass runs through `extractedCloud` with a core type chosen by word count or duration,
 * and the reply gets the file path and the `oov` value added.
 */
package com.raldeto.grade_voice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** GradeVoicePlugin */
public class GradeVoicePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,ActivityAware {
  /// 流通道
  private MethodChannel channel;
  /// 上下文
  private Context context;
  /// 引擎配置
  private EngineSetting setting;
  /// 引擎 SDK 管理单例
  private SkEgnManager skEgnManager;
  /// 存储方法返回对象保存
  private MethodChannel.Result result;

  /**
   * Absolute directory from `getExternalFilesDir`, set by `startRecord` or `startSTT`. It is
   * joined with `filename` to form the `file` field of each reply.
   */
  private  String  pathname;

  private String  filename;

  private String coreType;

  /**
   * Set by the first pass when its result has an `oov` key, and read and then cleared by
   * `insertFileToResult`.
   */
  private String oov;

  private Activity activity;

  private static boolean isInitlized;

  /**
   * Bound to the main looper, so `resultSuccess` can move replies off the engine's callback
   * threads onto the thread Flutter expects results on.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());


  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one the Dart side uses, or no calls arrive.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "iTech/grade_voice");
    channel.setMethodCallHandler(this);
    // The application context outlives activities and is used both for the engine singletons and
    // for resolving storage folders.
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
  }

  /**
   * Same flow as `initEngine` but uses the engine type "cloud" and caller-supplied credentials.
   * Success and failure both reply through `success` with a text message; only an exception thrown
   * during setup becomes an `INIT_ERROR`.
   */
  private void initEngineWithParams(String appKey, String appSecret, String userId){

    try {
      logMsg(" initEngineWithParams .... ");
      setting = EngineSetting.getInstance(context);
      setting.setEngineType("cloud");
      setting.setOnInitEngineListener(new OnInitEngineListener() {
        // `start` is captured when the listener is built, before `initEngine` runs, so the logged
        // milliseconds cover the whole initialization.
        long start = new Date().getTime();
        @Override
        public void onStartInitEngine() {
          logMsg(" onStartInitEngine ");
        }

        @Override
        public void onInitEngineSuccess() {
          logMsg("初始化引擎成功: " + (new Date().getTime() - start) + "ms");
          if (result != null) {
            result.success("初始化引擎成功");
          }
        }

        @Override
        public void onInitEngineFailed(String message) {
          logMsg("初始化引擎失败: " + (new Date().getTime() - start) + "ms");
          if (result != null) {
            result.success("初始化引擎失败");
          }
        }
      });
      skEgnManager = SkEgnManager.getInstance(this.context);
      skEgnManager.initEngine(appKey, appSecret, userId, setting);
    } catch (Exception e) {
      logMsg("initEngineWithParams 发生异常: " + e.getMessage());
      e.printStackTrace();
      if (result != null) {
        result.error("INIT_ERROR", "初始化引擎失败: " + e.getMessage(), null);
      }
    }
  }

  /**
   * Uses the engine type "multi" with fixed credentials and replies through the stored `result`
   * from the listener. Unlike `initEngineWithParams`, it has no exception handling of its own, so
   * failures here fall to the catch in `onMethodCall`.
   */
  private void initEngine() {
    logMsg(" initEngine .... ");
    setting = EngineSetting.getInstance(context);
    setting.setEngineType("multi");
    setting.setOnInitEngineListener(new OnInitEngineListener() {
      long start = new Date().getTime();
      @Override
      public void onStartInitEngine() {
        logMsg(" onStartInitEngine ");
      }

      @Override
      public void onInitEngineSuccess() {
        logMsg("初始化引擎成功: " + (new Date().getTime() - start) + "ms");
        result.success("初始化引擎成功");
      }

      @Override
      public void onInitEngineFailed(String message) {
        logMsg("初始化引擎失败: " +  (new Date().getTime() - start) + "ms");
        result.success("初始化引擎失败");
      }
    });

    skEgnManager = SkEgnManager.getInstance(this.context);
    skEgnManager.initEngine("YOUR_APP_KEY", "YOUR_APP_SECRET", "YOUR_USER_ID",setting);
  }

  /**
   * Adds the recording path and the saved `oov` to the engine JSON. If `oov` was never set, `put`
   * with a null value leaves the key out. After the first call it is `""`, so later replies carry
   * `"oov":""`. Malformed input throws `JSONException` to the caller.
   */
  private String insertFileToResult(String strResult) throws JSONException {
    JSONObject jsonObject = new JSONObject(strResult);
    jsonObject.put("file", pathname + "/" + filename);
    jsonObject.put("oov", oov);
    oov = "";
    return jsonObject.toString();
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // Replaces the previous call's `Result`. Any callback still pending from an earlier call will
    // now answer this one.
    this.result = result;
    try {
      if (call.method.equals("startRecord")) {
        String param =  call.argument("refText");
        filename = call.argument("filename");
        String path =  call.argument("pathname");
        // `getExternalFilesDir` creates the named subfolder if needed. It can return null when
        // external storage is unavailable, and the resulting exception is reported as
        // `PLUGIN_ERROR`.
        File firstAudioFileDir = context.getExternalFilesDir(path);
        pathname = firstAudioFileDir.getPath();
        extractedNative(param);
      }else if(call.method.equals("stopRecord")) {
        // Sends no reply itself. Because this call's `Result` is now stored, the score that
        // follows stopping is delivered to it.
        skEgnManager.stopRecord();
      }
      else if(call.method.equals("initEngine")) {
        initEngine();
      }
      else if (call.method.equals("initEngineWithParams")) {
        String appKey = call.argument("appKey");
        String appSecret = call.argument("appSecret");
        String userId = call.argument("userId");
        initEngineWithParams(appKey, appSecret, userId);
      }
      else if(call.method.equals("startSTT")){
        filename = call.argument("filename");
        String path =  call.argument("pathname");
        File firstAudioFileDir = context.getExternalFilesDir(path);
        pathname = firstAudioFileDir.getPath();
        coreType =  call.argument("coreType");
        startStt();
      }else {
        result.notImplemented();
      }
    } catch (Exception e) {
      logMsg("onMethodCall 发生异常: " + e.getMessage());
      e.printStackTrace();
      // The stack trace is passed as the error details so the Dart side can log it.
      result.error("PLUGIN_ERROR", "方法调用失败: " + e.getMessage(), Log.getStackTraceString(e));
    }
  }

  /**
   * A single recording pass with no reference text and no OOV handling. It relies on `pathname`,
   * `filename` and `coreType` being set by the `startSTT` branch just before it.
   */
  private void startStt(){
    RecordSetting recordSetting = new RecordSetting();
    recordSetting.setRecordFilePath(pathname);
    recordSetting.setAudioType("mp3");
    recordSetting.setSlack(0);
    recordSetting.setCoreProvideType("cloud");
    recordSetting.setRecordName(filename);
    // `"asr_rec"` maps to `asr.rec`, and any other value maps to `asr.eval`. A null `coreType`
    // throws and surfaces as `PLUGIN_ERROR`.
    recordSetting.setCoreType(coreType.equals("asr_rec") ? "asr.rec" : "asr.eval");
    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
      @Override
      public void onStart() {
        logMsg(" in extractedNative onStart(开始录制)");
      }

      @Override
      public void onStartRecordFail(String message) {
        logMsg(" in extractedNative onStartRecordFail(录制失败) message = " + message);
        // `JSONObject.quote` escapes the message so the hand-built JSON stays valid even when the
        // message contains quotes.
        resultSuccess("{\"errId\": \"000149\", \"message\": " + JSONObject.quote(message + " ") + "}");
      }

      @Override
      public void onPause() {
        logMsg(" in extractedNative onPause(暂停录音)");
      }

      @Override
      public void onTick(long remainingMs, double percent) {
        logMsg(" in extractedNative onTick(倒计时回调,remainingMs:剩余时间（ms）, percent:百分比) remainingMs = " + remainingMs + ", percent = " + percent);
      }

      @Override
      public void onRecordEnd() {
        logMsg(" in extractedNative RecordEnd(录制结束)");
      }

      @Override
      public void onRecording(int recordingTime, int volume) {
        logMsg(" in extractedNative RecordEnd(录制中)");
      }

      @Override
      public void onScore(String scoreResult) {
        // 第1步处理
        logMsg("onScore 1: "  + scoreResult);
        try {
          // Only `file` is added here, without `oov`, because this pass never reads an OOV value.
          JSONObject jsonObject = new JSONObject(scoreResult);
          jsonObject.put("file", pathname + "/" + filename);
          resultSuccess(jsonObject.toString());
        } catch (JSONException e) {
          e.printStackTrace();
          resultSuccess("{\"errId\": \"000178\", \"message\": \"json构建报错 \"}");
        }

      }

    };

    skEgnManager.startRecord(recordSetting, mOnRecorderListener);
  }

  private String getCoreType(String refText){

    String coreType;

    int wordNum = refText.split("\\s+").length;
    if (wordNum >= 200) {
      coreType = "para.eval";
    } else {
      coreType = "sent.eval";
    }
    return coreType;
  }

  /**
   * When `needUseParaCloud` is true, `para.eval` is chosen regardless of length. Otherwise the
   * word-count rule of `getCoreType` applies.
   */
  private String getCloudCoreType(String refText, boolean needUseParaCloud) {

    String coreType;

    if (needUseParaCloud) {
      coreType = "para.eval";
      return coreType;
    }
    int wordNum = refText.split("\\s+").length;
    if (wordNum >= 200) {
      coreType = "para.eval";
    } else {
      coreType = "sent.eval";
    }
    return coreType;
  }

  /**
   * First pass for `startRecord`. The core type comes from the word count of `refText`, and word
   * scores inside paragraphs are requested. A null `refText` throws inside `onMethodCall` and is
   * reported as `PLUGIN_ERROR`.
   */
  private void extractedNative(String refText) {
    logMsg(" in extractedNative ");
    RecordSetting recordSetting = new RecordSetting(getCoreType(refText),refText);
    recordSetting.setNeedWordScoreInParagraph(true);
    recordSetting.setRecordFilePath(pathname);
    recordSetting.setAudioType("mp3");
    recordSetting.setSlack(0);
    recordSetting.setCoreProvideType("cloud");
    recordSetting.setRecordName(filename);
    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
      @Override
      public void onStart() {
        logMsg(" in extractedNative onStart(开始录制)");
      }

      @Override
      public void onStartRecordFail(String message) {
        logMsg(" in extractedNative onStartRecordFail(录制失败) message = " + message);
        resultSuccess("{\"errId\": \"000149\", \"message\": " + JSONObject.quote(message + " ") + "}");
      }

      @Override
      public void onPause() {
        logMsg(" in extractedNative onPause(暂停录音)");
      }

      @Override
      public void onTick(long remainingMs, double percent) {
        logMsg(" in extractedNative onTick(倒计时回调,remainingMs:剩余时间（ms）, percent:百分比) remainingMs = " + remainingMs + ", percent = " + percent);
      }

      @Override
      public void onRecordEnd() {
        logMsg(" in extractedNative RecordEnd(录制结束)");
      }

      @Override
      public void onRecording(int recordingTime, int volume) {
        logMsg(" in extractedNative RecordEnd(录制中)");
      }

      @Override
      public void onScore(String scoreResult) {
        // 第1步处理
        logMsg("onScore 1: "  + scoreResult);
        // An `oov` entry starts a second pass instead of replying. In that case the reply comes
        // later, from the `extractedCloud` listener.
        if (nativeNotContainWord(scoreResult)) {
          boolean needUseParaCloud = needUseParaCloud(scoreResult);
          extractedCloud(refText, needUseParaCloud);
        } else {
          try {
            resultSuccess(insertFileToResult(scoreResult));
          } catch (JSONException e) {
            e.printStackTrace();
            resultSuccess("{\"errId\": \"000178\", \"message\": \"json构建报错 \"}");
          }
        }
      }

      // Also stores `oov` as a side effect, for `insertFileToResult` to pick up. A missing
      // `result` object or unparsable JSON returns false, which sends the first-pass result
      // straight back.
      private boolean nativeNotContainWord(String scoreResult) {
        try {
          JSONObject obj = new JSONObject(scoreResult).getJSONObject("result");
          if (obj.has("oov")) {
            oov = obj.getString("oov");
          }

          // native 返回结果判断是否含有OOV，含有要使用云走发音
          return obj.has("oov");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        return false;
      }

      private boolean needUseParaCloud(String scoreResult) {
        try {
          boolean needUseParaCloud = false;
          JSONObject obj = new JSONObject(scoreResult).getJSONObject("result");
          // 使用是判断返回结果中 duration 的时长，如果是超过 90s，则使用云评测
          if (obj.has("duration")) {
            String duration = obj.getString("duration");
            // The comparison is strict: a duration of "95.2" gives true and "90" gives false. A
            // non-numeric duration throws `NumberFormatException`, which this catch does not
            // handle.
            needUseParaCloud = Double.parseDouble(duration) > 90;
          }
          return needUseParaCloud;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
      }

    };

    skEgnManager.startRecord(recordSetting, mOnRecorderListener);
  }

  /**
   * Second pass, built with the same path, record name, audio type and slack as the first pass. It
   * hands the settings to `existsAudioTrans` instead of `startRecord`. Its error ids differ from
   * the first pass, so replies show which pass failed.
   */
  private void extractedCloud(String refText, boolean needUseParaCloud) {
    logMsg(" in extractedCloud ");
    RecordSetting recordSetting = new RecordSetting(getCloudCoreType(refText, needUseParaCloud), refText);
    recordSetting.setNeedWordScoreInParagraph(true);
    recordSetting.setRecordFilePath(pathname);
    recordSetting.setCoreProvideType("cloud");
    recordSetting.setAudioType("mp3");
    recordSetting.setSlack(0);
    recordSetting.setRecordName(filename);

    OnRecorderListener mOnRecorderListener = new OnRecorderListener() {
      @Override
      public void onStart() {
        logMsg(" in extractedCloud onStart(开始录制)");
      }

      @Override
      public void onStartRecordFail(String message) {
        logMsg(" in extractedCloud onStartRecordFail(录制失败) message = " + message);
        resultSuccess("{\"errId\": \"000218\", \"message\": " + JSONObject.quote(message + " ") + "}");
      }

      @Override
      public void onPause() {
        logMsg(" in extractedCloud onPause(暂停录音)");
      }

      @Override
      public void onTick(long remainingMs, double percent) {
        logMsg(" in extractedCloud onTick(倒计时回调,remainingMs:剩余时间（ms）, percent:百分比) remainingMs = " + remainingMs + ", percent = " + percent);

      }

      @Override
      public void onRecordEnd() {
        logMsg(" in extractedCloud RecordEnd(录制结束)");
      }

      @Override
      public void onRecording(int recordingTime, int volume) {
        logMsg(" in extractedCloud RecordEnd(录制中)");
      }

      @Override
      public void onScore(String scoreResult) {
        logMsg("onScore 3: "  + scoreResult);
        try {
          resultSuccess(insertFileToResult(scoreResult));
        } catch (JSONException e) {
          e.printStackTrace();
          resultSuccess("{\"errId\": \"000228\",  \"message\": \"json构建报错\"}");
        }
      }

    };


    // `existsAudioTrans` runs on a new background thread. Replies still reach Flutter on the main
    // thread because `onScore` goes through `resultSuccess`.
    new Thread(new Runnable() {
      @Override
      public void run() {
        logMsg("extractedCloud existsAudioTrans: " + Thread.currentThread().toString());
        skEgnManager.existsAudioTrans(recordSetting, mOnRecorderListener);
      }
    }).start();


  }

  private  void logMsg(String msg){
    Log.e("JJ-Student-Genise", msg);
  }

  /**
   * Posting to `mainHandler` lets engine callbacks on any thread reply safely. The field is read
   * when the runnable runs, not when it is posted, so a newer call's `Result` would receive this
   * reply.
   */
  private void  resultSuccess(final String result){
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        logMsg("resultSuccess: " + Thread.currentThread().toString());
        logMsg("resultSuccess: result = " + result);
        if (GradeVoicePlugin.this.result != null) {
          GradeVoicePlugin.this.result.success(result);
        }
      }

    });

  }


  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    // Keeps the host activity from the binding; the channel and engine work use the application
    // context instead.
    activity = binding.getActivity();

  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    // After a configuration change, the new binding's activity replaces the old one through the
    // same path as the first attach.
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {

  }
}
