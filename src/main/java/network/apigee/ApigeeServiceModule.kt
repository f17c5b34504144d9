/*
 * Creates the Apigee and Apigee BFF services in two steps each: a factory is built from the shared
 * service configuration, then its create call yields the service. The nested interfaces declare
 * getters for either service.
 */
package network.apigee

import i9.ServiceConfigProvider
import k7.ApigeeBffService
import k7.ApigeeBffServiceFactory
import k7.ApigeeService
import k7.ApigeeServiceFactory

class ApigeeServiceModule {

  fun provideApigeeServiceFactory(): ApigeeServiceFactory {
    // The configuration is fetched anew on each factory call.
    return ApigeeServiceFactory(ServiceConfigProvider.getServiceConfig())
  }

  fun provideApigeeService(apigeeServiceFactory: ApigeeServiceFactory): ApigeeService {
    return apigeeServiceFactory.create()
  }

  fun provideApigeeBffServiceFactory(): ApigeeBffServiceFactory {
    return ApigeeBffServiceFactory(ServiceConfigProvider.getServiceConfig())
  }

  fun provideApigeeBffService(
    apigeeBffServiceFactory: ApigeeBffServiceFactory
  ): ApigeeBffService {
    return apigeeBffServiceFactory.create()
  }

  interface ApigeeServiceProvider {

    fun getApigeeService(): ApigeeService
  }

  interface ApigeeBffServiceProvider {

    fun getApigeeBffService(): ApigeeBffService
  }
}
