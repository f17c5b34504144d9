package config

/**
 * Holds the service environment the app runs against.
 */
object ServiceConfigProvider {

    private var environment: String = "PROD"

    fun setEnvironment(environment: String) {
        this.environment = environment
    }

    fun getEnvironment(): String = environment
}
