package config

import app.service.ConfigurationAccess
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.utils.PreferenceUtils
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
     * The gateway and BFF base URLs and API key of the FI configuration, which is loaded first when none is held.
     */
    fun getServiceConfig(): ServiceConfig {
        ConfigurationAccess.getConfiguration(FISpecificConfiguration::class.java)
        return ServiceConfig(
            environment,
            PreferenceUtils.getString("dynamic_quickbalance_base_url"),
            PreferenceUtils.getString("dynamic_bff_base_url"),
            UserSession.getInstance().fiConfigurationDataContainer?.apigeeConfiguration?.apiKey
        )
    }
}

class ServiceConfig(val environment: String, val baseUrl: String?, val bffUrl: String?, val apiKey: String?)
