/*
 * Wraps two asynchronous JSON POST calls to the alive-detection backend and reports each outcome
 * through an AliveDetectedListener. getToken2 exchanges an app key and secret for an auth token,
 * and faceAliveMatch2 sends that token with two values encrypted by AliveDetectHelper. Both follow
 * the same path: build the params and a JSON content-type header, post with 10-second connect and
 * read timeouts, then map a transport failure, a non-success code or a parse error to
 * listener.fail. The class is a lazily created singleton.
 */
package alive.api;

import com.jingmeng.sdk.android.alive.AliveDetectorApplication;
import com.jingmeng.sdk.android.alive.api.AliveDetectedListener;
import com.jingmeng.sdk.android.alive.constants.RequestUrls;
import com.jingmeng.sdk.android.alive.constants.ResultEnum;
import com.jingmeng.sdk.android.alive.constants.Status;
import com.jingmeng.sdk.android.base.async.MainHandler;
import com.jingmeng.sdk.android.base.listener.BaseInterface;
import com.jingmeng.sdk.android.base.net.NetClient;
import com.jingmeng.sdk.android.base.net.NetConfig;
import com.jingmeng.sdk.android.base.net.NetListener;
import com.jingmeng.sdk.android.base.tools.LogTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AliveDetectApi {
    private BaseInterface baseInterface;
    /**
     * volatile makes sure a thread that skips the lock in getInstance sees a fully constructed
     * object, not a half-published one.
     */
    private volatile static AliveDetectApi instance;

    private AliveDetectApi() {
    }//构造函数

    public static AliveDetectApi getInstance() {//静态工厂方法,保证只有一个实例.
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AliveDetectApi.class) {
                if (instance == null) {
                    instance = new AliveDetectApi();
                }
            }
        }
        return instance;
    }

    public BaseInterface getBaseInterface() {
        return baseInterface;
    }

    public void setBaseInterface(BaseInterface baseInterface) {
        this.baseInterface = baseInterface;
    }

    /**
     * 安卓端获取authToken
     */
    public void getToken2(final String appKey, final String appSecret, final AliveDetectedListener aliveDetectedListener) {
        // did is the current time in milliseconds, sent as a decimal string.
        long did = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>(3);
        params.put("appKey", appKey);
        params.put("appSecret", appSecret);
        params.put("did", String.valueOf(did));
        Map<String, Object> headers = new HashMap<>(1);
        headers.put("Content-Type", "application/json");

        NetConfig netConfig = new NetConfig();
        // Asynchronous mode: post returns at once and one of the NetListener callbacks runs later
        // with the outcome.
        netConfig.setAsynchronousRequest(true);
        netConfig.setConnectTimeout(10 * 1000);
        netConfig.setReadTimeout(10 * 1000);
        NetClient mNetClient = new NetClient(RequestUrls.getGetTokenServerUrl());
        mNetClient.post(params, headers, netConfig, new NetListener() {
            @Override
            public void onFailure(final int call, final String json) {
                LogTool.e("AliveDetectedApi<--->", "onFailure():call=" + json);
                if (aliveDetectedListener != null) {
                    // Failures are posted to the main thread through MainHandler, and the int code
                    // is turned into a string so every failure path shares fail(String, String).
                    MainHandler.post(() -> aliveDetectedListener.fail(String.valueOf(call), json));
                }
            }

            @Override
            public void onSuccess(String json) {
                LogTool.d("AliveDetectedApi<--->", "getToken() -> response received");
                try {
                    JSONObject resultJSONObject = new JSONObject(json);
                    // optString yields an empty string for a missing key instead of throwing, so a
                    // response without code still reaches the Status.isSuccess check.
                    String code = resultJSONObject.optString("code");
                    String message = resultJSONObject.optString("message");
                    if (Status.isSuccess(code)) {
                        // getJSONObject throws when data is missing, so a success code without
                        // data ends in the catch block as a parse error.
                        JSONObject dataJSONObject = resultJSONObject.getJSONObject("data");
                        String authToken = dataJSONObject.optString("authToken");
                        // success is invoked directly on the thread that delivered the response,
                        // not through MainHandler as the fail calls are.
                        aliveDetectedListener.success(authToken);
                    } else {
                        if (aliveDetectedListener != null) {
                            MainHandler.post(() -> aliveDetectedListener.fail(code, message));
                        }
                    }
                } catch (Exception e) {
                    LogTool.e("AliveDetectedApi<--->", "getRandomActions() -> Exception: " + e.toString());
                    // Any exception here, including malformed JSON, is reported with the error
                    // code and message of RESPONSE_DATA_PARSE_ERROR.
                    ResultEnum resultEnum = ResultEnum.RESPONSE_DATA_PARSE_ERROR;
                    int errorCode = resultEnum.getErrorCode();
                    String errorMsg = resultEnum.getErrorMsg();
                    if (aliveDetectedListener != null) {
                        MainHandler.post(() -> aliveDetectedListener.fail(String.valueOf(errorCode), errorMsg));
                    }
                }
            }
        });
    }

    /**
     * 实人对比接口
     */
    public void faceAliveMatch2(final String authToken, String json, final String bestImage,final AliveDetectedListener aliveDetectedListener) {
        LogTool.v("AliveDetectedApi<--->", "faceAliveMatch -> request");
        //身份证号码
        String idCardNo = AliveDetectHelper.getInstance().encryptValue(json);
        String idCardName= AliveDetectHelper.getInstance().encryptValue(bestImage);
        Map<String, Object> params = new HashMap<>(4);
        params.put("app_key", AliveDetectorApplication.getAppId());
        params.put("auth_token", authToken);
        params.put("id_card_no", idCardNo);
        params.put("id_card_name", idCardName);
        // Only the parameter names are logged, so the encrypted values and token stay out of the
        // log.
        LogTool.d("AliveDetectedApi<--->", "faceAliveMatch -> json: " + params.keySet());
        Map<String, Object> headers = new HashMap<>(1);
        headers.put("Content-Type", "application/json");
        NetConfig netConfig = new NetConfig();
        netConfig.setAsynchronousRequest(true);
        netConfig.setConnectTimeout(10 * 1000);
        netConfig.setReadTimeout(10 * 1000);
        NetClient mNetClient = new NetClient(RequestUrls.getGetPortraitComparisonUrl());
        mNetClient.post(params, headers, netConfig, new NetListener() {
            @Override
            public void onFailure(final int call, final String json) {
                LogTool.e("AliveDetectedApi<--->", "onFailure():call=" + json);
                if (aliveDetectedListener != null) {
                    MainHandler.post(() -> aliveDetectedListener.fail(String.valueOf(call), json));
                }
            }

            @Override
            public void onSuccess(String json) {
                LogTool.d("AliveDetectedApi<--->", "faceAliveMatch() -> json: " + json);
                try {
                    JSONObject resultJSONObject = new JSONObject(json);
                    String code = resultJSONObject.optString("code");
                    String message = resultJSONObject.optString("message");
                    if (Status.isSuccess(code)) {
                        JSONObject dataJSONObject = resultJSONObject.getJSONObject("data");
                        // The whole data object is serialized back to a string for the listener,
                        // leaving its parsing to the caller.
                        aliveDetectedListener.success(dataJSONObject.toString());
                    } else {
                        if (aliveDetectedListener != null) {
                            MainHandler.post(() -> aliveDetectedListener.fail(code, message));
                        }
                    }
                } catch (Exception e) {
                    LogTool.e("AliveDetectedApi<--->", "getRandomActions() -> Exception: " + e.toString());
                    ResultEnum resultEnum = ResultEnum.RESPONSE_DATA_PARSE_ERROR;
                    int errorCode = resultEnum.getErrorCode();
                    String errorMsg = resultEnum.getErrorMsg();
                    if (aliveDetectedListener != null) {
                        MainHandler.post(() -> aliveDetectedListener.fail(String.valueOf(errorCode), errorMsg));
                    }
                }
            }
        });
    }
}
