// Stand-in for the Sensors Data analytics SDK: keeps the tracked events in memory (with the
// super properties merged in) and sends nothing.
package com.sensorsdata.analytics.android.sdk

import android.content.Context
import org.json.JSONObject
import java.util.Collections
import java.util.UUID

class SensorsDataAPI private constructor() {
    enum class DebugMode { DEBUG_OFF }

    enum class AutoTrackEventType { APP_START, APP_END }

    val anonymousId: String = UUID.randomUUID().toString()
    val events: MutableList<Pair<String, JSONObject>> = Collections.synchronizedList(mutableListOf())
    val autoTrackEvents = mutableSetOf<AutoTrackEventType>()
    private val superProperties = JSONObject()

    fun enableAutoTrack(types: List<AutoTrackEventType>) {
        autoTrackEvents += types
    }

    fun trackInstallation(event: String, properties: JSONObject) = track(event, properties)

    // Crash collection is a no-op here.
    fun trackAppCrash() {}

    @Synchronized
    fun registerSuperProperties(properties: JSONObject) {
        properties.keys().forEach { superProperties.put(it, properties.get(it)) }
    }

    @Synchronized
    fun track(event: String, properties: JSONObject) {
        // The real SDK also adds its preset properties to each event; here only the super
        // properties and the given properties end up in it.
        val all = JSONObject(superProperties.toString())
        properties.keys().forEach { all.put(it, properties.get(it)) }
        events += event to all
    }

    companion object {
        private val instance = SensorsDataAPI()

        fun sharedInstance() = instance

        fun sharedInstance(context: Context) = instance

        fun sharedInstance(context: Context, serverUrl: String, debugMode: DebugMode) = instance
    }
}
