/*
 * Routes licence outcomes to Settings.showLicenseResult. a() reports an empty message with true,
 * while b() and a(m) both report "Error..." with false. Each call is skipped once the activity is
 * finishing.
 */
package com.lanravo.livewallpaper.waterpro;

import com.android.vending.licensing.l;
import com.android.vending.licensing.m;

class LicenseCallback implements l {
	final Settings settings;
	
	LicenseCallback (Settings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public void a() {
		if (!settings.isFinishing())
			settings.showLicenseResult("",true);
	}

	@Override
	public void b() {
		if (!settings.isFinishing())
			settings.showLicenseResult("Error...", false);
	}

	@Override
	public void a(m reason) {
		if (!settings.isFinishing())
			settings.showLicenseResult("Error...", false);
		
	}
}
