/*
 * Extension functions on ApiCall that turn ZsxResponse results into success callbacks or reported
 * errors, and then show those errors to the user. success and successMsg route each emitted
 * response: successful ones go to the callback, auth-retry ones become ApiRuntimeException, and
 * all others become CodedException, with both errors passed through errorAction. resSuccess and
 * resMsgSuccess add a step that unwraps res. success installs defaultError, which shows a ZsxTip
 * dialog, while successMsg installs topMsgError, which shows a toast and maps server message text
 * to localized strings. Both error handlers reload an idle AuthRetryable call instead of showing
 * an ApiRuntimeException.
 */
package app.auth.prompt

import app.api.internal.ApiRuntimeException
import app.api.internal.CodedException
import app.api.internal.ScanFailureException
import app.api.internal.StorageException
import app.ui.toast.ToastHelper
import app.ui.util.ActivityRouter
import kit.async.AsyncLauncher
import callback.ApiCall
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.MyApplication
import com.bralarex.zhuoshixiong.bo.ZsxResponse
import com.bralarex.zhuoshixiong.ui.custom.ZsxTip
import java.net.ConnectException

/**
 * Title and message start as generic failure texts, and the first matching case below refines
 * them; the cause check comes first, so a CodedException whose cause is a ConnectException shows
 * the connect-failure text rather than its own message.
 */
fun <BO> ApiCall<BO>.defaultError(errorHandler: ((Throwable) -> Unit)?) = this.apply {
    onError {
        var contentMsg = MyApplication.instance.localizedResources.getString(R.string.Network_Error_Msg)
        var title = ActivityRouter.getContext(this).getString(R.string.request_fail)
        when {
            //获取详细信息
            it.cause is ConnectException -> contentMsg = ActivityRouter.getContext(this).getString(R.string.contect_server_fail_content)
            it is ApiRuntimeException -> {
                // an idle retryable call reloads instead of showing the dialog
                if ((this as? AuthRetryable)?.isLoading == false) {
                    this.reset()
                    this.loadFailed = true
                    (this as? AuthRetryable)?.load()
                    // Returning here skips the dialog, errorHandler and the stack trace print for
                    // this error.
                    return@onError
                }
            }
            it is CodedException -> {
                // A null message becomes the text "null" through toString.
                contentMsg = it.message.toString()
            }
            it is StorageException -> {
                contentMsg = ActivityRouter.getContext(this).getString(R.string.parsing_error_content)
                title = ActivityRouter.getContext(this).getString(R.string.parsing_error)
            }

            it is ScanFailureException -> {
                contentMsg = it.message.toString()
                title = ActivityRouter.getContext(this).getString(R.string.parsing_error)
            }
        }
        // Inside this lambda, it is the launcher's own argument, not the throwable.
        AsyncLauncher.launch(ActivityRouter.getActivity(this)) {
            ZsxTip(it)
                    .showTipDialog(title,
                    contentMsg,
                    ActivityRouter.getContext(this).getString(R.string.I_know))
        }
        // errorHandler runs after the dialog launch has been requested; passing null skips it.
        errorHandler?.invoke(it)
        it.printStackTrace()
    }
}

/**
 * Unwraps res for onResult. A successful response with a null res is reported as
 * ScanFailureException through errorAction, which does nothing when errorAction is null.
 */
fun <BO, MAPPING : ZsxResponse<BO>> ApiCall<MAPPING>.resSuccess(onResult: (BO) -> Unit) = this.apply {
    this.success {
        (it.res)?.let {
            onResult(it)
        } ?: errorAction?.call(ScanFailureException())
    }
}

/**
 * isSuccess is checked before isAuthRetry, so a response with both flags goes to onResult.
 * Auth-retry responses become ApiRuntimeException to reach the reload path, and other failures
 * carry the server message and code.
 */
fun <MAPPING : ZsxResponse<*>> ApiCall<MAPPING>.success(onResult: (MAPPING) -> Unit) = this.apply {
    this.onNext {
        when {
            it.isSuccess -> onResult(it)
            it.isAuthRetry -> errorAction?.call(ApiRuntimeException())
            else -> errorAction?.call(CodedException(it.message, it.code))
        }
    }
    // Every call to success attaches defaultError with a no-op handler, so failures routed through
    // success end in the dialog.
    this.defaultError(NoopThrowableHandler)
}

/**
 * Same unwrapping as resSuccess but built on successMsg, so a null res and other failures surface
 * as a toast; being infix, it can be written as call resMsgSuccess { ... }.
 */
infix fun <BO, MAPPING : ZsxResponse<BO>> ApiCall<MAPPING>.resMsgSuccess(onResult: (BO) -> Unit) = this.apply {
    this.successMsg {
        (it.res)?.let {
            onResult(it)
        } ?: errorAction?.call(ScanFailureException())
    }
}

/**
 * Routing matches success; the only difference is that topMsgError is installed instead of
 * defaultError.
 */
fun <BO, MAPPING : ZsxResponse<BO>> ApiCall<MAPPING>.successMsg(onResult: (MAPPING) -> Unit) = this.apply {
    this.onNext {
        when {
            it.isSuccess -> onResult(it)
            it.isAuthRetry -> errorAction?.call(ApiRuntimeException())
            else -> errorAction?.call(CodedException(it.message, it.code))
        }
    }
    // The no-op handler means only the toast reacts unless another handler is attached.
    this.topMsgError(NoopReasonHandler)
}

/**
 * Toast variant of defaultError; errorHandler receives the final text that was shown together with
 * the throwable, after any mapping.
 */
infix fun <BO> ApiCall<BO>.topMsgError(errorHandler: ((String, Throwable) -> Unit)?) = this.apply {
    onError { e ->
        var contentMsg = ActivityRouter.getContext(this).getString(R.string.Network_Error_Msg)
        var title = ActivityRouter.getContext(this).getString(R.string.request_fail)
        when {
            //获取详细信息
            e.cause is ConnectException -> contentMsg = ActivityRouter.getContext(this).getString(R.string.contect_server_fail_content)
            e is ApiRuntimeException -> {
                // an idle retryable call reloads instead of showing the message
                if ((this as? AuthRetryable)?.isLoading == false) {
                    this.reset()
                    this.loadFailed = true
                    (this as? AuthRetryable)?.load()
                    return@onError
                }
            }
            e is CodedException -> {
                // Code -1 shows the server message verbatim; any other code looks the message text
                // up literally and falls back to the generic network text when nothing matches, so
                // code 5 with an unlisted message shows Network_Error_Msg, and two different
                // server texts both map to email_registered.
                if (e.code == -1)
                    contentMsg = e.message.toString()
                else
                    when(e.message.toString()) {
                        "验证码不正确" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.ver_code_is_incorrect)//验证码不正确
                        "该账号不存在" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.the_account_does_not_exist)//该账号不存在
                        "该账号未验证" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.the_account_is_not_verified)//该账号未验证
                        "您的账号已被冻结" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.Your_account_has_been_frozen)//您的账号已被冻结
                        "该邮箱已被注册或绑定" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.email_registered)//该邮箱已被注册或绑定
                        "数据存储异常" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.Data_storage_exception)//数据存储异常
                        "token已过期" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.token_has_expired)//token已过期
                        "账号或密码不正确" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.username_or_password_not_correct)//账号或密码不正确
                        "邮件验证码不正确" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.The_message_verification_code_is_incorrect)//邮件验证码不正确
                        "该邮箱已注册，您可以直接登录" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.email_registered)//该邮箱已注册，您可以直接登录
                        "账号未注册" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.the_account_has_not_registed)//账号未注册
                        "账号未激活" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.The_account_is_invalid)//账号未激活
                        "请求参数错误" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.wrong_req_parameter)//请求参数错误
                        "该验证码已过期" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.the_vercode_has_expired)//该验证码已过期
                        "账号或密码不能为空" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.Account_number_or_password_cannot_be_empty)//账号或密码不能为空
                        "该邮箱尚未被注册" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.The_mailbox_has_not_been_registed)//该邮箱尚未被注册
                        "该邮箱尚未被绑定" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.The_mailbox_has_not_been_bound)//该邮箱尚未被绑定
                        "该账号已被冻结" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.the_account_has_been_frozen)//该账号已被冻结
                        "该链接已失效" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.the_link_is_no_longer_valid)//该链接已失效
                        "密码格式不正确" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.error_password_format)//密码格式不正确
                        "密码长度范围8-20" -> contentMsg = ActivityRouter.getContext(this).getString(R.string.password_length_error)//密码长度范围8-20
                        else -> contentMsg = ActivityRouter.getContext(this).getString(R.string.Network_Error_Msg)
                    }
            }
            // Storage failures replace both title and message with the parsing-error strings.
            e is StorageException -> {
                contentMsg = ActivityRouter.getContext(this).getString(R.string.parsing_error_content)
                title = ActivityRouter.getContext(this).getString(R.string.parsing_error)
            }
            e is ScanFailureException -> {
                // The title is set here even though the toast only displays contentMsg.
                contentMsg = e.message.toString()
                title = ActivityRouter.getContext(this).getString(R.string.parsing_error)
            }
        }
        // The toast gets the launcher's lambda argument as its context, not the throwable.
        AsyncLauncher.launch(ActivityRouter.getActivity(this)) {
            ToastHelper.create(it, contentMsg).show()
        }
        errorHandler?.invoke(contentMsg, e)
        // The stack trace is printed only on paths that did not return early for a reload.
        e.printStackTrace()
    }
}
