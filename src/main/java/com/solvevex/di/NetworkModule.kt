/*
 * Builds the single Moshi and OkHttpClient and the two Retrofit instances, then creates one API
 * service per interface from them. Every service except ProvincesApiService goes through the
 * unqualified Retrofit. All of them share one client, so every request passes through the same
 * cookie jar and AuthResponseInterceptor.
 */
package com.solvevex.di

import android.content.Context
import com.solvevex.R
import com.solvevex.data.local.AuthPreferences
import com.solvevex.data.remote.AuthApiService
import com.solvevex.data.remote.NfcApiService
import com.solvevex.data.remote.ProfileApiService
import com.solvevex.data.remote.ProvincesApiService
import com.solvevex.data.remote.PublicProfileApiService
import com.solvevex.data.remote.ShopApiService
import com.solvevex.data.remote.UploadApiService
import com.solvevex.data.remote.UserApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Both base URLs are string resources (api_base_url, provinces_base_url). The cookie jar keeps the
 * session cookie set at login across process restarts.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * UnitJsonAdapter is added before KotlinJsonAdapterFactory, and Moshi consults adapters in the
     * order they were added, so Unit never reaches the reflective factory. That factory reads
     * Kotlin models that lack a generated adapter, honouring their defaults and nullability.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(Unit::class.java, UnitJsonAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * AuthResponseInterceptor is what broadcasts FORCE_LOGOUT on a 401; it receives
     * AuthPreferences and the application Context.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        authPreferences: AuthPreferences,
        @ApplicationContext context: Context
    ): OkHttpClient = OkHttpClient.Builder()
        .cookieJar(WebViewCookieJar)
        .addInterceptor(AuthResponseInterceptor(authPreferences, context))
        .build()

    /**
     * Retrofit's baseUrl rejects a URL whose path does not end in '/', so both string resources
     * must end with one.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, moshi: Moshi, @ApplicationContext context: Context): Retrofit =
        retrofit(context.getString(R.string.api_base_url), client, moshi)

    @Provides
    @Singleton
    @Named("provinces")
    fun provideProvincesRetrofit(client: OkHttpClient, moshi: Moshi, @ApplicationContext context: Context): Retrofit =
        retrofit(context.getString(R.string.provinces_base_url), client, moshi)

    /**
     * Both Retrofit instances are built here and differ only in base URL.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    @Provides
    @Singleton
    fun provideProvincesApiService(@Named("provinces") retrofit: Retrofit): ProvincesApiService =
        retrofit.create(ProvincesApiService::class.java)

    @Provides
    @Singleton
    fun provideAuthApiService(retrofit: Retrofit): AuthApiService = retrofit.create(AuthApiService::class.java)

    @Provides
    @Singleton
    fun provideUserApiService(retrofit: Retrofit): UserApiService = retrofit.create(UserApiService::class.java)

    @Provides
    @Singleton
    fun provideProfileApiService(retrofit: Retrofit): ProfileApiService = retrofit.create(ProfileApiService::class.java)

    @Provides
    @Singleton
    fun providePublicProfileApiService(retrofit: Retrofit): PublicProfileApiService =
        retrofit.create(PublicProfileApiService::class.java)

    @Provides
    @Singleton
    fun provideShopApiService(retrofit: Retrofit): ShopApiService = retrofit.create(ShopApiService::class.java)

    @Provides
    @Singleton
    fun provideNfcApiService(retrofit: Retrofit): NfcApiService = retrofit.create(NfcApiService::class.java)

    @Provides
    @Singleton
    fun provideUploadApiService(retrofit: Retrofit): UploadApiService = retrofit.create(UploadApiService::class.java)
}
