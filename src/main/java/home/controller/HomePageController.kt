package home.controller

import com.banking.core.models.response.ErrorResponse
import home.model.HomePageContent

/** The home page screen, as HomePagePresenter drives it. */
interface HomePageController {
    fun showLoading()
    fun showError(errorResponse: ErrorResponse)
    fun showHomePage(homePageContent: HomePageContent)
}
