/*
 * Registers a single native module, "ReactNativeStaticServer". getModule builds it when asked for
 * that name, and the info provider describes it as a turbo module that exposes constants, is not
 * eagerly initialized and cannot override an existing module.
 */
package com.talveno.reactnativestaticserver

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ReactNativeStaticServerPackage : BaseReactPackage() {

  /**
   * Any other name returns null.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    when (name) {
      "ReactNativeStaticServer" -> ReactNativeStaticServerModule(reactContext)
      else -> null
    }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider {
    hashMapOf(
      "ReactNativeStaticServer" to ReactModuleInfo(
        name = "ReactNativeStaticServer",
        className = "ReactNativeStaticServer",
        canOverrideExistingModule = false,
        needsEagerInit = false,
        hasConstants = true,
        isCxxModule = false,
        isTurboModule = true,
      )
    )
  }
}
