package com.zalbetia.mobile.model;

import com.zalbetia.mobile.common.GsonUtil;

import java.text.DecimalFormat;

/**
 * Score is a boxed Double, so getScore can return null.
 */
public class SurveyScore {
    private Double score;
    private String shortScore;
    private double maxScore;
    private String scoreText;
    private boolean fromSentiment;

    public Double getScore() {
        return score;
    }

    public String getShortScore() {
        return shortScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public String getScoreText() {
        return scoreText;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    public boolean isFromSentiment() {
        return fromSentiment;
    }

    /**
     * Get score as one string: the short score over the formatted max score,
     * or an empty string for sentiment-based scores.
     */
    public String getFormattedScore(DecimalFormat decimalFormat) {
        // For example, shortScore "4.5", maxScore 5.0 and DecimalFormat("#") give "4.5/5".
        // Sentiment scores give "".
        return isFromSentiment() ? "" : getShortScore() + "/" + decimalFormat.format(getMaxScore());
    }
}
