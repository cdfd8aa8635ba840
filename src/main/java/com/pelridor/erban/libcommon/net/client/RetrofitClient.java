/*
 * Wraps one Retrofit instance that a Builder creates lazily. setBaseUrl drops any client already
 * built, so the next getClient builds one for the new address; a client handed out earlier keeps
 * the old one. Each build makes its own OkHttpClient with 15 second connect and read timeouts.
 */
package com.pelridor.erban.libcommon.net.client;

import android.content.Context;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of RxNet's services: JSON through Gson, calls as RxJava 2 types, relative
 * paths against the base URL the app sets.
 */
public class RetrofitClient {
    private final Retrofit retrofit;

    private RetrofitClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static class Builder {
        private Context context;
        private String baseUrl;
        private RetrofitClient client;

        /** Kept for the services that need the app context. */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The server address every relative service path is resolved against. */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            // Discards the built client so a changed address takes effect on the next getClient.
            client = null;
            return this;
        }

        /** Builds the client on first use, after the base URL is set. */
        public synchronized RetrofitClient getClient() {
            // Locked so that two threads asking at once get the same client. Retrofit throws here
            // if baseUrl is null or if its path does not end in a slash.
            if (client == null) {
                OkHttpClient.Builder http = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS);
                client = new RetrofitClient(new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(http.build())
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build());
            }
            return client;
        }
    }
}
