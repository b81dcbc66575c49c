/*
 * Fetches the caller's country from geo/country through a Retrofit instance that the companion
 * builds itself.
 */
package com.rendarel.android.data.network.api_services

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.rendarel.android.data.models.IpCountry
import com.rendarel.android.data.network.ApiConstants

import kotlinx.coroutines.Deferred

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * Country of the caller, looked up by its IP address.
 */
interface CountryApi {
    @GET("geo/country")
    fun recogniseMyCountryByIpAsync(): Deferred<IpCountry>

    companion object {
        // Each invoke builds a new Retrofit instance and reads ApiConstants.baseUrl at that
        // moment, so it follows a dev server set beforehand. No client is set, so Retrofit's
        // default OkHttpClient is used.
        operator fun invoke(): CountryApi = Retrofit.Builder()
            .baseUrl(ApiConstants.baseUrl)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CountryApi::class.java)
    }
}
