// Stand-in for the one-key login SDK's OneKeyLoginManager (sign-in service, not served, not rebuilt):
// no carrier is asked and no sign-in is made. It answers through the listeners on the main thread
// with its own codes: SUCCESS for init, phone info, the opened page and a login with the privacy
// box checked; INIT_FAILED for an empty app id; NOT_INITIALIZED before init; UNCHECKED when the box is not checked.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class OneKeyLoginManager {
    public static final int SUCCESS = 1000;
    public static final int INIT_FAILED = 1001;
    public static final int NOT_INITIALIZED = 1002;
    public static final int UNCHECKED = 1011;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;
    private boolean checked;
    private boolean loadingVisible = true;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        boolean ok = appId != null && !appId.isEmpty();
        this.appId = ok ? appId : null;
        main.post(() -> listener.getInitStatus(ok ? SUCCESS : INIT_FAILED,
                ok ? "{\"appId\":\"" + appId + "\"}" : "empty app id"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String id = appId;
        main.post(() -> listener.getPhoneInfoStatus(id != null ? SUCCESS : NOT_INITIALIZED,
                id != null ? "{\"appId\":\"" + id + "\"}" : "not initialized"));
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String id = appId;
        if (id == null) {
            main.post(() -> openListener.getOpenLoginAuthStatus(NOT_INITIALIZED, "not initialized"));
            return;
        }
        boolean boxChecked = checked;
        main.post(() -> {
            openListener.getOpenLoginAuthStatus(SUCCESS, "{\"loading\":" + loadingVisible + "}");
            loginListener.getOneKeyLoginStatus(boxChecked ? SUCCESS : UNCHECKED,
                    boxChecked ? "{\"appId\":\"" + id + "\",\"finish\":" + isFinish + "}" : "privacy box not checked");
        });
    }

    public void setLoadingVisibility(boolean visible) {
        loadingVisible = visible;
    }

    public void setCheckBoxValue(boolean checked) {
        this.checked = checked;
    }
}
