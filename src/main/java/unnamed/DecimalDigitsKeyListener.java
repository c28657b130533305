/*
 * Restricts typed input to unsigned decimals with capped integer and fraction lengths. filter
 * builds the text as it would read after the edit, rejects the edit by returning "" when a limit
 * is exceeded, and otherwise leaves character filtering to DigitsKeyListener.
 */
package unnamed;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class DecimalDigitsKeyListener extends DigitsKeyListener {
    final int maxIntegerDigits;
    final int maxFractionDigits;

    public DecimalDigitsKeyListener(int maxIntegerDigits, int maxFractionDigits) {
        // Sign disallowed, decimal point allowed.
        super(Boolean.FALSE, Boolean.TRUE);
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxFractionDigits = maxFractionDigits;
    }

    private String buildNewText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return "" + dest.subSequence(0, dstart) + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String newText = buildNewText(source, start, end, dest, dstart, dend);
        // A lone "." is replaced by "0.", so the text never starts with a bare point.
        if (newText.equals(".")) {
            return "0.";
        }

        // A limit of 0 or less turns its check off. With maxIntegerDigits 3, typing 4 after "123"
        // gives "1234", which is rejected. Once a point is present, only the digits after it are
        // counted, so maxFractionDigits 2 rejects "1.234".
        if (newText.indexOf(".") == -1) {
            if (maxIntegerDigits > 0 && newText.length() > maxIntegerDigits) {
                return "";
            }
        } else {
            String part = newText.substring(newText.indexOf(".") + 1);
            if (maxFractionDigits > 0 && part.length() > maxFractionDigits) {
                return "";
            }
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
