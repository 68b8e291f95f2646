package com.sy.adsdk.api.ad

/** An ad from a client-side bidding network, as handed to SYUnstableOuterApi. */
interface ClientBiddingAd
