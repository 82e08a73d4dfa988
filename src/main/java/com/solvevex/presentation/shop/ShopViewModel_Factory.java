/*
 * Creates ShopViewModel instances for Dagger from a ShopApiService provider. get() pulls a service
 * and passes it to newInstance, which calls the constructor, so each get() yields a separate view
 * model. create wraps a provider into a factory, and newInstance serves callers that already have
 * a service.
 */
package com.solvevex.presentation.shop;

import com.solvevex.data.remote.ShopApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopViewModel_Factory implements Factory<ShopViewModel> {
  private final Provider<ShopApiService> shopApiServiceProvider;

  public ShopViewModel_Factory(Provider<ShopApiService> shopApiServiceProvider) {
    this.shopApiServiceProvider = shopApiServiceProvider;
  }

  @Override
  public ShopViewModel get() {
    return newInstance(shopApiServiceProvider.get());
  }

  public static ShopViewModel_Factory create(Provider<ShopApiService> shopApiServiceProvider) {
    return new ShopViewModel_Factory(shopApiServiceProvider);
  }

  public static ShopViewModel newInstance(ShopApiService shopApiService) {
    return new ShopViewModel(shopApiService);
  }
}
