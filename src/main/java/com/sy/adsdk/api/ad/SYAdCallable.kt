package com.sy.adsdk.api.ad

/** An ad that wants the media-side load/receive/show/click callbacks. */
interface SYAdCallable {
    fun onMediaLoadAd(extItems: MutableMap<String, Any?>?)
    fun onMediaReceiveAd(extItems: MutableMap<String, Any?>)
    fun onMediaReceiveAdClick(extItems: MutableMap<String, Any?>?)
    fun onMediaReceiveAdShow(extItems: MutableMap<String, Any?>?)
}
