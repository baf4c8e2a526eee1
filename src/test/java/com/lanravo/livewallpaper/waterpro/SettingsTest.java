/*
 * Robolectric tests of the settings activity, the widget and the launcher activity. Each test
 * starts from a Settings activity that has been set up and then given 100 ms of main-looper time.
 * Tests click preferences through their own listeners, or check boxes directly. They then inspect
 * the intents started, the package manager's component state, the shared preferences and the files
 * written.
 */
package com.lanravo.livewallpaper.waterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen, the widget and the launcher icon, as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Settings settings;

	@Before
	public void open()
	{
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		// The 100 ms let work posted during setup run, so results such as the refusal toast
		// checked in opensWithLicenceRefused are already there.
		Start.frames(100);
	}

	/**
	 * Calls the preference's click listener directly and fails unless it returns true; a key with
	 * no preference or no listener throws NullPointerException.
	 */
	Preference clicked(String key)
	{
		Preference preference = settings.findPreference(key);
		assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
		return preference;
	}

	@Test
	public void opensWithLicenceRefused()
	{
		// Each key is used as the assertion message, so a missing preference is named in the
		// failure.
		for (String key : new String[] { "settings", "fps", "water_size", "water_dumping", "water_displacement",
				"water_auto", "camera_movement", "smooth", "custom_background", "custom_background_uri",
				"remove_app_icon", "share_app" })
			assertNotNull(key, settings.findPreference(key));
		// In this run the licence answer is a refusal, so the top "settings" screen stays disabled
		// and "Error..." is the latest toast.
		assertFalse(settings.findPreference("settings").isEnabled());
		assertEquals("Error...", ShadowToast.getTextOfLatestToast());
	}

	/** the picker's own flag: the refused licence disables the whole "settings" screen around it */
	boolean pickerEnabled()
	{
		// Reading the private mEnabled field by reflection gives the flag itself, rather than
		// isEnabled(), which also depends on other state.
		return ReflectionHelpers.getField(settings.findPreference("custom_background_uri"), "mEnabled");
	}

	@Test
	public void customBackgroundEnablesPicker()
	{
		// custom_background starts unchecked, so the picker starts off; each toggle of the box
		// must flip the picker's flag at once, with no looper time in between.
		assertFalse(pickerEnabled());
		((CheckBoxPreference) settings.findPreference("custom_background")).setChecked(true);
		assertTrue(pickerEnabled());
		((CheckBoxPreference) settings.findPreference("custom_background")).setChecked(false);
		assertFalse(pickerEnabled());
	}

	@Test
	public void removeAppIconSwitchesLauncher()
	{
		PackageManager pm = settings.getPackageManager();
		// Checking remove_app_icon must disable AppLauncher, and unchecking must set it to ENABLED
		// explicitly, not back to DEFAULT.
		ComponentName launcher = new ComponentName(settings, AppLauncher.class);
		((CheckBoxPreference) settings.findPreference("remove_app_icon")).setChecked(true);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
		((CheckBoxPreference) settings.findPreference("remove_app_icon")).setChecked(false);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
	}

	@Test
	public void shareAppSendsStoreLink()
	{
		// The click must start a chooser that wraps a plain-text ACTION_SEND intent.
		clicked("share_app");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the id part of the link is checked, so the app name and the rest of the text may
		// change without failing this.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.lanravo.livewallpaper.waterpro"));
	}

	/** a gallery with one picture, turned 90 degrees */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; query reads it on every call.
		 */
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// A query with no projection gets one DATA column with picture's path. A query with a
			// projection gets the single value 90, so that projection must name exactly one
			// column.
			MatrixCursor cursor = new MatrixCursor(projection == null ? new String[] { MediaStore.Images.Media.DATA } : projection);
			cursor.addRow(new Object[] { projection == null ? picture.getPath() : (Object) 90 });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pickerCopiesThePictureOrKeepsItsUri() throws Exception
	{
		// Clicking the picker must start ACTION_PICK for a result with request code 1; that same
		// intent is later handed back as the answered request.
		clicked("custom_background_uri");
		ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);

		Gallery.picture = new File(settings.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(Gallery.picture)) { out.write(new byte[] { 1, 2, 3 }); }
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// For a URI the provider answers, the picture is copied to CustomImage.jpg in the files
		// dir (3 bytes here). The stored URI then points at the copy, and the stored orientation
		// is the 90 the provider returned.
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		SharedPreferences prefs = settings.getSharedPreferences("settings", 0);
		File copy = new File(settings.getFilesDir(), "CustomImage.jpg");
		assertEquals(Uri.fromFile(copy).toString(), prefs.getString("custom_background_uri", null));
		assertEquals(3, copy.length());
		assertEquals(90, prefs.getInt("custom_orientation", -1));

		// No provider has the authority "nowhere", so no copy is made: the picked URI is stored as
		// given and the orientation becomes 0.
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/2")));
		assertEquals("content://nowhere/2", prefs.getString("custom_background_uri", null));
		assertEquals(0, prefs.getInt("custom_orientation", -1));
	}

	@Test
	public void widgetButtonOpensSettings()
	{
		// The widget's button is clicked through the shadow's view. The next activity the
		// application starts must be Settings, carrying the widget's id as EXTRA_APPWIDGET_ID.
		AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		int id = shadowOf(widgets).createWidget(SettingWidget.class, R.layout.widget);
		shadowOf(widgets).getViewFor(id).findViewById(R.id.imageButton).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}

	@Test
	public void launcherOpensWallpaperPreview()
	{
		// setup() runs onCreate, which starts the preview intent and finishes the activity before
		// the test looks at it.
		Activity launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		Intent preview = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(launcher, WaterPro.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(launcher.isFinishing());
	}
}
