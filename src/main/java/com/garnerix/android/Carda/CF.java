/*
 * Gives a preferences screen plus static helpers that read and write the default shared
 * preferences under fixed keys, so other code can query settings with just a Context. onCreate
 * loads the preference layout and builds value-to-label maps for two list preferences, so their
 * summaries show a readable label; onPreferenceChange keeps those summaries current. It also
 * prepares two dialogs once and reuses them. In the icon dialog, picking a row broadcasts a
 * launcher shortcut-install request with that row's icon. The password dialog is tied to the
 * lock-on-boot option.
 */
package com.garnerix.android.Carda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class CF extends PreferenceActivity implements Preference.OnPreferenceChangeListener, AdapterView.OnItemClickListener {

	/**
	 * This always returns false and reads no preference.
	 */
	public static boolean neverEnabled() {
		return false;
	}

	/**
	 * Reads the "searchonboot" key, which is false when never stored. clearSearchOnBoot writes
	 * false back under the same key.
	 */
	public static boolean isSearchOnBoot(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("searchonboot", false);
	}

	public static void clearSearchOnBoot(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("searchonboot", false);
		// commit writes synchronously, so a read right after it sees the new value.
		editor.commit();
	}

	public static boolean isLockOnBoot(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("lockonboot", false);
	}

	public static void setLockOnBoot(Context appContext, boolean enabled) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("lockonboot", enabled);
		editor.commit();
	}

	public static boolean isHideControlBar(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("hidecontrolbar", false);
	}

	public static boolean isSlowAdding(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("slowadding", false);
	}

	public static boolean isExitConfirm(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("exitconfirm", false);
	}

	public static String getLongTouchSensitivity(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getString("longtouchsensitivity", "");
	}

	/**
	 * "ask" is returned when the key was never stored.
	 */
	public static String getAddingCardWay(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getString("addingcardway", "ask");
	}

	public static boolean isAspectRatioMode(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("aspectratiomode", false);
	}

	public static boolean isLegacyCamera(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("legacycamera", false);
	}

	/**
	 * This only ever sets the flag to true, and nothing in this class clears it.
	 */
	public static void enableLegacyCamera(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("legacycamera", true);
		editor.commit();
	}

	public static boolean isCropToImport(Context appContext) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		return preferences.getBoolean("croptoimport", false);
	}

	AlertDialog iconDialog;

	/**
	 * A list position in the icon dialog indexes this array directly in onItemClick, so its order
	 * must match the dialog rows. It has 22 entries, the same count as iconTitles.
	 */
	Integer[] iconResources = { R.drawable.icon,
			R.drawable.icon_classic,
			R.drawable.icon_zero,
			R.drawable.icon_blackleather,
			R.drawable.icon_blueleather,
			R.drawable.icon_wood,
			R.drawable.icon_japanese,
			R.drawable.icon_pink,
			R.drawable.icon_green,
			R.drawable.icon_ucob,
			R.drawable.icon_whitepattern,
			R.drawable.icon_greencheque,
			R.drawable.icon_redcheque,
			R.drawable.icon_kurashiki,
			R.drawable.icon_blackpattern,
			R.drawable.icon_blacksolidus,

			R.drawable.icon_heart,
			R.drawable.icon_flag,
			R.drawable.icon_redleather,
			R.drawable.icon_golden,
			R.drawable.icon_silver,
			R.drawable.icon_bronze,
	};
	/**
	 * Each row holds a title string id and a description string id, in the same order as
	 * iconResources.
	 */
	int[][] iconTitles = {
			{ R.string.icon_title, R.string.icon_dscr },
			{ R.string.icon_classic_title, R.string.icon_classic_dscr },
			{ R.string.icon_zero_title, R.string.icon_zero_dscr },
			{ R.string.icon_blackleather_title, R.string.icon_blackleather_dscr },
			{ R.string.icon_blueleather_title, R.string.icon_blueleather_dscr },
			{ R.string.icon_wood_title, R.string.icon_wood_dscr },
			{ R.string.icon_japanese_title, R.string.icon_japanese_dscr },
			{ R.string.icon_pink_title, R.string.icon_pink_dscr },
			{ R.string.icon_green_title, R.string.icon_green_dscr },
			{ R.string.icon_ucob_title, R.string.icon_ucob_dscr },
			{ R.string.icon_whitepattern_title, R.string.icon_whitepattern_dscr },
			{ R.string.icon_greencheque_title, R.string.icon_greencheque_dscr },
			{ R.string.icon_redcheque_title, R.string.icon_redcheque_dscr },
			{ R.string.icon_kurashiki_title, R.string.icon_kurashiki_dscr },
			{ R.string.icon_blackpattern_title, R.string.icon_blackpattern_dscr },
			{ R.string.icon_blacksolidus_title, R.string.icon_blacksolidus_dscr },

			{ R.string.icon_heart_title, R.string.icon_heart_dscr },
			{ R.string.icon_flag_title, R.string.icon_flag_dscr },
			{ R.string.icon_redleather_title, R.string.icon_redleather_dscr },
			{ R.string.icon_golden_title, R.string.icon_golden_dscr },
			{ R.string.icon_silver_title, R.string.icon_silver_dscr },
			{ R.string.icon_bronze_title, R.string.icon_bronze_dscr },
	};

	CheckBoxPreference searchOnBootPref = null;
	CheckBoxPreference lockOnBootPref = null;
	ListPreference longTouchPref = null;
	ListPreference addingCardPref = null;

	private String[] longTouchValues;
	private String[] longTouchLabels;
	/**
	 * These map a stored preference value to its display label. They are built in onCreate and
	 * read again in onPreferenceChange.
	 */
	private HashMap longTouchMap;

	private String[] addingCardValues;
	private String[] addingCardLabels;
	private HashMap addingCardMap;

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {

		// A custom title must be requested before any content is attached, so this precedes
		// super.onCreate and the preference layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		super.onCreate(savedInstanceState);
		// The custom title layout is supplied after the feature request, and its icon and name are
		// then filled in.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);

		((ImageView) findViewById(R.id.ActivityIcon)).setImageResource(R.drawable.title_cf);
		((TextView) findViewById(R.id.ActivityName)).setText(R.string.menu_config);

		addPreferencesFromResource(R.layout.c08);

		searchOnBootPref = (CheckBoxPreference) findPreference("searchonboot");
		lockOnBootPref = (CheckBoxPreference) findPreference("lockonboot");

		longTouchPref = (ListPreference) findPreference("longtouchsensitivity");
		longTouchPref.setOnPreferenceChangeListener(this);
		longTouchValues = getResources().getStringArray(R.array.st_longtouchsensitivity_values);
		longTouchLabels = getResources().getStringArray(R.array.st_longtouchsensitivity);
		longTouchMap = new HashMap();
		// The value and label arrays are paired by index, so both resources must list their
		// entries in the same order.
		for (int i = 0, z = longTouchValues.length; i < z; i++) {
			longTouchMap.put(longTouchValues[i], longTouchLabels[i]);
		}
		// The summary is a fixed prefix followed by the label for the currently stored value.
		longTouchPref.setSummary(getString(R.string.label_longtouchsensitivitysummary) + (String) longTouchMap.get(getLongTouchSensitivity(this)));

		addingCardPref = (ListPreference) findPreference("addingcardway");
		addingCardPref.setOnPreferenceChangeListener(this);
		addingCardValues = getResources().getStringArray(R.array.st_addingcardway_values);
		addingCardLabels = getResources().getStringArray(R.array.st_addingcardway);
		addingCardMap = new HashMap();
		for (int i = 0, z = addingCardValues.length; i < z; i++) {
			addingCardMap.put(addingCardValues[i], addingCardLabels[i]);
		}
		// The lookup returns null when the stored value is not among the known values. The empty
		// fallback then leaves just the prefix instead of the text "null".
		String addingCardLabel = (String) addingCardMap.get(getAddingCardWay(this));
		if (addingCardLabel == null) addingCardLabel = "";
		addingCardPref.setSummary(getString(R.string.label_addingcardwaysummary) + addingCardLabel);

		Preference selectIconPref = findPreference("selectIcon");
		selectIconPref.setOnPreferenceClickListener(new ShowDialogPreferenceListener(this));
		AlertDialog.Builder iconDialogBuilder = new AlertDialog.Builder(this);
		iconDialogBuilder.setTitle(R.string.label_selecticondialog);
		ListView listView = new ListView(this);
		// A transparent hint turns off the solid background the list caches while scrolling, so the white
		// background stays visible.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setScrollingCacheEnabled(true);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new SettingsListAdapter(this, this));
		listView.setOnItemClickListener(this);
		iconDialogBuilder.setView(listView);
		// The icon dialog is built once here and reused. It is dismissed after a pick and on
		// pause.
		iconDialog = iconDialogBuilder.create();

		lockFileWriter = new FileLoader();

		// The lock-on-boot checkbox gets a click listener that receives this activity.
		lockOnBootPref.setOnPreferenceClickListener(new ClearPasswordPreferenceListener(this));
		// There are two masked single-line fields, one for the password and one for its
		// confirmation, stacked vertically in the dialog.
		passwordField = new EditText(this);
		passwordField.setSingleLine();
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmField = new EditText(this);
		confirmField.setSingleLine();
		confirmField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(passwordField, layoutParams);
		linearLayout.addView(confirmField, layoutParams);
		linearLayout.setPadding(6, 0, 6, 4);
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(R.string.label_lockonbootdialog);
		build.setMessage(R.string.label_lockonbootdialogmessage);
		build.setView(linearLayout);
		build.setPositiveButton(R.string.ui_set, new PasswordOkListener(this));
		build.setNegativeButton(R.string.ui_cancel, new PasswordCancelListener(this));
		// With cancel disabled, the back key cannot close the dialog; only the two buttons can.
		build.setCancelable(false);
		lockDialog = build.create();
	}

	/**
	 * Builds an intent that opens the main activity, wraps it with the app name and the icon at
	 * the clicked position, and broadcasts it as a shortcut-install request. With pos 3, the
	 * shortcut uses the fourth icon resource.
	 */
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(this, Carda.class.getName());

		Intent infoIntent = new Intent();

		infoIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		infoIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		infoIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this,
						iconResources[pos].intValue()));

		// The broadcast returns no reply, so the toast below appears whether or not a launcher
		// acts on it.
		infoIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		sendBroadcast(infoIntent);

		Carda.showToastResId(R.string.label_shortcutcreated,
				Toast.LENGTH_LONG);

		iconDialog.dismiss();
	}

	protected void onPause() {
		super.onPause();
		if (iconDialog != null) {
			iconDialog.dismiss();
		}
		// Leaving this screen resets the shared crop size to 384 by 512, a 3:4 ratio.
		Carda.cropWidth = 384;
		Carda.cropHeight = 512;
	}

	AlertDialog lockDialog;
	EditText passwordField;
	EditText confirmField;
	FileLoader lockFileWriter;

	/**
	 * Updates the summary of either list preference to the label of its new value. Returning true
	 * accepts the value and lets it be stored, while a null value is rejected with false.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue != null) {
			if (preference == longTouchPref) {
				preference.setSummary(getString(R.string.label_longtouchsensitivitysummary) + (String) longTouchMap.get((CharSequence) newValue));
			} else if (preference == addingCardPref) {
				preference.setSummary(getString(R.string.label_addingcardwaysummary) + (String) addingCardMap.get((CharSequence) newValue));
			}
			return true;
		}
		return false;
	}
}
