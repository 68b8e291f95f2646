package com.talveno.reactnativestaticserver

import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableMap
import java.io.File
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReactNativeStaticServerModuleTest {
    private val module = ReactNativeStaticServerModule(BridgeReactContext(RuntimeEnvironment.getApplication()))

    private fun call(f: (Promise) -> Unit): Any? {
        var out: Any? = null
        f(object : PromiseImpl({ out = it[0] }, null) {
            // PromiseImpl's own reject builds a JNI-backed map, which the JVM lacks.
            override fun reject(code: String?, message: String?, e: Throwable?, info: WritableMap?) {
                out = code
            }
        })
        return out
    }

    @Test
    fun servesFolderUntilStopped() {
        val dir = Files.createTempDirectory("www").toFile()
        File(dir, "a.txt").writeText("alpha")
        File(dir, "b.bin").writeBytes(byteArrayOf(0, 1, 2, -1))
        val origin = call { module.start(0.0, dir.path, true, it) } as String
        assertEquals("alpha", URL("$origin/a.txt").readText())
        assertArrayEquals(byteArrayOf(0, 1, 2, -1), URL("$origin/b.bin").readBytes())
        assertEquals(404, (URL("$origin/none").openConnection() as HttpURLConnection).responseCode)
        assertEquals(true, call { module.isRunning(it) })
        call { module.stop(it) }
        assertEquals(false, call { module.isRunning(it) })
        assertTrue(runCatching { URL(origin).openStream() }.exceptionOrNull() is ConnectException)
    }

    @Test
    fun missingFolderRejects() {
        val error = call { module.start(0.0, "/no/such/folder", true, it) }
        assertEquals("ENOENT", error)
    }
}
