/*
 * Registers SettingsViewModel with Hilt through two Dagger modules. BindsModule puts the instance
 * into a ViewModel map under the class's full name, and KeyModule adds that same name to a set of
 * strings.
 */
package com.solvevex.presentation.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.solvevex.presentation.settings.SettingsViewModel")
    public abstract ViewModel binds(SettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must stay identical to the @StringKey on binds, since the set entry and the map key
      // name the same view model.
      return "com.solvevex.presentation.settings.SettingsViewModel";
    }
  }
}
