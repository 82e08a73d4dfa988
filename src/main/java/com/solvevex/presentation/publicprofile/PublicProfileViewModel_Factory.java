/*
 * Builds PublicProfileViewModel instances from a PublicProfileRepository provider. create only
 * stores the provider. Each get() asks it for a repository and passes that to newInstance, which
 * calls the constructor.
 */
package com.solvevex.presentation.publicprofile;

import com.solvevex.domain.repository.PublicProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicProfileViewModel_Factory implements Factory<PublicProfileViewModel> {
  private final Provider<PublicProfileRepository> repositoryProvider;

  public PublicProfileViewModel_Factory(
      Provider<PublicProfileRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PublicProfileViewModel get() {
    // A new view model is built on every call. Whether those view models share one repository
    // depends on the provider.
    return newInstance(repositoryProvider.get());
  }

  public static PublicProfileViewModel_Factory create(
      Provider<PublicProfileRepository> repositoryProvider) {
    return new PublicProfileViewModel_Factory(repositoryProvider);
  }

  public static PublicProfileViewModel newInstance(PublicProfileRepository repository) {
    return new PublicProfileViewModel(repository);
  }
}
