// Stand-in for Expo's expo.modules.splashscreen.SplashScreenManager (expo-splash-screen, not on
// Maven): registers the activity whose splash stays until JS hides it.
package expo.modules.splashscreen

import android.app.Activity
import java.lang.ref.WeakReference

object SplashScreenManager {
  private var activity: WeakReference<Activity>? = null

  @JvmStatic
  val registeredActivity: Activity?
    get() = activity?.get()

  @JvmStatic
  fun registerOnActivity(activity: Activity) {
    this.activity = WeakReference(activity)
  }
}
