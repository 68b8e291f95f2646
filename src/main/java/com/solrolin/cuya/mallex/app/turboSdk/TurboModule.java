/*
 * Offers two reward-video paths to JavaScript as TurboAdModule. loadReward goes through the
 * TurboAd SDK, which initSDK must have started, and loadRewardTT goes through the TTAdSdk ad
 * manager. Both load an ad on the main thread, show it from the current activity as soon as it
 * loads, and report the outcome through a bridge Callback whose first argument is a boolean reward
 * flag. Because a bridge callback may be invoked only once, loadReward guards its callback with a
 * per-call AtomicBoolean via invokeOnce. loadRewardTT instead records reward verification and
 * reports it when the ad closes.
 */
package com.solrolin.cuya.mallex.app.turboSdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.solrolin.cuya.mallex.app.MainApplication;
import com.engine.turbo.TurboAd;
import com.engine.turbo.TurboLog;
import com.engine.turbo.tn.MKAdInfo;
import com.engine.turbo.tn.MKError;
import com.engine.turbo.tn.MKRewardAd;
import com.engine.turbo.tn.RewardAdListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TurboAd广告SDK 激励视频和开屏 广告module
 */
public class TurboModule extends ReactContextBaseJavaModule {
    /**
     * Holds the most recent reward ad. Each loadReward call replaces it; each load listener shows
     * the ad of its own call.
     */
    MKRewardAd mkRewardAd;

    private final ReactApplicationContext reactContext;

    @Override
    public String getName() {
        return "TurboAdModule";
    }

    TurboModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    /**
     * React Native's NativeEventEmitter calls addListener and removeListeners on a module when
     * JavaScript subscribes or unsubscribes; both do nothing here.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}

    @ReactMethod
    public void loadSplash(Callback callback) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {}
        });
    }

    @ReactMethod
    public void loadSplashTT(Callback callBack) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {}
        });
    }

    /**
     * 初始化
     */
    @ReactMethod
    public void initSDK() {
        // The cast requires the app's Application class to be MainApplication; any other class
        // throws ClassCastException here.
        MainApplication applicationContext = (MainApplication) getReactApplicationContext().getApplicationContext();
        TurboLog.isEnableLog = true;
        TurboAd.startWithAppId(applicationContext, "YOUR_TURBO_APP_ID");
        TurboAd.setAppChannel("");
    }


    /**
     * 清理mmkv的数据
     */
    private void delSharedPrefs() {
        // Removes only the direct entries of the mmkv folder under internal files. File.delete
        // fails on non-empty subdirectories, and its result is ignored, so those entries stay
        // behind.
        File mmkvDir = new File(reactContext.getFilesDir(), "mmkv");
        if (mmkvDir.exists() && mmkvDir.isDirectory()) {
            File[] files = mmkvDir.listFiles();
            // listFiles returns null on an I/O error, hence the check.
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 激励视频加载方法
     * @param userId  客户端请求reward视频广告的标识
     * @param extraInfo  额外信息, URL 编码后传给广告
     * @param callBack
     */
    @ReactMethod
    public void loadReward(String userId, String extraInfo, Callback callBack) {
        // Each loadReward call gets one flag, shared by every listener callback below through
        // invokeOnce. A new call gets a fresh flag, so overlapping loads do not silence each
        // other.
        AtomicBoolean callbackInvoked = new AtomicBoolean(false);
        // Posting to the main looper runs ad creation and listener setup on the UI thread,
        // whatever thread calls the bridge method; the activity is read when the task runs, not
        // when loadReward is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                try {
                    Activity act = getCurrentActivity();
                    if (act == null) {
                        TurboLog.e("loadReward: currentActivity is null");
                        // Failure paths that have no SDK message report just false; the listener
                        // paths below add a message as a second argument.
                        invokeOnce(callBack, callbackInvoked, false);
                        return;
                    }

                    // Characters such as braces and quotes become percent escapes, so {"a":1}
                    // turns into %7B%22a%22%3A1%7D. A null extraInfo throws NullPointerException,
                    // which the catch below reports as false.
                    String extras = URLEncoder.encode(extraInfo, "UTF-8");
                    MKRewardAd rewardAd = TurboAd.createRewardAd(act, "YOUR_REWARD_PLACEMENT_ID", userId, extras);
                    mkRewardAd = rewardAd;

                    // The listener is attached before load() so it is in place when load results
                    // arrive.
                    rewardAd.setAdListener(new RewardAdListener() {
                        @Override
                        public void onRewardAdLoadSuccess(String placementId) {
                            // 广告加载成功回调
                            TurboLog.i("onRewardAdLoadSuccess 广告成功加载---" + placementId);
                            // 广告加载成功以后，必须判断广告加载状态，广告加载成功以后才可以展示广告
                            if (rewardAd.isAdReady()) {
                                // After show, the outcome comes from the play callbacks:
                                // onRewardSuccess reports true, while a play error or a close
                                // reports false. If the reward arrives first, the later close
                                // finds the flag already set and is ignored.
                                rewardAd.show(act);
                            } else {
                                // An ad that is not ready is not shown, so the call ends here.
                                invokeOnce(callBack, callbackInvoked, false, "广告未就绪");
                            }
                        }

                        @Override
                        public void onRewardAdLoadError(MKError mkError, String placementId) {
                            // 广告加载失败回调
                            TurboLog.e("onRewardAdLoadError 广告加载失败---" + placementId);
                            invokeOnce(callBack, callbackInvoked, false, "广告加载失败");
                        }

                        @Override
                        public void onRewardAdPlayStart(MKAdInfo mkAdInfo) {
                            // 广告成功展示回调
                            TurboLog.i("onRewardAdPlayStart 广告成功展示---" + mkAdInfo.getPlacementId());
                        }

                        @Override
                        public void onRewardAdPlayError(MKError mkError, String placementId) {
                            // 广告展示错误回调
                            TurboLog.e("onRewardAdPlayError 广告播放出错---" + placementId);
                            invokeOnce(callBack, callbackInvoked, false, "广告播放出错");
                        }

                        @Override
                        public void onRewardAdPlayEnd(MKAdInfo mkAdInfo) {
                            // 广告成功结束回调
                            TurboLog.i("onRewardAdPlayEnd 广告播放结束---" + mkAdInfo.getPlacementId());
                        }

                        @Override
                        public void onRewardAdClicked(MKAdInfo mkAdInfo) {
                            // 广告被点击回调
                            TurboLog.i("onRewardAdClicked 广告被点击---" + mkAdInfo.getPlacementId());
                        }

                        @Override
                        public void onRewardAdClosed(MKAdInfo mkAdInfo) {
                            // 广告关闭回调
                            TurboLog.i("onRewardAdClosed 广告关闭---" + mkAdInfo.getPlacementId());
                            invokeOnce(callBack, callbackInvoked, false, "广告关闭");
                        }

                        @Override
                        public void onRewardSuccess(MKAdInfo mkAdInfo) {
                            // 广告奖励发放成功回调
                            TurboLog.i("onRewardSuccess 广告获取奖励---" + mkAdInfo.getPlacementId());
                            invokeOnce(callBack, callbackInvoked, true, "奖励下发成功");
                        }
                    });
                    rewardAd.load();
                } catch (Exception e) {
                    // Exceptions from encoding, ad creation or load() end the call with false.
                    TurboLog.e("loadReward error: " + e.getMessage());
                    invokeOnce(callBack, callbackInvoked, false);
                }
            }
        });
    }

    /**
     * 激励视频加载方法
     * @param mUserID  客户端请求reward视频广告的标识
     * @param callBack
     */
    @ReactMethod
    public void loadRewardTT(String mUserID, Callback callBack) {
        // A fixed JSON tag is sent as the ad's extra data, percent-encoded as in loadReward.
        String extra = "{\"type\": \"daily-task-ad\"}";
        String extras;
        try {
            extras = URLEncoder.encode(extra, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch is not reached in
            // practice.
            throw new RuntimeException(e);
        }

        // Unlike loadReward, this reads the activity on the calling thread; with no current
        // activity, requireNonNull throws NullPointerException before any load starts.
        Activity act =  this.getReactApplicationContext().getCurrentActivity();

        Objects.requireNonNull(act).runOnUiThread(() -> {
            // createAdNative needs the activity, and both it and the load request run on the UI
            // thread through runOnUiThread.
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(act);
            mTTAdNative.loadRewardVideoAd(new AdSlot.Builder()
                    .setCodeId("YOUR_TT_CODE_ID") //广告位id
                    .setUserID(mUserID)
                    .setExt(extras)
                    .setOrientation(1) // 竖屏
                    .build(), new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("TurboModule","loadRewardTT error"+message);
                    try {
                        // A load error reports false; the catch keeps an exception thrown by
                        // invoke inside the listener.
                        callBack.invoke(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.i("TurboModule","loadRewardTT load");
                    // Created for each loaded ad and read only in onAdClose.
                    AtomicBoolean rewardVerified = new AtomicBoolean(false);
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        // 展示
                        @Override
                        public void onAdShow() {
                            Log.i("TurboModule","loadRewardTT show");
                        }

                        // 点击
                        @Override
                        public void onAdVideoBarClick() {
                            Log.i("TurboModule","loadRewardTT click");
                        }

                        // 关闭
                        @Override
                        public void onAdClose() {
                            Log.i("TurboModule","loadRewardTT close");
                            // Close reports whether onRewardVerify or onRewardArrived verified the
                            // reward; a skipped or closed video reports false. The ad is destroyed
                            // before reporting.
                            ad.getMediationManager().destroy(); //销毁广告
                            try {
                                callBack.invoke(rewardVerified.get());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i("TurboModule","loadRewardTT complete");
                        }

                        @Override
                        public void onVideoError() {
                            Log.i("TurboModule","loadRewardTT error");
                            try {
                                // A video error reports false at once, without waiting for close.
                                callBack.invoke(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                            Log.i("TurboModule","loadRewardTT verify");
                            // compareAndSet with expected false only ever moves the flag from
                            // false to true. onRewardVerify(false) followed by
                            // onRewardArrived(true) leaves it true, and a later false report
                            // cannot clear it.
                            rewardVerified.compareAndSet(false, rewardVerify);
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                            Log.i("TurboModule","loadRewardTT arrived");
                            rewardVerified.compareAndSet(false, isRewardValid);
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.i("TurboModule","loadRewardTT skipped");
                        }
                    });
                     // The ad is shown directly in the load callback, without waiting for
                     // onRewardVideoCached.
                     ad.showRewardVideoAd(act); // 展示
                }

                @Override
                public void onRewardVideoCached() {
                    Log.i("TurboModule","loadRewardTT cached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    Log.i("TurboModule","loadRewardTT onRewardVideoCached");
                }
            });
        });
    }



    @ReactMethod
    public void loadDJ() {

    }

    @ReactMethod
    public void loadDJJC(String value) {

    }

    @ReactMethod
    public void loadDP(String value) {
    }

    /**
     * 回调只执行一次
     * @param callback
     */
    private void invokeOnce(Callback callback,AtomicBoolean hasInvoked, Object... args) {
        // Only the first caller moves the flag from false to true and invokes the callback; later
        // calls for the same load return silently. The varargs become the callback's arguments, so
        // invokeOnce(cb, flag, false, "广告关闭") sends (false, "广告关闭").
        if (hasInvoked.compareAndSet(false, true)) {
            callback.invoke(args);
        }
    }
}
