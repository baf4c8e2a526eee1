/*
 * Opens the system image picker when the preference is clicked, using request code 1, the code
 * Settings.onActivityResult checks. Returning true marks the click as handled.
 */
package com.lanravo.livewallpaper.waterpro;

import android.content.Intent;
import android.preference.Preference;
import android.provider.MediaStore;

class PickImageClickListener implements Preference.OnPreferenceClickListener{
	
	final Settings settings;
	
	PickImageClickListener (Settings settings)
	{
		this.settings = settings;
	}


	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		settings.startActivityForResult(intent, 1);
		return true;
	}
}
