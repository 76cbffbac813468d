/*
 * Click handler that dismisses a dialog builder kept in a shared reference cell. The cell is read
 * at click time, so a builder stored after this handler was created is still found.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.view.View
import app.core.common.util.compress.DialogBuilderHolder
import kotlin.jvm.internal.Ref

class BuilderCancelLambda(firstRef: Ref.ObjectRef<*>,
						  secondRef: Ref.ObjectRef<*>,
						  thirdRef: Ref.ObjectRef<*>,
						  fourthRef: Ref.ObjectRef<*>,
						  fifthRef: Ref.ObjectRef<*>,
						  sixthRef: Ref.ObjectRef<*>,
						  private val builder: Ref.ObjectRef<DialogBuilderHolder.Builder?>,
						  eighthRef: Ref.ObjectRef<*>
) : (View) -> Unit {
	override fun invoke(it: View) {
		// An empty cell at click time raises an uninitialized-property error instead of
		// dismissing.
		val element = builder.element
		if (element == null) {
			throw UninitializedPropertyAccessException("lateinit property builder has not been initialized")
		}
		element.dismiss(false)
	}
}
