/*
 * Retrofit endpoint declarations: one GET that parses its response into a ChannelResponse, and one
 * form POST that returns the raw response body.
 */
package com.evvolin.lib;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    String pref = "OTACRM1234";

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the client's base URL
     * path.
     */
    @GET("streams.example/prod/app/app_sdk_multiple.status")
    Call<ChannelResponse> url_getdata();

    @FormUrlEncoded
    @POST("/userdetails/login")
    Call<ResponseBody> url_login(@Field("email") String email,
                   @Field("password") String password);
}
