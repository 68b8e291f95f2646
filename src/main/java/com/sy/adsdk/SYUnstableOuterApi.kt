/*
 * Gives an ad aggregation layer static entry points, exposed to Java through JvmStatic, for
 * reporting its events. Bid losses, media requests and third-party SDK init results become
 * EventParams and are sent through EventReporter.shared under fixed event names. Load, receive,
 * show and click callbacks are passed on only to ads that implement SYAdCallable. Each method
 * catches every Throwable so nothing reaches the caller: failed argument checks and callback
 * errors are logged through sout, and failures while reporting are dropped without a log.
 */
package com.sy.adsdk

import com.sy.adsdk.api.AdBidLossInfo
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYAdCallable
import com.sy.adsdk.pkg.DebugLogConfig
import com.sy.adsdk.pkg.EventParams
import com.sy.adsdk.pkg.EventReporter
import java.util.UUID

open class SYUnstableOuterApi {

    companion object {

        /**
         * Compiled as a plain public static field for Java callers, and it is mutable, so any
         * caller can reassign it.
         */
        @JvmField
        var MEDIA_REQUEST_ID = "media_request_id"

        /**
         * Only returns the flag; the sout overloads below do not read it themselves.
         */
        @JvmStatic
        fun enableSOUT(): Boolean {
            return DebugLogConfig.enabled
        }

        @JvmStatic
        fun notifyBidLossNoRec(info: AdBidLossInfo?, sdkName: String?, requestId: String?, sdkId: String?, time: Long, extItems: Map<String, Any?>?) {
            // A null info returns without logging, unlike a null name or id, which is logged
            // before returning.
            if (info == null) return

            // Missing arguments are logged and the report is skipped
            val reqId: String
            val slotId: String
            try {
                // checkNotNull throws IllegalStateException on null; its result is discarded here,
                // but the call smart-casts sdkName to String for the put below.
                checkNotNull(sdkName)
                reqId = checkNotNull(requestId)
                slotId = checkNotNull(sdkId)
            } catch (t: Throwable) {
                sout(t)
                return
            }

            try {
                EventParams().also {
                    it.slotId = slotId
                    it.time = time
                    it.requestId = reqId
                    it.put("aggsdk", sdkName)
                    // extItems are added after aggsdk and before the type, winning price and
                    // winning network fields.
                    extItems?.let { eis -> for (ei in eis) {
                        it.put(ei.key, ei.value)
                    }}

                    it.type = info.type
                    it.put("winprice", info.price)
                    it.put("winadn", info.adnName)
                }.let {
                    EventReporter.shared.reporter().report("sdk_ad_bid_fail_norec", it)
                }
            } catch (t: Throwable) {
                //ignore
            }
        }

        @JvmStatic
        fun onMediaLoad(ad: ClientBiddingAd?,
                        extItems: MutableMap<String, Any?>?) {
            try {
                if (ad == null)
                    return

                // Ads that do not implement SYAdCallable are skipped without a log.
                if (ad is SYAdCallable) {
                    ad.onMediaLoadAd(extItems)
                }
            } catch (t: Throwable) {
                sout(t)
            }
        }

        @JvmStatic
        fun onMediaRequest(sdkName: String?, sdkId: String?,
                           extItems: MutableMap<String, Any?>?): String {
            var requestId = ""
            val slotId: String
            try {
                // The id is the random UUID with its hyphens removed, which leaves 32 hex
                // characters, followed by the current Unix time in seconds in decimal, so a
                // ten-digit time gives a 42-character id.
                requestId = UUID.randomUUID().toString()
                requestId = requestId.replace("-", "")
                requestId += System.currentTimeMillis() / 1000
                checkNotNull(sdkName)
                slotId = checkNotNull(sdkId)
            } catch (t: Throwable) {
                sout(t)
                // A null name or id yields an empty string and sends no event, even though an id
                // was already generated.
                return ""
            }

            try {
                EventParams().also {
                    it.put("aggsdk", sdkName)
                    it.slotId = slotId
                    it.requestId = requestId
                    extItems?.let { eis -> for (ei in eis) {
                        it.put(ei.key, ei.value)
                    }}
                }.let {
                    EventReporter.shared.reporter().report("sdk_media_req", it)
                }
            } catch (t: Throwable) {
                //ignore
            }

            // Returned even when reporting failed, because that error is swallowed above.
            return requestId
        }

        @JvmStatic
        fun onReceiveAd(ad: ClientBiddingAd?,
                        requestTime: Long, adapterLoadedTime: Long,
                        realReceiveTime: Long) {
            // Delegates with null extra items, so the full overload builds a fresh map for the
            // timing fields.
            onReceiveAd(ad, requestTime, adapterLoadedTime, realReceiveTime, null)
        }

        @JvmStatic
        fun onReceiveAdClick(ad: ClientBiddingAd?,
                             extItems: MutableMap<String, Any?>?) {
            try {
                if (ad == null)
                    return

                if (ad is SYAdCallable) {
                    ad.onMediaReceiveAdClick(extItems)
                }
            } catch (t: Throwable) {
                sout(t)
            }
        }

        @JvmStatic
        fun onReceiveAdShow(ad: ClientBiddingAd?,
                             extItems: MutableMap<String, Any?>?) {
            try {
                if (ad == null)
                    return

                if (ad is SYAdCallable) {
                    ad.onMediaReceiveAdShow(extItems)
                }
            } catch (t: Throwable) {
                sout(t)
            }
        }

        @JvmStatic
        fun onThirdAggSdkInitFail(sdkName: String?, cost: Long, code: Int, msg: String?,
                                  aggAdapterVer: String?, aggSdkVer: String?) {
            // extItems is never null, so the ?.let below always copies both version entries, whose
            // values may be null.
            var extItems = HashMap<String, Any?>()
            try {
                extItems.put("aggadapterver", aggAdapterVer)
                extItems.put("aggsdkver", aggSdkVer)
                checkNotNull(sdkName)
            } catch (t: Throwable) {
                sout(t)
                return
            }

            try {
                EventParams().also {
                    it.put("aggsdk", sdkName)
                    it.put("success", false)
                    it.put("cost", cost)
                    it.put("code", code)
                    // Both init methods send the same event name; success, code and msg tell a
                    // failure from a success, and a null msg becomes an empty string.
                    it.put("msg", msg ?: "")

                    extItems?.let { eis -> for (ei in eis) {
                        it.put(ei.key, ei.value)
                    }}
                }.let {
                    EventReporter.shared.reporter().report("sdk_third_agg_init", it)
                }
            } catch (t: Throwable) {
                //ignore
            }
        }

        @JvmStatic
        fun onThirdAggSdkInitSuccess(sdkName: String?, cost: Long, aggAdapterVer: String?, aggSdkVer: String?) {
            var extItems = HashMap<String, Any?>()
            try {
                extItems.put("aggadapterver", aggAdapterVer)
                extItems.put("aggsdkver", aggSdkVer)
                checkNotNull(sdkName)
            } catch (t: Throwable) {
                sout(t)
                return
            }

            try {
                EventParams().also {
                    it.put("aggsdk", sdkName)
                    it.put("success", true)
                    it.put("cost", cost)
                    // A success always reports code 0 and an empty message.
                    it.put("code", 0)
                    it.put("msg", "")

                    extItems?.let { eis -> for (ei in eis) {
                        it.put(ei.key, ei.value)
                    }}
                }.let {
                    EventReporter.shared.reporter().report("sdk_third_agg_init", it)
                }
            } catch (t: Throwable) {
                //ignore
            }
        }

        @JvmStatic
        fun sout(msg: String) {
            DebugLogConfig.logger.log(msg)
        }

        @JvmStatic
        fun onReceiveAd(ad: ClientBiddingAd?,
                        requestTime: Long, adapterLoadedTime: Long,
                        realReceiveTime: Long,
                        extItems: MutableMap<String, Any?>?) {
            try {
                if (ad == null)
                    return

                if (ad is SYAdCallable) {
                    sout("onReceiveAd")
                    // Shadows the parameter. When the caller passed a map, that same map receives
                    // the three timing entries, so the caller sees them afterwards and any
                    // existing entries with those keys are overwritten.
                    var extItems = extItems?:HashMap<String, Any?>()

                    extItems.put("aggrequesttime", requestTime)
                    extItems.put("agginitsuctime", adapterLoadedTime)
                    extItems.put("aggreceivertime", realReceiveTime)

                    ad.onMediaReceiveAd(extItems)
                }
            } catch (t: Throwable) {
                sout(t)
            }
        }

        @JvmStatic
        fun sout(t: Throwable) {
            DebugLogConfig.logger.log(t)
        }
    }
}
