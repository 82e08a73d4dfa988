/*
 * Supplies OrderDetailViewModel objects to Dagger. A stored ShopApiService provider is asked for a
 * service on each get(), and newInstance passes that service to the constructor, so every call
 * returns a new view model. create and newInstance are the static entry points for provider-based
 * and direct construction.
 */
package com.solvevex.presentation.shop;

import com.solvevex.data.remote.ShopApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  private final Provider<ShopApiService> shopApiServiceProvider;

  public OrderDetailViewModel_Factory(Provider<ShopApiService> shopApiServiceProvider) {
    this.shopApiServiceProvider = shopApiServiceProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    return newInstance(shopApiServiceProvider.get());
  }

  public static OrderDetailViewModel_Factory create(Provider<ShopApiService> shopApiServiceProvider) {
    return new OrderDetailViewModel_Factory(shopApiServiceProvider);
  }

  public static OrderDetailViewModel newInstance(ShopApiService shopApiService) {
    return new OrderDetailViewModel(shopApiService);
  }
}
