/*
 * Requests ranker data page by page through the fragment's LoaderManager and records the pages
 * already asked for in a concurrent set. onPositionChanged and loadPositions both go through
 * requestPage, which skips rows the adapter already has, pages already in the set and pages past
 * the last one. loadPage adds a page to the set only when it actually restarts that page's loader.
 * markUnloaded and clear drop entries so those pages can be requested again.
 */
package unnamed;

import android.os.Bundle;

import com.google.common.collect.Sets;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.ui.ranker.RankerFragment;

import java.util.List;
import java.util.Set;

public class RankerPageLoader {
    final RankerFragment fragment;

    private Set<Integer> loadedPages;

    private RankerPageLoader(RankerFragment fragment) {
        this.fragment = fragment;
        loadedPages = Sets.newConcurrentHashSet();
    }

    public RankerPageLoader(RankerFragment fragment, Object accessMarker) {
        this(fragment);
    }

    private void requestPage(int position, boolean isForward) {
        final int activePage = RankerFragment.getPageIndexOf(fragment, position);
        // The last page index comes from the adapter's row count, so a page beyond the current
        // data is never requested.
        int lastPage = RankerFragment.getPageIndexOf(fragment, RankerFragment.getAdapter(fragment).getCount());

        // A row the adapter already holds stops the request even if its page is not recorded in
        // the set.
        if (RankerFragment.getAdapter(fragment).hasRow(position)) {
            return;
        }

        if (!loadedPages.contains(activePage) && activePage <= lastPage) {
            loadPage(activePage, isForward);
        }
    }

    private void loadPage(int page, boolean forward) {
        Bundle args = new Bundle();
        args.putInt("ranker-page-start-position", page);
        args.putInt("ranker-page-size", 100);
        args.putBoolean("ranker-reload", true);
        // Forward requests always load; other requests load only while fewer than three pages are
        // recorded, so with pages {0, 1, 2} recorded a non-forward request for a fourth page is
        // dropped.
        if (forward || (loadedPages.size() < 3 && !loadedPages.contains(page))) {
            loadedPages.add(page);
            // Each page uses the base pagination id plus its page index, so restarting one page's
            // loader leaves the other pages' loaders alone.
            fragment.getLoaderManager().restartLoader(LoaderId.PAGINATION_RANKER_LOADER + page, args, fragment);
        }
    }

    public void onPositionChanged(int first, int last) {
        int firstPage = RankerFragment.getPageIndexOf(fragment, first);
        int lastPage = RankerFragment.getPageIndexOf(fragment, last);

        requestPage(first, true);
        // The second request looks one page size (100 positions) ahead and counts as forward only
        // when the visible range spans two pages.
        requestPage(first + 100, firstPage != lastPage);
    }

    public void reload(boolean reload) {
        Bundle args = new Bundle();
        args.putInt("ranker-page-size", 100);
        args.putBoolean("ranker-reload", reload);
        RankerFragment.setRestoring(fragment, reload);
        // In restoring mode the checksum is cleared and the loader restarted; otherwise initLoader
        // reuses an existing loader with this id if one exists.
        if (RankerFragment.isRestoring(fragment)) {
            RankerFragment.setChecksum(fragment, "");
            fragment.getLoaderManager().restartLoader(LoaderId.INITIAL_RANKER_LOADER, args, fragment);
        } else {
            fragment.getLoaderManager().initLoader(LoaderId.INITIAL_RANKER_LOADER, args, fragment);
        }
    }

    public void loadPositions(List<Integer> activePositions) {
        for (Integer pos : activePositions) {
            // Each position is converted to the start of its page before the request.
            requestPage(RankerFragment.toPageStartOf(fragment, pos), true);
        }
    }

    public void markUnloaded(int page) {
        loadedPages.remove(page);
    }

    public void clear() {
        loadedPages.clear();
    }
}
