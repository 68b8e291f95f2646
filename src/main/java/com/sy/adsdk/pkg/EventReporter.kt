package com.sy.adsdk.pkg

class EventReporter private constructor() {
    /** Gets each event's name and params JSON; no server is named, so the plain sink logs it. */
    @Volatile
    var sink: (String, String) -> Unit = { name, json -> DebugLogConfig.logger.log("$name $json") }

    fun reporter() = this

    fun report(name: String, params: EventParams) = sink(name, params.toJson())

    companion object {
        @JvmField
        val shared = EventReporter()
    }
}
