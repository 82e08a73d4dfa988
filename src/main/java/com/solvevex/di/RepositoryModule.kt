/*
 * Binds each repository interface to its implementation, so injection sites ask only for the
 * interface.
 */
package com.solvevex.di

import com.solvevex.data.repository.AuthRepositoryImpl
import com.solvevex.data.repository.ProfileRepositoryImpl
import com.solvevex.data.repository.PublicProfileRepositoryImpl
import com.solvevex.domain.repository.AuthRepository
import com.solvevex.domain.repository.ProfileRepository
import com.solvevex.domain.repository.PublicProfileRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    /**
     * The implementation must be injectable, or Dagger rejects this binding at build time.
     */
    @Binds
    abstract fun bindProfileRepository(impl: ProfileRepositoryImpl): ProfileRepository

    @Binds
    abstract fun bindPublicProfileRepository(impl: PublicProfileRepositoryImpl): PublicProfileRepository
}
