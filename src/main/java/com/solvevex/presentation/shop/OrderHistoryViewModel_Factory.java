/*
 * Produces OrderHistoryViewModel objects for Dagger from one ShopApiService provider. Each get()
 * fetches a service from the provider and passes it to newInstance, which invokes the constructor,
 * so each call yields a new view model. create builds the factory around a provider, and
 * newInstance is for callers holding a service already.
 */
package com.solvevex.presentation.shop;

import com.solvevex.data.remote.ShopApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderHistoryViewModel_Factory implements Factory<OrderHistoryViewModel> {
  private final Provider<ShopApiService> shopApiServiceProvider;

  public OrderHistoryViewModel_Factory(Provider<ShopApiService> shopApiServiceProvider) {
    this.shopApiServiceProvider = shopApiServiceProvider;
  }

  @Override
  public OrderHistoryViewModel get() {
    return newInstance(shopApiServiceProvider.get());
  }

  public static OrderHistoryViewModel_Factory create(Provider<ShopApiService> shopApiServiceProvider) {
    return new OrderHistoryViewModel_Factory(shopApiServiceProvider);
  }

  public static OrderHistoryViewModel newInstance(ShopApiService shopApiService) {
    return new OrderHistoryViewModel(shopApiService);
  }
}
