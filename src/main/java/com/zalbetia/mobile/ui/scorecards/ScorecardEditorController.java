/*
 * Edits a working copy of a scorecard: setScorecard keeps the given instance and a copy, bindView
 * wires the views, and render starts the questions loader and fills the filters list. Questions
 * live in two structures kept in the same order, the scorecard's field id list and the
 * questionTitles map, and adding, deleting, dropping and loading all update both before the rows
 * change. Filter changes arrive as bus messages from the option and unit dialogs and restart a
 * temporary filter loader whose result replaces the copy's filter set. Save posts a create or
 * update request from a background thread, while discard posts an edit-end event carrying the
 * instance first given.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.filters.FiltersClient;
import com.zalbetia.mobile.content.scorecards.ScorecardsClient;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.model.filters.FilterItem;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.filters.FilterContainer;
import com.zalbetia.mobile.support.filters.FilterDrawerAdapter;
import com.zalbetia.mobile.support.filters.FiltersListAdapter;
import com.zalbetia.mobile.support.ui.TouchInterceptorLayout;
import com.zalbetia.mobile.support.ui.TouchInterceptorLayout$DragListener;
import com.zalbetia.mobile.support.ui.TouchInterceptorLayout$DropListener;
import com.zalbetia.mobile.ui.filters.FilterController;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;
import com.zalbetia.mobile.ui.preferences.SimplePreferenceAdapter;
import com.squareup.otto.Subscribe;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ScorecardEditorController implements LoaderManager.LoaderCallbacks<LoaderResult<FilterSet>>, View.OnClickListener, TouchInterceptorLayout$DragListener, TouchInterceptorLayout$DropListener, FilterController {
	/**
	 * QUESTIONS is not in this set, so the questions filter never appears in the filters list;
	 * questions get their own rows instead.
	 */
	private static EnumSet<FilterType> SCORECARD_FILTER_TYPES = EnumSet.of(FilterType.UNIT, FilterType.CALCULATION, FilterType.BENCHMARK, FilterType.TIMEPERIOD, FilterType.RATE_BY, FilterType.REPORTING_DATE, FilterType.SEGMENTS);
	/**
	 * Public predicate over filter types; the filters-list predicate applies it to each filter's
	 * type.
	 */
	public static final Predicate<FilterType> SCORECARD_FILTERS_PREDICATE = Predicates.in(SCORECARD_FILTER_TYPES);

	/**
	 * Working copy made by setScorecard; edits, loads and save all go through it.
	 */
	Scorecard scorecard;
	/**
	 * The instance passed to setScorecard; discardChanges posts this one back instead of the
	 * working copy.
	 */
	private Scorecard originalScorecard;
	private final UserInfo userInfo;
	private final ISessionHelper sessionHelper;
	final ScorecardEditorController$ScorecardEditorCallbacks callbacks;
	/**
	 * Base arguments shared by the filter drawers and the options dialog, holding the scorecard id
	 * under "scorecard-id"; the message handlers compare that id to skip dialog results meant for
	 * another scorecard.
	 */
	private final Bundle filterArgs;

	private FiltersClient filtersClient;

	private ScorecardsClient scorecardsClient;

	ScorecardView scorecardView;
	private ViewGroup rootView;
	/**
	 * Set in bindView from the scorecard view and hidden through hideOverlay; showOverlay looks
	 * the overlay up under rootView instead.
	 */
	View overlayView;
	/**
	 * Placeholder shown while the questions loader runs; render shows it and populateQuestions
	 * hides it.
	 */
	private View loadingView;

	private FiltersListAdapter filtersAdapter;
	ViewGroup questionsContainer;
	TouchInterceptorLayout questionsList;
	/**
	 * Question key to title, in the same order as the scorecard's field ids. Declared volatile;
	 * drop swaps in a new map, while the loader callback clears and refills this one in place.
	 */
	volatile Map<String, String> questionTitles = new LinkedHashMap<String, String>();

	/**
	 * A separate callback object, since the controller itself is the loader callback for filter
	 * sets, which carry a different result type.
	 */
	private LoaderManager.LoaderCallbacks<LoaderResult<JsonObject>> questionsLoaderCallbacks = new ScorecardEditorController$1(this);

	/**
	 * Bound to the main looper so overlay changes requested from the save background thread run on
	 * the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Static bridges that let the helper classes reach the private populateQuestions, showError
	 * and deleteQuestion.
	 */
	static void populateQuestionsOf(ScorecardEditorController controller, Context context, ViewGroup questionsList) {
		controller.populateQuestions(context, questionsList);
	}

	static void showErrorOf(ScorecardEditorController controller, Exception e) {
		controller.showError(e);
	}

	static void deleteQuestionOf(ScorecardEditorController controller, String questionKey) {
		controller.deleteQuestion(questionKey);
	}

	/**
	 * Only stores collaborators; setScorecard and then bindView must run before render or any view
	 * work.
	 */
	public ScorecardEditorController(ISessionHelper sessionHelper, UserInfo userInfo, ScorecardEditorController$ScorecardEditorCallbacks callbacks) {
		this.sessionHelper = sessionHelper;
		this.userInfo = userInfo;
		this.callbacks = callbacks;
		this.filterArgs = new Bundle();
	}

	public Scorecard getScorecard() {
		return scorecard;
	}

	/**
	 * The scorecard id goes into filterArgs for later message matching. Destroying the questions
	 * loader matters because initLoader reuses an existing loader with the same id and redelivers
	 * its old result, which would show the previous scorecard's questions. A null scorecard throws
	 * at getId.
	 */
	public void setScorecard(Scorecard scorecard) {
		this.originalScorecard = scorecard;
		filterArgs.putInt("scorecard-id", scorecard.getId());
		this.scorecard = Scorecard.copy(scorecard);
		this.callbacks.getSupportLoaderManager().destroyLoader(LoaderId.SCORECARD_QUESTIONS);
	}

	/**
	 * Throws IllegalStateException when setScorecard has not run, since the rows and filters all
	 * read the working copy.
	 */
	public void bindView(final ViewGroup rootView, ScorecardView scorecardView) {
		if (this.scorecard == null) {
			throw new IllegalStateException("Please call setScorecard with the scorecard to edit before binding the views");
		}

		this.scorecardView = scorecardView;
		this.rootView = rootView;
		this.questionsContainer = (ViewGroup) rootView.findViewById(R.id.controller_scorecard_questions_container);
		// The title starts unhighlighted; populateQuestions highlights it once at least one
		// question exists.
		updateQuestionsTitle(questionsContainer, false);
		questionsList = (TouchInterceptorLayout) rootView.findViewById(R.id.scorecard_questions);
		questionsList.setDragListener(this);
		questionsList.setDropListener(this);
		// Requires the scorecard view's context to be an Activity; any other Context throws
		// ClassCastException.
		Activity activity = (Activity) this.scorecardView.getContext();
		filtersAdapter = new FiltersListAdapter(activity);
		ListView filtersListView = (ListView) rootView.findViewById(R.id.scorecard_filters);
		filtersListView.setEmptyView(rootView.findViewById(android.R.id.empty));
		filtersListView.setAdapter(filtersAdapter);
		this.overlayView = this.scorecardView.findViewById(R.id.scorecard_overlay);
		this.loadingView = rootView.findViewById(R.id.empty_questions_container);

		TextView addQuestionTextView = (TextView) this.rootView.findViewById(R.id.scorecard_add_question);
		InstrumentationCallbacks.setOnClickListenerCalled(addQuestionTextView, this);
	}

	/**
	 * Returns null, not an absent Optional, when the current filter set has no filter list, so
	 * callers check both.
	 */
	@SuppressWarnings("unchecked")
	private Optional<? extends Filter> findQuestionsFilter() {
		Optional<? extends Filter> result = null;
		List<? extends Filter> filters = getCurrentFilter().getFilters();
		if (filters != null) {
			result = FluentIterable.from(filters).firstMatch(new ScorecardEditorController$5(this));
		}
		return result;
	}

	/**
	 * Takes the working copy's filters, keeps the scorecard types and sorts them by ordinal;
	 * ordinals 5, 2, 9 come out as 2, 5, 9.
	 */
	@SuppressWarnings("unchecked")
	private ImmutableList<? extends Filter> buildSortedFilters() {
		return FluentIterable.from(scorecard.getFilter().getFilters()).filter(new ScorecardEditorController$7(this)).toSortedList(new ScorecardEditorController$6(this));
	}

	/**
	 * With no filter set only the container is shown. Otherwise the old rows are cleared, and the
	 * questions loader starts only when field ids exist; with none, the rows stay empty and the
	 * loading view keeps its state.
	 */
	public void render(Context context, boolean highlightSegmentsTitle) {
		if (scorecard.getFilter() != null) {
			questionsList.removeAllViews();
			if (scorecard.getFieldIds() != null && scorecard.getFieldIds().size() > 0) {
				loadingView.setVisibility(View.VISIBLE);
				questionsList.setVisibility(View.INVISIBLE);
				callbacks.getSupportLoaderManager().initLoader(LoaderId.SCORECARD_QUESTIONS, null, questionsLoaderCallbacks);
			}
			populateFilters(context, filtersAdapter, highlightSegmentsTitle);
		}
		questionsContainer.setVisibility(View.VISIBLE);
		rootView.invalidate();
	}

	/**
	 * Skips everything when the adapter is null, which happens before bindView, or when the
	 * activity is no longer valid. The context must be an Activity that also implements
	 * FilterContainer, or the casts throw.
	 */
	private void populateFilters(Context context, FiltersListAdapter adapter, boolean highlightSegmentsTitle) {
		Activity activity = (Activity) context;
		if (adapter != null && AndroidUtil.isValid(activity)) {
			adapter.clear();
			ImmutableList<? extends Filter> sortedFilters = buildSortedFilters();
			List<FilterDrawerAdapter> filterViewAdapters = Lists.newArrayList();
			for (Filter f : sortedFilters) {
				Bundle bundle = new Bundle();
				// Each filter gets its own copy of the shared arguments, so the per-filter
				// highlight flag never lands in filterArgs itself.
				bundle.putAll(filterArgs);
				// Only the SEGMENTS filter receives HIGHLIGHT_TITLE; render passes the caller's
				// flag and onLoadFinished always passes false.
				if (f.getType().equals(FilterType.SEGMENTS)) {
					bundle.putBoolean("HIGHLIGHT_TITLE", highlightSegmentsTitle);
				}
				filterViewAdapters.add(FilterDrawerAdapter.createFor(f, (FilterContainer) activity, bundle));
			}
			adapter.addAll(filterViewAdapters);
			adapter.setNotifyOnChange(true);
		}
	}

	/**
	 * Rebuilds every row from questionTitles in map order, so the display follows the field id
	 * order the other methods keep.
	 */
	private void populateQuestions(Context context, ViewGroup questionsList) {
		LayoutInflater inflater = LayoutInflater.from(context);
		questionsContainer.setVisibility(View.VISIBLE);
		questionsList.removeAllViews();
		for (Map.Entry<String, String> question : this.questionTitles.entrySet()) {
			SimplePreferenceAdapter questionAdapter = createQuestionRow(context, inflater, question.getValue(), question.getKey());
			// rootView serves as the parent for layout parameters only; the row view is not
			// attached to it.
			final View questionView = questionAdapter.getView(rootView);
			questionView.setClickable(false);
			questionView.setFocusable(true);
			questionView.setEnabled(true);
			// The key tag lets deleteQuestion find and remove a single row without rebuilding the
			// list.
			questionView.setTag(question.getKey());
			questionsList.addView(questionView);
		}
		questionsList.setVisibility(View.VISIBLE);
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		// True when at least one question exists, and in that case the title is highlighted.
		boolean areQuestionsEmpty = !questionTitles.isEmpty();
		updateQuestionsTitle(questionsContainer, areQuestionsEmpty);
	}

	/**
	 * The second listener forwards clicks to onClick, while the first ignores them.
	 */
	private void updateQuestionsTitle(View questionsContainer, boolean highlightTitle) {
		FilterDrawerAdapter.updateFilterTitleState(questionsContainer, highlightTitle, false, false, FilterType.QUESTIONS, new ScorecardEditorController$8(this), new ScorecardEditorController$9(this));
	}

	/**
	 * The question key serves both as the adapter's preference key and as the key used for
	 * deletion.
	 */
	private SimplePreferenceAdapter createQuestionRow(Context context, LayoutInflater inflater, String questionTitle, final String questionKey) {
		return new ScorecardEditorController$10(this, context, inflater, questionKey, questionTitle, inflater, questionKey);
	}

	/**
	 * Removes the key from both structures and drops only its row; an unknown key leaves the lists
	 * unchanged. Deleting a from [a, b] leaves [b] with the title still highlighted, and deleting
	 * b then unhighlights it.
	 */
	private void deleteQuestion(String questionToRemoveKey) {
		MLog.event("scorecardsEdit", "delete", "DeleteScorecardQuestion");
		scorecard.getFieldIds().remove(questionToRemoveKey);
		questionTitles.remove(questionToRemoveKey);
		View questionToRemoveView = (View) questionsList.findViewWithTag(questionToRemoveKey);
		if (questionToRemoveView != null) {
			questionsList.removeView(questionToRemoveView);
		}
		updateQuestionsTitle(questionsContainer, !questionTitles.keySet().isEmpty());
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	@Override
	public FiltersClient getFiltersClient() {
		if (filtersClient == null) {
			filtersClient = new FiltersClient(sessionHelper);
		}
		return filtersClient;
	}

	/**
	 * Returns the working copy's filter set, so dialogs and loaders see unsaved edits.
	 */
	@Override
	public FilterSet getCurrentFilter() {
		return scorecard.getFilter();
	}

	public ScorecardsClient getScorecardsClient() {
		if (scorecardsClient == null) {
			scorecardsClient = new ScorecardsClient(sessionHelper);
		}
		return scorecardsClient;
	}

	/**
	 * onCreateLoader reads these keys back, using valueOf on the module name, so that name must
	 * match an ExpressModule constant. With no filter set, "filter-data" is absent and reads back
	 * as null.
	 */
	private Bundle createFilterBundle() {
		Bundle filterBundle = new Bundle();
		filterBundle.putString("module-arg", this.callbacks.getModule().name());
		if (scorecard.getFilter() != null) {
			filterBundle.putString("filter-data", scorecard.getFilter().getData());
		}
		return filterBundle;
	}

	/**
	 * Messages whose args carry another scorecard id are ignored; a missing id reads as
	 * Integer.MIN_VALUE. Kinds 1 and 2 reload the filters, and kind 3 appends the chosen question
	 * to both structures and redraws the rows, doing nothing when the key is already present.
	 */
	@Subscribe
	public void onOptionSelected(OptionsListDialogFragment.OptionSelectedMessage msg) {
		Filter filter = msg.filter;
		final int scorecardId = msg.args.getInt("scorecard-id", Integer.MIN_VALUE);
		if (scorecardId == scorecard.getId()) {
			if (msg.kind == 2 || msg.kind == 1) {
				restartFilterLoader(filter);
			} else if (msg.kind == 3) {
				FilterItem newQuestion = filter.getOption(msg.optionIndex).getSelectedItem();
				String newQuestionKey = newQuestion.getKey();
				if (!scorecard.getFieldIds().contains(newQuestionKey)) {
					scorecard.getFieldIds().add(newQuestionKey);
					questionTitles.put(newQuestionKey, newQuestion.getTitle());
					questionsList.removeAllViews();
					populateQuestions(rootView.getContext(), questionsList);
				}
			}
		}
	}

	/**
	 * The local bundle shadows the filterArgs field, which stays unchanged. The changed-filters
	 * value is a one-element JSON array such as [{"id":<filter id>,"options":<selected options>}].
	 * restartLoader replaces any load already running under the same id.
	 */
	private void restartFilterLoader(Filter filter) {
		final String eventName = this.getEditEventName(filter);
		MLog.event("scorecardsEdit", "select", eventName);
		Bundle filterArgs = createFilterBundle();
		filterArgs.putBoolean("changed", true);
		JsonArray changedFilters = new JsonArray();
		JsonObject filterNode = new JsonObject();
		filterNode.addProperty("id", filter.getId());
		filterNode.add("options", filter.getSelectedOptions());
		changedFilters.add(filterNode);
		filterArgs.putString("changed-filters", changedFilters.toString());
		MLog.d("ScorecardEditorAdapter: Filters changed, restarting loader");
		callbacks.getSupportLoaderManager().restartLoader(LoaderId.CHANGE_SCORECARD_FILTERS, filterArgs, this);
	}

	/**
	 * Types without a case, such as TIMEPERIOD, RATE_BY and REPORTING_DATE, are logged as
	 * "EditScorecardUnknown".
	 */
	private String getEditEventName(@NonNull Filter filter) {
		FilterType filterType = filter.getType();
		String eventName;
		switch (filterType) {
		case UNIT:
			eventName = "EditScorecardUnit";
			break;
		case CALCULATION:
			eventName = "EditScorecardCalculation";
			break;
		case BENCHMARK:
			eventName = "EditScorecardBenchmark";
			break;
		case SEGMENTS:
			eventName = "EditScorecardSegment";
			break;
		default:
			eventName = "EditScorecardUnknown";
			break;
		}
		return eventName;
	}

	/**
	 * Handles only kind 1 messages for this scorecard. The unit lives in option 0 of the first
	 * UNIT filter; the loader restarts only when the key differs, so picking the current unit
	 * again does nothing, and having no current selection counts as a change.
	 */
	@Subscribe
	@SuppressWarnings("unchecked")
	public void onUnitSelected(UnitSelectionDialogFragment.UnitSelectedMessage msg) {
		if (msg.kind == 1) {
			final int scorecardId = msg.args.getInt("scorecard-id", Integer.MIN_VALUE);
			if (scorecardId == scorecard.getId()) {
				Optional<? extends Filter> unitFilterOption = FluentIterable.from(buildSortedFilters()).firstMatch(new ScorecardEditorController$11(this));

				if (unitFilterOption.isPresent()) {
					Filter unitFilter = unitFilterOption.get();
					String currentUnit = unitFilter.getOption(0).getSelectedItem() != null ? unitFilter.getOption(0).getSelectedItem().getKey() : null;
					String newUnit = msg.selection.getKey();
					if (!newUnit.equals(currentUnit)) {
						unitFilter.getOption(0).setSelection(msg.selection.toFilterItem());
						restartFilterLoader(unitFilter);
					}
				}

			}
		}
	}

	/**
	 * Clicks are ignored while the questions list is dragging; before bindView the list is null
	 * and clicks still go through.
	 */
	@Override
	public void onClick(View v) {
		if (questionsList == null || !questionsList.isDragging()) {
			switch (v.getId()) {
			case R.id.scorecard_add_question:
				addQuestion();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Valid means at least one question field id. An invalid scorecard also shows an alert, so
	 * calling this has a visible side effect.
	 */
	public boolean isScorecardValid() {
		boolean valid = scorecard.getFieldIds() != null && scorecard.getFieldIds().size() != 0;
		if (!valid) {
			VersionDependentUtils.getInstance().showAlert(scorecardView.getContext(), null, userInfo, scorecardView.getContext().getResources().getString(R.string.scorecard_add_question_before_saving));
		}
		return valid;
	}

	/**
	 * Does not check isScorecardValid itself.
	 */
	public void save() {
		MLog.event("scorecardsEdit", "saved", "SaveScorecardEdit");
		submitScorecard();
	}

	/**
	 * Posts the edit end with cancelled set, which makes postEditEnd send the instance first
	 * given.
	 */
	public void discardChanges() {
		MLog.event("scorecardsEdit", "cancelled", "CancelScorecardEdit");
		postEditEnd(true);
	}

	/**
	 * Hands the request building to a background thread; the overlay and the bus post are then
	 * routed back to the main thread.
	 */
	private void submitScorecard() {
		VersionDependentUtils.getInstance().executeInBackground(new ScorecardEditorController$12(this));
	}

	/**
	 * Opens the options dialog in mode 3 with the current field ids as preselected keys; without a
	 * questions filter only the log event happens.
	 */
	private void addQuestion() {
		MLog.event("scorecardsEdit", "add", "AddScorecardQuestion");
		Optional<? extends Filter> questionsFilterOption = findQuestionsFilter();
		if (questionsFilterOption != null && questionsFilterOption.isPresent()) {
			callbacks.openOptionsDialog(questionsFilterOption.get(), 0, 3, filterArgs, scorecard.getFieldIds());
		}
	}

	/**
	 * The payload is the instance first given when cancelled, and the working copy otherwise.
	 */
	private void postEditEnd(boolean cancelled) {
		BusProvider.INSTANCE.getBus().post(new ScorecardView.ScorecardEditEnd(cancelled, cancelled ? originalScorecard : scorecard));
	}

	/**
	 * Moves the id at from to index to: for [a, b, c], drop(0, 2) removes a to give [b, c], then
	 * inserts it at 2 to give [b, c, a]. The title map is rebuilt in that order and replaced, and
	 * an id with no title maps to null, which hides that row's text.
	 */
	@Override
	public void drop(int from, int to) {
		MLog.event("scorecardsEdit", "order", "ReorderScorecardQuestion");
		scorecard.getFieldIds().add(to, scorecard.getFieldIds().remove(from));
		Map<String, String> newTitles = new LinkedHashMap<String, String>();
		for (String fieldId : scorecard.getFieldIds()) {
			newTitles.put(fieldId, questionTitles.get(fieldId));
		}
		questionTitles = newTitles;
		questionsList.removeAllViews();
		populateQuestions(rootView.getContext(), questionsList);
	}

	/**
	 * Stops the scorecard view's parent from taking over the touch stream while a question row is
	 * dragged.
	 */
	@Override
	public void drag(int from, int to) {
		scorecardView.getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * Dragging needs at least two questions; the position is not used.
	 */
	@Override
	public boolean canDrag(int position) {
		return scorecard.getFieldIds().size() > 1;
	}


	/**
	 * Builds a loader only for CHANGE_SCORECARD_FILTERS and only while a session is set. The
	 * update-started event and the overlay come before the loader exists, and a JSONException
	 * shows the error and returns null. Any other id, or a missing session, falls through to the
	 * log and returns null.
	 */
	@Override
	public Loader<LoaderResult<FilterSet>> onCreateLoader(int id, Bundle args) {
		final FiltersClient client = getFiltersClient();
		Loader<LoaderResult<FilterSet>> loader = null;
		if (client != null && sessionHelper.isSessionSet()) {
			switch (id) {
			case LoaderId.CHANGE_SCORECARD_FILTERS: {
				MLog.d("Creating loader for CHANGE_SCORECARD_FILTERS");
				BusProvider.INSTANCE.getBus().post(new OptionsListDialogFragment.FilterSetUpdateEvent(true));
				this.showOverlay(scorecardView.getContext());
				try {
					ExpressModule module = ExpressModule.valueOf(args.getString("module-arg"));
					String filterData = args.getString("filter-data");
					String changedFilters = args.getString("changed-filters");
					loader = client.createTempChangeFilterLoader(scorecardView.getContext(), module, filterData, changedFilters, 1);
				} catch (JSONException e) {
					showError(e);
				}
				return loader;
			}
			}
		}
		MLog.e("Unknown loader id received on onCreateLoader in ScorecardEditorController.");
		return loader;
	}

	/**
	 * Does nothing before bindView; otherwise it hides the overlay before showing the alert.
	 */
	private void showError(Exception e) {
		if (this.scorecardView != null) {
			this.hideOverlay(this.scorecardView.getContext());
			VersionDependentUtils.getInstance().showGenericErrorAlert(scorecardView.getContext(), userInfo, e);
		}
	}

	/**
	 * Always posts, even from the main thread, so the runnable runs later rather than inline.
	 */
	private void runOnMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	/**
	 * The context argument is not used; the overlay is looked up under rootView on each call.
	 */
	public void showOverlay(Context context) {
		final View overlay = rootView.findViewById(R.id.scorecard_overlay);
		runOnMainThread(new ScorecardEditorController$2(this, overlay));

	}

	public void hideOverlay(Context context) {
		runOnMainThread(new ScorecardEditorController$3(this));
	}

	/**
	 * Only a non-null result for CHANGE_SCORECARD_FILTERS replaces the working copy's filter set
	 * and redraws the questions and filters. The finally block posts the update-finished event in
	 * every case, pairing with the started event posted in onCreateLoader.
	 */
	@Override
	public void onLoadFinished(Loader<LoaderResult<FilterSet>> loader, LoaderResult<FilterSet> args) {
		try {
			if (loader.getId() == LoaderId.CHANGE_SCORECARD_FILTERS && args != null) {
				FilterSet updatedFilter = args.getData();
				this.scorecard.setFilter(updatedFilter);
				MLog.d("Filter updated, re-rendering");
				Context context = scorecardView.getContext();
				populateQuestions(context, questionsList);
				populateFilters(context, filtersAdapter, false);
				this.hideOverlay(context);
			}
		} catch (Exception e) {
			MLog.e(e, null);
			showError(e);
		} finally {
			BusProvider.INSTANCE.getBus().post(new OptionsListDialogFragment.FilterSetUpdateEvent(false));
		}
	}

	/**
	 * The controller holds no data from these loaders, so a reset needs no cleanup.
	 */
	@Override
	public void onLoaderReset(Loader<LoaderResult<FilterSet>> loader) {
		// nothing
	}

}
