// Stand-in for the one-key login SDK's listener of the same name (not served): one call with a code and a result.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
