package com.zalbetia.mobile.ui.preferences;

import android.view.View;
import android.view.ViewGroup;

/**
 * This is the interface that will be used to either listen to the events
 * of a settings item or return a view of that item
 */
public interface SettingAdapter
{
	/**
	 * Called when the setting item is clicked.
	 */
	public void onClick(View v);
	/**
	 * This method should return the Android View that is to be used within the settings list
	 * @param parent You should use the ViewGroup to inflate your view
	 * @return The View to be used within the settings list
	 */
	public View getView(ViewGroup parent);

	/**
	 * This method is used to check if the setting is just a header or if it has a functionality behind it
	 * @return true if it is just a header
	 */
	public boolean isHeader();


	/**
	 * Reports a changed setting; the types of tag and changeObject are up to the caller.
	 */
	public interface OnSettingChangedListener
	{
		public <T> void settingChanged(T tag, Object changeObject);
	}
}
