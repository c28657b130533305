/*
 * Retrofit declaration for a GET to /.jsapi/info with co, ak and sv query parameters; the leading
 * slash resolves the path from the host root.
 */
package com.zalbetia.mobile.api;

import com.zalbetia.mobile.dto.CompanyIdInfoWrapperDto;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ICompanyInfoRestApi {

    @GET("/.jsapi/info")
    Call<CompanyIdInfoWrapperDto> getCompanyIdInfo(@Query("co") String co, @Query("ak") String ak,
                                                   @Query("sv") String sv);
}
