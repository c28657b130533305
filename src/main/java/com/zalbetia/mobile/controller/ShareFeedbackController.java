/*
 * Validates user-entered feedback, fills in device, app-version and logged-in user details, and
 * hands the result to ShareFeedbackExecutorService for sending. Validation problems and a missing
 * user are reported as an OnErrorMessage posted on the controller's own ScopedBus; nothing is
 * thrown. The cached userInfo starts as the constructor argument. It is replaced each time the
 * shared Otto bus delivers a UserInfo to onUserInfoUpdated, so sendFeedback reads the most
 * recently delivered user. Default email suggestions come from the accounts on the device.
 */
package com.zalbetia.mobile.controller;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.dto.ShareFeedbackDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.service.ShareFeedbackExecutorService;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ScopedBus;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.UUID;

import javax.inject.Singleton;

@Singleton
public class ShareFeedbackController {
    private final Context context;
    // Communication between UI Controller and the UI is done through an EventBus
    private final ScopedBus bus;
    // Current logged user
    private UserInfo userInfo; // Cache, always latest state update event from BusProvider

    public ShareFeedbackController(Context context, UserInfo userInfo) {
        MLog.d("DI ShareFeedbackController()");
        this.context = context;
        this.userInfo = userInfo;
        bus = new ScopedBus();
        // Registering on the app-wide bus is what lets onUserInfoUpdated receive UserInfo events;
        // nothing here unregisters, so the instance stays subscribed.
        BusProvider.INSTANCE.getBus().register(this);
    }

    public List<String> getDefaultEmails() {
        return AndroidUtil.getAccountsEmail(context);
    }

    /**
     * Returns true once validation passes, a user is present and the dto has been handed to the
     * executor service; it does not wait for the send itself. Validation failures are posted from
     * inside validate, so the authentication error is never posted in the same message as
     * validation errors.
     */
    public boolean sendFeedback(ShareFeedbackDto shareFeedback) {
        boolean isSent = false;
        if (validate(shareFeedback)) {
            if (UserInfo.isEmpty(userInfo)) {
                bus.post(new OnErrorMessage(ImmutableList.of(context.getString(R.string.authentication_error))));
            } else {
                // A new dto is built rather than changing the caller's; only comment, score and
                // email are copied from the input, and every other field is filled here.
                ShareFeedbackDto sfDto = new ShareFeedbackDto();
                sfDto.setComment(shareFeedback.getComment());
                sfDto.setOverallScore(shareFeedback.getOverallScore());
                sfDto.setEmail(shareFeedback.getEmail());
                final Pair<String, Integer> versionInfo = AndroidUtil.getVersion();
                // A null version pair gives an empty appVersion rather than null.
                sfDto.setAppVersion(versionInfo != null ? versionInfo.first : "");
                sfDto.setCompany(userInfo.getCompanyName());
                sfDto.setDeviceBrand(Build.BRAND);
                sfDto.setDeviceOSType("Android");
                sfDto.setDeviceOSVersion(Build.VERSION.RELEASE);
                sfDto.setUserAccountId(userInfo.getUserName());
                sfDto.setFirstName(userInfo.getFirstName());
                sfDto.setLastName(userInfo.getLastName());
                sfDto.setUserRole(userInfo.getRoleName());
                sfDto.setUserType("1");
                // A fresh random id on each call, so sending the same input twice yields two
                // distinct feedback ids.
                sfDto.setFeedbackId(UUID.randomUUID().toString());

                ShareFeedbackExecutorService.shareFeedback(context, sfDto);
                isSent = true;
            }
        }
        return isSent;
    }

    /**
     * @return true if dto is valid and has all required fields
     */
    public boolean validate(ShareFeedbackDto shareFeedback) {
        // Collects every problem instead of stopping at the first, so an empty comment with score
        // 0 produces one message listing two errors.
        List<String> errors = Lists.newArrayList();
        if (Strings.isNullOrEmpty(shareFeedback.getComment())) {
            errors.add(context.getString(R.string.empty_share_feedback_text_error));
        }

        if (Strings.isNullOrEmpty(shareFeedback.getEmail())) {
            errors.add(context.getString(R.string.empty_email_error));
        } else {
            String[] emails = shareFeedback.getEmail().split(",");
            for (String email : emails) {
                email = email.trim();
                if (!com.zalbetia.mobile.common.Strings.isValidEmail(email)) {
                    errors.add(context.getString(R.string.invalid_email_error, email));
                }
            }
        }
        // A score of zero or below counts as not given.
        if (shareFeedback.getOverallScore() <= 0) {
            errors.add(context.getString(R.string.empty_overall_score));
        }
        // Posts only when something failed; the return value repeats the same emptiness check.
        if (!errors.isEmpty()) {
            bus.post(new OnErrorMessage(errors));
        }

        return errors.isEmpty();
    }

    /**
     * Bus event carrying user-visible error strings; it keeps the list it is given.
     */
    public static class OnErrorMessage {
        private List<String> errorMessages;

        public OnErrorMessage(List<String> errorMessages) {
            this.errorMessages = errorMessages;
        }

        public List<String> getErrorMessages() {
            return errorMessages;
        }
    }

    /**
     *
     * @return The first email from the accounts on the device, or an empty string if there are none.
     */
    public String getDefaultEmail() {
        List<String> accountEmails = this.getDefaultEmails();
        return accountEmails.isEmpty() ? "" : accountEmails.get(0);
    }

    /**
     * Otto calls this when a UserInfo is posted on the shared bus; later sendFeedback calls use
     * the new value.
     */
    @Subscribe
    public void onUserInfoUpdated(UserInfo userInfo) {
        MLog.d("onUserInfoUpdated");
        this.userInfo = userInfo;
    }
}
