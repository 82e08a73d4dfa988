/*
 * Builds OrderCheckoutViewModel instances for Dagger from two providers, one for ShopApiService
 * and one for ProvincesApiService. Each get() asks both providers for a value and forwards the
 * pair to newInstance, which calls the constructor. create wraps the two providers into a factory,
 * and newInstance skips the providers when the caller already holds both services.
 */
package com.solvevex.presentation.shop;

import com.solvevex.data.remote.ProvincesApiService;
import com.solvevex.data.remote.ShopApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderCheckoutViewModel_Factory implements Factory<OrderCheckoutViewModel> {
  private final Provider<ShopApiService> shopApiServiceProvider;

  private final Provider<ProvincesApiService> provincesApiServiceProvider;

  public OrderCheckoutViewModel_Factory(Provider<ShopApiService> shopApiServiceProvider,
      Provider<ProvincesApiService> provincesApiServiceProvider) {
    this.shopApiServiceProvider = shopApiServiceProvider;
    this.provincesApiServiceProvider = provincesApiServiceProvider;
  }

  @Override
  public OrderCheckoutViewModel get() {
    // The shop service is fetched first and the provinces service second because that is the
    // constructor's parameter order. Swapping them would not compile, since the types differ.
    return newInstance(shopApiServiceProvider.get(), provincesApiServiceProvider.get());
  }

  public static OrderCheckoutViewModel_Factory create(Provider<ShopApiService> shopApiServiceProvider,
      Provider<ProvincesApiService> provincesApiServiceProvider) {
    return new OrderCheckoutViewModel_Factory(shopApiServiceProvider, provincesApiServiceProvider);
  }

  public static OrderCheckoutViewModel newInstance(ShopApiService shopApiService,
      ProvincesApiService provincesApiService) {
    return new OrderCheckoutViewModel(shopApiService, provincesApiService);
  }
}
