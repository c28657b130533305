/*
 * Confirmation dialog fragment with optional title, message, positive and negative buttons, built
 * from text stored in its arguments. newInstance packs the strings and the background-dim flag
 * into a bundle. onCreateDialog reads them back and adds each part only when its text is
 * non-empty. The button callbacks are plain fields set through setters and are not kept in the
 * arguments, so after the fragment is recreated they are null until set again. Until then a click
 * only closes the dialog. onCreateDialog returns null when the activity is not valid.
 */
package com.zalbetia.mobile.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;

public class TwoButtonDialogFragment extends DialogFragment {
    /**
     * Invoked by the matching button when non-null. A null listener leaves the button doing
     * nothing beyond the dialog's own dismissal.
     */
    protected IOnButtonClickedListener mOnPositiveButtonClickedListener;
    protected IOnButtonClickedListener mOnNegativeButtonClickedListener;

    /**
     * The background-dim flag is stored with the texts, so recreation restores the dialog's
     * appearance but not its listeners.
     */
    public static TwoButtonDialogFragment newInstance(final String inTitle, final String inMessage,
                                                      final String inPositiveButtonText, final String inNegativeButtonText,
                                                      final boolean inBackgroundObscurred) {
        final TwoButtonDialogFragment fragment = new TwoButtonDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("keyTitle", inTitle);
        bundle.putString("keyMessage", inMessage);
        bundle.putString("keyPositiveButtonText", inPositiveButtonText);
        bundle.putString("keyNegativeButtonText", inNegativeButtonText);
        bundle.putBoolean("keyIsBackgroundObscurred", inBackgroundObscurred);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static TwoButtonDialogFragment newInstance(final String inTitle, final String inMessage,
                                                      final String inYesButtonText, final String inNoButtonText) {
        // The four-argument form passes false, so the dialog created this way does not fully
        // darken the background.
        return newInstance(inTitle, inMessage, inYesButtonText, inNoButtonText, false);    }

    public void setOnPositiveButtonClickedListener(final IOnButtonClickedListener inOnPositiveButtonClickedListener) {
        mOnPositiveButtonClickedListener = inOnPositiveButtonClickedListener;
    }

    public void setOnNegativeButtonClickedListener(final IOnButtonClickedListener inOnNegativeButtonClickedListener) {
        mOnNegativeButtonClickedListener = inOnNegativeButtonClickedListener;
    }

    @Override
    public Dialog onCreateDialog(final Bundle inSavedInstanceState) {
        Dialog dialog = null;
        final FragmentActivity activity = getActivity();
        if (AndroidUtil.isValid(activity)) {
            String title = "";
            String message = "";
            String yesText = "";
            String noText = "";
            // The default of true only applies when there is no arguments bundle. With a bundle, a
            // missing key reads as false.
            boolean isBackgroundObscurred = true;
            final Bundle bundle = getArguments();
            if (null != bundle) {
                title = bundle.getString("keyTitle");
                message = bundle.getString("keyMessage");
                yesText = bundle.getString("keyPositiveButtonText");
                noText = bundle.getString("keyNegativeButtonText");
                isBackgroundObscurred = bundle.getBoolean("keyIsBackgroundObscurred");
            }

            // The builder uses the ExpressAlertDialog style resource.
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ExpressAlertDialog);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }
            // The positive button is only added when its text is non-empty, so a null or empty
            // text leaves the dialog without that button.
            if (!TextUtils.isEmpty(yesText)) {
                builder.setPositiveButton(TextUtils.isEmpty(yesText) ? getString(R.string.ok) : yesText,
                                          new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(final DialogInterface dialog, final int which) {
                                                  if (null != mOnPositiveButtonClickedListener) {
                                                      mOnPositiveButtonClickedListener.onButtonClicked();
                                                  }
                                              }
                                          });
            }
            // Same rule for the negative button: a null or empty text means it is not shown.
            if (!TextUtils.isEmpty(noText)) {
                builder.setNegativeButton(TextUtils.isEmpty(noText) ? getString(R.string.ok) : noText,
                                          new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(final DialogInterface dialog, final int which) {
                                                  if (null != mOnNegativeButtonClickedListener) {
                                                      mOnNegativeButtonClickedListener.onButtonClicked();
                                                  }
                                              }
                                          });
            }
            dialog = builder.create();

            if (isBackgroundObscurred) {
                // A dim amount of 1.0 makes the area behind the dialog fully dark.
                dialog.getWindow().setDimAmount(1.0f);
            }
        }

        return dialog;
    }

    /**
     * Single-method callback that the two button setters take; it gets no arguments.
     */
    public interface IOnButtonClickedListener {
        public void onButtonClicked();
    }
}
