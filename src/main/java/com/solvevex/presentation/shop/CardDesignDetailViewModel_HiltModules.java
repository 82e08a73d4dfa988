/*
 * Binds CardDesignDetailViewModel into a Dagger map of ViewModel instances keyed by its fully
 * qualified class name. KeyModule contributes that same name to a string set, so the map entry and
 * the set entry line up.
 */
package com.solvevex.presentation.shop;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CardDesignDetailViewModel_HiltModules {
  private CardDesignDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solvevex.presentation.shop.CardDesignDetailViewModel")
    public abstract ViewModel binds(CardDesignDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // If this string is changed, the @StringKey on binds must change with it.
      return "com.solvevex.presentation.shop.CardDesignDetailViewModel";
    }
  }
}
