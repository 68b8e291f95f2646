/*
 * Tests ReactNativeStaticServerModule, taken from a JsSide by name. call runs one module method
 * with a fresh JsPromise and returns the rejection code if there is one, otherwise the resolved
 * value. The main test serves a temp folder and reads text, binary and missing files over HTTP. It
 * then checks isRunning and that the port refuses connections after stop.
 */
package com.talveno.reactnativestaticserver

import com.facebook.react.bridge.Promise
import com.solrolin.cuya.mallex.app.JsSide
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

@RunWith(RobolectricTestRunner::class)
class ReactNativeStaticServerModuleTest {
    private val module: ReactNativeStaticServerModule = JsSide().module("ReactNativeStaticServer")

    private fun call(f: (Promise) -> Unit): Any? {
        val promise = JsSide.JsPromise()
        f(promise)
        // A rejection shows as its code string, so tests read "ENOENT" and an origin string the
        // same way.
        return promise.code ?: promise.value
    }

    @Test
    fun servesFolderUntilStopped() {
        val dir = Files.createTempDirectory("www").toFile()
        File(dir, "a.txt").writeText("alpha")
        // The byte -1 (0xFF) checks that binary content comes back unchanged.
        File(dir, "b.bin").writeBytes(byteArrayOf(0, 1, 2, -1))
        // Port 0.0 is passed in, and the returned origin is the base for every URL below.
        val origin = call { module.start(0.0, dir.path, true, it) } as String
        assertEquals("alpha", URL("$origin/a.txt").readText())
        assertArrayEquals(byteArrayOf(0, 1, 2, -1), URL("$origin/b.bin").readBytes())
        assertEquals(404, (URL("$origin/none").openConnection() as HttpURLConnection).responseCode)
        assertEquals(true, call { module.isRunning(it) })
        call { module.stop(it) }
        assertEquals(false, call { module.isRunning(it) })
        // After stop, opening the origin must fail with ConnectException.
        assertTrue(runCatching { URL(origin).openStream() }.exceptionOrNull() is ConnectException)
    }

    @Test
    fun missingFolderRejects() {
        val error = call { module.start(0.0, "/no/such/folder", true, it) }
        assertEquals("ENOENT", error)
    }
}
