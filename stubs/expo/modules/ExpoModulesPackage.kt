// Stand-in for Expo's expo.modules.ExpoModulesPackage (expo-modules-core, not on Maven): the React
// package that loads the generated ExpoModulesPackageList and hands its modules on to React Native
// through the "NativeUnimoduleProxy" native module.
package expo.modules

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ViewManager
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModulesProvider
import expo.modules.kotlin.modules.Module

class ExpoModulesPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    val provider = Class.forName("expo.modules.ExpoModulesPackageList")
      .getDeclaredConstructor().newInstance() as ModulesProvider
    return listOf(NativeModulesProxy(reactContext, provider.getModulesList()))
  }

  /**
   * Returns no view managers in this stub, unlike Expo's package, which also hands React Native
   * the view managers of modules that define views.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

class NativeModulesProxy(
  reactContext: ReactApplicationContext,
  moduleClasses: List<Class<out Module>>
) : ReactContextBaseJavaModule(reactContext) {
  val appContext = AppContext(reactContext)

  val modules: Map<String, Module> = moduleClasses
    .map { it.getDeclaredConstructor().newInstance().also { module -> module.appContext = appContext } }
    .associateBy { it.definitionData.name }

  override fun getName() = "NativeUnimoduleProxy"

  @ReactMethod
  fun callMethod(moduleName: String, methodName: String, arguments: ReadableArray, promise: Promise) {
    val module = modules[moduleName]
      ?: return promise.reject("ERR_MODULE_NOT_FOUND", "No Expo module named $moduleName")
    module.definitionData.call(methodName, arguments.toList(), promise)
  }

  private fun ReadableArray.toList(): List<Any?> =
    toArrayList().map { if (it is ReadableArray) it.toList() else it }
}
