package com.privaria.app.begoo.jpg.server;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of OnCallBackRetrofitRx: Gson bodies, RxJava 2 Observables. The
 * system property begoo.server, when given, replaces the base address (the server stand-in on this
 * machine).
 */
public class RetrofitCallServerRx {
    private final Retrofit retrofit;

    public RetrofitCallServerRx(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("begoo.server", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public OnCallBackRetrofitRx getResponse() {
        return retrofit.create(OnCallBackRetrofitRx.class);
    }
}
