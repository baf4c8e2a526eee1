/*
 * Posted by Settings.showLicenseResult to apply a licence outcome. It hides the progress indicator
 * and enables or disables the "settings" screen to match the flag. When the flag is false, it
 * shows the message as a long toast.
 */
package com.lanravo.livewallpaper.waterpro;

import android.preference.PreferenceScreen;
import android.widget.Toast;

class SettingsUpdateTask implements Runnable {	
	
	final Settings settings;
	private final String message;
	private final Boolean enabled;
	
	SettingsUpdateTask (Settings settings, Boolean _enabled, String _message)
	{
		this.settings = settings;
		this.enabled = _enabled;
		this.message = _message;
	}
	
	@Override
	public void run() {
		settings.setProgressBarIndeterminateVisibility(false);
		((PreferenceScreen) settings.findPreference("settings")).setEnabled(this.enabled);
		if (!this.enabled)
		{
			Toast toast = Toast.makeText(settings, this.message, Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
