// Stand-in for Expo's expo.modules.ReactNativeHostWrapper (expo-modules-core, not on Maven): a
// ReactNativeHost that hands the app's packages and settings on from the host it wraps.
package expo.modules

import android.app.Application
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost

class ReactNativeHostWrapper(
  application: Application,
  private val host: ReactNativeHost
) : ReactNativeHost(application) {

  // The wrapped host's members are protected: reached by reflection, as Expo does.
  private fun <T> call(name: String): T {
    val method = ReactNativeHost::class.java.getDeclaredMethod(name)
    method.isAccessible = true
    @Suppress("UNCHECKED_CAST")
    return method.invoke(host) as T
  }

  public override fun getPackages(): List<ReactPackage> = call("getPackages")

  override fun getJSMainModuleName(): String = call("getJSMainModuleName")

  override fun getUseDeveloperSupport(): Boolean = host.useDeveloperSupport

  companion object {
    @JvmStatic
    fun createReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
      DefaultReactHost.getDefaultReactHost(context, reactNativeHost)
  }
}
