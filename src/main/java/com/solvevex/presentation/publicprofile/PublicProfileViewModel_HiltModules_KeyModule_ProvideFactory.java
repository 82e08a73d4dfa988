/*
 * Exposes KeyModule's PublicProfileViewModel key string as a Factory. create() always returns the
 * one instance held in a nested class, which is initialized on first access.
 */
package com.solvevex.presentation.publicprofile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of returning null if KeyModule.provide() ever yields null.
    return Preconditions.checkNotNullFromProvides(PublicProfileViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PublicProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
