package k7

import config.ServiceConfig
import k5.ApigeeRequestParams

/** Builds gateway clients for one service configuration. */
class ApigeeServiceFactory(private val config: ServiceConfig) {
    fun create(): ApigeeService {
        val params = ApigeeRequestParams(config.baseUrl, config.apiKey)
        return object : ApigeeService {
            override fun getRequestParams() = params
        }
    }
}

/** Builds BFF clients for one service configuration. */
class ApigeeBffServiceFactory(private val config: ServiceConfig) {
    fun create(): ApigeeBffService {
        val params = ApigeeRequestParams(config.bffUrl, config.apiKey)
        return object : ApigeeBffService {
            override fun getRequestParams() = params
        }
    }
}
