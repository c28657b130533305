/*
 * Retrofit declaration that posts a ShareFeedbackDto as the body; the Void result discards the
 * response body.
 */
package com.zalbetia.mobile.api;

import com.zalbetia.mobile.dto.ShareFeedbackDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IShareFeedbackRestApi {

    @POST("/ess.feed")
    Call<Void> shareFeedback(@Body ShareFeedbackDto shareFeedbackDto);
}
