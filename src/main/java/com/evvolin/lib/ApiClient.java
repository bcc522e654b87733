package com.evvolin.lib;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The channel-config server. The system property "evvolin.api.url" overrides the default, which
     * is a server on this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("evvolin.api.url", "http://localhost:8000/");
    }

    /**
     * Responses are delivered on the main thread, where the players' listeners touch their views.
     */
    public static ApiService getApiService() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
