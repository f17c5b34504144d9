/*
 * Holds the RecyclerView rows of the deposit screen. The selected-check pager, the scrubber strip
 * and the actions row observe LiveData of a shared DepositViewModel and redraw when the items or
 * the selected index change. Taps call back into the view model (selectItem, addItem, setAmount)
 * or the fragment, so changes flow from the view model back into the rows. The other holders only
 * expose their views or, for the account row, bind from the account in DepositModel.
 */
package com.alvetec.rdcframework.views

import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import camera.instruction.CameraInstructionView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.DepositFragment
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import viewmodel.DepositViewModel

/** A section title row. */
class DepositHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getTitleView(): TextView = itemView.findViewById(R.id.textTitle)
}

/** The checks' title row, with the button that deletes the selected check. */
class DepositItemHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun getTitleView(): TextView = itemView.findViewById(R.id.textTitle)
    fun getDeleteButton(): View = itemView.findViewById(R.id.buttonDelete)
}

/** The account the deposit goes to: its name and the last digits of its number. */
class DepositAccountViewHolder(
    private val activity: AppCompatActivity, private val view: CameraInstructionView,
    private val viewModel: DepositViewModel, itemView: View
) : RecyclerView.ViewHolder(itemView) {
    fun getAccountView(): View = itemView.findViewById(R.id.textAccount)

    fun bind() {
        // With no account the row shows rdc_no_account; otherwise it shows the name and the last
        // four digits, e.g. account 12345678 shows as "name ••5678". takeLast(4) gives the whole
        // number when it is shorter.
        val account = DepositModel.getInstance().getAccount().value
        (getAccountView() as TextView).text = if (account == null) activity.getString(R.string.rdc_no_account)
            else account.name + " ••" + account.accountNumber.takeLast(4)
    }
}

/** The selected check: its two sides (a tap opens the camera), its amount and the button that shows its errors. */
class ViewHolderDepositItemPager(
    private val activity: AppCompatActivity, private val view: CameraInstructionView,
    private val viewModel: DepositViewModel, itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /** The views of one check. */
    inner class ItemViews {
        fun getFrontButton(): View = itemView.findViewById(R.id.buttonFront)
        fun getBackButton(): View = itemView.findViewById(R.id.buttonBack)
        fun getBackImage(): ImageView = itemView.findViewById(R.id.imageBack)
        fun getAmountView(): EditText = itemView.findViewById(R.id.editAmount)
        fun getErrorDetailsButton(): View = itemView.findViewById(R.id.buttonErrors)
    }

    private val views = ItemViews()
    /**
     * True while bind writes the amount text, so the watcher does not feed that programmatic
     * change back to the view model.
     */
    private var binding = false

    init {
        views.getFrontButton().setOnClickListener { view.setCameraMode(true, false) }
        views.getBackButton().setOnClickListener { view.setCameraMode(false, false) }
        views.getBackImage().setOnClickListener { view.setCameraMode(false, false) }
        views.getErrorDetailsButton().setOnClickListener { view.dismiss() }
        views.getAmountView().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Text that is not a number, including an empty field, sets the amount to 0.0.
                if (!binding) viewModel.setAmount(s.toString().toDoubleOrNull() ?: 0.0)
            }
        })
        // The pager rebinds whenever the selected index changes, with the camera instruction view
        // as the lifecycle owner.
        viewModel.getSelectedItemIndex().observe(view) { bind() }
    }

    fun getItemViews(): ItemViews? = views

    fun bind() {
        // With no selected item, the views keep whatever they last showed.
        val item = viewModel.getSelectedItem() ?: return
        show(itemView.findViewById(R.id.imageFront), item.getImage(DepositItem.RDCImageType.FRONTBW))
        show(views.getBackImage(), item.getImage(DepositItem.RDCImageType.BACKBW))
        binding = true
        // A positive amount shows with two decimals, e.g. 12.5 as 12.50; zero or less leaves the
        // field empty.
        views.getAmountView().setText(if (item.amount > 0) String.format("%.2f", item.amount) else "")
        binding = false
        // The errors button shows for errors or warnings; otherwise GONE removes it from the
        // layout.
        views.getErrorDetailsButton().visibility = if (item.hasErrors() || item.hasWarnings()) View.VISIBLE else View.GONE
    }

    private fun show(image: ImageView, png: ByteArray?) {
        // A missing image clears the view; decodeByteArray also returns null for bytes it cannot
        // decode.
        image.setImageBitmap(png?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
    }
}

/** A strip with one numbered cell per check; a tap selects that check. */
class DepositScrubberViewHolder(
    private val activity: AppCompatActivity, private val fragment: DepositFragment,
    private val viewModel: DepositViewModel, itemView: View
) : RecyclerView.ViewHolder(itemView) {
    init {
        // A change to either the item list or the selected index rebuilds the whole strip, for as
        // long as the fragment's lifecycle allows.
        viewModel.getDepositItems().observe(fragment) { fill() }
        viewModel.getSelectedItemIndex().observe(fragment) { fill() }
    }

    private fun fill() {
        val strip = itemView as LinearLayout
        strip.removeAllViews()
        // With no selection yet, the first check counts as selected.
        val selected = viewModel.getSelectedItemIndex().value ?: 0
        viewModel.getDepositItems().value?.forEachIndexed { index, item ->
            val cell = TextView(activity)
            // Cells are numbered from 1, so index 0 shows "1".
            cell.text = (index + 1).toString()
            cell.setPadding(24, 12, 24, 12)
            // Complete checks use the accepted colour.
            cell.setTextColor(if (item.isComplete()) DepositSchema.getInstance().acceptedColor(activity)
                else DepositSchema.getInstance().primaryTextColor(activity))
            cell.isSelected = index == selected
            // 0 is a fully transparent colour, so unselected cells show the strip behind them.
            cell.setBackgroundColor(if (index == selected) DepositSchema.getInstance().backgroundColor(activity) else 0)
            // Each cell's listener captures its own index, so a tap selects that cell's check.
            cell.setOnClickListener { viewModel.selectItem(index) }
            strip.addView(cell)
        }
    }
}

/** Add another check (not in single-check mode) and Submit, which is enabled once the deposit can be sent. */
class DepositActionsViewHolder(
    private val fragment: DepositFragment, private val viewModel: DepositViewModel, itemView: View
) : RecyclerView.ViewHolder(itemView) {
    init {
        getAddButton()?.setOnClickListener { viewModel.addItem() }
        // In single-check mode getAddButton returns null, so the button is hidden and gets no
        // listener.
        itemView.findViewById<View>(R.id.buttonAdd).visibility = if (getAddButton() == null) View.GONE else View.VISIBLE
        getSubmitButton().setOnClickListener { fragment.startCapture() }
        // The enabled state follows the item list, using the deposit's value at the time of each
        // change.
        viewModel.getDepositItems().observe(fragment) { bind(viewModel.getDeposit().value) }
    }

    fun getAddButton(): View? =
        if (DepositModel.getInstance().isSingleItemMode()) null else itemView.findViewById(R.id.buttonAdd)

    fun getSubmitButton(): View = itemView.findViewById(R.id.buttonSubmit)

    fun bind(deposit: Deposit?) {
        // A null deposit leaves Submit disabled.
        getSubmitButton().isEnabled = deposit?.canSubmit() == true
    }
}

/** The space below the last row. */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A row of text. */
class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The row's root view must itself be a TextView, or this cast fails.
     */
    val textView: TextView = view as TextView
}

/** A row with one button. */
class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val button: View = view
}
