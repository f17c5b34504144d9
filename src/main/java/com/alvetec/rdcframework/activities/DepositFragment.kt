/*
 * Runs a check-deposit screen as a RecyclerView of fixed rows (section header, account, item
 * header, item pager, summary, scrubber, actions, footer), fed by LiveData from DepositViewModel
 * and the shared DepositModel. View holders receive the fragment and call back into it to open the
 * camera, show errors or submit. Submitting goes from startCapture through the limit check and an
 * optional submit handler's review, then to handleContinuation, confirmAndSubmit and
 * openDepositSubmit. onCreate must set the model, schema, adapter, view model and launchers before
 * onCreateView registers the broadcast receiver and the observers. The registration prompt flag
 * lives in the companion and is shared by every instance.
 */
package com.alvetec.rdcframework.activities

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import camera.instruction.CameraInstructionView

import com.google.android.material.snackbar.Snackbar
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.api.RDCDepositContinuationMethod
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.views.BadgeDrawable
import com.alvetec.rdcframework.views.DepositAccountViewHolder
import com.alvetec.rdcframework.views.DepositActionsViewHolder
import com.alvetec.rdcframework.views.DepositHeaderViewHolder
import com.alvetec.rdcframework.views.DepositIconHelper
import com.alvetec.rdcframework.views.DepositItemHeaderViewHolder
import com.alvetec.rdcframework.views.DepositSchema
import com.alvetec.rdcframework.views.DepositScrubberViewHolder
import com.alvetec.rdcframework.views.FooterViewHolder
import com.alvetec.rdcframework.views.ViewHolderDepositItemPager

import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

import executors.AppExecutors

import submission.DepositAccount
import submission.DepositContinuation
import submission.DepositExitHandler
import submission.DepositItemPayload
import submission.DepositPayload

import tooltips.TooltipHelper

import viewmodel.DepositViewModel

/**
 * Implements MenuProvider for the history and terms menu entries and CameraInstructionView, whose
 * setCameraMode, finishPreview, startCapture and dismiss are invoked by the view holders this
 * fragment creates.
 */
class DepositFragment : Fragment(), MenuProvider, CameraInstructionView {
    /**
     * These four lateinit fields are assigned in onCreate. Any receiver, observer or menu callback
     * that runs before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mModel : DepositModel
    private lateinit var mSchema: DepositSchema
    private lateinit var mContext : AppCompatActivity
    private lateinit var mAdapter: DepositAdapter
    /**
     * These holder references are written by DepositAdapter.onCreateViewHolder and stay null until
     * the list inflates that row. Tooltips and the hint animation read them to find their anchor
     * views.
     */
    private var pagerViewHolder: ViewHolderDepositItemPager? = null
    private var actionsViewHolder: DepositActionsViewHolder? = null
    private var accountViewHolder: DepositAccountViewHolder? = null
    /**
     * Created in onResume and cancelled and cleared in onPause, so hint animations only run while
     * the fragment is resumed.
     */
    private var timer: Timer? = null
    /**
     * Last value delivered by the deposit observer. It is null until the first emission and
     * whenever the model has no deposit. The submit path and the hint timer read it.
     */
    private var deposit: Deposit? = null
    /**
     * Previous item list, kept so the next emission can be compared with it to tell a switched
     * deposit, an added item or a just-completed single item apart.
     */
    private var depositItems: List<DepositItem>? = null
    var rootLayout: FrameLayout? = null
    private lateinit var mViewModel: DepositViewModel
    var tooltip: TooltipHelper? = null

    /**
     * Remembers which side asked for the camera while the permission prompt is open, so
     * onCameraPermissionResult can retry the same side.
     */
    var pendingCameraMode = PENDING_FRONT

    /**
     * Assigned in onCreate. registerForActivityResult must be called before the fragment reaches
     * STARTED, so these cannot be registered lazily at click time.
     */
    lateinit var cameraActivityResultLauncher: ActivityResultLauncher<Intent>
    lateinit var depositSubmitActivityResultLauncher: ActivityResultLauncher<Intent>
    private var recyclerView: RecyclerView? = null

    /**
     * Fires when the registration query broadcast arrives. All UI work is posted to the main
     * thread: it rebuilds the menu and the list for the new status and, at most once, opens
     * registration while the user is on this screen.
     */
    private val depositRegQueryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (mModel.isLoggingEnabled()) {
                String.format(
                    "DepositFragment.mBroadcastReceiverDepositRegQuery:  regStatus %s",
                    mModel.getRegistrationStatus().toString()
                )
            }
            AppExecutors.getInstance().mainThread().execute {
                mContext.invalidateOptionsMenu()
                mAdapter.notifyDataSetChanged()
                // Locks the class object so the check-and-set of the companion flag is shared with
                // onResume, and only one of the two paths opens the registration screen.
                synchronized(DepositFragment::class.java) {
                    if (isResumed && mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.UNREGISTERED && !registrationPrompted) {
                        registrationPrompted = true
                        openRegistrationOrLogin()
                    }
                }
            }
        }
    }

    /**
     * Registered in a field initializer, which runs while the fragment is constructed and so meets
     * the rule that registration must happen before STARTED. The result comes back to
     * onCameraPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onCameraPermissionResult(isGranted)
        }

    /**
     * CameraInstructionView implementation
     */
    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    override fun setCameraMode(isFront: Boolean, autoMode: Boolean) {
        if (mModel.isLoggingEnabled()) String.format(
            "DepositFragment: showCamera %s autoMode=%s",
            if (isFront) "FRONT" else "BACK",
            if (autoMode) "YES" else "NO"
        )
        // The mode is stored in the companion so a front-capture retry after the permission dialog
        // reuses the auto mode the caller asked for.
        Companion.autoMode = autoMode
        try {
            val pm = mContext.packageManager
            // Without a camera feature, nothing is launched and an indefinite snackbar stays up.
            // rootLayout is null before onCreateView, and then no message appears.
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                if (rootLayout != null) {
                    Snackbar.make(rootLayout!!, mContext.resources.getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE).show()
                }
            } else {
                // Back image requires a front image
                val item = mViewModel.getSelectedItem()
                // Only the selected item is checked. A back capture is refused when that item has
                // no front image yet. With no selected item the request falls through to the
                // permission check.
                if (item != null && !isFront && !item.hasFrontImage()) {
                    if (rootLayout != null) {
                        Snackbar.make(rootLayout!!, mContext.resources.getString(R.string.rdc_front_image_required), Snackbar.LENGTH_LONG).show()
                    }
                } else if (ContextCompat.checkSelfPermission(
                        mContext, Manifest.permission.CAMERA
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Request permission first
                    pendingCameraMode =
                        if (isFront) PENDING_FRONT else PENDING_BACK
                    // When granted, the result handler calls setCameraMode again, which passes
                    // through the feature and front-image checks a second time before launching.
                    permissionLauncher.launch(Manifest.permission.CAMERA)
                } else {
                    // Launch camera directly
                    val intent = Intent(
                        mContext,
                        CameraActivity::class.java
                    )
                        .setPackage("com.alvetec.rdcframework")
                    intent.putExtra(EXTRA_IS_FRONT, isFront)
                    intent.putExtra(EXTRA_IS_AUTOMODE, autoMode)
                    // The !! on the selected index throws if that LiveData has no value yet. The
                    // catch below swallows the exception, so the camera simply does not open.
                    intent.putExtra(
                        EXTRA_SELECTED_ITEM_INDEX,
                        mViewModel.getSelectedItemIndex().value!!
                    )
                    cameraActivityResultLauncher.launch(intent)
                }
            }
        }
        catch(_e: Exception) {
            // Any exception from the checks or the launch is only printed, and the screen stays as
            // it was.
            _e.printStackTrace()
        }
    }

    /**
     * On grant it retries the remembered side: front uses the stored autoMode, back always uses
     * autoMode false. On denial a long snackbar explains the denial and offers an OK action that
     * just dismisses it.
     */
    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            if (pendingCameraMode == PENDING_FRONT) {
                setCameraMode(true, Companion.autoMode)
            } else if (pendingCameraMode == PENDING_BACK) {
                setCameraMode(false, false)
            }
        } else {
            // Permission denied -- show message
            if (rootLayout != null) {
                val snackbar = Snackbar.make(
                    rootLayout!!,
                    mContext.getString(R.string.rdc_no_camera_permission),
                    Snackbar.LENGTH_LONG
                )
                snackbar.setAction(
                    mContext.resources.getString(R.string.rdc_ok)
                ) {onSnackbarActionClicked(snackbar, it)}
                snackbar.show()
            }
        }
    }

    /**
     * Attaches three observers to viewLifecycleOwner, so they detach when the view is destroyed
     * and are added again on each onCreateView.
     */
    private fun observeViewModel() {
        mViewModel.getDeposit()?.observe(
            viewLifecycleOwner
        ) { newDeposit ->
            if (mModel.isLoggingEnabled()) {
                String.format(
                    "DepositFragment: model.deposit.observe onChanged deposit=%s member=%s depositId=%d items=%d",
                    newDeposit?.toString() ?: "NULL",
                    if (newDeposit == null) "" else newDeposit.getInfo()!!.getMember(),
                    if (newDeposit == null) 0L else newDeposit.getInfo()!!.getDepositId(),
                    if (newDeposit == null) 0 else newDeposit.getItems()!!.size)
            }

            // Active account, used to create a deposit when none exists
            val account = mModel.getAccount().value

            // A deposit with timestamp 0 is marked changed. swapDeposit only forces a rebind when
            // isUnchanged is false or the id differs, so this makes a fresh deposit always redraw.
            if (newDeposit != null && newDeposit.getTimestamp() == 0L) newDeposit.setUnchanged(false)

            // Having an account but no deposit asks the model to create one and resets the
            // selection to the first item. This pass still stores null and shows the empty state.
            if (account != null && newDeposit == null) {
                mModel.createDeposit()
                mViewModel.setSelectedItemIndex(0)
            }

            deposit = newDeposit
            // Refreshes the menu because onCreateMenu depends on registration state and counts,
            // then hands the deposit to the adapter, which decides whether to rebind.
            mContext.invalidateOptionsMenu()
            mAdapter.swapDeposit(deposit)
        }

        mViewModel.getDepositItems()?.observe(
            viewLifecycleOwner
        ) { items ->
            if (mModel.isLoggingEnabled()) String.format(
                "DepositFragment: mViewModel.getDepositItems().observe onChanged #items %d -> %d",
                if (depositItems == null) 0 else depositItems!!.size,
                if (items == null) 0 else items.size
            )

            // A null emission is ignored, and the stored list is kept for the next comparison.
            if (items == null) return@observe

            // A different first-item id means a different deposit's items arrived. For example, if
            // the old first id is 7 and the new one is 12, the list is stored and the selection
            // change and tooltips below are skipped.
            if ((depositItems != null && depositItems?.size!! > 0 && items.isNotEmpty())
                && (depositItems!![0].getId() != items[0].getId())) {
                depositItems = items
                return@observe
            }

            // Growth past one item means an item was just added. Going from 2 to 3 items, for
            // example, selects index 2 and reopens the front camera in auto mode through
            // finishPreview.
            if (items.size > 1 && depositItems != null
                && items.size > depositItems!!.size
            ) {
                // Show the newly added last item
                mViewModel.selectItem(items.size - 1)
                finishPreview()
            }

            // Show the add item tooltip only when the single item was just completed,
            // not when the previous item was edited
            if (depositItems != null && items.size == 1 && depositItems!!.size == 1
                && !items[0].hasErrors() && items[0].hasFrontImage()
                && items[0].hasBackImage() && items[0].getImageKey() != depositItems!![0]
                    .getImageKey() && TooltipHelper.shouldShow(
                    mContext,
                    DepositFragment.PREF_SHOW_ADD_TOOLTIP
                )
            ) {
                // Shown only on the emission where a lone item changed its image key and now has
                // both images and no errors, and only while the preference still allows it.
                scrollAndShowAddTooltip()
            }

            // Show tool tip for error details
            if (pagerViewHolder != null) {
                // The index < size guard covers a selection left pointing past the end, such as
                // index 2 after the list shrank to 2 items. The !! still requires the index
                // LiveData to hold a value.
                val index = mViewModel.getSelectedItemIndex().value!!
                if (index < items.size) {
                    val selectedItem = items[index]
                    if (selectedItem.hasBackImage() && (selectedItem.hasErrors() || selectedItem.hasWarnings())) {
                        scheduleErrorTooltip()
                    }
                }
            }
            // Stored last so every check above compares against the previous emission.
            depositItems = items
        }

        mModel.getHeldForReviewDepositCount().observe(viewLifecycleOwner
        ) { counter ->
            if (mModel.isLoggingEnabled()) String.format(
                "DepositFragment: mModel.heldForReviewDepositCount.observe onChanged -> %d",
                counter
            )
            // Rebuilding the menu reruns onCreateMenu, which redraws the history badge with the
            // new held-for-review count.
            mContext.invalidateOptionsMenu()
        }
    }

    /**
     * Needs a bound actions row and no visible tooltip, and does nothing in single-item mode. It
     * scrolls to the actions row and waits 700 ms so the scroll can settle before the tooltip
     * anchors to the add button.
     */
    internal fun scrollAndShowAddTooltip() {
        if (actionsViewHolder?.getAddButton() != null && !TooltipHelper.isTooltipVisible()) {
            if (!mModel.isSingleItemMode()) {
                //Scroll to position before showing tooltip
                recyclerView?.smoothScrollToPosition(mAdapter.getScrollTarget())
                actionsViewHolder?.getAddButton()?.postDelayed({ showAddItemTooltip(this@DepositFragment) }, 700L)
            }
        }
    }

    /**
     * Copies each emitted string into the header title.
     */
    private class DepositHeaderTextObserver(private val viewHolder: DepositHeaderViewHolder) :
        Observer<String> {
        override fun onChanged(text: String) {
            viewHolder.getTitleView().text = text
        }
    }


    /**
     * Updates the item-section header. The title is fixed in single-item mode. Delete is enabled
     * only when the user is registered and the selected item has an amount, either image, or is
     * not the first item. For example, a blank first item with amount 0, no images and index 0
     * gets a disabled button at half opacity.
     */
    private class DepositItemsHeaderObserver(
        private val viewHolder: DepositItemHeaderViewHolder,
        private val fragment: DepositFragment,
    ) :
        Observer<String> {
        override fun onChanged(text: String) {
            viewHolder.getTitleView().text = if (fragment.mModel.isSingleItemMode())
                fragment.getString(R.string.rdc_items_header_single)
            else
                text

            val item = fragment.mViewModel.getSelectedItem();
            if ((item != null) && (fragment.mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.REGISTERED)) {
                viewHolder.getDeleteButton().isEnabled = (item.getAmount() > 0 || item.hasFrontImage()
                        || item.hasBackImage() || (fragment.mViewModel.getSelectedItemIndex().value?: 0) > 0)
            }
            else {
                viewHolder.getDeleteButton().isEnabled = false
            }

            // Dims the button to 0.5 alpha when disabled and restores full opacity otherwise.
            viewHolder.getDeleteButton().alpha = if (viewHolder.getDeleteButton().isEnabled) 1F else 0.5F;
        }
    }

    /**
     * Logs the history event and opens DepositHistoryActivity, with the intent limited to the
     * named package.
     */
    internal fun openDepositHistory() {
        EventManager.logEvent(EventManager.RDCUserEvents.viewHistory)
        val intent = Intent(
            mContext,
            DepositHistoryActivity::class.java
        ).setPackage("com.alvetec.rdcframework")
        startActivity(intent)
    }

    /**
     * The dialog is non-cancelable, so it can only be closed with OK, which cancels it. The info
     * icon is tinted with the schema's info colour.
     */
    internal fun showDepositLimitDialog() {
        val builder = AlertDialog.Builder(mContext)

        builder.setTitle(resources.getString(R.string.rdc_deposit_limit_exceeded_title))
            .setIcon(
                DepositIconHelper.getTintedDrawable(
                    mContext,
                    R.drawable.rdc_info,
                    mSchema.getInfoIconColor(mContext)
                )
            )
            .setMessage(resources.getString(R.string.rdc_deposit_limit_exceeded))
            .setCancelable(false)
            .setPositiveButton(resources.getString(R.string.rdc_ok),
                DialogInterface.OnClickListener { dialog, which ->
                    cancelDialog(
                        dialog,
                        which
                    )
                })

        builder.show()
    }

    /**
     * Anchors to the selected page's error-details button after 700 ms. If the pager row or its
     * item views are not available, nothing is scheduled.
     */
    internal fun scheduleErrorTooltip() {
        if (pagerViewHolder != null && !TooltipHelper.isTooltipVisible()) {
            val pagerItemViews = pagerViewHolder!!.getItemViews()
            pagerItemViews?.let {
                it.getErrorDetailsButton().postDelayed({ showErrorDetailsTooltip(this@DepositFragment) }, 700L)
            }
        }
    }

    /**
     * A logged-in account opens RegistrationActivity, and the terms event is logged. Otherwise,
     * including when no account is loaded, it only shows a long "not logged in" toast.
     */
    internal fun openRegistrationOrLogin() {
        val account = mModel.getAccount().value

        if (account != null && account.isLoggedIn()) {
            EventManager.logEvent(EventManager.RDCUserEvents.viewTerms)
            val intent = Intent(
                mContext,
                RegistrationActivity::class.java
            ).setPackage("com.alvetec.rdcframework")
            startActivity(intent)
        } else Toast.makeText(
            mContext,
            resources.getString(R.string.rdc_notloggedin),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Always reopens the camera for a front image in auto mode. It is used after an item is added
     * and by view holders when a preview ends.
     */
    override fun finishPreview() {
        mModel.isLoggingEnabled()
        setCameraMode(true, true)
    }

    /**
     * Entry point of submission despite its name. It needs both a deposit and an account. The
     * limit check is strict: with a limit of 5000, a total of 5000.00 passes and 5000.01 shows the
     * limit dialog.
     */
    override fun startCapture() {
        val account = mModel.getAccount().value

        if (deposit != null && account != null) {
            // Check the deposit limit unless the model disables it
            if (!mModel.isDepositLimitDisabled() && deposit!!.getTotal() > mModel.getDepositLimit()) {
                showDepositLimitDialog()
                return
            }
            val handler = mModel.getSubmitHandler()
            if (handler != null) {
                val payload = DepositPayload()
                // The payload is filled on the background executor, and future.get() waits on the
                // calling thread until that fill finishes before review receives the payload.
                val service = AppExecutors.getInstance().background() as? ExecutorService
                val future = service?.submit(Callable { fillDepositPayload(payload, account) })
                future?.get()

                // The handler decides how to continue and reports back through this callback,
                // which leads to handleContinuation.
                handler.review(requireActivity(), payload) {
                    handleContinuation(account, it)
                }
            } else {
                // With no submit handler, it goes straight to confirmation with no action id,
                // description or memo.
                confirmAndSubmit(account, null, null, null, true)
            }
        }
    }

    /**
     * Copies the account, the deposit total and, for each item, its MICR fields, amount, status,
     * sequence and the black-and-white and colour front images fetched from the model. It reads
     * the deposit field from the background thread and requires it to be non-null.
     */
    private fun fillDepositPayload(payload: DepositPayload, account: DepositAccount) {
        payload.setAccountNumber(account.getAccountNumber())
        payload.setAccountType(account.getAccountType())
        payload.setTotal(deposit!!.getTotal())
        val items = deposit!!.getItems()
        if (items != null) {
            for (depositItem in items) {
                val item = DepositItemPayload()
                item.setCheckNumber(depositItem.getCheckNumber())
                item.setRoutingNumber(depositItem.getRoutingNumber())
                item.setAccountNumber(depositItem.getAccountNumber())
                item.setAuxiliaryOnUs(depositItem.getAuxiliaryOnUs())
                item.setMicr(depositItem.getMicr())
                item.setAmount(depositItem.getAmount())
                item.setStatus(depositItem.getStatus())
                item.setSequence(depositItem.getSequence())
                val frontImage = mModel.getItemImage(depositItem, DepositItem.RDCImageType.FRONTBW)
                item.setFrontImage(frontImage)
                val frontColorImage = mModel.getItemImage(depositItem, DepositItem.RDCImageType.FRONTCOLOR)
                item.setFrontColorImage(frontColorImage)
                payload.getItems().add(item)
            }
        }
    }

    /**
     * DENY ends the flow with no UI. HOLD forwards the continuation's action id and description,
     * while ACCEPT forwards nulls for both. Both pass along the memo and the confirm flag.
     */
    private fun handleContinuation(account: DepositAccount, continuation: DepositContinuation) {
        when (continuation.getMethod()) {
            RDCDepositContinuationMethod.DENY -> return
            RDCDepositContinuationMethod.HOLD, RDCDepositContinuationMethod.ACCEPT -> return confirmAndSubmit(
                account,
                if (continuation.getMethod() == RDCDepositContinuationMethod.ACCEPT) null else continuation.getActionId(),
                if (continuation.getMethod() == RDCDepositContinuationMethod.ACCEPT) null else continuation.getActionDescription(),
                continuation.getMemo(),
                continuation.shouldConfirm()
            )
        }
    }

    /**
     * Writes the given values into the deposit info, then either asks for confirmation or submits
     * at once. A memo is applied only when the model enables memos. Null arguments leave the
     * existing values untouched.
     */
    fun confirmAndSubmit(account: DepositAccount, actionId: String?, actionDescription: String?, memo: String?, shouldConfirm: Boolean
    ) {
        EventManager.logEvent(EventManager.RDCUserEvents.submitDeposit)

        // Apply response values to deposit
        if (actionId != null) {
            deposit!!.getInfo()!!.setActionId(actionId)
        }

        if (actionDescription != null) {
            deposit!!.getInfo()!!.setActionDescription(actionDescription)
        }

        if (mModel.isMemoEnabled() && memo != null) {
            deposit!!.getInfo()!!.setMemo(memo)
        }

        // Prompt user for confirmation
        if (shouldConfirm) {
            val builder = AlertDialog.Builder(mContext)

            // Always inflated because onSubmitConfirmed receives it, but attached to the dialog
            // only when memos are enabled.
            val customView = LayoutInflater.from(mContext)
                .inflate(R.layout.rdc_dialog_edittext, null)
            if (mModel.isMemoEnabled()) {
                builder.setView(customView)
            }
            // The message fills the format resource with account name, item count and total
            // formatted by the schema's currency format, using Locale.US. It is parsed as HTML
            // with flag 0, the legacy mode.
            builder.setTitle(resources.getString(R.string.rdc_submit_deposit))
                .setMessage(
                    HtmlCompat.fromHtml(
                        String.format(
                            Locale.US,
                            resources.getString(R.string.rdc_submit_confirm),
                            account.getName(),
                            deposit!!.getItemCount(),
                            mSchema.getCurrencyFormat().format(deposit!!.getTotal())
                        ),
                        0
                    )
                )
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.rdc_submit),
                    DialogInterface.OnClickListener { dialog, which ->
                        onSubmitConfirmed(
                            customView,
                            dialog,
                            which
                        )
                    })
                .setNegativeButton(
                    resources.getString(R.string.rdc_cancel),
                    DialogInterface.OnClickListener { dialog, which ->
                        onSubmitCancelled(
                            dialog,
                            which
                        )
                    })
            val dialog = builder.create()
            dialog.show()
        } else openDepositSubmit()
    }

    /**
     * When memos are enabled, the typed text replaces any memo set from the continuation, even an
     * empty one. It then closes the dialog and starts the submission.
     */
    private fun onSubmitConfirmed(customView: View, dialog: DialogInterface, which: Int) {
        if (mModel.isMemoEnabled()) {
            val textView: AppCompatEditText =
                customView.findViewById<View>(R.id.editMemo) as AppCompatEditText
            deposit!!.getInfo()!!.setMemo(textView.text.toString())
        }
        dialog.cancel()
        openDepositSubmit()
    }

    /**
     * Logs the cancel event and closes the dialog. The deposit keeps any action values already
     * written.
     */
    private fun onSubmitCancelled(dialog: DialogInterface, which: Int) {
        EventManager.logEvent(EventManager.RDCUserEvents.submitDepositCancel)
        dialog.cancel()
    }

    /**
     * Opens ErrorActivity for the selected item and passes its index. The !! throws if the index
     * LiveData is empty.
     */
    override fun dismiss() {
        EventManager.logEvent(EventManager.RDCUserEvents.viewItemErrors)
        val intent = Intent(
            mContext,
            ErrorActivity::class.java
        ).setPackage("com.alvetec.rdcframework")
        intent.putExtra(EXTRA_SELECTED_ITEM_INDEX, mViewModel.getSelectedItemIndex().value!!)
        startActivity(intent)
    }

    /**
     * Fragment lifecycle implementations
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be an AppCompatActivity, or this cast throws.
        mContext = getActivity() as AppCompatActivity

        // The model must be initialized with the activity before getInstance is read. The adapter
        // and view model are created here so the observers registered later in onCreateView can
        // use them.
        DepositModel.initialize(mContext)
        mModel = DepositModel.getInstance()
        mSchema = DepositSchema.getInstance()
        mAdapter = DepositAdapter(mContext)
        mViewModel = ViewModelProvider(this).get(DepositViewModel::class.java)

        // Both launchers only rebind the whole list on return. The results themselves are not read
        // here.
        cameraActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CameraResultCallback())
        depositSubmitActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?
    ): View? {
        // Inflated without attaching to the container. The root must be a FrameLayout because it
        // is cast to one and later used as the snackbar anchor.
        rootLayout = inflater.inflate(
            R.layout.rdc_fragment_deposit, container, false
        ) as FrameLayout
        recyclerView = rootLayout?.findViewById<View?>(R.id.listDeposit) as RecyclerView?
        if (rootLayout != null) {
            // Insets are handled by applyWindowInsets in the companion, which pads the root
            // instead of letting children see the insets.
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout!!
            ) { view, insets ->
                applyWindowInsets(view, insets)
            }
        }
        recyclerView?.setLayoutManager(LinearLayoutManager(mContext))
        // Dividers are added only when the schema asks for them.
        if (mSchema.showListDividers()) {
            // draw list dividers
            recyclerView?.addItemDecoration(DividerItemDecoration(mContext, RecyclerView.VERTICAL))
        }
        recyclerView?.setAdapter(mAdapter)

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The registration is
        // paired with the unregister call in onDestroyView.
        val filter = IntentFilter("com.alvetec.deposit.RegQueryComplete")
        ContextCompat.registerReceiver(
            mContext,
            depositRegQueryReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // Called after the adapter is attached, so the first emissions can swap data into a list
        // that is already set up.
        observeViewModel()

        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ties the menu to the view lifecycle and limits it to the RESUMED state, so the entries
        // disappear when the fragment pauses.
        val hostActivity = getActivity() as ComponentActivity?
        hostActivity?.addMenuProvider(
            this,
            this.viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    override fun onStart() {
        super.onStart()

        // Verify that the user's device has a camera installed.
        val pm = mContext.packageManager
        // Checked again on every start. It uses rootLayout!!, which relies on onCreateView having
        // produced the view.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Snackbar.make(rootLayout!!, mContext.resources.getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE).show()
        }
    }

    /**
     * Fragment onResume() startup
     */
    override fun onResume() {
        // When hints are enabled, a timer fires at once and then every 10 seconds. Each tick posts
        // to the main thread and nudges the next control the user should touch.
        if (mSchema.isHintAnimationEnabled()) {
            timer = Timer()
            timer!!.schedule(
                object : TimerTask() {
                    override fun run() {
                        AppExecutors.getInstance().mainThread().execute {
                            var viewToAnimate: View? = null
                            // With no deposit, the account row is nudged. Otherwise the first
                            // match wins: the front button when there is no image, the back image
                            // when only the front exists, the amount when both images exist and
                            // the amount is 0.0, and otherwise the submit button if the deposit
                            // can be submitted. Each candidate must be enabled.
                            if (deposit == null) {
                                if (accountViewHolder != null) {
                                    viewToAnimate =  accountViewHolder!!.getAccountView()
                                }
                            } else {
                                val item = mViewModel.getSelectedItem()
                                val pagerItemViews = pagerViewHolder?.getItemViews()
                                // Skips the tick while the pager row or the selection is
                                // unavailable, for example before the list has bound.
                                if (pagerItemViews == null || item == null) return@execute
                                if ((!item.hasFrontImage() && !item.hasBackImage()) && pagerItemViews.getFrontButton().isEnabled()) {
                                    viewToAnimate =  pagerItemViews.getFrontButton()
                                } else if (item.hasFrontImage() && !item.hasBackImage()
                                    && pagerItemViews.getBackButton().isEnabled()
                                ) {
                                    viewToAnimate =  pagerItemViews.getBackImage()
                                } else if (item.hasFrontImage() && item.hasBackImage()
                                    && item.getAmount() == 0.0
                                    && pagerItemViews.getAmountView().isEnabled()
                                ) {
                                    viewToAnimate =  pagerItemViews.getAmountView()
                                } else if ((deposit!!.canSubmit()) && (actionsViewHolder != null)) {
                                    viewToAnimate =  actionsViewHolder!!.getSubmitButton()
                                }
                            }
                            if (viewToAnimate != null) {
                                // A decaying vertical shake over 600 ms: ±5, then ±2.5, then ±1.25
                                // pixels, ending at rest.
                                ObjectAnimator.ofFloat(
                                    viewToAnimate, "translationY",
                                    -5f, 5f, -2.5f, 2.5f, -1.25f, 1.25f, 0f
                                ).setDuration(600).start()
                            }
                        }
                    }
                }, 0, 10 * 1000.toLong()
            )
        }

        // Same guarded prompt as the broadcast receiver. The flag lives in the companion and
        // nothing in this class resets it, so the prompt opens at most once while the class stays
        // loaded, across all instances.
        synchronized(DepositFragment::class.java) {
            if (mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.UNREGISTERED && !registrationPrompted) {
                registrationPrompted = true
                openRegistrationOrLogin()
            }
        }
        super.onResume()
    }

    override fun onPause() {
        // Cancelling stops future ticks, and nulling lets onResume create a fresh timer.
        timer?.cancel()
        timer = null

        super.onPause()
    }

    override fun onDestroy() {
        // Dismisses any tooltip so it does not outlive the fragment.
        if (tooltip != null) tooltip!!.dismiss()
        if (mModel.isReleaseOnExit()) {
            val act = getActivity()
            // Resources are released only when the activity is gone or finishing, not on a
            // configuration change where it is recreated. releaseResources runs as the shutdown
            // callback.
            if (act == null || act.isFinishing()) {
                DepositExitHandler.shutdown(mContext) { releaseResources() }
            }
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Matches the registration in onCreateView, so each view instance has exactly one receiver
        // registered.
        mContext.unregisterReceiver(depositRegQueryReceiver)
        super.onDestroyView()
    }

    /**
     * Local Methods
     */
    fun openDepositSubmit() {
        // The deposit is handed to the model before the submit activity starts. Its result only
        // rebinds the list. Requires a non-null deposit.
        mModel.setSubmitDeposit(deposit!!)
        val intent = Intent(mContext, DepositSubmitActivity::class.java).setPackage("com.alvetec.rdcframework")
        depositSubmitActivityResultLauncher.launch(intent)
    }

    /**
     * Builds the menu from the current registration state. A registered user gets a history entry
     * with a badge action view and, after it, a terms entry. Otherwise the history entry is
     * removed.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        var termsOrder = 1

        if (mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.REGISTERED) {
            // An empty count LiveData shows as 0 on the badge.
            val counter = mModel.getHeldForReviewDepositCount().value?: 0

            val menuItem = menu.add(Menu.NONE, MENU_HISTORY, 1, "Deposit Review")
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menuItem.setActionView(R.layout.rdc_layout_actionbar_badge)

            val menuView: View? = menuItem.getActionView()

            if (menuView != null) {
                val button = menuView.findViewById<View>(R.id.buttonAction) as ImageView
                button.contentDescription = resources.getString(R.string.rdc_deposit_history)

                var historyIcon: Bitmap
                // The folder icon is tinted with the alternate icon colour when the schema asks
                // for it, otherwise with the normal icon colour.
                if (mSchema.useAltIconColor())
                    historyIcon = DepositIconHelper.getTintedBitmap(mContext, R.drawable.rdc_folder, mSchema.getAltIconColor(mContext))
                else
                    historyIcon = DepositIconHelper.getTintedBitmap(mContext, R.drawable.rdc_folder, mSchema.getIconColor(mContext))
                button.setImageDrawable(
                    BadgeDrawable(mContext, mContext.resources, historyIcon, counter)
                )
                // A custom action view does not route its clicks to onMenuItemSelected, so the
                // history click is wired here directly.
                menuView.setOnClickListener { view -> onViewHistoryClicked(view) }
            }
            termsOrder = 2
        } else {
            menu.removeItem(MENU_HISTORY)
        }

        // The findItem check keeps the terms entry from being added twice when the menu is rebuilt
        // without being cleared.
        if ((mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.REGISTERED) && (menu.findItem(MENU_TC) == null)) {
            val termsItem = menu.add(
                Menu.NONE,
                MENU_TC,
                termsOrder,
                resources.getString(R.string.rdc_deposit_tc)
            )
            termsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    /**
     * Returns true only for the two ids added in onCreateMenu, so other menu providers still get
     * their own items.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            MENU_HISTORY -> {
                openDepositHistory()
                return true
            }

            MENU_TC -> {
                // The terms entry reopens registration through the same login check.
                openRegistrationOrLogin()
                return true
            }
        }
        return false
    }

    private fun onSnackbarActionClicked(snackBar: Snackbar, view: View) {
        snackBar.dismiss()
    }

    private fun onViewHistoryClicked(view: View) {
        openDepositHistory()
    }

    /**
     * Row types line up with positions 0 to 3. Positions 4 to 6 move with single-item mode and the
     * footer is always last, so there is exactly one view holder per row.
     */
    inner class DepositAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val headerType = 0
        private val accountType = 1
        private val accountHeaderType = 2
        private val pagerType = 3
        private val emptyHeaderType = 4
        private val scrubberType = 5
        private val actionsType = 6
        private val footerType = 7

        private val headerPosition = 0
        private val accountPosition = 1
        private val accountHeaderPosition = 2
        private val pagerPosition = 3
        /**
         * These positions are vars because getItemCount rewrites them. getItemViewType reads them,
         * so they reflect the most recent getItemCount call.
         */
        private var emptyHeaderPosition = 4
        private var scrubberPosition = 5
        private var scrollTarget = 6
        private var itemCount = 0
        private var deposit: Deposit? = null

        /**
         * Keeps the adapter's own deposit reference for the actions row. It rebinds everything
         * when the new deposit is null, changed, or has a different id, with 0 used when there is
         * no info. For example, the same id 42 with isUnchanged true causes no rebind.
         */
        fun swapDeposit(newDeposit: Deposit?) {
            if (mModel.isLoggingEnabled()) {
                String.format(
                    "DepositFragment: adapter.swapDeposit %s, deposit.member %s",
                    if (newDeposit == null) "null" else "not null",
                    if (newDeposit == null) "null" else if (newDeposit.getInfo() == null) "deposit null" else newDeposit.getInfo()!!.getMember()
                )
            }
            val oldDepositId = if (deposit == null || deposit!!.getInfo() == null) 0L else deposit!!.getInfo()!!.getDepositId()
            val newDepositId = if (newDeposit == null || newDeposit.getInfo() == null) 0L else newDeposit.getInfo()!!.getDepositId()
            deposit = newDeposit
            if (newDeposit == null || !newDeposit.isUnchanged() || oldDepositId != newDepositId) {
                notifyDataSetChanged()
            }

            // make sure the actions view is visible
            if ((deposit != null) && deposit!!.canSubmit()) {
                val view = recyclerView
                val lm =
                    if (view == null) null else view.layoutManager
                if (lm is LinearLayoutManager) {
                    if (lm.findLastVisibleItemPosition() <= scrollTarget) {
                        recyclerView!!.smoothScrollToPosition(scrollTarget)
                    }
                }
            }
        }

        fun getScrollTarget(): Int {
            return scrollTarget
        }

        /**
         * Recomputes the layout each time. Single-item mode puts the actions row at 4 and the
         * footer at 5, for 6 rows. Otherwise the summary is at 4, the scrubber at 5, actions at 6
         * and the footer at 7, for 8 rows.
         */
        override fun getItemCount(): Int {
            // Single item mode has no summary header and no scrubber
            if (mModel.isSingleItemMode()) {
                emptyHeaderPosition = RecyclerView.NO_POSITION
                scrubberPosition = RecyclerView.NO_POSITION
                scrollTarget = 4
            } else {
                emptyHeaderPosition = 4
                scrubberPosition = 5
                scrollTarget = 6
            }

            itemCount = scrollTarget + 2

            return itemCount
        }

        override fun getItemViewType(position: Int): Int {
            // The footer is checked first because it is the last row in either mode. Positions set
            // to NO_POSITION never match, so in single-item mode position 4 maps to the actions
            // row.
            return if (position == itemCount - 1) footerType
            else if (position == headerPosition) headerType
            else if (position == accountPosition) accountType
            else if (position == accountHeaderPosition) accountHeaderType
            else if (position == pagerPosition) pagerType
            else if (position == emptyHeaderPosition) emptyHeaderType
            else if (position == scrubberPosition) scrubberType
            else if (position == scrollTarget) actionsType
            else  { throw IllegalArgumentException("unexpected position: $position")
            }
        }

        /**
         * Inflates each row type. The account, pager and actions holders are also stored in the
         * fragment's fields. The item-header and summary rows attach observers to
         * viewLifecycleOwner each time they are created.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == headerType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_header, parent, false
                )
                val viewHolder = DepositHeaderViewHolder(itemView)
                viewHolder.getTitleView().setText(resources.getString(R.string.rdc_accounts_section))

                viewHolder
            } else if (viewType == accountType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_deposit_account, parent, false
                )
                accountViewHolder = DepositAccountViewHolder(
                    mContext, this@DepositFragment, mViewModel, itemView
                )
                accountViewHolder!!
            } else if (viewType == accountHeaderType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_header_item, parent, false
                )
                val viewHolder = DepositItemHeaderViewHolder(itemView)
                // Observers are tied to the view's lifecycle, so they go with the view that holds
                // the row.
                mViewModel.getItemsHeaderText(mContext).observe(
                    viewLifecycleOwner, DepositItemsHeaderObserver(viewHolder, this@DepositFragment)
                )
                val btnDelete = viewHolder.getDeleteButton()
                // Delete always acts on the current selection through onDeleteClicked. Whether the
                // button is enabled is decided by DepositItemsHeaderObserver.
                btnDelete.setOnClickListener { view -> onDeleteClicked(view) }

                viewHolder
            } else if (viewType == pagerType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_deposit_item_pager, parent, false
                )
                pagerViewHolder = ViewHolderDepositItemPager(
                    mContext,
                    this@DepositFragment,
                    mViewModel,
                    itemView
                )
                pagerViewHolder!!
            } else if (viewType == emptyHeaderType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_header, parent, false
                )
                val viewHolder = DepositHeaderViewHolder(itemView)
                // Starts empty until the summary LiveData emits.
                viewHolder.getTitleView().setText("")
                mViewModel.getSummaryText(mContext)
                    .observe(viewLifecycleOwner, DepositHeaderTextObserver(viewHolder))

                viewHolder
            } else if (viewType == scrubberType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_horizontal_scrubber, parent, false
                )
                DepositScrubberViewHolder(
                    mContext, this@DepositFragment, mViewModel, itemView
                )
            } else if (viewType == actionsType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_deposit_actions, parent, false
                )
                actionsViewHolder = DepositActionsViewHolder(
                    this@DepositFragment, mViewModel, itemView
                )
                actionsViewHolder!!
            } else if (viewType == footerType) {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.rdc_list_footer, parent, false
                )
                FooterViewHolder(itemView)
            } else {
                throw IllegalArgumentException("unexpected viewType: $viewType")
            }
        }

        /**
         * Only the account, pager and actions rows are rebound. The section header, item header,
         * summary and footer get their content at creation or from observers.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is DepositAccountViewHolder) {
                viewHolder.bind()
            }
            if (viewHolder is ViewHolderDepositItemPager) {
                viewHolder.bind()
            }
            if (viewHolder is DepositActionsViewHolder) {
                viewHolder.bind(deposit)
            }
        }
    }

    /**
     * Removes the selected item through the view model. A null selection does nothing beyond
     * logging the event.
     */
    private fun onDeleteClicked(view: View?) {
        EventManager.logEvent(EventManager.RDCUserEvents.deleteItem)
        val item = mViewModel.getSelectedItem()
        if (item != null) {
            mViewModel.deleteItem(item)
        }
    }

    /** Any return from the camera rebinds the list; the image itself reaches the item through the model. */
    inner class CameraResultCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Process-wide state and keys. The two vars are shared by every instance of the fragment.
     */
    companion object {
        var registrationPrompted: Boolean = false
        var autoMode: Boolean = false

        /**
         * Extra keys put on the intents sent to CameraActivity and ErrorActivity.
         */
        const val EXTRA_IS_FRONT: String = "com.alvetec.deposit.isFront"
        const val EXTRA_IS_AUTOMODE: String = "com.alvetec.deposit.autoMode"
        const val EXTRA_SELECTED_ITEM_INDEX: String = "com.alvetec.deposit.selectedItemIndex"

        /**
         * Ids for the menu entries added in onCreateMenu and matched in onMenuItemSelected.
         */
        const val MENU_HISTORY: Int = 1101
        const val MENU_TC: Int = 1102

        /**
         * Keys in the "RDCSettings" preferences that default to true. The same keys are given to
         * TooltipHelper through shouldShow and setPreferenceKey.
         */
        const val PREF_SHOW_ADD_TOOLTIP: String = "settings.deposit.showAddItemTooltip"
        const val PREF_SHOW_ERROR_DETAILS_TOOLTIP: String = "settings.deposit.showErrorDetailsTooltip"

        // pending camera request after the permission prompt
        const val PENDING_FRONT: Int = 100
        const val PENDING_BACK: Int = 101


        /**
         * Runs 700 ms after scheduling. It returns if a tooltip is already showing or the
         * preference is off. Otherwise it anchors near the right end (0.90) of the error-details
         * button and stores the tooltip so onDestroy can dismiss it. Any exception, including a
         * missing holder, ends it silently.
         */
        private fun showErrorDetailsTooltip(fragment: DepositFragment) {
            try {
                if (fragment.isAdded) { // fixes unexpected crash when moving away from fragment (viewHolder gets replaced)
                    val prefs = fragment.mContext
                        .getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                    if (TooltipHelper.isTooltipVisible()
                        || !prefs.getBoolean(PREF_SHOW_ERROR_DETAILS_TOOLTIP, true)
                    ) return

                    fragment.tooltip = TooltipHelper.TooltipBuilder(
                        fragment.mContext
                    )
                        .setPreferenceKey(PREF_SHOW_ERROR_DETAILS_TOOLTIP)
                        .setIcon(R.drawable.rdc_info)
                        .setMessage(
                            fragment.resources.getString(R.string.rdc_error_details_tooltip)
                        )
                        .setPointerPosition(0.90f)
                        .setAnchorView(
                            fragment.pagerViewHolder!!
                                .getItemViews()!!.getErrorDetailsButton()
                        )
                        .show()
                }
            } catch (_e: Exception) {
            }
        }

        /**
         * Passed to DepositExitHandler.shutdown as its completion callback.
         */
        private fun releaseResources() {
            DepositExitHandler.release()
        }

        private fun cancelDialog(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }


        /**
         * Pads the root by the system-bar and cutout insets on the left, right and bottom, with
         * top padding set to 0. A 48 px navigation bar, for example, gives 48 px bottom padding.
         * Returning CONSUMED stops the insets reaching child views.
         */
        private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )

            v.setPadding(
                systemInsets.left,
                0,
                systemInsets.right,
                systemInsets.bottom
            )
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * Same gating as the error tooltip but with the add-item preference. It points at 0.4
         * along the actions row's add button. A null holder throws inside the try and is ignored.
         */
        private fun showAddItemTooltip(fragment: DepositFragment) {
            try {
                if (fragment.isAdded) { // fixes unexpected crash when moving away from fragment (viewHolder gets replaced)
                    val prefs =
                        fragment.mContext.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                    if (TooltipHelper.isTooltipVisible()
                        || !prefs.getBoolean(PREF_SHOW_ADD_TOOLTIP, true)
                    ) return

                    fragment.tooltip = TooltipHelper.TooltipBuilder(
                        fragment.mContext
                    )
                        .setPreferenceKey(PREF_SHOW_ADD_TOOLTIP)
                        .setIcon(R.drawable.rdc_add)
                        .setMessage(
                            fragment.getString(R.string.rdc_add_items_tooltip_message)
                        )
                        .setPointerPosition(0.4f)
                        .setAnchorView(fragment.actionsViewHolder!!.getAddButton())
                        .show()
                }
            } catch (_e: Exception) {
            }
        }
    }
}
