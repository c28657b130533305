/*
 * Finds an attached support fragment by the id of its root view or of that view's parent, usually
 * the container it was added to. It returns the first match in the fragment manager's list, or
 * null when none matches. Fragments without a view are skipped.
 */
package com.zalbetia.mobile.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Iterator;

public class FragmentUtils {

    private FragmentUtils() {
    }

    public static Fragment getFragmentByViewId(FragmentActivity fragmentActivity, final int fragmentViewId) {
        Fragment result = null;
        Fragment fragment;

        // Iterate over the currently attached fragments and return the one whose view,
        // or the view's parent, has the matching id.

        for (Iterator<Fragment> iterator = fragmentActivity.getSupportFragmentManager().getFragments().iterator(); iterator
                .hasNext(); ) {
            fragment = iterator.next();
            // A parent that is not a View, or a missing view, simply fails the match; the loop
            // stops at the first fragment that matches.
            if (fragment != null && fragment.getView() != null && (fragment.getView().getId() == fragmentViewId
                    || (fragment.getView().getParent() instanceof View && ((View) fragment.getView()
                    .getParent()).getId() == fragmentViewId))) {
                result = fragment;
                break;
            }

        }
        return result;
    }
}
