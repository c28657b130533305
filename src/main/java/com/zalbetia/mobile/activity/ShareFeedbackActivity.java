/*
 * Screen for entering and sending feedback: an e-mail address, a comment and a star rating.
 * onCreate inflates the layout and binds the views. It then restores the feedback DTO from saved
 * state, or starts a new one prefilled with the controller's default e-mail, and populateForm
 * copies it into the views. The form is copied back into the DTO only when the save action is
 * chosen, and the DTO then goes to the controller. Error messages posted on the bus while the
 * activity is started are shown as a Crouton.
 */
package com.zalbetia.mobile.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.controller.ShareFeedbackController;
import com.zalbetia.mobile.controller.ShareFeedbackController.OnErrorMessage;
import com.zalbetia.mobile.dto.ShareFeedbackDto;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Map;

import javax.inject.Inject;

import unnamed.StringListAdapter;

public class ShareFeedbackActivity extends ZalbetiaBaseActivity {

    /**
     * Read in onCreate, so it must be injected before onCreate reaches the saved-state check.
     */
    @Inject ShareFeedbackController mController;
    /**
     * The three views are set by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.share_feedback_rating) RatingBar mRatingBar;
    @Bind(R.id.share_feedback_email) AutoCompleteTextView mEmail;
    @Bind(R.id.share_feedback_comments) EditText mComments;

    /**
     * Maps a whole-star rating to a color resource. Keys run from 1 to 5 only, so a rating of 0
     * finds no entry and updateRatingColor falls back to rating_default.
     */
    private final Map<Integer, Integer> ratingTexts = ImmutableMap.<Integer, Integer>builder()
            .put(1, R.color.rating_hated) // == Ratingbar value of 1
            .put(2, R.color.rating_dislike) // == Ratingbar value of 2
            .put(3, R.color.rating_neutral) // == Ratingbar value of 3
            .put(4, R.color.rating_like) // == Ratingbar value of 4
            .put(5, R.color.rating_loved) // == Ratingbar value of 5
            .build();

    /**
     * The one DTO holding the form's values. It is written to the saved-state bundle under
     * FEEDBACK_KEY and read back from there on recreation.
     */
    private ShareFeedbackDto feedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call and before ButterKnife.bind, or
        // those lookups find nothing.
        setContentView(R.layout.activity_feedback_dialog);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarLayout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getRootView climbs from the title view to the top of the window, so the white background
        // covers the whole window.
        View alertDialogView = findViewById(R.id.alertTitle).getRootView();
        alertDialogView.setBackgroundColor(this.getResources().getColor(android.R.color.white));

        // Bind before populateForm, which reads and writes the bound views.
        ButterKnife.bind(this);

        // A saved DTO wins over the defaults, so text entered before recreation is not replaced by
        // the default e-mail.
        if (savedInstanceState != null && savedInstanceState.containsKey("FEEDBACK_KEY")) {
            feedback = savedInstanceState.getParcelable("FEEDBACK_KEY");
        } else {
            feedback = new ShareFeedbackDto();
            feedback.setEmail(mController.getDefaultEmail());
        }

        populateForm();
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * The rating is set before the change listener is attached, so the listener does not fire for
     * it. That is why updateRatingColor is also called directly afterwards.
     */
    private void populateForm() {
        mComments.setText(feedback.getComment());
        mRatingBar.setRating(feedback.getOverallScore() / 2);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updateRatingColor();
            }
        });

        updateRatingColor();

        // The suggestions come from the controller's list of default e-mails.
        final StringListAdapter adapter = new StringListAdapter(this, mController.getDefaultEmails());
        mEmail.setText(feedback.getEmail());
        mEmail.setAdapter(adapter);
        // Show the e-mail suggestions as soon as the field is tapped
        InstrumentationCallbacks.setOnClickListenerCalled(mEmail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmail.showDropDown();
            }
        });
    }

    /**
     * Tints the filled stars to match the whole-star rating. The float rating is truncated, so 3.5
     * becomes 3 and picks rating_neutral. The progress drawable must unwrap to a LayerDrawable
     * with at least three layers; the third is the one tinted. SRC_ATOP keeps the star shapes and
     * replaces only their color.
     */
    final void updateRatingColor() {
        LayerDrawable layerDrawable = (LayerDrawable) DrawableCompat.unwrap(mRatingBar.getProgressDrawable());
        int rating = (int) mRatingBar.getRating();
        Integer ratingTextResId = ratingTexts.get(rating);
        if(ratingTextResId == null) {
            ratingTextResId = R.color.rating_default;
        }
        int color = getResources().getColor(ratingTextResId);
        layerDrawable.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The DTO is stored before super so it is in the bundle the framework saves.
        outState.putParcelable("FEEDBACK_KEY", feedback);
        super.onSaveInstanceState(outState);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // This menu supplies the action_save_feedback item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.action_bar_share_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on start and unregistered on stop, so updateError only receives events while
        // the activity is started. The two calls must stay paired on the same bus.
        getHelper().getResumedScopedBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getHelper().getResumedScopedBus().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_feedback:
                // The DTO stores the score on double the star scale: 3.5 stars become (int)(3.5 *
                // 2) = 7.
                feedback.setEmail(mEmail.getText().toString());
                feedback.setOverallScore((int)(mRatingBar.getRating() * 2));
                feedback.setComment(mComments.getText().toString());

                try {
                    // A true result hides the keyboard and closes the screen. A false result
                    // leaves it open with the entered values.
                    boolean validSubmission = mController.sendFeedback(feedback);
                    if(validSubmission) {
                        AndroidUtil.hideKeyboard(this);
                        finish();
                    }
                    // The item counts as handled whether or not the submission was valid.
                    return true;
                } catch(Exception e) {
                    Toast.makeText(this, R.string.share_feedback_error_message, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case android.R.id.home:
                // Up navigation simply closes this screen.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public String getScreen() {
        // Screen name taken from a string resource.
        return getResources().getString(R.string.event_context_screen_share_feedback);
    }

    @Override
    public void onWorkspaceChange(String currentWorkspaceId, boolean isPageChange) {}

    @Subscribe
    public void updateError(OnErrorMessage message) {
        final Crouton mCrouton;
        // Each message goes on its own line: the list "a", "b" becomes "a\nb".
        String errorMessages = Joiner.on('\n').join(message.getErrorMessages());
        Style style = new Style.Builder()
                .setBackgroundColor(R.color.error_background)
                .setConfiguration(new Configuration.Builder()
                        .setDuration(2000)
                        .build())
                .build();

        // The Crouton shows for 2000 ms, and a tap hides it early. mCrouton is final so the click
        // listener can capture it.
        mCrouton = Crouton.makeText(this, errorMessages, style);
        mCrouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCrouton.hide();
            }
        });
        mCrouton.show();
    }
}
