/*
 * A click handler for the share preference: it sends plain text made of the app name and a store
 * link built from the package name, through a chooser titled like the preference, and reports the
 * click handled.
 */
package com.lanravo.livewallpaper.waterpro;

import android.content.Intent;
import android.preference.Preference;

/**
 * Shares the app's name and a link to its store page.
 */
class ShareAppClickListener implements Preference.OnPreferenceClickListener {
	
	final Settings settings;
	
	ShareAppClickListener (Settings settings)
	{
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, settings.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + settings.getPackageName());
		settings.startActivity(Intent.createChooser(intent, preference.getTitle()));
		return true;
	}
}
