/*
 * Shows the preference screen backed by the "settings" shared preferences. It listens to its own
 * changes to toggle the custom background picker and the launcher icon. A picked image is copied
 * into the app's files directory, and its URI and orientation are stored for the wallpaper to
 * read. On some installs a licence check disables the screen until LicenseCallback, through
 * showLicenseResult and SettingsUpdateTask, sets it again.
 */
package com.lanravo.livewallpaper.waterpro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;

import com.android.vending.licensing.a_2;
import com.android.vending.licensing.l;
import com.android.vending.licensing.v;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Wallpaper preferences
 */
public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private com.android.vending.licensing.h licenseChecker;
	private l licenseCallback;
	// placeholder: use a random salt of your own
	private static final byte[] salt = new byte[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	/**
	 * Created with the activity, so anything posted here runs on the thread that built the
	 * activity.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.settings);
		// This registration is paired with the unregister call in onDestroy.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		findPreference("share_app").setOnPreferenceClickListener(new ShareAppClickListener(this));
		
		setupBackgroundPicker();
		// Syncs the picker's enabled state with the stored flag at start, because the change
		// listener only fires on later edits.
		updateBackgroundEnabled();
		
		// the license is checked for installs without an installer package, debuggable builds or an attached debugger
		PackageManager pm = getPackageManager();
		String installString = pm.getInstallerPackageName(getPackageName());
		if (installString == null)
		{
			checkLicense();
		} else {
			boolean debug = (getApplicationInfo().flags &= 2) != 0;
			if (debug) {
				checkLicense();
			} else if (Debug.isDebuggerConnected()) {
				checkLicense();
			}
		}
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		// Runs whether or not checkLicense ran, since releaseLicenseChecker tolerates a null
		// checker.
		releaseLicenseChecker();
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		if (key.equals("custom_background") )
		{
			updateBackgroundEnabled();
		} else if (key.equals("remove_app_icon"))
		{
			updateAppIconVisibility();
		}

	}

	
	private void updateAppIconVisibility()
	{
		// Reads the same "settings" file that onCreate tells the preference manager to use.
		boolean setting = getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("remove_app_icon", false);
		if (setting == true)
		{
			getPackageManager().setComponentEnabledSetting(
					new ComponentName(this, AppLauncher.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
					0);
		} else {
			getPackageManager().setComponentEnabledSetting(
					new ComponentName(this, AppLauncher.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
					0);
		}
	}

	private void setupBackgroundPicker() {
		Preference pick = findPreference("custom_background_uri");
		pick.setOnPreferenceClickListener(new PickImageClickListener(this));
	}

	private void updateBackgroundEnabled() {
		SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean enabled = prefs.getBoolean("custom_background", false);

		Preference pick = findPreference("custom_background_uri");
		if (enabled)
			pick.setEnabled(true);
		else
			pick.setEnabled(false);
	}

	/**
	 * Takes the DATA column of the first row, so a query with no rows or no such column fails
	 * here. onActivityResult then falls back to the picker's URI.
	 */
	private String getRealPathFromUri(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null ,null, null ,null);
		cursor.moveToFirst();
		int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		String path = cursor.getString(idx);
		cursor.close();
		return path;
	}

	private void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try
		{
			// Copies the whole file in one transfer. Both channels are closed in the finally block
			// even when the transfer throws.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		}
		finally
		{
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}
	
	/**
	 * Returns the stored orientation in degrees, for example 90. It returns 0 when the query gives
	 * anything other than exactly one row, or when it throws.
	 */
	private int getImageOrientation(Context context, Uri photoUri) {
		
		int result = 0;
		
		try {
			Cursor cursor = context.getContentResolver().query(photoUri,
					new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
					null, null, null);
			if (cursor.getCount() != 1) {
				cursor.close();
				return 0;
			}

			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			return 0;
		}
		
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == 1)
		{
			Uri newUri;

			// Orientation is read from the picker's URI before copying, because the copied file
			// has no MediaStore row.
			int orientation = getImageOrientation(this, data.getData());
			try
			{
				File sourceLocation = new File(getRealPathFromUri(data.getData()));

				if (!sourceLocation.exists())
					throw new IOException();
				if (!sourceLocation.canRead())
					throw new IOException();

				// A fixed file name means each pick overwrites the previous copy.
				File targetLocation = new File(getFilesDir(), "CustomImage.jpg");
				if (targetLocation.exists())
					targetLocation.delete();
				targetLocation.createNewFile();

				copyFile(sourceLocation, targetLocation);

				if (!targetLocation.exists())
					throw new IOException();
				if (!targetLocation.canRead())
					throw new IOException();

				newUri = Uri.fromFile(targetLocation);
			} catch (Exception e) {
				// Any failure while copying falls back to storing the picker's own content URI.
				newUri = data.getData();
			}

			SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			// clear first
			editor.putString("custom_background_uri", "");
			// Because each copy has the same file URI, storing it again would not count as a
			// change. Committing an empty string first makes the second commit notify listeners
			// every time.
			editor.commit();

			editor.putString("custom_background_uri", newUri.toString());
			editor.putInt("custom_orientation", orientation);
			editor.commit();
		}
	}

	/**
	 * Disables the whole screen and shows progress until the result comes back through
	 * LicenseCallback.
	 */
	private void checkLicense()
	{
		((PreferenceScreen) findPreference("settings")).setEnabled(false);
		setProgressBarIndeterminateVisibility(true);

		// device id and the licensing public key, split in two parts
		String[] strArr = {
				android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID),
				"YOUR_BASE64_PUBLIC_KEY_PART_1",
				"YOUR_BASE64_PUBLIC_KEY_PART_2"};

		try {
			licenseCallback = new LicenseCallback(this);
			// The two key parts are joined into one string before being passed to h.
			licenseChecker = new com.android.vending.licensing.h(
					this, new v(this,
							new a_2(salt, getPackageName(), strArr[0]
									)),
									strArr[1] + strArr[2]);
			licenseChecker.a(licenseCallback);
		} catch (Exception e) {

		}
	}

	private void releaseLicenseChecker()
	{
		if (licenseChecker != null)
			licenseChecker.a();
	}

	void showLicenseResult(String message, Boolean validLicense) {
		// Posting through the handler moves the UI changes onto the activity's thread, whichever
		// thread calls this method.
		handler.post(new SettingsUpdateTask(Settings.this, validLicense, message));
	}
}
