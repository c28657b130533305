/*
 * Shrinks the text size until the current text fits the view's measured content area, searching
 * between a minimum size and the size set on the view. Text, size, line and minimum-size setters,
 * as well as size changes, all lead to resizeText. resizeText binary-searches candidate sizes with
 * sizeTester and applies the result in pixels through the superclass. sizeTester measures the text
 * with a private copy of the paint, either as a single line or as a StaticLayout wrapped to
 * availableWidth. Found sizes are cached by text length, and the cache is cleared when the target
 * size, the view size or the cache setting changes.
 */
package com.zalbetia.mobile.support.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

import com.zalbetia.mobile.R;

import unnamed.RectIndexFinder;

/**
 * Text view that auto adjusts text size to fit within the view.
 *
 */
public class AutoResizeTextView extends TextView {

    // Minimum text size for this text view
    private float minTextSize;

    // Available space for text to be rendered
    private RectF availableBounds;

    // Default auto-size text paint
    TextPaint textPaint;

    // View text size
    private float textSize;

    // Line spacing multiplier
    float spacingMultiplier;

    // Additional line spacing
    float spacingAdd;

    // Cached text sizes keyed by text length
    private SparseIntArray sizeCache;
    /**
     * When true, findFittingSize reuses a size found earlier for text of the same length instead
     * of searching again.
     */
    private boolean sizeCacheEnabled;

    // Cached view width
    int availableWidth;

    // Maximum number of lines, -1 for no limit
    private int maxLines;

    // Whether initialization has finished
    private boolean initialized;
    /**
     * Scratch rectangle that sizeTester overwrites on every probe, so probing allocates no
     * rectangle.
     */
    RectF textBounds = new RectF();

    public AutoResizeTextView(Context context) {
        super(context);
        spacingMultiplier = 1.0f;
        spacingAdd = 0.0f;
        // Fallback minimum of 20 px, used when the XML attribute is absent; init replaces it
        // otherwise.
        minTextSize = 20;
        sizeCacheEnabled = true;
        init(context, null, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacingMultiplier = 1.0f;
        spacingAdd = 0.0f;
        minTextSize = 20;
        sizeCacheEnabled = true;
        init(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacingMultiplier = 1.0f;
        spacingAdd = 0.0f;
        minTextSize = 20;
        sizeCacheEnabled = true;
        init(context, attrs, defStyle);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        autoResize();
    }

    /**
     * resizeText returns early until initialized is set at the end of this method, so resize calls
     * made during construction do nothing.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView, defStyleAttr, 0);
        assert attributes != null;

        minTextSize = attributes.getDimensionPixelSize(R.styleable.AutoResizeTextView_autosize_min_text_size,
                (int) minTextSize);
        attributes.recycle();

        // A copy, so that probing sizes with setTextSize does not change the paint the view
        // actually draws with.
        textPaint = new TextPaint(getPaint());

        // max size defaults to the initially specified text size
        textSize = getTextSize();

        availableBounds = new RectF();
        sizeCache = new SparseIntArray();

        // A superclass call to setMaxLines, setLines or setSingleLine during construction may
        // already have set maxLines; only the untouched 0 is turned into -1, meaning no limit.
        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = -1;
        }

        initialized = true;
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * Stores the value as the upper bound of the search instead of applying it, and the value is
     * later used as pixels with no sp conversion.
     */
    @Override
    public void setTextSize(float size) {
        textSize = size;
        sizeCache.clear();
        resizeText(getText().toString());
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        autoResize();
    }

    /**
     * Returns the tracked value, where -1 means no limit; sizeTester relies on that meaning.
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        autoResize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            maxLines = 1;
        } else {
            maxLines = -1;
        }
        autoResize();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        autoResize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources resources;

        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        // Converts to pixels with the display metrics, falling back to system resources when there
        // is no context.
        textSize = TypedValue
                .applyDimension(unit, size, resources.getDisplayMetrics());
        sizeCache.clear();
        resizeText(getText().toString());
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept in sync so StaticLayout probes use the same spacing as the drawn text; no resize is
        // triggered here.
        super.setLineSpacing(add, mult);
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    /**
     * Set the lower text size limit
     *
     * @param minTextSize
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        autoResize();
    }

    private void autoResize() {
        resizeText(getText().toString());
    }

    private void resizeText(String text) {
        if (!initialized) {
            return;
        }
        final int minTextSize = (int) this.minTextSize;
        // Both bounds are the measured size minus compound padding, so before the first measure
        // pass they are zero or less.
        final int availableHeight = getMeasuredHeight()
                - getCompoundPaddingBottom() - getCompoundPaddingTop();
        availableWidth = getMeasuredWidth()
                - getCompoundPaddingLeft() - getCompoundPaddingRight();

        availableBounds.right = availableWidth;
        availableBounds.bottom = availableHeight;
        // Casts truncate, so a 20.7 px minimum becomes 20. The search covers min up to textSize -
        // 1.
        final int optimalTextSize = findFittingSize(minTextSize, (int) textSize, sizeTester,
                availableBounds);

        // Applied as pixels because textSize was already stored in pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, optimalTextSize);
    }

    public void enableSizeCache(boolean enable) {
        sizeCacheEnabled = enable;
        sizeCache.clear();
        resizeText(getText().toString());
    }

    /**
     * The cache key is only the text length, so different strings of equal length share one size.
     * A cached 0 reads the same as a miss and leads to a new search.
     */
    private int findFittingSize(int min, int max, RectIndexFinder indexTester, RectF targetRect) {
        if (!sizeCacheEnabled) {
            return binarySearch(min, max, indexTester, targetRect);
        } else {
            String text = getText().toString();
            int key = text == null ? 0 : text.length();
            int size = sizeCache.get(key);
            if (size == 0) {
                size = binarySearch(min, max, indexTester, targetRect);
                sizeCache.put(key, size);
            }
            return size;
        }
    }

    /**
     * Probes sizes from start to end - 1 and never probes end itself. A negative probe result
     * means the text fits; a positive one means it is too big. With start 20, end 40 and sizes up
     * to 31 fitting, the probes are 29, 34, 31, 32, and 31 is returned.
     */
    private static int binarySearch(int start, int end, RectIndexFinder indexTester, RectF targetRect) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid;

        while (lo <= hi) {
            // The unsigned shift halves the sum correctly even if lo + hi overflows int.
            mid = (lo + hi) >>> 1;
            int midValCmp = indexTester.indexAt(mid, targetRect);

            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }

        // make sure to return last best
        // this is what should always be returned

        return lastBest;
    }

    /**
     * Returns -1 when the text at that pixel size fits inside targetBounds and 1 otherwise; it
     * never returns 0.
     */
    private final RectIndexFinder sizeTester = new RectIndexFinder() {
        @TargetApi(16)
        @Override
        public int indexAt(int index, RectF targetBounds) {

            // get text from TextView
            final String text = getText().toString();

            // set the text paint according to the index size
            textPaint.setTextSize(index);

            // A single line is measured by its width with the font spacing as its height, with no
            // wrapping.
            if (getMaxLines() == 1) {
                // compare the text width with target width,
                // using the font spacing as height
                textBounds.bottom = textPaint.getFontSpacing();
                textBounds.right = textPaint.measureText(text);
            } else {
                // create static layout to test
                // if text has more lines than allowed then try
                // again with a smaller point size
                final StaticLayout layout = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);

                // More lines than allowed counts as too big, without comparing the bounds.
                if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }

                textBounds.bottom = layout.getHeight();

                // determine the width by using width of longest line
                int width = -1;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (width < layout.getLineWidth(i)) {
                        width = (int) layout.getLineWidth(i);
                    }
                }
                textBounds.right = width;
            }

            // contains compares positions, so the measured box is moved to the origin to line up
            // with availableBounds, whose left and top stay 0.
            textBounds.offsetTo(0, 0);

            if (targetBounds.contains(textBounds)) {
                // may be too small, need to check if the next size maxs out
                return -1;
            }

            // else, too big
            return 1;
        }

    };

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        autoResize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached sizes depend on the old bounds, so they are dropped before the layout pass; a
        // resize runs only when the size actually changed.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            autoResize();
        }
    }

}
