/*
 * Screen for replying to a social media response: it shows a survey header and the reply fragment,
 * and sends the reply from the action bar. On first launch, onCreate adds both fragments from the
 * intent extras; after a restore, it finds the reply fragment again. Sending checks the comment,
 * resolves the role id of the user's current workspace, and subscribes to the fragment's request
 * on the io scheduler, observing on the main thread. The finally action hides progress, success
 * marks the survey partial and finishes, and failure shows a toast.
 */
package com.zalbetia.mobile.ui.responses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.fragment.SurveyHeaderFragment;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.module.ActivityModule;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialMediaResponseActivity extends ZalbetiaBaseActivity
        implements IConstants {
    SocialMediaResponseActivity$SocialMediaResponseFragment mDetailsFragment;

    /**
     * onCreate reads the same survey back under "key_survey" and hands all the extras to the
     * header fragment.
     */
    public static Intent getIntentForStartActivity(Context context, String action,
                                                   SurveyDto survey, String moduleData) {
        Intent intent = new Intent(context, SocialMediaResponseActivity.class);
        intent.putExtra("key_survey", survey);
        intent.putExtra("key_action", action);
        intent.putExtra("moduleData", moduleData);
        return intent;
    }

    @Override
    public String getScreen() {
        return "responsesSocialMediaResponse";
    }

    @Override
    public void setupActionBar(ActionBar actionBar) {
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_cancel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media_response);
        Intent intent = getIntent();
        // Fragments are added only on a fresh start. After a restore, the fragment manager has
        // already re-added them, so only the reference is looked up.
        if (savedInstanceState == null && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                SurveyHeaderFragment headerFragment = SurveyHeaderFragment.newInstance(extras);
                this.mDetailsFragment = newInstance((SurveyDto) extras.get("key_survey"));
                getSupportFragmentManager().beginTransaction().add(R.id.header, headerFragment).add
                        (R.id.details, this.mDetailsFragment).commit();
                setSupportProgressBarIndeterminateVisibility(true);
            }
        } else if (savedInstanceState != null) {
            this.mDetailsFragment = (SocialMediaResponseActivity$SocialMediaResponseFragment)
                    getSupportFragmentManager().findFragmentById(R.id.details);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getActionBarTitle());
        setSupportProgressBarIndeterminateVisibility(true);
    }

    private String getActionBarTitle() {
        return getString(R.string.social_media_response_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.social_media_response_action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Home, shown as a cancel icon, closes the screen without sending anything.
            case android.R.id.home:
                back();
                break;
            case R.id.action_send_reply:
                // An empty comment stops here with the fragment's toast, and nothing is sent.
                if (this.mDetailsFragment.isCommentValid()) {
                    this.mSessionHelper.ensureLoggedIn();
                    String workspaceName = this.mSessionHelper.getCurrentWorkspaceName();
                    // The role id of the current workspace is passed to the API as the member id.
                    int roleId = this.mUserInfoProvider.getUserInfo().getWorkspace(workspaceName).getRoleId();
                    // Progress is shown before subscribing and is hidden again by the finally
                    // action.
                    getActionBarHelper().showProgressIndicator(item);
                    // subscribeOn runs the request on the io scheduler, and observeOn delivers the
                    // result on the main thread, where the toast and finish happen.
                    this.mDetailsFragment.respondToSocialMedia(roleId).subscribeOn(Schedulers.io()).observeOn
                            (AndroidSchedulers.mainThread()).finallyDo(new SocialMediaResponseActivity$3(this))
                            .subscribe(new SocialMediaResponseActivity$1(this),
                                    new SocialMediaResponseActivity$2(this, this));
                }
                break;
            default:
                // Other items return false so the framework can handle them.
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected List<Object> getModules() {
        // Wraps this activity in an ActivityModule, which is the only module returned.
        return Arrays.asList(new Object[]{new ActivityModule(this)});
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    final void back() {
        finish();
    }

    @Override
    public void onWorkspaceChange(String workspaceName, boolean changed) {
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    /**
     * Builds the reply fragment with the survey stored as a parcelable under "key_survey", the key
     * the fragment reads in onCreateView.
     */
    public SocialMediaResponseActivity$SocialMediaResponseFragment newInstance(SurveyDto survey) {
        SocialMediaResponseActivity$SocialMediaResponseFragment fragment = new SocialMediaResponseActivity$SocialMediaResponseFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_survey", survey);
        fragment.setArguments(arguments);
        return fragment;
    }
}
