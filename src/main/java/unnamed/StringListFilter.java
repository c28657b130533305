/*
 * Filter tied to a StringListAdapter. performFiltering ignores the prefix, fills a FilterResults
 * with the adapter's whole list and its size, and returns null; publishResults does nothing.
 */
package unnamed;

import android.widget.Filter;

class StringListFilter extends Filter {

  final StringListAdapter adapter;

  StringListFilter(StringListAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  @Override
  protected FilterResults performFiltering(CharSequence prefix) {
    FilterResults results = new FilterResults();
    results.values = this.adapter.items;
    results.count = this.adapter.items.size();
    return null;
  }

  @Override
  protected void publishResults(CharSequence constraint, FilterResults filterResults) {
  }
}
