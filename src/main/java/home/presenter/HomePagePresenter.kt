/*
 * Acts as the home page view by passing loading and error events straight to the controller and by
 * turning a home page response into a HomePageContent before handing it on. The controller must be
 * assigned before any callback arrives.
 */
package home.presenter

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import home.controller.HomePageController
import home.model.HomePageContent

class HomePagePresenter: HomePageView {
    /**
     * Reading this while unassigned throws, because it is lateinit and nothing here sets it.
     */
    lateinit var controller: HomePageController

    override fun showLoading() {
        controller.showLoading()
    }

    override fun showError(errorResponse: ErrorResponse) {
        controller.showError(errorResponse)
    }

    override fun showHomePage(responseModel: HomePageResponseModel) {
        // Copies only the header's icon path and actions plus the widget list into a fresh content
        // object.
        val homeContent = HomePageContent()
        homeContent.setIconPath(responseModel.getHeader().getIconPath())
        homeContent.setActions(responseModel.getHeader().getActions())
        homeContent.setWidgets(responseModel.getWidgets())
        controller.showHomePage(homeContent)
    }
}
