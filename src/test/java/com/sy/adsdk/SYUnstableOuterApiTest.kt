/*
 * Tests SYUnstableOuterApi's request ids and bid-loss reports. Before each test,
 * EventReporter.shared.sink is replaced so that every reported event is kept as a name-and-JSON
 * pair for the asserts.
 */
package com.sy.adsdk

import com.sy.adsdk.api.AdBidLossInfo
import com.sy.adsdk.pkg.EventReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SYUnstableOuterApiTest {
    private val events = mutableListOf<Pair<String, String>>()

    @Before
    fun catchEvents() {
        EventReporter.shared.sink = { name, json -> events += name to json }
    }

    @Test
    fun requestIdIsHexUuidPlusEpochSeconds() {
        val id = SYUnstableOuterApi.onMediaRequest("agg", "slot1", null)
        // 32 lowercase hex digits followed by 10 decimal digits, the width of the current epoch
        // seconds.
        assertTrue(id, id.matches(Regex("[0-9a-f]{32}[0-9]{10}")))
    }

    @Test
    fun nullBidLossInfoReportsNothing() {
        SYUnstableOuterApi.notifyBidLossNoRec(null, "agg", "req1", "slot1", 7, null)
        assertTrue(events.isEmpty())
    }

    @Test
    fun bidLossFieldsOverrideExtras() {
        // The extras give type 9, but the info's type 2 must win. The JSON must match exactly, key
        // order included.
        SYUnstableOuterApi.notifyBidLossNoRec(AdBidLossInfo(2, 1.5, "gdt"), "agg", "req1", "slot1", 7, mapOf("type" to 9))
        assertEquals(
            "sdk_ad_bid_fail_norec" to """{"slotId":"slot1","time":7,"requestId":"req1","aggsdk":"agg","type":2,"winprice":1.5,"winadn":"gdt"}""",
            events.single(),
        )
    }
}
