// Stands in for kotlinx.coroutines.experimental.android.UI: the Android main-thread dispatcher of
// kotlinx-coroutines-android 1.x.
package kotlinx.coroutines.experimental.android

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val UI: CoroutineDispatcher = Dispatchers.Main
