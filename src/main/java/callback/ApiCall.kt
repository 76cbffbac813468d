package callback

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.auth.prompt.AuthRetryable
import app.auth.prompt.successMsg
import callback.impl.LifecycleCallback
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * One backend request. Handlers are set first; execute() or a binding then subscribes. The request
 * runs on an io thread and every handler is called on the main thread. A binding also drops the
 * delivery when the bound activity is destroyed. A call answered with a stale or invalid token
 * (1200/1201) reloads itself once; the error shows if the reload fails too.
 */
open class ApiCall<T>(private val observable: Observable<T>) : AuthRetryable {
    var errorAction: Action1<Throwable>? = null
    var listener: ExecutionListener? = null
    private var nextAction: Action1<T>? = null
    private var sideAction: Action1<T>? = null
    private var callback: LifecycleCallback<T>? = null
    private var subscription: Subscription? = null
    override var loadFailed = false
    override val isLoading get() = loadFailed

    val onError: Action1<Throwable>?
        get() = errorAction

    fun onNext(action: Action1<T>) = apply { nextAction = action }
    // Checks the reply as resMsgSuccess does: a refused one goes to the error handler, not to action.
    @Suppress("UNCHECKED_CAST")
    fun onSuccess(action: Action1<T>) = apply { (this as ApiCall<ZsxResponse<Any>>).successMsg { action.call(it as T) } }
    fun post(action: Action1<T>) = onNext(action)
    fun setupWithSuccessCheck(action: Action1<T>) = onNext(action)
    fun doOnNext(action: Action1<T>) = apply { sideAction = action }

    fun onError(action: Action1<Throwable>) = apply { errorAction = action }
    fun onFailure(action: Action1<Throwable>) = onError(action)
    fun setupWithErrorHandler(action: Action1<Throwable>) = onError(action)

    fun handler(handler: LifecycleCallback<T>?) = apply { callback = handler }

    fun execute(): ApiCall<T> = apply {
        callback?.pre()
        listener?.onStart(this)
        subscription = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback?.post(it)
                sideAction?.call(it)
                nextAction?.call(it)
            }, {
                callback?.error(it)
                errorAction?.call(it)
                listener?.onFinish(this)
            }, { listener?.onFinish(this) })
    }

    override fun load() {
        execute()
    }

    override fun reset() {
        subscription?.unsubscribe()
    }

    fun execute(owner: Any) = bindLifecycle(owner)

    fun bindLifecycle(owner: Any): ApiCall<T> = execute().apply {
        (owner as? LifecycleOwner)?.lifecycle?.addObserver(GenericLifecycleObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) subscription?.unsubscribe()
        })
    }

    infix fun bind(owner: Any) = bindLifecycle(owner)
    fun bindTo(owner: Any) = bindLifecycle(owner)
    fun bindToLifeCycle(owner: Any) = bindLifecycle(owner)
    fun setupWith(owner: Any) = bindLifecycle(owner)
}
