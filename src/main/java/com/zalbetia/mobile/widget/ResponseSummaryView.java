/*
 * Renders one survey response as a summary row, from either a SurveyDto or a stored Response. A
 * constructor reads the noComments style attribute, inflates one of two layouts into this view and
 * binds the child fields. Each bind method then resets alert visibility and fills alert status,
 * score (delegated to ScoreTextView), date, name, subject line and an optional source line. The
 * showComments flag fixed at construction decides whether bind(Response) fills the comments, reply
 * icon and row background. Passing null hides the alert views and blanks the score, name and
 * subject text.
 */
package com.zalbetia.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.DateUtil;
import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.dto.AlertDto;
import com.zalbetia.mobile.dto.IServerApiConstants;
import com.zalbetia.mobile.dto.SourceDto;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.picasso.FaderTransformation;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.squareup.picasso.Picasso;

/**
 * Summary row for a survey response: alert row, score, date, full name,
 * subject or unit line, optional comments and optional social media source.
 */
public class ResponseSummaryView extends LinearLayout implements IServerApiConstants {
	@Bind(R.id.rowLayout)
	View mRowLayout;
	@Bind(R.id.alert_row)
	View mAlertRow;
	@Bind(R.id.alert_label_row_1)
	TextView mAlertLabelRow1;
	@Bind(R.id.alert_status)
	TextView mAlertStatus;
	@Bind(R.id.alert_label_row_2)
	TextView mAlertLabelRow2;
	@Bind(R.id.score)
	ScoreTextView mScore;
	@Bind(R.id.item_summary_date)
	TextView mDate;
	@Bind(R.id.item_summary_full_name)
	TextView mFullName;
	@Bind(R.id.item_summary_line2)
	TextView mLine2;
	@Nullable
	@Bind(R.id.item_summary_comments)
	TextView mCommentsSummary;
	@Nullable
	@Bind(R.id.item_summary_is_replied)
	ImageView mIsReplySent;
	@Bind(R.id.item_summary_line3_image)
	ImageView mLine3Image;
	@Bind(R.id.item_summary_line3_text)
	TextView mLine3Text;
	/**
	 * Set once in initAttributes and true unless noComments is set; it records which layout was
	 * inflated, so the bind methods use it to tell which layout they are filling.
	 */
	private boolean showComments;

	public ResponseSummaryView(Context context) {
		super(context);
		initAttributes(null);
	}

	public ResponseSummaryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	public ResponseSummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	@TargetApi(21)
	public ResponseSummaryView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initAttributes(attrs);
	}

	/**
	 * obtainStyledAttributes accepts the null AttributeSet passed by the one-argument constructor
	 * and then yields defaults, so that view gets the comments layout.
	 */
	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(
				attrs,
				R.styleable.ResponseSummaryView,
				0, 0);
		try {
			showComments = !(a.getBoolean(R.styleable.ResponseSummaryView_noComments, false));
			// Example: noComments=true gives showComments false and the item_summary_horizontal
			// layout; an absent attribute gives item_summary.
			int layout = (showComments ? R.layout.item_summary : R.layout.item_summary_horizontal);
			inflate(getContext(), layout, this);
		} finally {
			// The TypedArray is recycled and the views bound even if inflation throws; binding has
			// to follow inflate because it looks the children up inside this view.
			a.recycle();
			ButterKnife.bind(this, this);
		}
	}

	/**
	 * Visibility is set back to VISIBLE first because an earlier bind may have hidden these views;
	 * the alert branch below then hides whatever this item lacks.
	 */
	public void bind(SurveyDto item) {
		if (item != null) {
			mAlertRow.setVisibility(VISIBLE);
			mAlertLabelRow1.setVisibility(VISIBLE);
			mAlertStatus.setVisibility(VISIBLE);
			mAlertLabelRow2.setVisibility(VISIBLE);
			AlertDto alertDto = item.getAlert();
			Context context = getContext();
			if (alertDto != null) {
				mAlertLabelRow1.setText(alertDto.getDescription());
				mAlertStatus.setText(alertDto.getStatusShortName());
				int background, textColor;
				int typefaceStyle;
				// CLOSED and RESOLVED alerts get black normal text on gray; any other status, null
				// included, gets the active colors in bold.
				if ("CLOSED".equals(alertDto.getStatus()) || "RESOLVED".equals(alertDto.getStatus())) {
					textColor = android.R.color.black;
					background = R.color.user_gray;
					typefaceStyle = Typeface.NORMAL;
				} else {
					textColor = R.color.alert_active_status_text_color;
					background = R.color.alert_active_status_background_color;
					typefaceStyle = Typeface.BOLD;
				}
				mAlertStatus.setTextColor(context.getResources().getColor(textColor));
				mAlertStatus.setBackgroundColor(context.getResources().getColor(background));
				mAlertStatus.setTypeface(null, typefaceStyle);
				// A null or empty assignee hides the second alert label rather than showing empty
				// text.
				String assignee = alertDto.getAssignee();
				if (!TextUtils.isEmpty(assignee)) {
					mAlertLabelRow2.setText(assignee);
					mAlertLabelRow2.setVisibility(VISIBLE);
				} else {
					mAlertLabelRow2.setVisibility(GONE);
				}
			} else {
				mAlertRow.setVisibility(GONE);
			}
			mScore.bind(item);
			mDate.setText(DateUtil.formatDateShort(item.getDatetime()));
			mFullName.setText(Strings.getTextOrDash(context, item.getFullName()));
			// Unread items get a bold name; Typeface.create keeps the current family and changes
			// only the style.
			mFullName.setTypeface(Typeface.create(mFullName.getTypeface(), item.getIsRead() ? Typeface.NORMAL : Typeface.BOLD));
			mLine2.setText(getSubjectOrUnit(item.getSurveySubject(), item.getUnitName()));
			// Both source-line parts start as GONE and are switched on only for a social media
			// item with a source, so a reused row does not keep an earlier item's source.
			int line3ImageVisibility = GONE;
			int line3TextVisibility = GONE;
			SourceDto source = item.getSource();
			if (item.getIsSocialMediaEnabled() && source != null) {
				// Here only the visibility follows the icon URL; no image is loaded, unlike
				// bind(Response).
				line3ImageVisibility = TextUtils.isEmpty(source.getIconUrl()) ? GONE : VISIBLE;
				String sourceName = source.getName();
				if (!TextUtils.isEmpty(sourceName)) {
					mLine3Text.setText(sourceName);
					line3TextVisibility = VISIBLE;
				}
			}
			if (showComments) {
			}
			mLine3Image.setVisibility(line3ImageVisibility);
			mLine3Text.setVisibility(line3TextVisibility);
		} else {
			mAlertLabelRow1.setVisibility(GONE);
			mAlertStatus.setVisibility(GONE);
			mAlertLabelRow2.setVisibility(GONE);
			mAlertRow.setVisibility(GONE);
			mScore.setText("");
			mFullName.setText("");
			mLine2.setText("");
		}
	}

	/**
	 * An alert counts as present when its status column is non-null; description and assignee may
	 * still be empty.
	 */
	private boolean hasAlert(Response response) {
		return response.getAlert_AlertStatus() != null;
	}

	/**
	 * A source counts as present when its name is non-null, even if no icon URL is stored.
	 */
	private boolean hasSource(Response response) {
		return response.getSource_SourceName() != null;
	}

	/**
	 * The subject wins whenever it is non-null, even if empty: subject "" with unit "Lobby" gives
	 * "", which becomes "-", while subject null with unit "Lobby" gives "Lobby".
	 */
	private String getSubjectOrUnit(String surveySubject, String unitName) {
		String result = surveySubject != null ? surveySubject : unitName;
		if (TextUtils.isEmpty(result)) {
			result = "-";
		}
		return result;
	}

	/**
	 * Follows the same steps as bind(SurveyDto) for a stored Response, and adds the row
	 * background, the comments block and a source icon loaded with Picasso.
	 */
	public void bind(Response response) {
		if (response != null) {
			if (showComments) {
				// Read rows get user_gray_1 and unread rows alert_active_status_text_color, in the
				// comments layout only.
				mRowLayout.setBackgroundColor(getResources().getColor(response.getRead() ? R.color.user_gray_1 : R.color.alert_active_status_text_color));
			}
			mAlertRow.setVisibility(VISIBLE);
			mAlertLabelRow1.setVisibility(VISIBLE);
			mAlertStatus.setVisibility(VISIBLE);
			mAlertLabelRow2.setVisibility(VISIBLE);
			Context context = getContext();
			if (hasAlert(response)) {
				mAlertLabelRow1.setText(response.getAlert_AlertDescription());
				mAlertStatus.setText(response.getAlert_AlertStatusShortName());
				int background, textColor;
				int typefaceStyle;
				if ("CLOSED".equals(response.getAlert_AlertStatus()) || "RESOLVED".equals(response.getAlert_AlertStatus())) {
					textColor = android.R.color.black;
					background = R.color.user_gray;
					typefaceStyle = Typeface.NORMAL;
				} else {
					textColor = R.color.alert_active_status_text_color;
					background = R.color.alert_active_status_background_color;
					typefaceStyle = Typeface.BOLD;
				}
				mAlertStatus.setTextColor(context.getResources().getColor(textColor));
				mAlertStatus.setBackgroundColor(context.getResources().getColor(background));
				mAlertStatus.setTypeface(null, typefaceStyle);
				String assignee = response.getAlert_AlertAssignee();
				if (!TextUtils.isEmpty(assignee)) {
					mAlertLabelRow2.setText(assignee);
					mAlertLabelRow2.setVisibility(VISIBLE);
				} else {
					mAlertLabelRow2.setVisibility(GONE);
				}
			} else {
				mAlertRow.setVisibility(GONE);
			}
			mScore.bind(response);
			mDate.setText(DateUtil.formatDateShort(response.getDatetime()));
			mFullName.setText(Strings.getTextOrDash(context, response.getFullName()));
			mFullName.setTypeface(Typeface.create(mFullName.getTypeface(), response.getRead() ? Typeface.NORMAL : Typeface.BOLD));
			mLine2.setText(getSubjectOrUnit(response.getSurveySubject(), response.getUnitName()));
			if (showComments) {
				String comments = response.getComments();
				if (!TextUtils.isEmpty(comments)) {
					// Line breaks become spaces so a multi-line comment shows as one summary line,
					// e.g. "Great\nstay" shows as "Great stay".
					comments = comments.replaceAll("\n", " ");
					mCommentsSummary.setText(comments);
					mCommentsSummary.setVisibility(VISIBLE);
					String reply = response.getReply();
					// The reply icon appears only when reply equals "Sent" ignoring case;
					// INVISIBLE rather than GONE keeps its space reserved in the row.
					mIsReplySent.setVisibility("Sent".equalsIgnoreCase(reply) ? VISIBLE : INVISIBLE);
				} else {
					mCommentsSummary.setVisibility(GONE);
					mIsReplySent.setVisibility(GONE);
				}
			} else {
				mCommentsSummary.setVisibility(GONE);
				mIsReplySent.setVisibility(GONE);
			}
			int line3ImageVisibility = GONE;
			int line3TextVisibility = GONE;
			// isSocialMediaEnabled may be unset
			if (response.getIsSocialMediaEnabled() != null && response.getIsSocialMediaEnabled() && hasSource(response)) {
				String sourceIconUrl = response.getSource_SourceIconUrl();
				if (!TextUtils.isEmpty(sourceIconUrl)) {
					Picasso picasso = Picasso.with(context);
					// The session provider turns the stored icon URL into a loadable one; a null
					// result leaves the image hidden.
					String url = resolveImageUrl(sourceIconUrl);
					if (url != null) {
						picasso.load(url)
								.config(AndroidUtil.getPreferredConfig(getContext()))
								.error(R.drawable.ic_error_black_24dp)
								.transform(new FaderTransformation(picasso, 0.35f))
								.into(mLine3Image);
						// The image is made visible only when a load starts. A failed load shows
						// the error drawable.
						line3ImageVisibility = VISIBLE;
					}
				}
				String sourceName = response.getSource_SourceName();
				if (!TextUtils.isEmpty(sourceName)) {
					mLine3Text.setText(sourceName);
					line3TextVisibility = VISIBLE;
				}
			}
			// Visibility is applied once here, so the branches above only decide the values and
			// never have to reset them.
			mLine3Image.setVisibility(line3ImageVisibility);
			mLine3Text.setVisibility(line3TextVisibility);
		} else {
			mAlertLabelRow1.setVisibility(GONE);
			mAlertStatus.setVisibility(GONE);
			mAlertLabelRow2.setVisibility(GONE);
			mAlertRow.setVisibility(GONE);
			mScore.setText("");
			mFullName.setText("");
			mLine2.setText("");
		}
	}

	/**
	 * Delegates to the ExpressSession provider for this view's context; bind(Response) treats a
	 * null return as no image.
	 */
	private String resolveImageUrl(String iconUrl) {
		return ExpressSession.Provider.getInstance(getContext()).getImageUrl(iconUrl);
	}
}
