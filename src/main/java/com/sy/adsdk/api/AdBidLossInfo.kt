package com.sy.adsdk.api

/** Why a bid was lost ([type]) and the winning bid: its [price] and network [adnName]. */
class AdBidLossInfo(val type: Int, val price: Double, val adnName: String?)
