package com.sy.adsdk.pkg

import org.json.JSONObject

/** One event's params; the set fields go in under their own names. */
class EventParams {
    private val params = LinkedHashMap<String, Any?>()
    var slotId: String by params
    var time: Long by params
    var requestId: String by params
    var type: Int by params

    fun put(key: String, value: Any?) {
        params[key] = value
    }

    fun toJson(): String = JSONObject(params).toString()
}
