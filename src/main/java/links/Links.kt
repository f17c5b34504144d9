package links

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

/**
 * Turns the HTML links of the text into taps that hand their target to [handler]; a warning's links are bold. An
 * expandable text gets its spans from its owner, so only taps are turned on.
 */
fun TextView.applyLinks(handler: LinkHandler, isWarning: Boolean = false, isExpandable: Boolean = false) {
    movementMethod = LinkMovementMethod.getInstance()
    if (isExpandable) return
    val spannable = SpannableString(Html.fromHtml(text?.toString() ?: "", Html.FROM_HTML_MODE_LEGACY))
    for (link in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val start = spannable.getSpanStart(link)
        val end = spannable.getSpanEnd(link)
        spannable.removeSpan(link)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = handler.onLinkClicked(link.url)

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = isWarning
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
}
