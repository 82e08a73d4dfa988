/*
 * Makes OrderCheckoutViewModel available through Dagger multibindings. BindsModule adds the
 * instance to a ViewModel map under the class's full name, and KeyModule puts the same name into a
 * string set.
 */
package com.solvevex.presentation.shop;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OrderCheckoutViewModel_HiltModules {
  private OrderCheckoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solvevex.presentation.shop.OrderCheckoutViewModel")
    public abstract ViewModel binds(OrderCheckoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This value must match the @StringKey on binds exactly, or the set entry and the map key
      // would name different things.
      return "com.solvevex.presentation.shop.OrderCheckoutViewModel";
    }
  }
}
