/*
 * Creates CardDesignDetailViewModel objects for Dagger from a single ShopApiService provider.
 * get() takes a service from the provider and hands it to newInstance, which calls the
 * constructor, so each get() returns a new view model. create wraps a provider into a factory, and
 * newInstance lets code that already has a service skip the provider.
 */
package com.solvevex.presentation.shop;

import com.solvevex.data.remote.ShopApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardDesignDetailViewModel_Factory implements Factory<CardDesignDetailViewModel> {
  private final Provider<ShopApiService> shopApiServiceProvider;

  public CardDesignDetailViewModel_Factory(Provider<ShopApiService> shopApiServiceProvider) {
    this.shopApiServiceProvider = shopApiServiceProvider;
  }

  @Override
  public CardDesignDetailViewModel get() {
    return newInstance(shopApiServiceProvider.get());
  }

  public static CardDesignDetailViewModel_Factory create(
      Provider<ShopApiService> shopApiServiceProvider) {
    return new CardDesignDetailViewModel_Factory(shopApiServiceProvider);
  }

  public static CardDesignDetailViewModel newInstance(ShopApiService shopApiService) {
    return new CardDesignDetailViewModel(shopApiService);
  }
}
