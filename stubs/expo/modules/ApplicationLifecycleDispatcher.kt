// Stand-in for Expo's expo.modules.ApplicationLifecycleDispatcher (expo-modules-core, not on Maven):
// hands the application's lifecycle on to the listeners that Expo packages register.
package expo.modules

import android.app.Application
import android.content.res.Configuration

interface ApplicationLifecycleListener {
  fun onCreate(application: Application) {}
  fun onConfigurationChanged(newConfig: Configuration) {}
}

object ApplicationLifecycleDispatcher {
  @JvmField
  val listeners = mutableListOf<ApplicationLifecycleListener>()

  @JvmStatic
  fun onApplicationCreate(application: Application) {
    listeners.forEach { it.onCreate(application) }
  }

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {
    listeners.forEach { it.onConfigurationChanged(newConfig) }
  }
}
