/*
 * Shows a response score as text or an icon-font glyph over a two-color bar background. The bind
 * methods set the text and choose a progress color, an unprogress color and a fill percentage,
 * while hasScore records whether score data exists. onDraw then rebuilds the background from those
 * fields on each draw, since the bar split depends on the laid-out width. The glyph font is loaded
 * once and shared by all instances.
 */
package com.zalbetia.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.MiscUtil;
import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.dto.ScoreDto;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.support.VersionDependentUtils;

public class ScoreTextView extends TextView {
	public static final int SCORE_CORNER_RADIUS = 2;
	/**
	 * Static, so the font asset is read once per process and reused by every instance.
	 */
	private static Typeface iconTypeface;
	private int unProgressColor = Color.DKGRAY;
	private int progressColor = Color.WHITE;
	private int percentage = 100;
	private boolean hasScore;
	/**
	 * Text size captured at construction; getScoreIcon scales from it, so repeated binds never
	 * compound the 1.5x factor.
	 */
	private float baseTextSize;

	public ScoreTextView(Context context) {
		super(context);
		initView();
	}

	public ScoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScoreTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@TargetApi(21)
	public ScoreTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initView();
	}

	private void loadTypeface() {
		if (iconTypeface == null) {
			iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "www/common/fonts/zalbetia.ttf");
		}
	}

	private void initView() {
		loadTypeface();
		setTypeface(iconTypeface);
		baseTextSize = getTextSize();
	}

	public void setUnProgressColor(int progressColor) {
		this.unProgressColor = progressColor;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	private void updateBackground() {
		if (hasScore) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(progressColor); // Changes this drawable to use a single color instead of a gradient
			gd.setCornerRadius(SCORE_CORNER_RADIUS);
			ShapeDrawable shapeDrawable = new ShapeDrawable();
			shapeDrawable.getPaint().setColor(unProgressColor);
			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gd, shapeDrawable});
			// The unprogress layer is inset from the left by percentage of the width, so the
			// progress color shows on the left share: width 200 and percentage 40 give an 80 px
			// inset. Multiplying before dividing avoids 40/100 truncating to 0.
			layerDrawable.setLayerInset(1, percentage * getWidth() / 100, 0, 0, 0);
			VersionDependentUtils.setBackgroundDrawable(this, layerDrawable);
		} else {
			// Without score data the view shows the score_empty drawable and the color fields are
			// not used.
			setBackgroundDrawable(getResources().getDrawable(R.drawable.score_empty));
		}
	}

	/**
	 * Maps 0 to 5 onto the score_0 to score_5 colors; any other value, e.g. 7 or -1, gives white.
	 */
	private int getScoreColor(int score) {
		int result;
		Resources res = getResources();
		switch (score) {
			case 0:
				result = res.getColor(R.color.score_0);
				break;
			case 1:
				result = res.getColor(R.color.score_1);
				break;
			case 2:
				result = res.getColor(R.color.score_2);
				break;
			case 3:
				result = res.getColor(R.color.score_3);
				break;
			case 4:
				result = res.getColor(R.color.score_4);
				break;
			case 5:
				result = res.getColor(R.color.score_5);
				break;
			default:
				result = Color.WHITE;
				break;
		}
		return result;
	}

	/**
	 * Returns null for a null, empty or unparsable value such as "notacolor", so callers fall back
	 * to the one-to-five color; "#FF0000" parses normally.
	 */
	private Integer parseColorOrNull(String boxColor) {
		Integer result = null;
		if (!TextUtils.isEmpty(boxColor)) {
			try {
				result = Color.parseColor(boxColor);
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuilt here because the width is known only after layout; skipped when MiscUtil reports
		// an Espresso test run.
		if (!MiscUtil.isRunningEspressoTest()) {
			updateBackground();
		}
	}

	/**
	 * Text starts as a dash and is replaced only by a non-empty score string; the progress color
	 * prefers the box color, then the one-to-five color, then score_transparent.
	 */
	public void bind(SurveyDto item) {
		ScoreDto score = item.getScore();
		setText(Strings.getDash(getContext()));
		setUnProgressColor(getResources().getColor(R.color.score_none));
		this.hasScore = score != null;
		if (hasScore) {
			String scoreStr = score.getScore();
			if (!TextUtils.isEmpty(scoreStr)) {
				setText(scoreStr);
			}
			Integer boxColor = parseColorOrNull(score.getBoxColor());
			if (boxColor != null) {
				setProgressColor(boxColor);
			} else if (score.getOneToFive() != null) {
				setProgressColor(getScoreColor(score.getOneToFive()));
			} else {
				setProgressColor(getResources().getColor(R.color.score_transparent));
			}
			if (item.getIsSocialMediaEnabled()) {
				// A missing zero-to-hundred value gives 1 percent, so nearly the whole bar shows
				// the unprogress color.
				setPercentage((score.getZeroToHundred() != null ? score.getZeroToHundred() : 1));
			}
		}
	}

	/**
	 * Truncates rather than rounds: "4.7" becomes "4", and null or empty gives a dash.
	 */
	private String stripDecimals(String scoreStr) {
		if (!TextUtils.isEmpty(scoreStr)) {
			int i = scoreStr.indexOf(".");
			if (-1 != i) {
				scoreStr = scoreStr.substring(0, i);
			}
		} else {
			scoreStr = Strings.getDash(getContext());
		}
		return scoreStr;
	}

	/**
	 * Also sets the text size as a side effect: 1.5 times baseTextSize for sentiment scores, the
	 * base size otherwise. Sentiment values map to glyphs of the icon font, null is treated as
	 * "na", and unknown values share the "na-human" glyph.
	 */
	private String getScoreIcon(boolean scoreIsFromSentiment, String score) {
		String scoreStr;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * (scoreIsFromSentiment ? 1.5f : 1.0f));
		if (scoreIsFromSentiment) {
			if (score == null) {
				score = "na";
			}
			switch (score) {
				case "1":
					scoreStr = "\uE017";
					break;
				case "2":
					scoreStr = "\uE00E";
					break;
				case "3":
					scoreStr = "\uE016";
					break;
				case "4":
					scoreStr = "\uE00F";
					break;
				case "5":
					scoreStr = "\uE011";
					break;
				case "na":
					scoreStr = "\uE010";
					break;
				case "1-human":
					scoreStr = "\uE00D";
					break;
				case "2-human":
					scoreStr = "\uE015";
					break;
				case "3-human":
					scoreStr = "\uE012";
					break;
				case "4-human":
					scoreStr = "\uE014";
					break;
				case "5-human":
					scoreStr = "\uE013";
					break;
				case "na-human":
					scoreStr = "\uE01B";
					break;
				default:
					scoreStr = "\uE01B";
					break;
			}
		} else {
			scoreStr = stripDecimals(score);
		}
		return scoreStr;
	}

	private boolean hasScoreData(Response response) {
		// A score may be present as a value or only as text
		return response.getScore_ScoreScore() != null || response.getScore_ScoreScoreText() != null;
	}

	/**
	 * Like bind(SurveyDto), but the text comes from getScoreIcon and the percentage is reset to
	 * 100 when social media is off or unset, so the bar then shows the progress color only.
	 */
	public void bind(Response response) {
		setText(Strings.getDash(getContext()));
		setUnProgressColor(getResources().getColor(R.color.score_none));
		this.hasScore = hasScoreData(response);
		if (hasScore) {
			setTextColor(getResources().getColor(android.R.color.white));
			setText(getScoreIcon(response.getScore_ScoreFromSentiment(), response.getScore_ScoreScore()));
			Integer boxColor = parseColorOrNull(response.getScore_ScoreBoxColor());
			if (boxColor != null) {
				setProgressColor(boxColor);
			} else {
				Integer oneToFive = response.getScore_ScoreOneToFive();
				if (oneToFive != null) {
					setProgressColor(getScoreColor(oneToFive));
				} else {
					setProgressColor(getResources().getColor(R.color.score_transparent));
				}
			}
			if (response.getIsSocialMediaEnabled() != null && response.getIsSocialMediaEnabled()) {
				Integer zeroToHundred = response.getScore_ScoreZeroToHundred();
				setPercentage((zeroToHundred != null ? zeroToHundred : 1));
			} else {
				setPercentage(100);
			}
		} else {
			// No score data: a gray dash, and hasScore false makes updateBackground use
			// score_empty.
			setTextColor(getResources().getColor(R.color.score_none));
			setText(Strings.getDash(getContext()));
			setProgressColor(getResources().getColor(R.color.alert_active_status_text_color));
		}
	}
}
