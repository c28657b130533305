/*
 * Shows a case's data-entry form as a vertical list of field rows and keeps the injected
 * controller's copy of the form in step with what the user enters. A loader fetches the form, the
 * controller stores it, and renderFields rebuilds every row from the controller's field list: an
 * editable widget chosen by input type, or a read-only row for fields that are not editable.
 * Widgets report changes through the scoped event bus (list picks, page requests, dates) or
 * through text watchers. Each bus handler ignores events whose survey id differs from the
 * controller's. Required-field events recolour labels and move focus to the first missing
 * text-style field.
 */
package com.zalbetia.mobile.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.CaseEditorController$RequiredFieldIsMissingEvent;
import com.zalbetia.mobile.controller.CaseEditorController$RequiredFieldsAreMissingEvent;
import com.zalbetia.mobile.dto.DataEntryFieldDto;
import com.zalbetia.mobile.dto.DataEntryFormDto;
import com.zalbetia.mobile.dto.DataEntrySelectedOptionDto;
import com.zalbetia.mobile.dto.IServerApiConstants;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ListOption;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.support.ScopedBus;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.widget.DatePickerView;
import com.zalbetia.mobile.widget.PagingSpinner;
import com.zalbetia.mobile.widget.TooltipWindow;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import unnamed.ViewHolder;
import unnamed.CaseFieldTextWatcher;
import unnamed.DecimalDigitsKeyListener;

/**
 * Receives the form from its own loader and passes it to the controller before rendering. Every
 * field row it builds is linked to its DataEntryFieldDto through the label's tag.
 */
public class DataEntryFieldsFragment extends InjectingFragment implements LoaderCallbacks<LoaderResult<DataEntryFormDto>>, IConstants, IServerApiConstants
{
   /**
    * Static, so every instance shares the colours last read in onCreateView; styleLabel needs
    * onCreateView to have run first.
    */
   private static int defaultTextColor;
   private static int errorTextColor;
   private LinearLayout fieldsContainer;
   private LayoutInflater inflater;
   /**
    * One holder per editable field in on-screen order; read-only display rows are never added, so
    * key lookups and focus handling see only editable fields.
    */
   private List<ViewHolder> fieldViews = new ArrayList<ViewHolder>();
   private TextView errorMessageView;
   /**
    * Taken from the arguments or the saved state, then passed on with every page-of-options
    * request.
    */
   private boolean isDraft;
   private View rootView;
   /**
    * Recreated at the end of each renderFields call; showTooltip depends on at least one render
    * having happened.
    */
   private TooltipWindow tooltipWindow;
   private ScopedBus eventBus = new ScopedBus();
   /**
    * Set by the injection in onActivityCreated, so it is null in onCreateView and must not be used
    * there.
    */
   @Inject
   CaseEditorController mCaseEditorController;

   public static DataEntryFieldsFragment newInstance(Bundle fragmentArguments)
   {
      DataEntryFieldsFragment f = new DataEntryFieldsFragment();
      f.setArguments(fragmentArguments);
      return f;
   }

   /**
    * Reads the field from the label's tag, which bindLabel sets, and always adds the asterisk
    * marker, because callers only pass required fields.
    */
   private static void styleLabel(TextView label, boolean error)
   {
      DataEntryFieldDto field = (DataEntryFieldDto) label.getTag();
      String labelText = field.getLabel();
      int labelColor = error ? errorTextColor : defaultTextColor;
      label.setText(Html.fromHtml(String.format("%s <sup>*<sup>", labelText)));
      label.setTextColor(labelColor);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // Kept for the addField helpers, which inflate one row layout per field.
      this.inflater = inflater;
      rootView = inflater.inflate(R.layout.fragment_data_entry_fields, container, false);
      fieldsContainer = (LinearLayout) rootView.findViewById(R.id.form_fields_container);
      errorMessageView = (TextView) rootView.findViewById(R.id.errorMessage);

      final Resources resources = getResources();
      // Assigned on each view creation and shared by every instance through the static fields.
      defaultTextColor = resources.getColor(R.color.text);
      errorTextColor = resources.getColor(R.color.zalbetia_coral);
      return rootView;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      // Must run before renderFields below, which reads fields from the injected controller.
      getComponent(ActivityComponent.class).inject(this);

      // Only a fresh start launches the loader; on restore just the draft flag is read back and
      // rendering uses whatever form the controller already holds.
      if (savedInstanceState == null)
      {
         Bundle fragmentArguments = getArguments();
         if (fragmentArguments != null)
         {
            isDraft = fragmentArguments.getBoolean("key_isDraft");
            // The arguments bundle becomes the loader's args, from which onCreateLoader reads
            // key_surveyId and key_isDraft.
            getLoaderManager().initLoader(AndroidUtil.getNextLoaderId(), fragmentArguments, this);
         }
         else
         {
            MLog.e("onViewCreated arguments are null");
         }
      }
      else
      {
         isDraft = savedInstanceState.getBoolean("key_isDraft");
      }

      // Runs at once, before any load finishes; if the controller has no fields yet nothing is
      // built, and onLoadFinished renders again later with clearModified set.
      renderFields(false);
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Registers and activates the bus here; onPause only deactivates it and leaves the
      // registration in place.
      eventBus.register(this);
      eventBus.active();
   }

   @Override
   public void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      // Stores the controller's current form in the state bundle alongside the draft flag.
      outState.putParcelable("key_dataEntryForm", mCaseEditorController.getDataEntryForm());
      outState.putBoolean("key_isDraft", isDraft);
   }

   @Override
   public void onPause()
   {
      super.onPause();
      eventBus.inactive();
   }

   @Override
   public void onDestroyView()
   {
      super.onDestroyView();

      // Empties the holders so that views from the destroyed layout are not reached through
      // fieldViews afterwards.
      for (ViewHolder vh : fieldViews)
      {
         vh.clear();
      }
      fieldViews.clear();
   }

   /**
    * Records on the field that its list is fully loaded, so a later render passes the flag to the
    * new spinner through addSpinnerField.
    */
   @Subscribe
   public void onDataLoadComplete(PagingSpinner.DataLoadCompleteEvent event)
   {
      long surveyId = event.surveyId;
      // Events for another survey are ignored; each handler below makes the same check.
      if (mCaseEditorController.getSurveyId() == surveyId)
      {
         DataEntryFieldDto field = mCaseEditorController.getField(event.listName);
         if (field != null)
         {
            field.setIsDataComplete(true);
         }
      }
   }

   @Subscribe
   public void onListOptionLoadMoreEvent(PagingSpinner.ListOptionLoadMoreEvent event)
   {
      long surveyId = event.surveyId;
      if (mCaseEditorController.getSurveyId() == surveyId)
      {
         Activity activity = getActivity();
         if (AndroidUtil.isValid(activity))
         {
            DataEntryFieldDto field = mCaseEditorController.getField(event.listName);
            if (field != null)
            {
               // The offset is the number of server options the list already holds (a single-select
               // list also holds its "nothing selected" row), and pages are 50 long. For example,
               // after 100 options the next request is offset 100, limit 50.
               int offset = field.isMultiSelect() ? event.totalItemsCount : Math.max(0, event.totalItemsCount - 1);
               int limit = 50;
               // Sends the field's current selections and the draft flag along with the requested
               // window of options.
               mCaseEditorController.fetchPageOfListOptions(activity.getApplicationContext(), getLoaderManager(), field.getKey(), field.isMultiSelect(), isDraft, field.getSelectedOptions(),
                  offset, limit);
            }
            else
            {
               MLog.e("field '%s' is missing from CaseEditorController", event.listName);
            }
         }
      }
   }

   /**
    * Handles a single pick. A null option, or one whose label equals the nothing-selected text,
    * becomes an empty list that clears the selection; any other option becomes a one-item list.
    */
   @Subscribe
   public void onListOptionSelected(PagingSpinner.ListOptionSelectedEvent event)
   {
      long surveyId = event.surveyId;
      if (mCaseEditorController.getSurveyId() == surveyId)
      {
         ListOption listOption = event.listOption;

         List<ListOption> selectedOptions = new ArrayList<>();
         if ((listOption != null) && !getString(R.string.nothing_selected).equals(listOption.getLabel()))
         {
            selectedOptions.add(event.listOption);
         }
         mCaseEditorController.setSelectedListOptions(event.listName, selectedOptions);

         // Moves focus back to the container once the controller has been updated.
         fieldsContainer.requestFocus();
      }
   }

   /**
    * Multi-select confirmation: the event's whole list replaces the field's selections.
    */
   @Subscribe
   public void onListOptionOk(PagingSpinner.ListOptionOkEvent event)
   {
      long surveyId = event.surveyId;
      if (mCaseEditorController.getSurveyId() == surveyId)
      {
         mCaseEditorController.setSelectedListOptions(event.listName, event.selectedOptions);

         fieldsContainer.requestFocus();
      }
   }

   /**
    * Stores the picked date text as the field's value, keyed by the field key that addDateField
    * gave the picker.
    */
   @Subscribe
   public void onDateSelectOk(DatePickerDialogFragment.DateSelectOkEvent event)
   {
      long surveyId = event.surveyId;
      if (mCaseEditorController.getSurveyId() == surveyId)
      {
         mCaseEditorController.setFieldValue(event.fieldKey, event.dateText);
         fieldsContainer.requestFocus();
      }
   }

   /**
    * Clearing the date stores null as the field's value.
    */
   @Subscribe
   public void onDateSelectClear(DatePickerDialogFragment.DateSelectClearEvent event)
   {
      long surveyId = event.surveyId;
      if (mCaseEditorController.getSurveyId() == surveyId)
      {
         mCaseEditorController.setFieldValue(event.fieldKey, null);
         fieldsContainer.requestFocus();
      }
   }

   @Subscribe
   public void onRequiredFieldIsMissing(CaseEditorController$RequiredFieldIsMissingEvent event)
   {
      updateRequiredFieldError(event.field, event.isMissing);
   }

   /**
    * showError is true when at least one field is missing, e.g. two missing keys shows the message
    * and one with none hides it. Nothing changes unless the controller reports a failed
    * submission.
    */
   @Subscribe
   public void onRequiredFieldsAreMissing(CaseEditorController$RequiredFieldsAreMissingEvent event)
   {
      boolean showError = event.getFields().size() > 0;
      if (mCaseEditorController.isSubmissionFailed())
      {
         setErrorMessage(event.getText(), showError);
         focusFirstMissingField(event.getFields());
      }
   }

   /**
    * Builds a dialog holding the exception's message; pressing OK finishes the activity. The
    * dialog is shown through runOnUiThread so that show runs on the UI thread.
    */
   @Subscribe
   public void onMapiRequestFailure(CaseManagementFormClient.MapiRequestFailureEvent event)
   {
      final Activity activity = getActivity();
      if (AndroidUtil.isValid(activity))
      {
         String errorString = String.format(activity.getString(R.string.case_editor_http_post_dialog_message), event.exception.getMessage());
         AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogTheme))
            .setTitle(activity.getString(R.string.case_editor_http_post_dialog_title))
            .setMessage(errorString)
            .setPositiveButton(getString(R.string.button_ok), new FinishActivityListener(this, activity));

         activity.runOnUiThread(new ShowDialogTask(this, dialogBuilder));
      }
   }

   /**
    * A null value is shown as empty text. The row gets no holder, so key lookups and focusing
    * never find it.
    */
   private void addStaticTextField(final LinearLayout container, View view, final DataEntryFieldDto field, String value)
   {
      bindLabel(field, view);

      TextView fieldView = (TextView) view.findViewById(R.id.field_value);
      // The same layout is inflated for many fields, so its fixed id would repeat; each view gets
      // a freshly generated id instead.
      fieldView.setId(VersionDependentUtils.generateViewId());
      fieldView.setText(value == null ? "" : value);

      container.addView(view);
   }

   /**
    * Shows the right-hand icon only when the field starts empty. The watcher reports edits to the
    * controller, and non-null filters replace the view's existing filters.
    */
   private void addEditTextField(LinearLayout container, final View view, final DataEntryFieldDto field, InputFilter[] inputFilters)
   {
      TextView labelView = bindLabel(field, view);

      EditText fieldView = (EditText) view.findViewById(R.id.field_value);
      fieldView.setId(VersionDependentUtils.generateViewId());
      String value = (field.getValue() != null) ? field.getValue() : "";
      fieldView.setText(value);
      if (TextUtils.isEmpty(value))
      {
         @SuppressWarnings("deprecation")
         Drawable rightIcon = getResources().getDrawable(R.drawable.invalid_data_money_29dp);
         fieldView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
      }
      CaseFieldTextWatcher textEditWatcher = new CaseFieldTextWatcher(mCaseEditorController, field, fieldView);
      fieldView.addTextChangedListener(textEditWatcher);
      if (inputFilters != null)
      {
         fieldView.setFilters(inputFilters);
      }
      container.addView(view);
      // Holds the EditText itself, so focusFirstMissingField can request focus on it directly.
      fieldViews.add(new ViewHolder(labelView, fieldView));
   }

   private void addTextField(LinearLayout container, final DataEntryFieldDto field, final View view)
   {
      addEditTextField(container, view, field, null);
   }

   /**
    * Called from a label's click listener with that field's instructions.
    */
   void showTooltip(View anchor, String toolTipText)
   {
      tooltipWindow.showToolTip(anchor, toolTipText);
   }

   /**
    * The tag set here is the link that styleLabel, findFieldByKey and focusFirstMissingField rely
    * on to get from a label back to its field. A field with instructions gets a tip icon and shows
    * them in a tooltip when its label is tapped.
    */
   private TextView bindLabel(final DataEntryFieldDto field, View view)
   {
      TextView labelView = (TextView) view.findViewById(R.id.field_name);
      labelView.setId(VersionDependentUtils.generateViewId());
      labelView.setTag(field);
      if (field.isRequired())
      {
         // Red only when this field is empty and the controller reports a missing required field,
         // e.g. an empty required field after a failed check; otherwise the label is grey, while
         // the asterisk is always red.
         boolean required = TextUtils.isEmpty(field.getValue()) && mCaseEditorController.isRequiredFieldMissing();
         String labelText = (required ? "<font color=#ff0000>" : "<font color=#4d515a>") + field.getLabel() + "</font> <sup><font color=#ff0000>*</font></sup>";
         labelView.setText(Html.fromHtml(labelText));
      }
      else
      {
         labelView.setText(field.getLabel());
      }
      String instructions = field.getInstructions();
      if (!TextUtils.isEmpty(instructions))
      {
         @SuppressWarnings("deprecation")
         Drawable instructionIcon = getResources().getDrawable(R.drawable.ic_sidebar_tip);
         labelView.setCompoundDrawablesWithIntrinsicBounds(null, null, instructionIcon, null);
         InstrumentationCallbacks.setOnClickListenerCalled(labelView, new LabelTooltipListener(this, labelView, instructions));
      }
      return labelView;
   }

   /**
    * Skips a null field without adding the view. Its holder stores the whole row rather than the
    * picker, and the picker carries the survey id and key that the date events are matched on.
    */
   private void addDateField(LinearLayout container, final DataEntryFieldDto field, final View view, final boolean includeTime)
   {
      if (field != null)
      {
         TextView labelView = bindLabel(field, view);

         DatePickerView fieldView = (DatePickerView) view.findViewById(R.id.field_value);
         fieldView.setId(VersionDependentUtils.generateViewId());
         fieldView.setSurveyId(mCaseEditorController.getSurveyId());
         fieldView.setFieldKey(field.getKey());
         fieldView.setDateText(field.getValue());
         fieldView.setIsIncludeTime(includeTime);

         container.addView(view);
         fieldViews.add(new ViewHolder(labelView, view));
      }
   }

   /**
    * A null or empty selection list gives an empty list; each option carries the survey id and
    * field key so events can be traced back to the field.
    */
   private ArrayList<ListOption> toListOptions(String fieldKey, List<DataEntrySelectedOptionDto> selectedOptions)
   {
      ArrayList<ListOption> listOptions = new ArrayList<ListOption>();
      if ((selectedOptions != null) && (selectedOptions.size() > 0))
      {
         for (DataEntrySelectedOptionDto option : selectedOptions)
         {
            listOptions.add(new ListOption(mCaseEditorController.getSurveyId(), fieldKey, option.getLabel(), option.getValue(), option.isSelected(), 0));
         }
      }
      return listOptions;
   }

   /**
    * Each spinner gets its own loader id, and its list name is the field key, which is what the
    * handlers pass to getField to find the field again.
    */
   private void addSpinnerField(LinearLayout container, final DataEntryFieldDto field, final View view)
   {
      TextView labelView = bindLabel(field, view);

      PagingSpinner fieldView = (PagingSpinner) view.findViewById(R.id.field_value);
      fieldView.setId(VersionDependentUtils.generateViewId());
      fieldView.setIsMultiSelect(field.isMultiSelect());
      fieldView.setSurveyId(mCaseEditorController.getSurveyId());
      fieldView.setListTitle(field.getLabel());
      fieldView.setListName(field.getKey());
      fieldView.setLoaderId(AndroidUtil.getNextLoaderId());
      fieldView.setTextWhenNothingSelected(getActivity().getString(R.string.nothing_selected));
      fieldView.setLoadingFooterResourceId(R.layout.progress);
      fieldView.setIsDataComplete(field.isDataComplete());
      ArrayList<ListOption> listOptions = toListOptions(field.getKey(), field.getSelectedOptions());
      fieldView.setSelectedListOptions(listOptions);

      container.addView(view);
      fieldViews.add(new ViewHolder(labelView, fieldView));
   }

   /**
    * Non-editable fields show their display text in a read-only row.
    */
   private void addDisplayField(LinearLayout container, final DataEntryFieldDto field)
   {
      View view = inflater.inflate(R.layout.field_display, container, false);

      String value = field.getValueAsDisplayText();
      addStaticTextField(container, view, field, value);
   }

   /**
    * Picks the row layout from the input type. An unknown type is logged and adds neither a view
    * nor a holder, so that field is missing from the form.
    */
   private void addField(LinearLayout container, final DataEntryFieldDto field)
   {
      switch (field.getInputType())
      {
         case "TEXT":
         {
            View fieldView = inflater.inflate(R.layout.field_text, container, false);
            addTextField(container, field, fieldView);
            break;
         }

         case "TEXTAREA":
         {
            View fieldView = inflater.inflate(R.layout.field_textarea, container, false);
            addTextField(container, field, fieldView);
            break;
         }

         case "INTEGER":
         {
            View fieldView = inflater.inflate(R.layout.field_number, container, false);
            addTextField(container, field, fieldView);
            break;
         }

         case "MONETARY_CENT":
         {
            View fieldView = inflater.inflate(R.layout.field_money, container, false);
            // Money fields are the only ones given an extra input filter; all other edit text
            // types get none.
            InputFilter[] inputFilters = new InputFilter[] { new DecimalDigitsKeyListener(0, 2) };
            addEditTextField(container, fieldView, field, inputFilters);
            break;
         }

         case "EMAIL":
         {
            View fieldView = inflater.inflate(R.layout.field_email, container, false);
            addTextField(container, field, fieldView);
            break;
         }

         case "DATE":
         {
            View fieldView = inflater.inflate(R.layout.field_date, container, false);
            addDateField(container, field, fieldView, false);
            break;
         }

         case "DATETIME":
         {
            View fieldView = inflater.inflate(R.layout.field_date, container, false);
            addDateField(container, field, fieldView, true);
            break;
         }

         // Radio, dropdown and checkbox fields share one spinner path; single or multi-select
         // comes from the field itself.
         case "RADIO":
         case "DROPDOWN":
         {
            View fieldView = inflater.inflate(R.layout.field_paging_spinner, container, false);
            addSpinnerField(container, field, fieldView);
            break;
         }

         case "CHECKBOXES":
         {
            View fieldView = inflater.inflate(R.layout.field_paging_spinner, container, false);
            addSpinnerField(container, field, fieldView);
            break;
         }
         default:
         {
            MLog.e("unknown input type [%s]", field.getInputType());
         }
      }

   }

   private void addSpacer(LinearLayout container)
   {
      View spacerView = inflater.inflate(R.layout.field_spacer, container, false);
      container.addView(spacerView);
   }

   /**
    * Rebuilds the whole form from the controller, first dropping every row and holder. With
    * clearModified set, each field's modified flag is reset as it is drawn, as after a fresh load.
    * If the controller has no field list the existing rows are left alone, but the tooltip window
    * is still replaced.
    */
   private void renderFields(boolean clearModified)
   {
      ArrayList<DataEntryFieldDto> fields = mCaseEditorController.getFields();
      if (fields != null)
      {
         int fieldCount = fieldsContainer.getChildCount();
         if (fieldCount > 0)
         {
            // start with empty container
            fieldsContainer.removeAllViews();
         }
         for (ViewHolder vh : fieldViews)
         {
            vh.clear();
         }
         fieldViews.clear();

         for (DataEntryFieldDto field : fields)
         {
            if (clearModified)
            {
               field.setIsModified(false);
            }
            if (field.isEditable())
            {
               addField(fieldsContainer, field);

               // add spacer after fields depending on the input type
               switch (field.getInputType())
               {
                  case "CHECKBOXES":
                  case "DATE":
                  case "DATETIME":
                  case "DROPDOWN":
                  case "RADIO":
                  {
                     addSpacer(fieldsContainer);
                     break;
                  }

                  case "EMAIL":
                  case "INTEGER":
                  case "MONETARY_CENT":
                  case "TEXT":
                  case "TEXTAREA":
                  default:
                  {
                     break;
                  }
               }
            }
            else
            {
               addDisplayField(fieldsContainer, field);
            }
         }
         // Focus goes to the container rather than to any single field.
         fieldsContainer.requestFocus();
      }

      tooltipWindow = new TooltipWindow(getActivity());
   }

   /**
    * Does nothing for optional fields or for fields without a holder, such as read-only rows.
    */
   private void updateRequiredFieldError(DataEntryFieldDto field, boolean error)
   {
      if (field.isRequired())
      {
         ViewHolder viewHolder = findFieldByKey(field.getKey());
         if (viewHolder != null)
         {
            TextView labelView = viewHolder.getTextView();
            styleLabel(labelView, error);
         }
      }
   }

   /**
    * Shows or hides the message view; its text is set in both cases.
    */
   private void setErrorMessage(String errorText, boolean showError)
   {
      errorMessageView.setVisibility(showError ? View.VISIBLE : View.GONE);
      errorMessageView.setText(errorText);
   }

   /**
    * Recolours the label of every required editable field, and focuses only the first missing
    * field whose type is text-style. For example, with a missing DROPDOWN followed by a missing
    * TEXT field, both turn red and the TEXT field gets focus; if only list or date fields are
    * missing, focus does not move.
    */
   private void focusFirstMissingField(Set<String> missingFieldKeys)
   {
      View viewToFocus = null;
      for (ViewHolder viewHolder : fieldViews)
      {
         TextView labelView = viewHolder.getTextView();
         DataEntryFieldDto field = (DataEntryFieldDto) labelView.getTag();
         if (field.isRequired())
         {
            String key = field.getKey();
            boolean error = missingFieldKeys.contains(key);
            styleLabel(labelView, error);
            // only want to focus the first error field
            if ((viewToFocus == null) && error)
            {
               switch (field.getInputType())
               {
                  case "TEXT":
                  case "TEXTAREA":
                  case "INTEGER":
                  case "MONETARY_CENT":
                  case "EMAIL":
                  {
                     viewToFocus = viewHolder.getView();
                     break;
                  }
                  case "DATE":
                  case "DATETIME":
                  case "DROPDOWN":
                  case "CHECKBOXES":
                  case "RADIO":
                  {
                     // no-op
                     break;
                  }
                  default:
                  {
                     // no-op
                     break;
                  }
               }
            }
         }
      }
      if (viewToFocus != null)
      {
         viewToFocus.requestFocus();
      }
   }

   /**
    * Linear scan in display order that returns the first holder whose tagged field has this key,
    * or null when none matches.
    */
   private ViewHolder findFieldByKey(String key)
   {
      for (ViewHolder viewHolder : fieldViews)
      {
         TextView labelView = viewHolder.getTextView();
         DataEntryFieldDto field = (DataEntryFieldDto) labelView.getTag();
         if (TextUtils.equals(key, field.getKey()))
         {
            return viewHolder;
         }
      }
      return null;
   }

   /**
    * The args are the fragment arguments given to initLoader in onActivityCreated.
    */
   @Override
   public Loader<LoaderResult<DataEntryFormDto>> onCreateLoader(int loaderId, Bundle args)
   {
      long surveyId = args.getLong("key_surveyId");
      boolean draft = args.getBoolean("key_isDraft");
      return mCaseEditorController.getCaseManagementFormLoader(surveyId, draft);
   }

   /**
    * A null result is ignored. Any exception from getData or from rendering is logged and
    * swallowed, which can leave the form partly rendered.
    */
   @Override
   public void onLoadFinished(Loader<LoaderResult<DataEntryFormDto>> loader, LoaderResult<DataEntryFormDto> loaderResult)
   {
      if (loaderResult != null)
      {
         try
         {
            DataEntryFormDto dataEntryForm = loaderResult.getData();
            mCaseEditorController.setDataEntryForm(dataEntryForm);

            renderFields(true);
         }
         catch (Exception e)
         {
            MLog.e(e, "");
         }
      }
   }

   @Override
   public void onLoaderReset(Loader<LoaderResult<DataEntryFormDto>> loader)
   {
      // Clears the controller's form once the loader's data is no longer valid.
      mCaseEditorController.setDataEntryForm(null);
   }

   /**
    * Closes the activity from the error dialog's OK button.
    */
   static class FinishActivityListener
         implements DialogInterface.OnClickListener {
      final DataEntryFieldsFragment fragment;
      final Activity activity;

      FinishActivityListener(DataEntryFieldsFragment datafieldsfragment, Activity activity) {
         this.fragment = datafieldsfragment;
         this.activity = activity;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
         this.activity.finish();
      }
   }

   /**
    * Posted to the UI thread to show the error dialog.
    */
   static class ShowDialogTask
         implements Runnable {
      final DataEntryFieldsFragment fragment;
      final AlertDialog.Builder dialogBuilder;

      ShowDialogTask(DataEntryFieldsFragment datafieldsfragment, AlertDialog.Builder builder) {
         this.fragment = datafieldsfragment;
         this.dialogBuilder = builder;
      }

      @Override
      public void run() {
         this.dialogBuilder.show();
      }
   }

   /**
    * Opens the tooltip anchored to the label that was tapped.
    */
   static class LabelTooltipListener
         implements View.OnClickListener {
      final DataEntryFieldsFragment fragment;
      final TextView labelView;
      final String instructions;

      LabelTooltipListener(DataEntryFieldsFragment datafieldsfragment, TextView textview, String s) {
         this.fragment = datafieldsfragment;
         this.labelView = textview;
         this.instructions = s;
      }

      @Override
      public void onClick(View v) {
         this.fragment.showTooltip(this.labelView, this.instructions);
      }
   }

}
