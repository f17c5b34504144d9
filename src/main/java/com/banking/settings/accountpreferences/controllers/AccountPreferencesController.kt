/*
 * The rows sit in a RecyclerView fed by PreferencesAdapter. AccountPreferencesLauncher.show is
 * then expected to call bindViewModel, which takes the presenter and observes the loading,
 * editable and preference values. Rows call back through PreferenceListView and DragStartListener,
 * and each change goes on to the presenter. A drag starts only from a row's handle, and the whole
 * order is saved when the row is let go. The editing flag only mirrors the view model, so the Edit
 * button asks the presenter to flip it rather than changing it here.
 */
package com.banking.settings.accountpreferences.controllers

import accountpreferences.AccessibilityChangeDelegate
import accountpreferences.AccountPreferencesLauncher
import accountpreferences.AccountPreferencesViewModel
import accountpreferences.FunctionObserver
import accountpreferences.PreferenceListView
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.banking.bankinglibrary.utils.SessionTimer
import com.banking.settings.R
import com.banking.settings.accountpreferences.views.AccountPreferenceViewHolder
import databinding.AccountItemBinding
import dragdrop.DragStartListener
import models.AccountPreference
import presenters.AccountPreferencesPresenter

/**
 * The account preferences screen: the accounts as rows; Edit lets each be renamed, shown or hidden, and dragged by its
 * handle to another place. Every change goes to the bank.
 */
class AccountPreferencesController : AppCompatActivity(), PreferenceListView, DragStartListener {
    private val adapter = PreferencesAdapter()
    /**
     * There is a single helper for the list, and onDragStart hands rows to it, because long-press
     * dragging is off.
     */
    private val touchHelper = ItemTouchHelper(DragCallback())
    private lateinit var presenter: AccountPreferencesPresenter
    /**
     * Only the editable observer in bindViewModel writes this, so it follows the view model's
     * value.
     */
    private var editing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_preferences)
        val list = findViewById<RecyclerView>(R.id.account_list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.accessibilityDelegate = AccessibilityChangeDelegate()
        touchHelper.attachToRecyclerView(list)
        // presenter is set in bindViewModel, so a tap here needs the view model to be bound first.
        findViewById<View>(R.id.edit_preferences)!!.setOnClickListener { presenter.setEditing(!editing) }
        AccountPreferencesLauncher.show(this)
    }

    /** A touch or key here counts as activity for the session's inactivity timeout. */
    override fun onUserInteraction() = SessionTimer.getInstance().onUserInteraction()

    /**
     * The presenter is cast to AccountPreferencesPresenter, so a presenter of any other type
     * throws a ClassCastException.
     */
    fun bindViewModel(viewModel: AccountPreferencesViewModel) {
        presenter = viewModel.getPresenter() as AccountPreferencesPresenter
        viewModel.getLoadingLiveData().observe(this, FunctionObserver {
            findViewById<View>(R.id.loading)!!.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.getEditableLiveData().observe(this, FunctionObserver {
            editing = it
            findViewById<Button>(R.id.edit_preferences)!!.setText(if (it) R.string.done_editing else R.string.edit_preferences)
        })
        viewModel.getPreferenceLiveData().observe(this, FunctionObserver { it?.let { setPreferences(it.preferences) } })
    }

    /**
     * toMutableList copies the models, so dragging reorders only the adapter's list, and the whole
     * list is redrawn.
     */
    override fun setPreferences(preferenceModels: List<AccountPreference>) {
        adapter.preferences = preferenceModels.toMutableList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Row callbacks go straight to the presenter: updatePreference saves the account's visibility
     * and showPreference saves its nickname.
     */
    override fun updatePreference(preferenceModel: AccountPreference) = presenter.saveVisibility(preferenceModel)

    override fun showPreference(preferenceModel: AccountPreference) = presenter.saveNickname(preferenceModel)

    /** The rows' editing has ended: no nickname asks for the focus again. */
    override fun clear() = adapter.preferences.forEach { it.shouldFocusNickname = false }

    override fun onDragStart(viewHolder: RecyclerView.ViewHolder) = touchHelper.startDrag(viewHolder)

    /**
     * Each holder gets the controller both as its list view and as its drag-start listener.
     */
    private inner class PreferencesAdapter : RecyclerView.Adapter<AccountPreferenceViewHolder>() {
        var preferences = mutableListOf<AccountPreference>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AccountPreferenceViewHolder(
            AccountItemBinding.inflate(layoutInflater, parent, false), this@AccountPreferencesController,
            this@AccountPreferencesController)

        override fun onBindViewHolder(holder: AccountPreferenceViewHolder, position: Int) =
            holder.bind(preferences[position])

        override fun getItemCount() = preferences.size
    }

    /** Drags a reorderable row up or down; the order is saved when it is let go. */
    private inner class DragCallback : ItemTouchHelper.Callback() {
        /**
         * A row whose account is not reorderable gets no flags, so it can't be dragged, and no row
         * can be swiped.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            makeMovementFlags(if ((viewHolder as AccountPreferenceViewHolder).accountPref.isReorderable)
                ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)

        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder): Boolean {
            // Moving the row at 0 onto 2 removes A from [A, B, C] and inserts it at 2, giving [B,
            // C, A], and the view moves the same way.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            adapter.preferences.add(to, adapter.preferences.removeAt(from))
            adapter.notifyItemMoved(from, to)
            return true
        }

        /**
         * Swiping is disabled by the movement flags, so there is nothing to do here.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        /**
         * This runs each time the helper is done with a row, so the current order is saved again
         * even if nothing moved.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            presenter.saveOrder(adapter.preferences.toList())
        }
    }
}
