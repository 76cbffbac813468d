// Stands in for kotlinx.coroutines.experimental (0.x, built for Kotlin's dropped experimental
// coroutines): hands on to kotlinx-coroutines 1.x. Coroutines started here have no parent scope.
package kotlinx.coroutines.experimental

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async as coroutinesAsync
import kotlinx.coroutines.launch as coroutinesLaunch
import kotlin.coroutines.CoroutineContext

typealias Job = kotlinx.coroutines.Job
typealias Deferred<T> = kotlinx.coroutines.Deferred<T>
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

val DefaultDispatcher: CoroutineDispatcher = Dispatchers.Default

fun launch(context: CoroutineContext = DefaultDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.coroutinesLaunch(context, block = block)

fun <T> async(context: CoroutineContext = DefaultDispatcher, block: suspend CoroutineScope.() -> T): Deferred<T> =
    GlobalScope.coroutinesAsync(context, block = block)
