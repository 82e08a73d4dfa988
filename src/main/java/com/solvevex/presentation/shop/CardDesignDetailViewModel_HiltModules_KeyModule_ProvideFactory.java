/*
 * Exposes KeyModule.provide as a Dagger Factory of String. get() and the static provide both
 * return the view model key, which first passes through Preconditions.checkNotNullFromProvides, so
 * a null from the module fails at once.
 */
package com.solvevex.presentation.shop;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardDesignDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CardDesignDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CardDesignDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM builds INSTANCE on the first call to create(), and class initialization makes this
   * thread-safe. One stateless factory serves every caller.
   */
  private static final class InstanceHolder {
    private static final CardDesignDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CardDesignDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
