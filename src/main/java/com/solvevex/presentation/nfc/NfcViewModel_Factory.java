/*
 * Builds NfcViewModel instances from an NFC API service and a profile API service. create only
 * stores the two providers. Each get() asks both providers for a value and passes them to
 * newInstance, which calls the constructor. Nothing is resolved until get() runs.
 */
package com.solvevex.presentation.nfc;

import com.solvevex.data.remote.NfcApiService;
import com.solvevex.data.remote.ProfileApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NfcViewModel_Factory implements Factory<NfcViewModel> {
  private final Provider<NfcApiService> nfcApiServiceProvider;

  private final Provider<ProfileApiService> profileApiServiceProvider;

  public NfcViewModel_Factory(Provider<NfcApiService> nfcApiServiceProvider,
      Provider<ProfileApiService> profileApiServiceProvider) {
    this.nfcApiServiceProvider = nfcApiServiceProvider;
    this.profileApiServiceProvider = profileApiServiceProvider;
  }

  @Override
  public NfcViewModel get() {
    // The argument order follows the NfcViewModel constructor, with the NFC service first and the
    // profile service second.
    return newInstance(nfcApiServiceProvider.get(), profileApiServiceProvider.get());
  }

  public static NfcViewModel_Factory create(Provider<NfcApiService> nfcApiServiceProvider,
      Provider<ProfileApiService> profileApiServiceProvider) {
    return new NfcViewModel_Factory(nfcApiServiceProvider, profileApiServiceProvider);
  }

  public static NfcViewModel newInstance(NfcApiService nfcApiService,
      ProfileApiService profileApiService) {
    return new NfcViewModel(nfcApiService, profileApiService);
  }
}
