/*
 * Checks how CryptoBuyViewModelBinder connects a CryptoBuyViewModel to a CryptoBuyController,
 * using a subclass that records each view model passed to setViewModel. Setting up the activity
 * binds once, and an explicit bind hands over the same view model again. Recreating the activity
 * binds that same view model and keeps its presenter.
 */
package com.banking.nydig

import com.banking.nydig.flow.buy.controller.CryptoBuyController
import flow.cryptobuy.CryptoBuyViewModelBinder
import la.CryptoBuyViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoBuyViewModelBinderTest {

    class RecordingController : CryptoBuyController() {
        val bound = mutableListOf<CryptoBuyViewModel>()

        override fun setViewModel(viewModel: CryptoBuyViewModel) {
            bound += viewModel
        }
    }

    @Test
    fun presenterIsWiredOnceAndTheViewModelHandedOnEachBind() {
        val activity = Robolectric.buildActivity(RecordingController::class.java).setup()
        val viewModel = activity.get().bound.single()
        val presenter = viewModel.presenter
        assertNotNull(presenter)

        CryptoBuyViewModelBinder.bindViewModel(activity.get())
        assertEquals(listOf(viewModel, viewModel), activity.get().bound)
        // recreate returns a new activity instance whose list starts empty, so a single entry
        // means one bind.
        val recreated = activity.recreate().get()
        assertSame(viewModel, recreated.bound.single())
        assertSame(presenter, viewModel.presenter)
    }
}
