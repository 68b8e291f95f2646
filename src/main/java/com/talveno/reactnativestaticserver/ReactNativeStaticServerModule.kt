package com.talveno.reactnativestaticserver

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.turbomodule.core.interfaces.TurboModule
import fi.iki.elonen.SimpleWebServer
import java.io.File
import java.io.IOException
import java.net.BindException

class ReactNativeStaticServerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), TurboModule {

  private var server: SimpleWebServer? = null

  override fun getName() = "ReactNativeStaticServer"

  /** The app's files folder, the usual root to serve. */
  override fun getConstants(): MutableMap<String, Any> =
    hashMapOf("filesDir" to reactApplicationContext.filesDir.absolutePath)

  /** Serves [root] over HTTP; a [port] of 0 or less takes a free one. Resolves the origin URL. */
  @ReactMethod
  fun start(port: Double, root: String, localhostOnly: Boolean, promise: Promise) {
    val dir = File(root)
    if (!dir.isDirectory) return promise.reject("ENOENT", "No such folder: $root")
    if (port > 65535) return promise.reject("EINVAL", "Bad port: $port")
    stopServer()
    // A null host binds every interface; the origin is given on loopback either way.
    val s = SimpleWebServer(if (localhostOnly) "127.0.0.1" else null, maxOf(port.toInt(), 0), dir, true)
    try {
      s.start(SimpleWebServer.SOCKET_READ_TIMEOUT, true)
    } catch (e: IOException) {
      return promise.reject(if (e is BindException) "EADDRINUSE" else "ESTART", e.message ?: "Start failed", e)
    }
    server = s
    promise.resolve("http://127.0.0.1:${s.listeningPort}")
  }

  @ReactMethod
  fun stop(promise: Promise) {
    stopServer()
    promise.resolve(null)
  }

  @ReactMethod
  fun isRunning(promise: Promise) = promise.resolve(server?.isAlive == true)

  override fun invalidate() = stopServer()

  private fun stopServer() {
    server?.stop()
    server = null
  }
}
