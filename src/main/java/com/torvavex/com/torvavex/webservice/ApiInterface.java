/*
 * Three Retrofit POST calls, each sending a string body and returning the reply body as a string.
 */
package com.torvavex.com.torvavex.webservice;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    @POST("addcontact")
    Call<String> addUserContact(@Body String contact);

    @POST("mylibrary")
    Call<String> getMyLibrary(@Body String token);

    @POST("myprofile")
    Call<String> getMyProfile(@Body String token);
}
