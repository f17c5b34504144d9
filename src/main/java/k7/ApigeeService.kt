package k7

import k5.ApigeeRequestParams

/** A client of the bank's API gateway: the parameters ApigeeConnection sends its requests with. */
interface ApigeeService {
    fun getRequestParams(): ApigeeRequestParams
}

/** A client of the bank's BFF. */
interface ApigeeBffService {
    fun getRequestParams(): ApigeeRequestParams
}
