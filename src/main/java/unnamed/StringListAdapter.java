/*
 * Shows a list of strings in the platform's one-line list item layout. It hands out a single
 * StringListFilter, created on the first request and reused after that, which reads the
 * package-visible items list.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

public class StringListAdapter extends ArrayAdapter<String> {

  final List<String> items;
  private StringListFilter filter = null;

  public StringListAdapter(Context context, List<String> items) {
    super(context, android.R.layout.simple_list_item_1, items);
    this.items = items;
  }

  @Override
  public Filter getFilter() {
    if (this.filter == null) {
      this.filter = new StringListFilter(this);
    }
    return this.filter;
  }
}
