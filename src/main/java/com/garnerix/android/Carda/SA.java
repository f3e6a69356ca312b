/*
 * Search screen: initViews builds the filter form, which holds a date with a before/after choice,
 * group selection, tag text with voice input, no-tags, no-memo and no-contact flags, a contact
 * picker, and/or mode and a sort mode. The search button shows a non-cancelable spinner and starts
 * CardSearchTask on a new thread with this activity. run() needs results to be filled first: it
 * sorts them by the chosen mode, publishes them as Carda.visibleEntries, resets
 * Carda.currentIndex, starts the loader and finishes. Carda.searchMode and Carda.searchText are
 * shared statics that this screen resets to "1" and "".
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Execute card searching and sorting
 */
public class SA extends Activity implements View.OnClickListener, Runnable {
	private ProgressDialog progressDialog;
	Handler handler;

	private Button dateToButton;
	private Button cancelButton;
	private Button searchButton;
	private Button sortButton;
	private ImageButton voiceButton;

	RadioGroup dateRadioGroup;
	private RadioButton beforeButton;
	private RadioButton afterButton;

	RadioGroup andOrGroup;
	private RadioButton orButton;
	private RadioButton andButton;

	CheckBox noTagsCheck;
	CheckBox noMemoCheck;
	CheckBox noContactCheck;
	boolean[] checkedGroups;
	ArrayList<String> selectedContactNames;
	/**
	 * Raw search hits; run() sorts this list, copies it into Carda.visibleEntries and then sets it
	 * to null.
	 */
	ArrayList results;
	EditText tagBox;

	protected Button selectGroupsButton;
	AlertDialog groupDialog;

	TextView selectedContactsLabel;
	Button selectContactButton;
	private Button clearContactButton;

	private DatePickerDialog datePicker;
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	int year;
	int month;
	int day;

	/**
	 * Counts sort-button presses; only sortMode % 5 is read, so it cycles through none, newer,
	 * older, ascending and descending.
	 */
	private int sortMode = 0;
	String groupFilter = "-1";
	String groupId;
	ArrayList<String> groupNames = new ArrayList<String>();
	ArrayList groupIds;
	protected ArrayList<String> groupValues = new ArrayList<String>();
	protected LinearLayout adContainer = null;

	/**
	 * Midnight of the given date in milliseconds
	 */
	static long dateToMillis(int year, int month, int day) {
		// clear() zeroes every field first, so the result is midnight in the default time zone;
		// month is 0-based, so month 11 means December.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime().getTime();
	}

	/**
	 * Must run after setContentView, because every view here is found by findViewById; onCreate
	 * calls it on both network branches.
	 */
	private void initViews() {
		handler = new Handler();

		// datepicker
		dateRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		beforeButton = (RadioButton) findViewById(R.id.beforebutton);
		afterButton = (RadioButton) findViewById(R.id.afterbutton);
		// Giving the radio buttons ids 0 and 1 makes the group's checked id read as 0 for before
		// and 1 for after; check(0) makes before the default.
		beforeButton.setId(0);
		afterButton.setId(1);
		dateRadioGroup.check(0);

		dateToButton = (Button) findViewById(R.id.BtnDateTo);
		dateToButton.setOnClickListener(this);

		// The date filter starts at today's date in the device time zone.
		final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);
		updateDateLabel(year, month, day);
		// The picker opens at that date and reports picks through dateSetListener.
		datePicker = new DatePickerDialog(this, dateSetListener, year, month, day);

		// groupIds and groupNames stay parallel: index 0 is all groups with "-1,", then one slot
		// per named group, and finally no group with "0,".
		groupIds = new ArrayList();
		groupNames.add(getString(R.string.ui_allgroup));
		groupIds.add("-1,");
		groupValues.add("-1,");

		if (Carda.groupEntries != null) {
			for (String groupEntry : Carda.groupEntries) {
				// Field 1 is the display name and must exist; entries with an empty name are
				// skipped, and the whole entry string is kept as the id.
				String[] groupFields = Carda.splitString(groupEntry, ",");
				if (!groupFields[1].equals("")) {
					groupIds.add(groupEntry);
					groupNames.add(groupFields[1]);
				}
			}
			// The no-group choice is added only when Carda.groupEntries is non-null; with null,
			// all groups is the only choice.
			groupIds.add("0,");
			groupNames.add(getString(R.string.ui_nogroup));
		}

		selectGroupsButton = (Button) findViewById(R.id.selectGroupsButton);
		selectGroupsButton.setText(getString(R.string.ui_allgroup));
		selectGroupsButton.setOnClickListener(new SelectGroupsClickListener(this));

		// editbox
		tagBox = (EditText) findViewById(R.id.tagbox);
		tagBox.setOnClickListener(this);
		tagBox.addTextChangedListener(new SearchTextWatcher(this));
		// The soft keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// voice recognition
		voiceButton = (ImageButton) findViewById(R.id.BtnVoiceWords);
		voiceButton.setOnClickListener(this);

		// search button
		searchButton = (Button) findViewById(R.id.BtnSearch);
		searchButton.setOnClickListener(this);

		// cancel button
		cancelButton = (Button) findViewById(R.id.BtnCancel);
		cancelButton.setOnClickListener(this);

		// and/or options
		andOrGroup = (RadioGroup) findViewById(R.id.radioandor);
		orButton = (RadioButton) findViewById(R.id.orbutton);
		andButton = (RadioButton) findViewById(R.id.andbutton);
		// The same id trick as the date group applies here: 0 is or, 1 is and, and or is the
		// default.
		orButton.setId(0);
		andButton.setId(1);
		andOrGroup.check(0);

		// Reset on opening the screen and again whenever contacts are cleared.
		Carda.searchMode = "1";
		Carda.searchText = "";

		// no-tag checkbox
		noTagsCheck = (CheckBox) findViewById(R.id.checkNoTags);
		noTagsCheck.setOnClickListener(this);

		// no-memo checkbox
		noMemoCheck = (CheckBox) findViewById(R.id.checkNoMemo);
		noMemoCheck.setOnClickListener(this);

		// contact button
		selectContactButton = (Button) findViewById(R.id.BtnSelectContact);
		selectContactButton.setOnClickListener(this);

		clearContactButton = (Button) findViewById(R.id.BtnClearContact);
		clearContactButton.setOnClickListener(this);

		// no-contact checkbox
		noContactCheck = (CheckBox) findViewById(R.id.checkNoContact);
		noContactCheck.setOnClickListener(this);

		// label of selected contacts
		selectedContactsLabel = (TextView) findViewById(R.id.selectedContactsLabel);
		selectedContactsLabel.setVisibility(View.GONE);
		selectedContactNames = new ArrayList();

		// sort button
		sortButton = (Button) findViewById(R.id.BtnSort);
		sortButton.setOnClickListener(this);
	}

	final void updateDateLabel(int year, int month, int day) {
		// Calendar months are 0-based, so 1 is added for display; month 2 shows as 3.
		dateToButton.setText(String.format(getString(R.string.date),
				year, month + 1, day));
	}

	/**
	 * voice recognition
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the request code used when starting recognition in onClick, and only
		// successful ones, are handled.
		if (requestCode == 2346 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> spokenWords = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first result is used, and it is appended after a space; an empty box plus
			// "red" becomes " red", and adding "car" then gives " red car".
			String word = spokenWords.get(0);
			if (!"".equals(word)) {
				CharSequence wordList = tagBox.getText();
				wordList = wordList.toString().concat(" ").concat(word);
				tagBox.setText(wordList);
				// move cursor to end
				tagBox.requestFocus();
				tagBox.setSelection(tagBox.getText().length());
				// Checking either box clears the text, so adding words unchecks both to keep text
				// and those flags apart.
				noTagsCheck.setChecked(false);
				noMemoCheck.setChecked(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(dateToButton)) {
			datePicker.show();
		} else if (v.equals(noTagsCheck)) {
				if (noTagsCheck.isChecked()) {
					// Only checking clears the text; unchecking leaves the box as it is.
					tagBox.setText("");
				}
		} else if (v.equals(noMemoCheck)) {
				if (noMemoCheck.isChecked()) {
					tagBox.setText("");
				}
		} else if (v.equals(selectContactButton)) {
			try {
				ContactPicker picker = new ContactPicker(this, R.string.label_selectcontact);
				picker.show(contactOkListener, contactCancelListener, contactDismissListener);
				// Reached only if building and showing the picker did not throw; on an exception
				// the button stays enabled.
				selectContactButton.setEnabled(false);
			} catch (Exception e) {

			}
		} else if (v.equals(voiceButton)) {
			try {
				final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
				startActivityForResult(intent, 2346);
			} catch (Exception e) {
				// Starting recognition throws when no recognizer can handle the intent, and a
				// toast reports it.
				Carda.showToastResId(R.string.err_novoicerecog, Toast.LENGTH_LONG);
			}
		} else if (v.equals(clearContactButton) || (v.equals(noContactCheck) && noContactCheck.isChecked())) {
			Carda.searchMode = "1";
			Carda.searchText = "";
			selectedContactsLabel.setText("");
			selectedContactNames.clear();
			selectedContactsLabel.setVisibility(View.GONE);
		} else if (v.equals(sortButton)) {
			// Each press advances one step; for example, 7 presses give 7 % 5 = 2, which is
			// sorting by older.
			sortMode++;
			int label;
			int color;
			int imgId;

			switch (sortMode % 5) {
				case 0:
					label = R.string.ui_nosort;
					color = R.color.x999;
					imgId = R.drawable.btsrt;
					break;
				case 1:
					label = R.string.ui_sortnewer;
					color = R.color.x000;
					imgId = R.drawable.btsrt_s;
					break;
				case 2:
					label = R.string.ui_sortolder;
					color = R.color.x000;
					imgId = R.drawable.btsrt_s;
					break;
				case 3:
					label = R.string.ui_sortasc;
					color = R.color.x000;
					imgId = R.drawable.btsrt_s;
					break;
				case 4:
					label = R.string.ui_sortdesc;
					color = R.color.x000;
					imgId = R.drawable.btsrt_s;
					break;
				default:
					label = R.string.ui_nosort;
					color = R.color.x999;
					imgId = R.drawable.btsrt;
					break;
			}
			sortButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(imgId), null);
			sortButton.setTextColor(getResources().getColor(color));
			sortButton.setText(label);
			sortButton.requestFocusFromTouch();
		} else if (v.equals(searchButton)) {
			// show progress dialog
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_processing));
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// process in another thread
			Thread thread = new Thread(new CardSearchTask(this));
			thread.start();
		} else if (v.equals(cancelButton)) {
			// Cancel closes the screen without touching the shared visible list.
			finish();
		}
	}

	/** Load View (Called when this activity is started) */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.s01);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);
		((ImageView) findViewById(R.id.ActivityIcon)).setImageResource(R.drawable.title_sa);
		((TextView) findViewById(R.id.ActivityName)).setText(R.string.label_search);

		adContainer = (LinearLayout) findViewById(R.id.am);
		// The container is given at least the thumbnail height as its minimum height.
		adContainer.setMinimumHeight(Carda.thumbSizePx);
		// Both branches fill adContainer and then call initViews.
		if (Carda.isNetworkAvailable(getApplicationContext())) {
			new PageLoader(this, Carda.cardUrl.concat(getString(R.string.url_file)), adContainer);
			initViews();
		} else {
			new AdManager(this, 99, adContainer).showImageAd();
			initViews();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Field initializers bind the contact picker's OK, cancel and dismiss handlers to this
	 * activity.
	 */
	private DialogInterface.OnClickListener contactOkListener = new AddSelectionClickListener(this);
	private DialogInterface.OnClickListener contactCancelListener = new EnableButtonClickListener(this);
	private DialogInterface.OnDismissListener contactDismissListener = new EnableButtonDismissListener(this);

	public void run() {
		// run() clears progressDialog when it is done, so a repeated call finds null and does
		// nothing.
		if (progressDialog != null) {
			if (results.size() == 0) {
				Carda.showToastResId(R.string.msg_noresult, Toast.LENGTH_SHORT);
			} else {
				// Mode 0 keeps the search order, and modes 1 to 4 are passed to
				// SearchResultComparator.
				int mode = sortMode % 5;
				if (mode > 0) {
					Collections.sort(results, new SearchResultComparator(this, mode));
				}
				// The results are published as a new list, and the index goes back to the first
				// result before the loader starts.
				Carda.visibleEntries = new ArrayList(results);
				results = null;
				Carda.currentIndex = 0;
				Carda.startLoader();
				handler = null;
				finish();
			}
			// With no results the spinner closes but the form stays open for another search.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
