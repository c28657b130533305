// Stand-in for the React Native module fragment factory that AndroidUtil.getFragmentFactory() loads
// by name (React Native cannot be had in this build). It hands out a plain fragment for the module,
// which implements IRNFragment and shows as text which module it stands for (its title and data
// key); without a React Native host there are no developer options to show.
package com.zalbetia.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetia.mobile.ui.NavDrawerActivity;

public class FragmentFactory implements IFragmentFactory {

    private static final String ARG_DATA_KEY = "dataKey";

    @Override
    public Fragment newInstance(String dataKey) {
        ModuleFragment fragment = new ModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATA_KEY, dataKey);
        fragment.setArguments(args);
        return fragment;
    }

    /** The fragment standing in for a React Native module view. */
    public static class ModuleFragment extends Fragment implements IRNFragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The module's title is the one its screen shows (DashboardsActivity takes it from the user info).
            CharSequence title = getActivity() instanceof NavDrawerActivity
                    ? ((NavDrawerActivity) getActivity()).getActionBarTitle() : getActivity().getTitle();
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(title + "\nReact Native module " + getArguments().getString(ARG_DATA_KEY) + " (stand-in)");
            return text;
        }

        @Override
        public void showDevOptionsDialog() {
        }
    }
}
