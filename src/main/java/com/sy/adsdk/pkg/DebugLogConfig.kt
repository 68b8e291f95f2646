/*
 * Shared debug flag and one logger writing under tag SYAdSdk: messages at debug level, throwables
 * at warn.
 */
package com.sy.adsdk.pkg

import android.util.Log

object DebugLogConfig {
    @JvmField
    var enabled = false

    @JvmField
    val logger = Logger()

    class Logger {
        fun log(msg: String) {
            Log.d("SYAdSdk", msg)
        }

        fun log(t: Throwable) {
            Log.w("SYAdSdk", t)
        }
    }
}
