/*
 * Renders one scorecard as a card that switches among three panes: the report rows, an empty
 * placeholder and an editor container. bind reads the Scorecard and picks the pane. When report
 * data is loaded it fills the rows; otherwise it posts a report request on the event bus and arms
 * a short timer that swaps the rows for a progress view if the answer is slow. The edit, update,
 * delete and retry buttons change no data here; each one leads to an event object posted on the
 * same bus. bind must run before enterEditMode or getEditorContainer, because it looks up the
 * containers those use.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ui.RetryErrorView;
import com.zalbetia.mobile.widget.MultiLineTextView;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.IntHolder;

public class ScorecardView extends FrameLayout implements View.OnClickListener {
    /**
     * Bus event posted only after the user confirms the delete dialog; it carries the scorecard to
     * remove.
     */
    public static class ScorecardDeleteRequest {
        final Scorecard scorecard;
        public ScorecardDeleteRequest(Scorecard scorecard) {
            this.scorecard = scorecard;
        }
    }

    /**
     * Bus event posted with editMode false by the edit button and with editMode true by the update
     * button.
     */
    public static class ScorecardEditStart {
        final Scorecard scorecard;
        final boolean editMode;
        public ScorecardEditStart(Scorecard scorecard, boolean editMode) {
            this.scorecard = scorecard;
            this.editMode = editMode;
        }
    }

    public static class ScorecardEditEnd {
        final boolean editMode;
        final Scorecard scorecard;
        public ScorecardEditEnd(boolean editMode, Scorecard scorecard) {
            this.editMode = editMode;
            this.scorecard = scorecard;
        }
    }

    private static AtomicInteger sCounter = new AtomicInteger(1);

    TextView title;
    private TextView timePeriodText;
    private TextView benchmarkText;
    private MultiLineTextView appliedFiltersView;
    ViewGroup rowContainer;
    View progressView;
    private RetryErrorView errorView;
    private ImageView editButton;
    private ImageView deleteButton;
    private View statusIcon;
    private Button updateButton;
    private ViewGroup editorContainer;
    private View reportContainer;
    private ViewGroup emptyContainer;
    /**
     * Set by requestReport and cleared at the start of every bind; the timeout task reads it to
     * decide whether the progress view is still wanted.
     */
    boolean reportRequested;

    private ViewGroup rowLabelContainer;
    /**
     * Row views in display order, kept by setRowCount at the same length as the row children of
     * rowContainer; index i pairs with label child i of rowLabelContainer.
     */
    private List<ScorecardRowView> rowViews = new ArrayList<>();

    private TextView primaryMessageView;
    private TextView secondaryMessageView;
    private volatile boolean editMode;
    /**
     * Id of the bound scorecard, passed to each row view and to each field-state event.
     */
    private volatile int scorecardId;

    private View backgroundView;

    Scorecard scorecard;

    public ScorecardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    public ScorecardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public ScorecardView(Context context) {
        super(context);
        initViews(null, 0);
    }

    private void initViews(AttributeSet attrs, int defStyle) {
        // Inflates the layout with this view as its parent, so every findViewById below resolves
        // inside the card.
        inflate(getContext(), R.layout.v3_view_scorecard, this);

        title = (TextView) findViewById(R.id.score_card_title);
        timePeriodText = (TextView) findViewById(R.id.score_card_time);
        benchmarkText = (TextView) findViewById(R.id.score_card_benchmark);
        appliedFiltersView = (MultiLineTextView) findViewById(R.id.score_card_applied_filters);
        rowContainer = (ViewGroup) findViewById(R.id.report_container);

        progressView = findViewById(R.id.score_card_progress);

        errorView = (RetryErrorView) findViewById(R.id.error);
        editButton = (ImageView) findViewById(R.id.edit_button);
        deleteButton = (ImageView) findViewById(R.id.delete_button);
        statusIcon = findViewById(R.id.status_icon);
        updateButton = (Button) findViewById(R.id.update_button);
        primaryMessageView = (TextView) findViewById(R.id.primary_message);
        secondaryMessageView = (TextView) findViewById(R.id.secondary_message);
        backgroundView = findViewById(R.id.background);

        // Delete first asks for confirmation; edit and update post a ScorecardEditStart right
        // away.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScorecardView.this.confirmDelete();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEdit(false);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestEdit(true);
            }
        });
    }

    /**
     * Posts whatever scorecard the last bind stored, which is still null before the first bind.
     */
    private void requestEdit(boolean updateMode) {
        BusProvider.INSTANCE.getBus().post(new ScorecardEditStart(scorecard, updateMode));
    }

    private Timer timeoutTimer;

    /**
     * Cancels any pending loading timer so a late task cannot hide the rows, then shows the rows
     * and hides the progress view.
     */
    private void showRows() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        rowContainer.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    // Shows the progress view only if the report is still pending after the delay.
    private void scheduleLoadingTimeout(int ms) {
        // Only one timer is live per view; rescheduling cancels the previous one before replacing
        // it.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        final Timer timer = new Timer();
        timeoutTimer = timer;
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; the task fires once, so cancelling here lets
                // that thread end.
                timer.cancel();
                if (reportRequested) {
                    // View changes must happen on the main thread, so the work is posted to the
                    // main looper. reportRequested is checked again there because bind or showRows
                    // may have run between the two checks.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (ScorecardView.this.reportRequested) {
                                rowContainer.setVisibility(View.INVISIBLE);
                                progressView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }, ms);
    }


    /**
     * Null until bind has run, since the container is looked up there.
     */
    public ViewGroup getEditorContainer() {
        return editorContainer;
    }

    // 0 shows the report, 1 the empty view, 2 the editor.
    private void showState(int state) {
        // Any value other than 1 or 2 falls through to the report pane; all three containers must
        // already have been looked up by bind.
        switch (state) {
        case 1:
            reportContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            editorContainer.setVisibility(View.GONE);
            break;
        case 2:
            reportContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
            editorContainer.setVisibility(View.VISIBLE);
            break;
        default:
            reportContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            editorContainer.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * expandedFieldIds holds the field ids whose rows start expanded; null means expand the first
     * row and announce it. In edit mode only the editor pane is switched on and none of the report
     * fields below are updated.
     */
    public void bind(final Context context, final Scorecard scorecard, Collection<String> expandedFieldIds, boolean editMode) {
        scorecardId = scorecard.getId();
        this.scorecard = scorecard;
        // Cleared on every bind, so a rebind with unloaded data and no error sends a new report
        // request.
        reportRequested = false;
        List<String> appliedFilters = scorecard.getDisplayTextForAppliedFilters();
        appliedFiltersView.initialize(appliedFilters);
        // The containers are looked up again on each bind; showState, enterEditMode and
        // getEditorContainer depend on these fields.
        emptyContainer = (ViewGroup) findViewById(R.id.empty_container);
        reportContainer = findViewById(R.id.report_view);
        editorContainer = (ViewGroup) findViewById(R.id.editor_container);
        rowLabelContainer = (ViewGroup) findViewById(R.id.label_container);

        if (!editMode) {
            MLog.d("bind id = %d, isEmpty = %b, isReportDataLoaded = %b", scorecard.getId(), scorecard.isEmpty(),
                    scorecard.isReportDataLoaded());
            if (scorecard.isEmpty()) {
                MLog.d("bind id = %d, isEmpty = %b", scorecard.getId(), scorecard.isEmpty());

                showState(1);
                updateButton.setVisibility(View.GONE);
                showNoMessages();
            } else {
                showState(0);
                errorView.setVisibility(View.GONE);


                // Three cases. Loaded data shows the rows at once. Unloaded data with no error
                // sizes blank rows and requests the report. Unloaded data with an error keeps the
                // rows hidden and shows the retry view, whose click returns to onClick. New
                // scorecards skip both unloaded branches.
                if (scorecard.isReportDataLoaded()) {
                    this.reportRequested = false;
                    showRows();
                    populateRows(context, scorecard, expandedFieldIds);
                } else {
                    if (!reportRequested && !scorecard.isNew()) {
                        // Sizes the row list from the field ids before any data arrives;
                        // populateRows resizes it to the real row count later.
                        setRowCount(context, scorecard.getFieldIds().size());
                        if (scorecard.getError() == null) {
                            requestReport(scorecard.getId());
                        } else {
                            this.reportRequested = false;
                            // showRows cancels any timer and hides the progress view; the rows are
                            // then made invisible rather than gone, and the error view is shown in
                            // their place.
                            showRows();
                            rowContainer.setVisibility(View.INVISIBLE);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setOnRetryClickListener(this);
                        }
                    }
                }
                // skipNulls drops a missing part, so a timeperiod A with a null calculation shows
                // just A, and with both present the text is A · B.
                String p[] = {scorecard.getTimeperiod(), scorecard.getCalculation()};
                timePeriodText.setText(Joiner.on(" \u00b7 ").skipNulls().join(p));
                benchmarkText.setText(context.getString(R.string.v3_scorecards_benchmark, scorecard.getBenchmarkUnit()));
                // Exactly one of the status icon and the update button is visible.
                boolean needsUpdate = scorecard.requiresUpdate();
                statusIcon.setVisibility(needsUpdate ? View.GONE : View.VISIBLE);
                updateButton.setVisibility(needsUpdate ? View.VISIBLE : View.GONE);

                // Loaded data with zero rows takes priority over needsUpdate; when neither
                // applies, the messages are hidden and the background returns to the quiet colour.
                if (scorecard.isReportDataLoaded() && scorecard.getScorecardRows().isEmpty()) {
                    showMessages(context.getString(R.string.v3_scorecards_no_data), context.getString(R.string.v3_scorecards_selections));
                } else if (needsUpdate) {
                    showMessages(context.getString(R.string.v3_scorecards_needs_update), null);
                } else {
                    showNoMessages();
                }

                // The title is set in a posted runnable, so it appears after the current message
                // finishes; a null or empty title falls back to the default title string.
                post(new Runnable() {
                    @Override
                    public void run() {
                        String title = scorecard.getScorecardTitle();
                        if (Strings.isNullOrEmpty(title)) {
                            title = context.getString(R.string.scorecard_title);
                        }
                        ScorecardView.this.title.setText(Strings.nullToEmpty(title));

                    }
                });
            }
        } else {
            showState(2);
        }

    }

    private void showNoMessages() {
        primaryMessageView.setVisibility(View.GONE);
        secondaryMessageView.setVisibility(View.GONE);
        AndroidUtil.setShapeColor(getContext(), backgroundView, R.color.zalbetia_quiet_blue);

    }
    /**
     * Each line is shown only when its text is non-null and non-empty; every call switches the
     * background to the warning colour, even when both texts are empty.
     */
    private void showMessages(final String primary, final String secondary) {
        if (!Strings.isNullOrEmpty(primary)) {
            primaryMessageView.setVisibility(View.VISIBLE);
            primaryMessageView.setText(primary);
        } else {
            primaryMessageView.setVisibility(View.GONE);
        }

        if (!Strings.isNullOrEmpty(secondary)) {
            secondaryMessageView.setVisibility(View.VISIBLE);
            secondaryMessageView.setText(secondary);
        } else {
            secondaryMessageView.setVisibility(View.GONE);
        }

        AndroidUtil.setShapeColor(getContext(), backgroundView, R.color.zalbetia_warning);
    }

    @Override
    public void onClick(View v) {
        // Retry handler for the error view: hides the error and requests the report again, which
        // also re-arms the loading timer.
        errorView.setVisibility(View.GONE);
        requestReport(scorecard.getId());
    }

    /**
     * Brings rowViews, rowContainer and rowLabelContainer to rowCount entries. Growth appends one
     * row and one invisible label row per step. Shrinking walks down from the end, so with 5 rows
     * and rowCount 3 it removes index 4 and then index 3. A count equal to the current size
     * changes nothing.
     */
    private void setRowCount(Context context, int rowCount) {
        LayoutInflater inflater = LayoutInflater.from(context);
        while (rowCount > rowViews.size()) {
            ScorecardRowView rowView = (ScorecardRowView) inflater.inflate(R.layout.v3_view_scorecard_row, rowContainer, false);
            rowViews.add(rowView);
            rowContainer.addView(rowView);

            View labelRow = inflater.inflate(R.layout.v3_view_scorecard_row_label, rowLabelContainer, false);
            labelRow.setVisibility(View.INVISIBLE);
            rowLabelContainer.addView(labelRow);
        }
        if (rowCount < rowViews.size()) {
            for (int i = rowViews.size() - 1; i >= rowCount; i--) {
                ScorecardRowView rowView = rowViews.get(i);
                rowContainer.removeView(rowView);
                rowViews.remove(i);
                // Removes a label only when the label container has a child at that index.
                if (i< rowLabelContainer.getChildCount()) {
                    rowLabelContainer.removeViewAt(i);
                }
            }
        }
    }


    private void populateRows(Context context, Scorecard scorecard, Collection<String> expandedFieldIds) {
        List<Scorecard.ScorecardRow> rows = scorecard.getScorecardRows();
        MLog.d("Populating Report for Scorecard " + scorecardId);

        // After this call rowViews has exactly rows.size() entries, so get(i) below stays in
        // range.
        setRowCount(context, rows.size());

        int i = 0;
        for (Scorecard.ScorecardRow row: rows) {
            ScorecardRowView rowView = rowViews.get(i);
            boolean expanded = false;
            // With an expansion set, membership in the set decides. With null, only the first row
            // is expanded, and a ScorecardFieldState event reports that choice on the bus.
            if (expandedFieldIds != null) {
                expanded = expandedFieldIds.contains(row.getFieldId());
            } else if (i == 0) {
                BusProvider.INSTANCE.getBus().post(new ScorecardsFragment.ScorecardFieldState(scorecardId, row.getFieldId(), true));
                expanded = true;
            }
            rowView.bindView(scorecardId, row, expanded);
            i++;
        }
    }

    /**
     * Runs its body only once per view, because editMode is set and never cleared here. It renders
     * the editor, makes it fully opaque, switches to the editor pane and sets the height to wrap
     * content. It needs a prior bind and existing layout params.
     */
    public void enterEditMode(ScorecardEditorController editorController) {

        if (!editMode) {
            editMode = true;
            findViewById(R.id.report_view);
            editorController.render(getContext(), false);
            ViewHelper.setAlpha(editorContainer, 1.0f);
            showState(2);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    final void confirmDelete() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The positive button posts a ScorecardDeleteRequest for the bound scorecard; the negative
        // button only closes the dialog.
        builder.setMessage(R.string.v3_scorecards_delete_confirm)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        BusProvider.INSTANCE.getBus().post(new ScorecardDeleteRequest(scorecard));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // NOP
                    }
                }).show();
    }


    /**
     * Marks the report as pending and arms a 300 ms timer, after which progress replaces the rows
     * if the report is still pending. It then posts the id wrapped in an IntHolder for a bus
     * subscriber to handle.
     */
    private void requestReport(int scorecardId) {
        MLog.d("requestScorecardReport");
        reportRequested = true;
        scheduleLoadingTimeout(300);
        BusProvider.INSTANCE.getBus().post(new IntHolder(scorecardId));
    }

}
