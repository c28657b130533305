/*
 * Sends a feedback record to the server as a retried background job. shareFeedback serializes the
 * DTO to JSON in the task extras and schedules it through the base class. executeTask later
 * rebuilds the DTO from that JSON and makes a blocking call. It maps an unsuccessful response or
 * an IOException to RESULT_RESCHEDULE, so the base class counts it toward its retry limit.
 */
package com.zalbetia.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.TaskParams;
import com.zalbetia.mobile.api.IShareFeedbackRestApi;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.dto.ShareFeedbackDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

public class ShareFeedbackExecutorService extends FutureExecutorService {

    @Inject
    @Singleton
    IShareFeedbackRestApi mShareFeedbackRestApi;

    /**
     * Bundle key shared by the writer in shareFeedback and the reader in executeTask.
     */
    private static final String FEEDBACK_PARAM = "FEEDBACK_PARAM";

    @Override
    public void onCreate() {
        super.onCreate();
        ((ZalbetiaApplication) getApplication()).getDaggerApplicationComponent().inject(this);
    }

    @Override
    public int executeTask(TaskParams params) {
        int taskResultStatus;

        Bundle parameters = params.getExtras();
        String json = parameters.getString(FEEDBACK_PARAM);
        ShareFeedbackDto shareFeedbackDto = GsonUtil.fromJson(json, ShareFeedbackDto.class);
        try {
            // clone() gives a fresh call object to execute on each run rather than reusing the one
            // returned by the API.
            boolean successful = mShareFeedbackRestApi.shareFeedback(shareFeedbackDto).clone().execute().isSuccessful();
            taskResultStatus = successful ? GcmNetworkManager.RESULT_SUCCESS : GcmNetworkManager.RESULT_RESCHEDULE;
        } catch (IOException ex) {
            MLog.d(ex, "");
            taskResultStatus = GcmNetworkManager.RESULT_RESCHEDULE;
        }
        return taskResultStatus;
    }

    public static void shareFeedback(Context context, ShareFeedbackDto dto) {
        Bundle params = new Bundle();
        params.putString(FEEDBACK_PARAM, GsonUtil.toJson(dto));
        FutureExecutorService.executeOneTimeTask(context, params, ShareFeedbackExecutorService.class);
    }
}
