/*
 * Shows the outcome of submitting one deposit. The screen starts in a processing state and takes
 * the Deposit delivered by DepositViewModel's depositData. It hands that deposit to
 * CertificatePinner.getInstance().submit with submitCallback, then switches to an accepted,
 * held-for-review or error display when the callback reports back. The processing and processed
 * flags, plus disposition, referenceId, referenceNumber and errorMessage, are the shared state
 * that DepositAdapter, the menu and back handling read to decide what to show. The callback writes
 * this state first and then posts its UI refresh through AppExecutors' main-thread executor.
 * Across configuration changes the whole activity object is retained, and the new instance copies
 * its state and takes over the callback instead of submitting again.
 */
package com.alvetec.rdcframework.activities

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.CertificatePinner
import com.alvetec.rdcframework.views.ButtonViewHolder
import com.alvetec.rdcframework.views.DepositIconHelper
import com.alvetec.rdcframework.views.DepositSchema
import com.alvetec.rdcframework.views.FooterViewHolder
import com.alvetec.rdcframework.views.TextViewHolder
import executors.AppExecutors
import viewmodel.DepositViewModel
import listener.OnItemClickListener
import java.util.Locale

/**
 * Also acts as its own MenuProvider, so the close item is built in onCreateMenu and handled in
 * onMenuItemSelected.
 */
class DepositSubmitActivity : AppCompatActivity(), MenuProvider {
    companion object {
    }

    /**
     * Holds the same object as this; code inside submitCallback and the adapter reaches resources,
     * title and menu through it.
     */
    private lateinit var mContext: DepositSubmitActivity
    private lateinit var mModel: DepositModel
    private lateinit var mSchema: DepositSchema
    private var deposit: Deposit? = null
    private lateinit var mAdapterSubmit: DepositAdapter
    /**
     * True from onCreate until onSuccess or onError; while true, back is ignored, the close menu
     * item is not added and the list shows two rows.
     */
    private var processing: Boolean = false
    /**
     * Set only in onSuccess and only when the model's depositId is nonzero; it chooses the
     * accepted or held display over the error display.
     */
    private var processed: Boolean = false
    /**
     * Compared case-insensitively with "Accepted" and "Held for Review" when binding the status
     * row.
     */
    private var disposition: String? = null
    /**
     * Zero means no reference was received, matching onSuccess, which treats a zero depositId as
     * not processed.
     */
    private var referenceId: Long = 0
    private var referenceNumber: String? = null
    private var errorMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mContext = this

        DepositModel.initialize(this)
        this.mModel = DepositModel.getInstance()

        this.mSchema = DepositSchema.getInstance()

        // Applied before setContentView, because a theme set after the layout is inflated does not
        // restyle views already created. A value of zero or less keeps the manifest theme.
        if (this.mSchema.themeResId() > 0) {
            setTheme(this.mSchema.themeResId())
        }

        this.processing = true
        this.processed = false

        // Default result, so leaving before a successful deposit reports RESULT_CANCELED;
        // showResultState replaces it with RESULT_FIRST_USER once processed.
        setResult(Activity.RESULT_CANCELED)

        setContentView(R.layout.rdc_activity_deposit_submit)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        DepositIconHelper.styleToolbar(this, toolbar)

        val titleString = this.resources.getString(R.string.rdc_processing)
        this.mContext.title = titleString

        val listView = findViewById<RecyclerView>(R.id.listDepositSubmit)
        listView.layoutManager = LinearLayoutManager(this.mContext)
        // The adapter reads processing in its init, so it starts with two rows here, even on a
        // recreated screen whose copied state is applied afterwards.
        this.mAdapterSubmit = DepositAdapter(this.mContext)
        listView.adapter = this.mAdapterSubmit

        val viewModel = ViewModelProvider(this).get(DepositViewModel::class.java)

        val liveData = viewModel.depositData
        // When depositData is null no observer is attached, nothing is submitted and the screen
        // stays in the processing state. A screen recreated meanwhile, e.g. on rotation, sends
        // nothing: it takes over the deposit, its callback and any result it brought.
        val previous = lastCustomNonConfigurationInstance as DepositSubmitActivity?
        if (previous == null) {
            // The observer is bound to this activity's lifecycle; DepositObserver detaches itself
            // after the first Deposit, so only one submission starts.
            liveData?.observe(this, DepositObserver(viewModel, this))
        } else {
            this.deposit = previous.deposit
            this.processing = previous.processing
            this.processed = previous.processed
            this.disposition = previous.disposition
            this.referenceId = previous.referenceId
            this.referenceNumber = previous.referenceNumber
            this.errorMessage = previous.errorMessage
            // The callback object survives recreation; pointing its activity field at this
            // instance makes a later onSuccess or onError update the new screen rather than the
            // destroyed one.
            this.submitCallback = previous.submitCallback.also { it.activity = this }
            if (!this.processing) {
                // The result already arrived on the old screen, so title, result code, row count
                // and menu are rebuilt here; otherwise the adapter would keep the two rows it was
                // created with.
                this.submitCallback.showResultState(this)
            }
        }

        // Passing RESUMED ties the provider to this lifecycle, so the menu items are present only
        // while the activity is resumed.
        this.addMenuProvider(this, this, Lifecycle.State.RESUMED)

        // Inside the lambda, this is the OnBackPressedCallback itself; every back press goes
        // through handleBackPress instead of the default finish.
        this.onBackPressedDispatcher.addCallback(this) { handleBackPress(this) }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The menu is rebuilt by invalidateOptionsMenu in showResultState and showErrorState,
        // which is when the close item first appears.
        if (!this.processing) {
            val closeMenuTitle = this.resources.getString(R.string.rdc_close)
            // 1103 is the close menu item id
            val menuItem = menu.add(Menu.NONE, 1103, Menu.NONE, closeMenuTitle)

            // With tinting, the icon is rdc_close tinted with the schema's colour; otherwise the
            // raw drawable resource is used.
            if (mSchema.usesIconTint()) {
                val iconTint = mSchema.iconTint(this.mContext)
                val possibleIcon = DepositIconHelper.getTintedDrawable(this.mContext, R.drawable.rdc_close, iconTint)
                menuItem.setIcon(possibleIcon)
            } else {
                menuItem.setIcon(R.drawable.rdc_close)
            }

            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    /**
     * Returns true only for the close item, so any other item is left for other handlers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId

        when (itemId) {
            1103 -> {
                this.closeActivity()
                return true
            }
        }

        return false
    }

    /**
     * The retained value is the whole activity; the next onCreate reads it back through
     * lastCustomNonConfigurationInstance and copies its fields.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any = this

    private fun closeActivity() {
        this.finish()
    }

    // Back navigation is blocked while the deposit is being processed
    private fun handleBackPress(backPressedCallback: OnBackPressedCallback) {
        // Once processing is false, back finishes the screen with whichever result code was last
        // set.
        if (!this.processing) {
            finish()
        }
    }

    /**
     * Reports the submission outcome. Both callbacks write state first and only then post UI work
     * to the main-thread executor, so the posted code sees processing false and refreshItemCount
     * yields four rows.
     */
    private var submitCallback = object : CertificatePinner.OperationCallback {
        // The screen the result goes to; a screen recreated meanwhile takes the callback over.
        var activity = this@DepositSubmitActivity

        override fun onSuccess() {
            activity.processing = false

            // A depositId of 0 counts as no deposit recorded. processed stays false and
            // showResultState shows the error title, while the status row shows the stop icon.
            val referenceId = activity.mModel.depositId
            if (referenceId != 0L) {
                activity.processed = true
                activity.referenceId = activity.mModel.depositId
                activity.disposition = activity.mModel.getDepositDisposition()
                activity.referenceNumber = activity.mModel.depositDispositionMessage
            }

            val executor = AppExecutors.getInstance().mainThread()
            executor.execute { showResultState(activity) }
        }

        override fun onError(ex: Exception) {
            activity.processing = false
            // The exception's message may be null; the text row then shows nothing.
            activity.errorMessage = ex.message

            val executor = AppExecutors.getInstance().mainThread()
            executor.execute { showErrorState(activity) }
        }

        // Also called from onCreate for a recreated screen, so it takes the activity as a
        // parameter rather than using the captured field.
        fun showResultState(activity: DepositSubmitActivity) {
            if (activity.processed) {
                val title = activity.mContext.resources.getString(R.string.rdc_processed)
                activity.mContext.title = title

                // deposit is set by DepositObserver before submit is called, and copied over on
                // recreation, which the !! relies on.
                activity.mModel.saveDeposit(activity.deposit!!)

                // Tells the caller the deposit went through; any other outcome leaves
                // RESULT_CANCELED.
                activity.setResult(Activity.RESULT_FIRST_USER)
            } else {
                val title = activity.mContext.resources.getString(R.string.rdc_error)
                activity.mContext.title = title
            }

            // refreshItemCount must come first, so the adapter reports four rows before
            // notifyDataSetChanged rebinds the list.
            activity.mAdapterSubmit.refreshItemCount()
            activity.mAdapterSubmit.notifyDataSetChanged()

            activity.mContext.invalidateOptionsMenu()
        }

            // Same UI refresh as the error branch of showResultState, but it leaves the result
            // code untouched.
            private fun showErrorState(activity: DepositSubmitActivity) {
                val title = activity.mContext.resources.getString(R.string.rdc_error)
                activity.mContext.title = title

                activity.mAdapterSubmit.refreshItemCount()
                activity.mAdapterSubmit.notifyDataSetChanged()

                activity.mContext.invalidateOptionsMenu()
            }
    }

    /**
     * Holder for the status row at position 0: spinner while processing, icon afterwards, and a
     * bold label in both cases.
     */
    private class DepositViewHolder(view: View, private val listener: OnItemClickListener?): RecyclerView.ViewHolder(view), View.OnClickListener {
        val progressBar: ProgressBar = view.findViewById<View>(R.id.progressBar) as ProgressBar
        val iconView: ImageView = view.findViewById<View>(R.id.iconRow) as ImageView
        val labelView: TextView = view.findViewById<View>(R.id.textLabel) as TextView

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The adapter builds this holder with a null listener, so taps on the row do nothing.
            listener?.onItemClick(v, bindingAdapterPosition)
        }
    }

    private class DepositObserver(private val viewModel: DepositViewModel, private val activity: DepositSubmitActivity): Observer<Deposit> {
        override fun onChanged(deposit: Deposit) {
            // Removing itself on the first value keeps a later emission or a re-delivery from
            // submitting the same deposit twice.
            this.viewModel.depositData?.removeObserver(this)

            // Stored before submit so that showResultState can save it and a recreated screen can
            // copy it.
            this.activity.deposit = deposit
            CertificatePinner.getInstance().submit(deposit, this.activity.submitCallback)
        }
    }

    /**
     * Declared inner so it reads the activity's processing, processed, disposition and reference
     * fields directly while binding.
     */
    private inner class DepositAdapter constructor(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var itemCount: Int = 0
        private val spinnerViewType = 0
        private val textViewType = 1
        private val buttonViewType = 2
        private val footerViewType = 3

        init {
            this.refreshItemCount()
        }

        fun refreshItemCount() {
            // While processing there are 2 rows: status at 0 and footer at 1. Afterwards there are
            // 4: status at 0, text at 1, close button at 2 and footer at 3.
            this.itemCount = if (this@DepositSubmitActivity.processing) 2 else 4
        }

        override fun getItemViewType(position: Int): Int {
            // The last position is always the footer and is checked before the fixed positions, so
            // with 2 rows position 1 is the footer, not the text row. The -1 case cannot arise
            // with counts of 2 or 4.
            return if (position == this.itemCount - 1) {
                this.footerViewType
            } else {
                when (position) {
                    0 -> this.spinnerViewType
                    1 -> this.textViewType
                    2 -> this.buttonViewType
                    else -> -1
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder

            if (viewType == this.spinnerViewType) {
                val inflator = LayoutInflater.from(parent.context)
                val view: View = inflator.inflate(R.layout.rdc_list_row_spinner_icon_label, parent, false)

                holder = DepositViewHolder(view, null)
            } else if (viewType == this.textViewType) {
                val inflator = LayoutInflater.from(parent.context)
                val view: View = inflator.inflate(R.layout.rdc_list_row_text, parent, false)

                holder = TextViewHolder(view)
            } else if (viewType == this.buttonViewType) {
                val inflator = LayoutInflater.from(parent.context)
                val view: View = inflator.inflate(R.layout.rdc_list_button, parent, false)

                holder = ButtonViewHolder(view)
            } else if (viewType == this.footerViewType) {
                val inflator = LayoutInflater.from(parent.context)
                val view: View = inflator.inflate(R.layout.rdc_list_footer, parent, false)

                holder = FooterViewHolder(view)
            } else {
                throw IllegalArgumentException("unexpected viewType: $viewType")
            }

            return holder
        }

        override fun getItemCount(): Int {
            return this.itemCount
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // DepositViewHolder is created only for position 0.
            if (holder is DepositViewHolder) {
                if (this@DepositSubmitActivity.processing) {
                    holder.progressBar.visibility = View.VISIBLE
                    holder.iconView.visibility = View.INVISIBLE

                    val labelStringToFormat = this@DepositSubmitActivity.mContext.resources.getString(R.string.rdc_processing)

                    val spannableString = SpannableString(labelStringToFormat)
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        spannableString.length,
                        0
                    )

                    holder.labelView.text = spannableString
                } else {
                    var spannableString: SpannableString? = null

                    holder.progressBar.visibility = View.INVISIBLE
                    holder.iconView.visibility = View.VISIBLE

                    if (this@DepositSubmitActivity.processed) {
                        // A null disposition matches neither string, because equals on the
                        // nullable receiver returns false rather than throwing.
                        if (this@DepositSubmitActivity.disposition.equals("Accepted", ignoreCase = true)) {
                            val iconTint = DepositSchema.getInstance().acceptedColor(this@DepositSubmitActivity.mContext)
                            val possibleIcon = DepositIconHelper.getTintedDrawable(this@DepositSubmitActivity.mContext, R.drawable.rdc_check_circle, iconTint)
                            holder.iconView.setImageDrawable(possibleIcon)
                            // Fades the new icon in from fully transparent to opaque.
                            DepositIconHelper.animateAlpha(holder.iconView, 0f, 1f)

                            val labelStringToFormat = this@DepositSubmitActivity.resources.getString(R.string.rdc_disposition_accepted)
                            spannableString = SpannableString(labelStringToFormat)
                        } else if (this@DepositSubmitActivity.disposition.equals("Held for Review", ignoreCase = true)) {
                            val iconTint = DepositSchema.getInstance().heldForReviewColor(this@DepositSubmitActivity.mContext)
                            val possibleIcon = DepositIconHelper.getTintedDrawable(this@DepositSubmitActivity.mContext, R.drawable.rdc_review, iconTint)
                            holder.iconView.setImageDrawable(possibleIcon)
                            DepositIconHelper.animateAlpha(holder.iconView, 0f, 1f)

                            val labelStringToFormat = this@DepositSubmitActivity.resources.getString(R.string.rdc_disposition_held_for_review)
                            spannableString = SpannableString(labelStringToFormat)
                        }
                    } else {
                        // Covers both onError and an onSuccess with a zero depositId; the stop
                        // icon is shown without the fade.
                        val iconTint = DepositSchema.getInstance().stopTint(this@DepositSubmitActivity.mContext)
                        val possibleIcon = DepositIconHelper.getTintedDrawable(this@DepositSubmitActivity.mContext, R.drawable.rdc_stop, iconTint)
                        holder.iconView.setImageDrawable(possibleIcon)

                        val labelStringToFormat = this@DepositSubmitActivity.mContext.resources.getString(R.string.rdc_error)
                        spannableString = SpannableString(labelStringToFormat)
                    }

                    // Null when the disposition is neither recognised value; the label then keeps
                    // its earlier text and no new icon drawable is set.
                    if (spannableString != null) {
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, 0)

                        holder.labelView.text = spannableString
                    }
                }
            } else if (holder is TextViewHolder) {
                // TextViewHolder appears only at position 1 when four rows exist, that is, after
                // processing ends.
                holder.textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

                if (this@DepositSubmitActivity.processed) {
                    // Locale.US keeps the digits ASCII; for a referenceId of 42 this gives
                    // "<p>Deposit reference #42</p>", followed by the reference number in its own
                    // paragraph.
                    val referenceIdLine = String.format(Locale.US, "<p>Deposit reference #%d</p>", this@DepositSubmitActivity.referenceId)
                    val referenceNumberLine = "<p>" + this@DepositSubmitActivity.referenceNumber + "</p>"
                    val html = referenceIdLine + referenceNumberLine
                    holder.textView.text = HtmlCompat.fromHtml(html, 0)
                } else {
                    val errorSB = StringBuilder()

                    if (this@DepositSubmitActivity.errorMessage != null) {
                        // The message becomes one bulleted HTML line, for example "&#8226;
                        // Timeout<br/>". With a null message the text row is empty.
                        errorSB.append(String.format("&#8226; %s<br/>", this@DepositSubmitActivity.errorMessage))
                    }

                    // Flag 0 is HtmlCompat's legacy mode, so the &#8226; entity renders as a
                    // bullet and <br/> as a line break.
                    holder.textView.text = HtmlCompat.fromHtml(errorSB.toString(), 0)
                }
            }

            if (holder is ButtonViewHolder) {
                // Re-enabled and re-wired on every bind, since holders are reused.
                holder.button.isEnabled = true
                // Tapping the button closes the screen the same way the close menu item does.
                holder.button.setOnClickListener { v -> this.onCloseButtonClick(this@DepositSubmitActivity, v) }
            }
        }

        private fun onCloseButtonClick(activity: DepositSubmitActivity, v: View) {
            activity.closeActivity()
        }
    }
}
