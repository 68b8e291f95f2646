/*
 * Exposes a one-key login SDK to JavaScript as an Expo module named "Shanyan". Each JS function
 * forwards to the SDK's singleton manager. Results come back through SDK listeners, not as return
 * values. Each listener re-emits its outcome as an event carrying a code and result map, so
 * callers must subscribe to the declared events to see outcomes.
 */
package expo.modules.shanyan

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class ShanyanModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("Shanyan")

    // These names must match the strings passed to sendEvent below, or emitted events will not
    // reach JS listeners.
    Events(
      "initResult",
      "getPhoneInfoResult",
      "openLoginAuthListener",
      "oneKeyLoginListener"
    )

    // The current activity and appid go straight to the SDK, and the status arrives later as
    // initResult.
    Function("init") { appid: String ->
      OneKeyLoginManager.getInstance().init(
        appContext.currentActivity,
        appid,
        object : InitListener {
          override fun getInitStatus(code: Int, result: String?) {
            sendEvent("initResult", mapOf(
              "code" to code,
              "result" to result
            ))
          }
        }
      )
    }

    Function("getPhoneInfo") {
      OneKeyLoginManager.getInstance().getPhoneInfo(
        object : GetPhoneInfoListener {
          override fun getPhoneInfoStatus(code: Int, result: String?) {
            sendEvent("getPhoneInfoResult", mapOf(
              "code" to code,
              "result" to result
            ))
          }
        }
      )
    }

    // Two listeners are registered: one reports opening the auth page, the other reports the later
    // login outcome, each as its own event.
    Function("openLoginAuth") { isFinish: Boolean ->
      OneKeyLoginManager.getInstance().openLoginAuth(
        isFinish,
        object : OpenLoginAuthListener {
          override fun getOpenLoginAuthStatus(code: Int, result: String?) {
            sendEvent("openLoginAuthListener", mapOf(
              "code" to code,
              "result" to result
            ))
          }
        },
        object : OneKeyLoginListener {
          override fun getOneKeyLoginStatus(code: Int, result: String?) {
            sendEvent("oneKeyLoginListener", mapOf(
              "code" to code,
              "result" to result
            ))
          }
        }
      )
    }

    // This and setCheckBoxValue pass the flag straight through and emit no event.
    Function("setLoadingVisibility") { show: Boolean ->
      OneKeyLoginManager.getInstance().setLoadingVisibility(show)
    }

    Function("setCheckBoxValue") { checked: Boolean ->
      OneKeyLoginManager.getInstance().setCheckBoxValue(checked)
    }
  }
}
