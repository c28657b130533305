/*
 * Gives the scorecard editor its screen. The activity sets up the toolbar, places one editor
 * fragment under a fixed tag, and forwards Done, Cancel, Up and Back to it. The fragment reports
 * back through onDoneEditScorecard, which sets the result and closes the screen. The activity also
 * opens the filter dialogs, shows and hides the loading overlay, and supplies the module and
 * screen ids. Filter lookups are passed on to the fragment's FilterController.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.filters.FilterContainer;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.filters.FilterController;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;

import java.util.List;

/**
 * Hosts ScorecardEditorFragment to add a scorecard (no scorecard given) or edit one. Started by
 * ScorecardsFragment for a result: RESULT_OK tells the list to reload, so it is set unless the
 * changes were discarded.
 */
public class ScorecardEditorActivity extends ZalbetiaBaseActivity implements
        ScorecardsFragment.ScorecardsFragmentCallbacks,
        ScorecardEditorController$ScorecardEditorCallbacks,
        FilterContainer {

    /**
     * Intent extra key shared by getIntentForStart and onCreate; onCreate reads the value back
     * with getParcelableExtra.
     */
    private static final String KEY_SCORECARD = "scorecard";
    /**
     * Lets onCreate find a restored fragment instead of adding a second one on top of it.
     */
    private static final String EDITOR_FRAGMENT_TAG = "ScorecardEditorActivity:ScorecardEditorFragment";

    /**
     * Set in onCreate; the menu, back and filter callbacks read it afterwards.
     */
    private ScorecardEditorFragment mEditorFragment;

    /**
     * @param activity  caller activity
     * @param scorecard the scorecard to edit, or null to create a new one
     * @return intent to start the editor
     */
    public static Intent getIntentForStart(Activity activity, Scorecard scorecard) {
        Intent intent = new Intent(activity, ScorecardEditorActivity.class);
        // A null scorecard is stored as a null extra, which onCreate reads back as null and passes
        // on as the add case.
        intent.putExtra(KEY_SCORECARD, scorecard);
        return intent;
    }

    @Override
    protected void injectWith(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.toolbar and R.id.fragment_container, since both are looked
        // up below.
        setContentView(R.layout.activity_scorecard_editor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.scorecard_title);

        // After recreation the fragment manager restores the editor with its saved scorecard.
        mEditorFragment = (ScorecardEditorFragment) getSupportFragmentManager().findFragmentByTag(EDITOR_FRAGMENT_TAG);
        // First creation only: the scorecard from the intent goes into a new fragment.
        if (mEditorFragment == null) {
            Scorecard scorecard = getIntent().getParcelableExtra(KEY_SCORECARD);
            mEditorFragment = ScorecardEditorFragment.newInstance(scorecard);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mEditorFragment, EDITOR_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scorecard_edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                mEditorFragment.onDone();
                return true;
            case R.id.action_cancel:
            // Up in the toolbar takes the same cancel path as the Cancel item.
            case android.R.id.home:
                mEditorFragment.onCancel();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back closes the activity only once the fragment answers through
        // onDoneEditScorecard.
        mEditorFragment.onCancel();
    }

    // ScorecardEditorCallbacks

    @Override
    public void onDoneEditScorecard(boolean changesDiscarded) {
        // Example: onDoneEditScorecard(true) gives RESULT_CANCELED, while
        // onDoneEditScorecard(false) gives RESULT_OK.
        setResult(changesDiscarded ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
        finish();
        // Called right after finish() so that closing plays the bottom slide animations instead of
        // the default transition.
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }

    @Override
    public ExpressSession getExpressSession() {
        return ExpressSession.Provider.getInstance(this);
    }

    @Override
    public void openOptionsDialog(Filter filter, int id, int optionSelectionMode, Bundle args, List<String> selectedKeys) {
        OptionsListDialogFragment dialog = OptionsListDialogFragment.newInstance(
                getModule(), filter, id, optionSelectionMode, args, selectedKeys);
        // The filter id serves as the dialog's fragment tag.
        dialog.show(getSupportFragmentManager(), filter.getId());
    }

    @Override
    public void openUnitsDialog(String unitId, String unitTitle, int id, Bundle args) {
        UnitSelectionDialogFragment dialog = UnitSelectionDialogFragment.newInstance(unitTitle, getModule(), id, args);
        // Here the unit id serves as the dialog's fragment tag.
        dialog.show(getSupportFragmentManager(), unitId);
    }

    /**
     * Removing options goes through the same options dialog, where the selected ones can be
     * cleared.
     */
    @Override
    public void deleteFilterOption(Filter filter, int id, int optionSelectionMode, Bundle args, List<String> selectedKeys) {
        openOptionsDialog(filter, id, optionSelectionMode, args, selectedKeys);
    }

    @Override
    public void showOverlay() {
        getActionBarHelper().showOverlayLoadingIndicator();
    }

    @Override
    public void hideOverlay() {
        // Hiding uses the same helper call as hideProgressIndicator below.
        getActionBarHelper().hideProgressIndicator();
    }

    @Override
    public ExpressModule getModule() {
        // Also passed to both dialogs' newInstance calls.
        return ExpressModule.SCORECARDS;
    }

    // ScorecardsFragmentCallbacks

    @Override
    public void notifyBannerVisible(String message) {
        // Banner messages are shown through the base activity's showError.
        showError(message);
    }

    @Override
    public void hideProgressIndicator() {
        getActionBarHelper().hideProgressIndicator();
    }

    // FilterContainer

    @Override
    public FilterController getFilterController() {
        // Returns null until onCreate has set the fragment.
        return mEditorFragment != null ? mEditorFragment.getFilterController() : null;
    }

    @Override
    public String getScreen() {
        return Screen.SCORECARDS_EDIT;
    }

    /**
     * The scorecard belongs to the workspace it was opened in, so a workspace change ends the edit
     * without saving.
     */
    @Override
    public void onWorkspaceChange(String workspaceName, boolean isUndo) {
        // Unlike onDoneEditScorecard, this plays no custom exit animation, and neither
        // workspaceName nor isUndo is read.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
