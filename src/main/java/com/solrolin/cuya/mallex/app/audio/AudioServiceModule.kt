/*
 * Lets React Native JavaScript start and stop the audio foreground service and ask whether it is
 * running; start and stop return nothing, while the running check resolves a promise with the
 * service's shared static flag.
 */
package com.solrolin.cuya.mallex.app.audio

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AudioServiceModule(
    reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "AudioServiceModule"

    @ReactMethod
    fun startService() {
        AudioService.start(reactApplicationContext)
    }

    @ReactMethod
    fun stopService() {
        AudioService.stop(reactApplicationContext)
    }

    @ReactMethod
    fun isServiceRunning(promise: Promise) {
        promise.resolve(AudioService.isRunning())
    }
}
