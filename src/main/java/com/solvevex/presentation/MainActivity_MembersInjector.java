/*
 * Fills the authRepository and authPreferences fields of an already created MainActivity from two
 * providers, without constructing the activity itself. The providers are stored at construction
 * and read only when injectMembers runs. The static inject methods let a caller set one field
 * directly with a value it already holds.
 */
package com.solvevex.presentation;

import com.solvevex.data.local.AuthPreferences;
import com.solvevex.domain.repository.AuthRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AuthPreferences> authPreferencesProvider;

  public MainActivity_MembersInjector(Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthPreferences> authPreferencesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.authPreferencesProvider = authPreferencesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AuthPreferences> authPreferencesProvider) {
    return new MainActivity_MembersInjector(authRepositoryProvider, authPreferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The repository is set before the preferences, and each provider's get() runs once per
    // injection. Whether two activities receive the same object therefore depends on the providers
    // and not on this class.
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectAuthPreferences(instance, authPreferencesProvider.get());
  }

  public static void injectAuthRepository(MainActivity instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectAuthPreferences(MainActivity instance,
      AuthPreferences authPreferences) {
    instance.authPreferences = authPreferences;
  }
}
