/*
 * Keeps a TextView and a View together for later reuse; clear nulls both references, after which
 * both getters return null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    private TextView textView;
    private View view;

    public ViewHolder(TextView textView, View view) {
        super();
        this.textView = textView;
        this.view = view;
    }

    public TextView getTextView() {
        return textView;
    }

    public View getView() {
        return view;
    }

    public void clear() {
        textView = null;
        view = null;
    }
}
