/*
 * Builds ProfileEditorViewModel instances from a ProfileRepository provider. create only stores
 * the provider. Each get() asks the provider for a repository and passes it to newInstance, which
 * calls the constructor.
 */
package com.solvevex.presentation.profile;

import com.solvevex.domain.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileEditorViewModel_Factory implements Factory<ProfileEditorViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  public ProfileEditorViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public ProfileEditorViewModel get() {
    // A new view model is built on every call. Whether those view models share one repository
    // depends on the provider.
    return newInstance(profileRepositoryProvider.get());
  }

  public static ProfileEditorViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider) {
    return new ProfileEditorViewModel_Factory(profileRepositoryProvider);
  }

  public static ProfileEditorViewModel newInstance(ProfileRepository profileRepository) {
    return new ProfileEditorViewModel(profileRepository);
  }
}
