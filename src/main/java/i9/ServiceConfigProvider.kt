package i9

/** The service configuration under the name the network module imports: the same object as config's. */
typealias ServiceConfigProvider = config.ServiceConfigProvider
