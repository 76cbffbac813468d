/*
 * Exposes the shared FirebaseTracker under several names; every accessor returns that same
 * instance.
 */
package app.api.internal

import app.api.EventReporter

interface FirebaseHost {
    val eventReporter: EventReporter get() = getFirebase()

    fun getSdkHelper(): EventReporter = eventReporter

    val trackingDao: EventReporter get() = eventReporter
    val eventTracker: EventReporter get() = eventReporter
}
