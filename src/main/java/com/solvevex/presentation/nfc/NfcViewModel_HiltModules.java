/*
 * Registers NfcViewModel through Dagger multibindings. BindsModule adds it to a string-keyed map
 * of ViewModel instances. KeyModule adds the same key string to a set of strings.
 */
package com.solvevex.presentation.nfc;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NfcViewModel_HiltModules {
  private NfcViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solvevex.presentation.nfc.NfcViewModel")
    public abstract ViewModel binds(NfcViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Matches the @StringKey on binds, so the map entry and the set entry share one key.
      return "com.solvevex.presentation.nfc.NfcViewModel";
    }
  }
}
