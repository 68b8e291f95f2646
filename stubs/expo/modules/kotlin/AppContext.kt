// Stand-in for Expo's expo.modules.kotlin.AppContext and ModulesProvider (expo-modules-core, not on
// Maven): what a module reaches of the app, and the list of the app's Expo modules.
package expo.modules.kotlin

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.modules.Module

interface ModulesProvider {
  fun getModulesList(): List<Class<out Module>>
}

class AppContext(val reactContext: ReactApplicationContext) {
  val currentActivity: Activity?
    get() = reactContext.currentActivity

  /** Where sendEvent delivers: (module name, event name, body). JS listeners stand here. */
  var eventListener: ((String, String, Map<String, Any?>?) -> Unit)? = null
}
