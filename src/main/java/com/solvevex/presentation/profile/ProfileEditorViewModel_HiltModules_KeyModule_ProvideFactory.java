/*
 * Exposes KeyModule's ProfileEditorViewModel key string as a Factory. create() always returns the
 * one instance held in a nested class, which is initialized on first access.
 */
package com.solvevex.presentation.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileEditorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProfileEditorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of returning null if KeyModule.provide() ever yields null.
    return Preconditions.checkNotNullFromProvides(ProfileEditorViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ProfileEditorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileEditorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
