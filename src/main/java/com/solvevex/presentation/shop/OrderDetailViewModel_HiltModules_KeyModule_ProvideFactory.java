/*
 * Adapts KeyModule.provide into a Dagger Factory of String. get() calls the static provide, which
 * fetches the order-detail key and routes it through Preconditions.checkNotNullFromProvides so a
 * null return fails immediately.
 */
package com.solvevex.presentation.shop;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OrderDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder defers creating INSTANCE until the first create() call, using class-initialization
   * rules for thread safety. Every caller shares one stateless factory.
   */
  private static final class InstanceHolder {
    private static final OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
