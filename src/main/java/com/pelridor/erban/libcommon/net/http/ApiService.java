/*
 * Retrofit interface for untyped calls: each method takes the full target URL and per-call
 * headers, and returns the raw response body. getWithQuery adds query parameters, and postForm
 * sends its map as form-encoded fields.
 */
package com.pelridor.erban.libcommon.net.http;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> getWithQuery(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> param);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> param);

}
