/*
 * Declares the loading, error and loaded-page callbacks that a presenter implements.
 */
package home.presenter

import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel

interface HomePageView {
    fun showLoading()
    fun showError(errorResponse: ErrorResponse)
    fun showHomePage(responseModel: HomePageResponseModel)
}
