package config

import app.service.ConfigurationAccess
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import session.UserSession

/**
 * Holds the service environment the app runs against.
 */
object ServiceConfigProvider {

    private var environment: String = "PROD"

    fun setEnvironment(environment: String) {
        this.environment = environment
    }

    fun getEnvironment(): String = environment

    /**
     * The gateway base URL (url + context + "/"), BFF URL and API key of the FI configuration, which is loaded first
     * when none is held.
     */
    fun getServiceConfig(): ServiceConfig {
        ConfigurationAccess.getConfiguration(FISpecificConfiguration::class.java)
        val apigee = UserSession.getInstance().fiConfigurationDataContainer?.apigeeConfiguration
        return ServiceConfig(environment, apigee?.let { it.url + it.context + "/" }, apigee?.bffUrl, apigee?.apiKey)
    }
}

class ServiceConfig(val environment: String, val baseUrl: String?, val bffUrl: String?, val apiKey: String?)
