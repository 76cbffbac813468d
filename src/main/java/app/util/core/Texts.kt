package app.util.core

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.widget.TextView

fun CharSequence?.isEmptyText() = StringUtils.isEmpty(this)

fun CharSequence.isValidEmail() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

@JvmName("isValidEmailText")
fun isValidEmail(text: CharSequence) = text.isValidEmail()

/**
 * A piece of styled text: its own text in [color] (when set), followed by what is appended.
 * The style block of [span] sets the colour under any of its three names.
 */
class StyledText(private val text: CharSequence) {
    var color: Int? = null
    var foregroundColor: Int?
        get() = color
        set(value) { color = value }
    private val appended = SpannableStringBuilder()

    fun color(value: Int) {
        color = value
    }

    fun append(text: CharSequence) = apply { appended.append(text) }
    fun append(part: StyledText) = append(part.build())
    fun appendText(text: CharSequence) = append(text)

    fun build(): CharSequence = SpannableStringBuilder(text).apply {
        color?.let { setSpan(ForegroundColorSpan(it), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        append(appended)
    }
}

object SpanStyles {
    val plain: StyledText.() -> Unit = {}
}

fun span(text: CharSequence, style: StyledText.() -> Unit) = StyledText(text).apply(style)

fun TextView.applySpan(content: StyledText) {
    text = content.build()
}

fun showSpan(view: TextView, content: StyledText) = view.applySpan(content)
