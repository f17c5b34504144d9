package theme

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.banking.bankinglibrary.model.datacontainer.ColorContainer
import com.banking.bankinglibrary.tab.components.Button

/**
 * A themed button that its screen puts into the loading state once the user may go on: only then can it be tapped;
 * hideLoading takes it out again and greys it.
 */
class LoadingButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {

    fun showLoading() {
        isEnabled = true
        alpha = 1f
    }

    fun hideLoading() {
        isEnabled = false
        alpha = 0.4f
    }

    fun setStyle(style: ButtonStyle) {
        if (style == ButtonStyle.PRIMARY) {
            setBackgroundColor(ColorContainer.getInstance().primaryColor)
            setTextColor(Color.WHITE)
        }
    }
}
