package com.mitanix.resinv

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import standin.backend.BackendStandIn

/** Retrofit on the backend stand-in, with the app's default Moshi (the hand-written adapters). */
fun BackendStandIn.retrofit(): Retrofit = also { com.mitanix.base.domain.BuildingConfig.timezone = "Europe/Prague" }.let { Retrofit.Builder().baseUrl("$url/en_US/api/v7/")
    .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Application-Token", "t").build()) }.build())
    .addConverterFactory(MoshiConverterFactory.create()).build() }
