/*
 * Builds SettingsViewModel instances for Dagger. The factory keeps one Provider per constructor
 * dependency, and each get() pulls a fresh value from both and passes them to newInstance, which
 * calls the constructor. create wraps the two providers into a factory, and newInstance serves
 * callers that already hold both dependencies.
 */
package com.solvevex.presentation.settings;

import com.solvevex.data.remote.UserApiService;
import com.solvevex.domain.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserApiService> userApiServiceProvider;

  public SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserApiService> userApiServiceProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userApiServiceProvider = userApiServiceProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The repository goes first and the service second because the SettingsViewModel constructor
    // takes its parameters in that order.
    return newInstance(authRepositoryProvider.get(), userApiServiceProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserApiService> userApiServiceProvider) {
    return new SettingsViewModel_Factory(authRepositoryProvider, userApiServiceProvider);
  }

  public static SettingsViewModel newInstance(AuthRepository authRepository,
      UserApiService userApiService) {
    return new SettingsViewModel(authRepository, userApiService);
  }
}
