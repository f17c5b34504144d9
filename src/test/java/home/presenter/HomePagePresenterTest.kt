/*
 * Drives HomePagePresenter through loading, error and content in turn, using a controller that
 * records every call. It then checks the order of the calls and how a parsed HomePageResponseModel
 * becomes HomePageContent.
 */
package home.presenter

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import com.google.gson.Gson
import home.controller.HomePageController
import home.model.HomePageContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class HomePagePresenterTest {

    @Test
    fun loadingTheErrorAndTheResponseAsContentReachTheController() {
        val shown = mutableListOf<Any>()
        val presenter = HomePagePresenter()
        presenter.controller = object : HomePageController {
            override fun showLoading() { shown += "loading" }
            override fun showError(errorResponse: ErrorResponse) { shown += errorResponse }
            override fun showHomePage(homePageContent: HomePageContent) { shown += homePageContent }
        }
        // Gson fills header.iconPath, header.actions and widgets from the JSON fields of the same
        // names, giving one action and one widget.
        val response = Gson().fromJson("""{"header":{"iconPath":"icons/home.svg","actions":[{"label":"Pay",
            "featureId":"BillPay"}]},"widgets":[{"type":"accounts"}]}""", HomePageResponseModel::class.java)
        presenter.showLoading()
        presenter.showError(ErrorResponse("DOWN", "Try later"))
        presenter.showHomePage(response)

        assertEquals(listOf("loading", ErrorResponse("DOWN", "Try later")), shown.take(2))
        val content = shown[2] as HomePageContent
        assertEquals("icons/home.svg", content.iconPath)
        // assertSame expects the content to reuse the response's action and widget lists
        // themselves, not copies of them.
        assertSame(response.header.actions, content.actions)
        assertSame(response.widgets, content.widgets)
    }
}
