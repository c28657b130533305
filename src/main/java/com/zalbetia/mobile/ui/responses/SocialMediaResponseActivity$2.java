/*
 * Error action for the social media reply. It logs the server's error body when one is present,
 * then shows a long toast with the send-failed message.
 */
package com.zalbetia.mobile.ui.responses;

import android.app.Activity;
import android.widget.Toast;

import com.google.common.base.Strings;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.dto.RestApiError;
import com.zalbetia.mobile.log.MLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

class SocialMediaResponseActivity$2
        implements Action1 {
    final SocialMediaResponseActivity owner;
    final Activity toastContext;

    SocialMediaResponseActivity$2(SocialMediaResponseActivity owner, Activity toastContext) {
        this.owner = owner;
        this.toastContext = toastContext;
    }

    @Override
    public void call(Object error) {
        showError((Throwable) error);
    }

    public void showError(Throwable error) {
        // Only HTTP errors carry a reply body; any other failure goes straight to the toast.
        if (error instanceof HttpException) {
            ResponseBody body = ((HttpException) error).response().errorBody();
            if (body != null) {
                try {
                    // The body is read fully and decoded as UTF-8 only for the debug log. A read
                    // failure is ignored, so the toast is still shown.
                    MLog.d("respondToSocialMedia replied %s", new String(body.bytes(), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
        // The reply is not parsed, so the generic message is always shown.
        RestApiError apiError = null;
        String message = apiError != null && !Strings.isNullOrEmpty(apiError.message) ? apiError.message
                : this.owner.getString(R.string.social_media_response_send_failed);
        // When built by SocialMediaResponseActivity, toastContext is the same activity as owner.
        Toast.makeText(this.toastContext, message, Toast.LENGTH_LONG).show();
    }
}
