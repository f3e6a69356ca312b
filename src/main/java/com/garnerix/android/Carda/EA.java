/*
 * Provides the screen for editing one stored card: its front and back photos, date, group, tags,
 * memo, phonetic text and linked contact. onCreate picks the card through Carda.currentIndex and
 * splits its note into three text parts. onResume then fills the header area, with a page loader
 * when online and an image ad otherwise, and calls loadCardViews, which reads the card's entries
 * from Carda's lists at that same index and wires the buttons and images to onClick. Clicks open
 * dialogs or start voice recognition, saving runs on a worker thread behind a progress dialog, and
 * onPause dismisses open dialogs. Several package-visible fields are shared with listener classes
 * that receive this activity in their constructors.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class EA extends Activity implements View.OnClickListener {

	private Button dateButton;
	/**
	 * Card time in milliseconds, parsed from the card id in loadCardViews; the id string itself is
	 * the timestamp.
	 */
	long dateMillis;
	/**
	 * Set equal to dateMillis on each load, so an untouched date keeps the card's original time.
	 */
	long newDateMillis;
	/**
	 * year, month and dayOfMonth hold the card's local calendar date; month is zero-based as in
	 * Calendar, so March is 2.
	 */
	int year;
	int month;
	int dayOfMonth;

	private Button deleteButton;
	private Button editButton;
	private Button cancelButton;
	private Button addEventButton;
	private Button editEventButton;

	private DatePickerDialog datePicker;
	/**
	 * Key of the linked contact; the empty string means no contact is linked, which decides
	 * whether the contacts button associates or deassociates.
	 */
	String contactKey;

	Spinner groupSpinner;
	ArrayAdapter groupAdapter;

	/**
	 * Maps a group's display name in the spinner to its id string; the no-group entry maps to "0".
	 */
	HashMap groupIdByName;
	/**
	 * Copy of Carda.groupEntries, each entry a comma-separated string whose first field is the
	 * group id and second the name.
	 */
	ArrayList groupNames;

	EditText tagBox;
	EditText memoBox;
	EditText phoneticBox;

	private ImageButton voiceTagsButton;
	private ImageButton voiceMemoButton;
	private ImageButton voicePhoneticButton;

	/**
	 * Id and name of the selected group; "0" marks no group, which showGroupDialog refuses to
	 * edit.
	 */
	String groupId = "0";
	String groupName = "";

	Button contactsButton;
	ImageView frontImageView;
	ImageView backImageView;

	AlertDialog photoDialog;

	/**
	 * Request codes passed to the speech recognizer so onActivityResult can tell which text field
	 * a result belongs to.
	 */
	private static final int REQ_CODE_PICK_TAGS = 2344;
	private static final int REQ_CODE_PICK_MEMO = 2345;
	private static final int REQ_CODE_PICK_PHONETIC = 2346;

	/**
	 * Three slots, tags, memo and phonetic text in that order, as split from the card's note on
	 * "<HR>"; loadCardViews copies them into the edit boxes.
	 */
	private String[] textParts;
	private String tagText = "";
	private String memoText = "";
	private String phoneticText = "";

	private AlertDialog contactDialog;
	private AlertDialog deassociateDialog;

	private Button replaceButton;
	private Button trimButton;
	private Button brightnessButton;
	private Button rotateButton;
	private Button deleteImageButton;
	private View.OnClickListener photoOptionsListener;

	/**
	 * Static setter taking the activity explicitly, for code outside this class that holds an EA
	 * reference.
	 */
	static void clearGroupNames(EA activity) {
		activity.groupNames = null;
	}

	// Changes the brightness of a copy of the bitmap by the given number of steps.
	static Bitmap adjustBrightness(Bitmap bitmap, int level) {
		// Copies into a mutable RGB_565 bitmap, so the source is left unchanged and the canvas can
		// draw on the copy.
		Bitmap adjusted = bitmap.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(adjusted);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		// The matrix diagonal multiplies each colour channel by scale, and the fourth column adds
		// offset times alpha. For level 1 on an opaque pixel, red 100 becomes 100 × 1.1 + 0.02 ×
		// 255, about 115.1; for level 2 the scale is 1.21 and the offset 0.0004.
		float scale = (float) Math.pow(1.1f, level);
		float offset = (float) Math.pow(0.02f, level);
		colorMatrix.set(new float[] { scale, 0.0F, 0.0F, offset, 0.0F, 0.0F, scale, 0.0F, offset, 0.0F, 0.0F, 0.0F, scale, offset, 0.0F, 0.0F, 0.0F,
				0.0F, 1.0F, 0.0F });
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// Draws the copy onto its own canvas through the filter, replacing its pixels with the
		// adjusted colours.
		canvas.drawBitmap(adjusted, 0.0F, 0.0F, paint);
		return adjusted;
	}

	// Rotates the bitmap clockwise by the given number of quarter turns.
	static Bitmap rotateBitmap(Bitmap bitmap, int quarterTurns) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Matrix rotation = new Matrix();
		// One quarter turn of a 640 by 480 image yields 480 by 640, since createBitmap with a
		// matrix sizes the result to the rotated bounds; filtering smooths the resampled pixels.
		rotation.postRotate(quarterTurns * 90);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, rotation, true);
	}

	/**
	 * Static setters for the missing-image flags, which showPhotoDialog reads to disable edit
	 * options.
	 */
	static void markFrontImageMissing(EA activity) {
		activity.frontImageMissing = true;
	}

	static void markBackImageMissing(EA activity) {
		activity.backImageMissing = true;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked view with each control stored in loadCardViews; the
		// first match wins.
		if (v.equals(dateButton)) {
			datePicker.show();
		} else if (v.equals(addEventButton)) {
			showGroupDialog(INT_ADD_EVENT);
		} else if (v.equals(editEventButton)) {
			showGroupDialog(INT_EDIT_EVENT);
		} else if (v.equals(frontImageView)) {
			// Records which side of the card was tapped; showPhotoDialog checks the matching
			// missing flags.
			Carda.useFrontName = true;
			showPhotoDialog();
		} else if (v.equals(backImageView)) {
			Carda.useFrontName = false;
			showPhotoDialog();
		} else if (v.equals(voiceTagsButton)) {
			startVoiceRecognition(REQ_CODE_PICK_TAGS);
		} else if (v.equals(voiceMemoButton)) {
			startVoiceRecognition(REQ_CODE_PICK_MEMO);
		} else if (v.equals(voicePhoneticButton)) {
			startVoiceRecognition(REQ_CODE_PICK_PHONETIC);
		} else if (v.equals(editButton)) {
			// The spinner dialog cannot be cancelled, so the user waits while SaveEntryTask runs
			// on its own thread; onPause dismisses it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.msg_processing));
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			final Thread t = new Thread(new SaveEntryTask(this));
			t.start();
		} else if (v.equals(contactsButton)) {
			// An empty key means no contact is linked, so the button offers to associate one;
			// otherwise it asks to remove the link.
			if ("".equals(contactKey)) {
				ContactPicker contactPicker = new ContactPicker(this, R.string.label_associatecontact);
				try {
					contactPicker.show(contactSelectedListener, contactErrorListener, contactDialogDismissListener);
					contactDialog = contactPicker.dialog;
					// Disabled while the picker is open so a second picker cannot be started;
					// onPause enables it again. If show throws, the button stays enabled and
					// nothing else happens.
					contactsButton.setEnabled(false);
				} catch (Exception e) {
					// Do nothing.
				}
			} else {
				deassociateDialog.show();
			}
		} else if (v.equals(deleteButton)) {
			// This screen closes first, and then the delete confirmation held by Carda is shown.
			finish();
			Carda.deleteDialog.show();
		} else if (v.equals(cancelButton)) {
			finish();
		}
	}

	/**
	 * Index into Carda's parallel lists (cardIds, cardGroups, contactIds, cardNotes) for the card
	 * being edited, taken from Carda.currentIndex in onCreate.
	 */
	int cardIndex;

	private void loadCardViews() {

		// Resets the pending brightness and rotation steps, so each load starts from the stored
		// images.
		frontBrightness = 0;
		backBrightness = 0;
		frontRotations = 0;
		backRotations = 0;
		decodeOptions = new BitmapFactory.Options();
		// Purgeable decoding lets the system reclaim the pixel memory of these bitmaps when it
		// needs to.
		decodeOptions.inPurgeable = true;

		Drawable front_image;
		Drawable back_image;

		try {

			// The front image is named from the card id plus ".jpg"; the back image is the
			// id plus "b.jpg". The outer catch covers a card index with no id, and the inner catch
			// covers a file that cannot be opened.
			String path = (Carda.imgDir).concat(Carda.cardIds.get(cardIndex)).concat(".jpg");

			try {
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(path), 16384);
				front_image = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in, null, decodeOptions));
				in.close();
				frontImageMissing = false;
			} catch (Exception e) {
				front_image = Carda.makeTextDrawable(getString(R.string.err_norfound));
				frontImageMissing = true;
			}
		} catch (Exception e) {
			front_image = getResources().getDrawable(R.drawable.trs);
		}

		try {

			String path = (Carda.imgDir).concat(Carda.cardIds.get(cardIndex)).concat("b".concat(".jpg"));

			try {
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(path), 16384);
				back_image = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in, null, decodeOptions));
				in.close();
				backImageMissing = false;
			} catch (Exception e) {
				// A missing back image shows a plain placeholder drawable, whereas a missing front
				// shows an error text.
				back_image = getResources().getDrawable(R.drawable.b);
				backImageMissing = true;
			}
		} catch (Exception e) {
			back_image = getResources().getDrawable(R.drawable.trs);
		}

		// This lookup has no catch, so an index with no id, like a failed parse of the id below,
		// propagates to onResume, which shows a no-cards toast and finishes.
		String path = (Carda.imgDir).concat(Carda.cardIds.get(cardIndex)).concat(".jpg");
		File f;
		f = new File(path);
		if (!f.exists()) {
			// Tracks only whether the front file exists, apart from whether it decoded;
			// showPhotoDialog treats either case as missing.
			imageMissing = true;
		} else {
			imageMissing = false;
		}

		Matrix m = new Matrix();
		m.setScale(0.25F, 0.25F);
		
		frontImageView = (ImageView) findViewById(R.id.iv0);
		frontImageView.setImageDrawable(front_image);
		frontImageView.setImageMatrix(m);
		frontImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frontImageView.invalidateDrawable(front_image);
		frontImageView.invalidate();
		frontImageView.setOnClickListener(this);
		frontImageView.setClickable(true);
		frontImageView.setFocusable(true);


		backImageView = (ImageView) findViewById(R.id.iv1);
		backImageView.setImageDrawable(back_image);
		backImageView.setImageMatrix(m);
		backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backImageView.invalidateDrawable(back_image);
		backImageView.invalidate();
		backImageView.setOnClickListener(this);
		backImageView.setClickable(true);

		dateButton = (Button) findViewById(R.id.BtnDateTo);
		dateButton.setOnClickListener(this);

		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

		// The card id is its creation time in milliseconds, so it doubles as the card's date.
		timestampText = Carda.cardIds.get(cardIndex);
		dateMillis = Long.parseLong(timestampText);
		newDateMillis = dateMillis;
		calendar.setTime(new Date(dateMillis));
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		if (dayOfMonth < 0) {
			dayOfMonth = 1;
		}
		long dateOnlyMillis = dateToMillis(year, month, dayOfMonth);
		// Time of day within the date: an id at 14:30 local time gives midnight from dateToMillis
		// and an offset of 52,200,000 ms, which is 14.5 hours.
		timeOffset = dateMillis - dateOnlyMillis;

		updateDateLabel(year, month, dayOfMonth);
		datePicker = new DatePickerDialog(this, dateSetListener, year, month, dayOfMonth);
		groupSpinner = (Spinner) findViewById(R.id.eventspinner);
		groupAdapter = new ArrayAdapter(this, R.layout.spni);
		groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Rebuilt on each load, since onResume clears these fields beforehand.
		groupNames = new ArrayList(Carda.groupEntries);
		groupIdByName = new HashMap();
		String[] temp;
		String group_name;
		for (Iterator it = groupNames.iterator(); it.hasNext();) {
			temp = Carda.splitString((String) it.next(), ",");
			// Id "0" is shown under the localized no-group label, whatever name its entry carries;
			// entries with an empty name are left out of both the spinner and the map.
			if (temp[0].equals("0")) {
				groupAdapter.add(getString(R.string.ui_nogroup));
				groupIdByName.put(getString(R.string.ui_nogroup), "0");
				continue;
			}
			group_name = temp[1];
			if (group_name.equals("")) {
				continue;
			}
			groupAdapter.add(group_name);
			groupIdByName.put(group_name, temp[0]);
		}
		groupSpinner.setAdapter(groupAdapter);
		groupSpinner.setPrompt(getString(R.string.label_select_group));
		groupSpinner.setOnItemSelectedListener(new ItemSelectionListener(this));

		String groupIdByIndex = "0";
		try {
			// A card with no group entry at this index keeps "0".
			groupIdByIndex = Carda.cardGroups.get(cardIndex);
		} catch (IndexOutOfBoundsException e) {
			// Continue.
		}
		// Looks up the group name by id, then its spinner position; a name not in the adapter
		// gives -1, so the spinner falls back to the first entry.
		int pos = groupAdapter.getPosition(Carda.groupNames.get(groupIdByIndex));
		if (pos < 0) {
			pos = 0;
		}
		groupSpinner.setSelection(pos, true);

		addEventButton = (Button) findViewById(R.id.BtnAddEvent);
		addEventButton.setOnClickListener(this);

		editEventButton = (Button) findViewById(R.id.BtnEditEvent);
		editEventButton.setOnClickListener(this);

		try {
			tagText = textParts[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			tagText = "";
		}

		try {
			memoText = textParts[1];
			// Stored memos keep line breaks as <br> in any letter case; they become
			// Carda.lineSeparator for editing.
			memoText = memoText.replaceAll("(?i)<br>", Carda.lineSeparator);
		} catch (ArrayIndexOutOfBoundsException e) {
			memoText = "";
		}

		try {
			phoneticText = textParts[2];
		} catch (ArrayIndexOutOfBoundsException e) {
			phoneticText = "";
		}

		tagBox = (EditText) findViewById(R.id.tagbox);
		tagBox.setText(tagText, TextView.BufferType.NORMAL);
		tagBox.setSelection(tagBox.getText().length());
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		voiceTagsButton = (ImageButton) findViewById(R.id.BtnVoiceTags);
		voiceTagsButton.setOnClickListener(this);

		memoBox = (EditText) findViewById(R.id.memobox);
		memoBox.setText(memoText, TextView.BufferType.NORMAL);
		memoBox.setSelection(memoBox.getText().length());

		voiceMemoButton = (ImageButton) findViewById(R.id.BtnVoiceMemo);
		voiceMemoButton.setOnClickListener(this);

		phoneticBox = (EditText) findViewById(R.id.phoneticbox);
		phoneticBox.setText(phoneticText, TextView.BufferType.NORMAL);
		phoneticBox.setSelection(phoneticBox.getText().length());

		voicePhoneticButton = (ImageButton) findViewById(R.id.BtnVoicePhonetic);
		voicePhoneticButton.setOnClickListener(this);

		// When a contact is linked, the label shows its display name in brackets after the
		// deassociate text.
		contactKey = Carda.contactIds.get(cardIndex);
		contactsButton = (Button) findViewById(R.id.BtnContacts);
		contactsButton.setOnClickListener(this);
		if (!"".equals(contactKey)) {
			contactsButton.setText(new StringBuilder(getString(R.string.ui_deassocwithcontacts)).append(" [").append(ContactPicker.getDisplayName(this, contactKey)).append("]").toString());
		} else {
			contactsButton.setText(R.string.ui_assocwithcontacts);
		}

		deleteButton = (Button) findViewById(R.id.BtnDelete);
		deleteButton.setOnClickListener(this);

		editButton = (Button) findViewById(R.id.BtnEdit);
		editButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.BtnCancel);
		cancelButton.setOnClickListener(this);

		AlertDialog.Builder deassociateBB = new AlertDialog.Builder(this);
		deassociateBB.setTitle(R.string.ui_confirm);
		deassociateBB.setIcon(android.R.drawable.ic_dialog_alert);
		deassociateBB.setMessage(R.string.msg_deassociate_confirm);
		// Built on every load and shown from onClick; onPause dismisses and clears it, and the
		// next onResume rebuilds it through loadCardViews.
		deassociateBB.setPositiveButton(R.string.ui_yes, new ResetContactsClickListener(this));
		deassociateBB.setNegativeButton(R.string.ui_cancel, new NoopClickListener(this));
		deassociateBB.setCancelable(true);
		deassociateDialog = deassociateBB.create();

		// With Carda.focusMemo set, focus goes to the memo box; otherwise onCreate posts a scroll
		// to the top instead.
		if (Carda.focusMemo) {
			memoBox.requestFocus();
		}

	}

	/**
	 * Card id string as read in loadCardViews.
	 */
	String timestampText;
	long timeOffset;

	private void showGroupDialog(final int mode) {
		// The no-group entry cannot be edited or deleted, so edit mode stops here with a toast.
		if ("0".equals(groupId) && mode == INT_EDIT_EVENT) {
			Carda.showToastText(new StringBuilder(getString(R.string.ui_nogroup)).append(" ").append(getString(R.string.msg_cannot_be_edited)).toString(), Toast.LENGTH_SHORT);
			return;
		}

		// Kept in the package-visible groupNameBox field rather than a local, so code holding this
		// activity can read the entered name.
		groupNameBox = new EditText(this);
		groupNameBox.setSingleLine();

		String titleText;
		String messageText;
		if (mode == INT_ADD_EVENT) {
			titleText = getString(R.string.label_add_group);
			messageText = getString(R.string.msg_add_group);
		} else {
			titleText = getString(R.string.ui_editgroup);
			messageText = getString(R.string.msg_edit_del_group);
			// Edit mode prefills the current group name; add mode starts empty.
			groupNameBox.setText(groupName);
		}

		LinearLayout lyt = new LinearLayout(this);
		lyt.addView(groupNameBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		lyt.setPadding(6, 0, 6, 8);
		AlertDialog.Builder bb = new AlertDialog.Builder(this);
		bb.setTitle(titleText);
		bb.setMessage(messageText);
		bb.setView(lyt);
		if (mode == INT_ADD_EVENT) {
			bb.setPositiveButton(R.string.ui_add, new AddItemClickListener(this));
		} else {
			// Edit mode adds a neutral Delete button beside Edit.
			bb.setPositiveButton(R.string.ui_edit, new EditItemClickListener(this));
			bb.setNeutralButton(R.string.ui_delete, new DeleteItemClickListener(this));
		}
		bb.setNegativeButton(R.string.ui_cancel, new CloseClickListener(this));
		bb.setCancelable(true);
		bb.create();
		bb.show();
	}

	EditText groupNameBox;
	private void showPhotoDialog() {
		AlertDialog.Builder bb = new AlertDialog.Builder(this);
		bb.setTitle(R.string.msg_retakephoto);
		View lyt = LayoutInflater.from(this).inflate(R.layout.ra, null);
		bb.setView(lyt);

		replaceButton = (Button) lyt.findViewById(R.id.replaceButton);

		trimButton = (Button) lyt.findViewById(R.id.trimButton);

		brightnessButton = (Button) lyt.findViewById(R.id.brightnessButton);

		rotateButton = (Button) lyt.findViewById(R.id.rotateButton);

		deleteImageButton = (Button) lyt.findViewById(R.id.deleteImageButton);

		photoOptionsListener = new ImageEditClickListener(this);

		replaceButton.setOnClickListener(photoOptionsListener);
		// Options that change an existing photo are enabled only when the chosen side has one; for
		// the front, a failed decode or a missing file both count as missing. Replace stays
		// available either way, and disabled buttons get no listener.
		if ((Carda.useFrontName && (frontImageMissing || imageMissing)) || (!Carda.useFrontName && backImageMissing)) {
			trimButton.setEnabled(false);
			brightnessButton.setEnabled(false);
			rotateButton.setEnabled(false);
			deleteImageButton.setEnabled(false);
		} else {
			trimButton.setEnabled(true);
			trimButton.setOnClickListener(photoOptionsListener);

			brightnessButton.setEnabled(true);
			brightnessButton.setOnClickListener(photoOptionsListener);

			rotateButton.setEnabled(true);
			rotateButton.setOnClickListener(photoOptionsListener);

			deleteImageButton.setEnabled(true);
			deleteImageButton.setOnClickListener(photoOptionsListener);
		}

		bb.setNegativeButton(R.string.ui_cancel, new DismissClickListener(this));
		bb.setCancelable(true);

		photoDialog = bb.create();
		photoDialog.show();

	}

	/**
	 * The request code comes back unchanged in onActivityResult, which uses it to route the
	 * recognized text.
	 */
	private void startVoiceRecognition(int requestCode) {
		try {
			// The catch handles devices with no speech recognizer.
			Intent vr_intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			vr_intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			vr_intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
			startActivityForResult(vr_intent, requestCode);
		} catch (Exception e) {
			Carda.showToastResId(R.string.err_novoicerecog, Toast.LENGTH_LONG);
		}
	}

	final void updateDateLabel(int year, int month, int day) {
		// Calendar months are zero-based, so month 2 displays as 3; the format string from
		// resources receives year, month and day in that order.
		dateButton.setText(String.format(getString(R.string.date), year, month + 1, day));
	}

	static long dateToMillis(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight at the start of the given day
		// in the default time zone.
		cal.clear();
		cal.set(year, month, day);
		Date d = cal.getTime();
		return d.getTime();
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetHandler(this);

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Recognized text goes into textParts rather than the boxes: the current box text plus the
		// first result. Tags are joined with a space, memo and phonetic text are appended
		// directly. onResume runs after this method, and loadCardViews copies textParts into the
		// boxes.
		if (requestCode == REQ_CODE_PICK_TAGS && resultCode == RESULT_OK) {
			ArrayList tags = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (!"".equals(tags.get(0))) {
				textParts[0] = tagBox.getText().toString().concat(" ").concat((String) tags.get(0));
				tagBox.requestFocus();
			}
		} else if (requestCode == REQ_CODE_PICK_MEMO && resultCode == RESULT_OK) {
			ArrayList memo = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			Log.i("trace", "wide" + memo.size());
			if (!"".equals(memo.get(0))) {
				textParts[1] = memoBox.getText().toString().concat((String) memo.get(0));
				memoBox.requestFocus();
			}
		} else if (requestCode == REQ_CODE_PICK_PHONETIC && resultCode == RESULT_OK) {
			ArrayList phonetic = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (!"".equals(phonetic.get(0))) {
				textParts[2] = phoneticBox.getText().toString().concat((String) phonetic.get(0));
				phoneticBox.requestFocus();
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; the title layout is
		// set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.e04);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tb01);
		((ImageView) this.findViewById(R.id.ActivityIcon)).setImageResource(R.drawable.title_ea);
		((TextView) this.findViewById(R.id.ActivityName)).setText(R.string.label_edit);

		hostActivity = this;
		// post defers ScrollTopRunnable to the UI thread's queue, so it runs after the current
		// layout work.
		if (!Carda.focusMemo) {
			final ScrollView sv = (ScrollView) findViewById(R.id.sv);
			sv.post(new ScrollTopRunnable(this, sv));
		}

		cardIndex = Carda.currentIndex;

		// Note pieces are tags, memo and phonetic text separated by "<HR>". If cardNotes has no
		// entry at this index, the catch keeps the three empty defaults.
		String[] textParts = new String[] { "", "", "" };
		try {
			textParts = Carda.splitString(Carda.cardNotes.get(cardIndex), "<HR>");
		} catch (Exception e) {
			// Continue
		}
		this.textParts = new String[3];

		this.textParts[2] = this.textParts[1] = this.textParts[0] = "";

		// Copies at most three pieces into a fixed three-slot array, so later code can index 0 to
		// 2. For "red<HR>call back" the slots become "red", "call back" and ""; pieces after the
		// third are dropped.
		try {
			if (textParts.length >= 3) {
				this.textParts[0] = textParts[0];
				this.textParts[1] = textParts[1];
				this.textParts[2] = textParts[2];
			} else if (textParts.length >= 2) {
				this.textParts[0] = textParts[0];
				this.textParts[1] = textParts[1];
			} else if (textParts.length == 1) {
				this.textParts[0] = textParts[0];
			}
		} catch (Exception e) {
			// Continue
		}

		contentLayout = (LinearLayout) findViewById(R.id.am);
		// Reserves the thumbnail height for the header area filled in onResume.
		contentLayout.setMinimumHeight(Carda.thumbSizePx);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses open dialogs so they don't outlive the paused window; the contact, deassociate
		// and photo dialogs are also dropped, and loadCardViews builds a new deassociate dialog on
		// resume.
		if (contactDialog != null) {
			contactDialog.dismiss();
			contactDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (deassociateDialog != null) {
			deassociateDialog.dismiss();
			deassociateDialog = null;
		}
		if (photoDialog != null) {
			photoDialog.dismiss();
			photoDialog = null;
		}
		// Re-enables the button that was disabled while the contact picker was open.
		if (contactsButton != null) {
			contactsButton.setEnabled(true);
		}
	}

	private static final int INT_ADD_EVENT = 0;
	private static final int INT_EDIT_EVENT = 1;
	protected LinearLayout contentLayout = null;
	ProgressDialog progressDialog;
	Activity hostActivity;
	BitmapFactory.Options decodeOptions;
	private boolean imageMissing = false;
	boolean frontImageMissing = false;
	boolean backImageMissing = false;
	String frontDeletePath = "";
	String backDeletePath = "";
	Handler handler;
	int backBrightness;
	int frontRotations;
	int backRotations;
	int frontBrightness;

	@Override
	public void onResume() {
		super.onResume();

		// Cleared here and rebuilt by loadCardViews.
		groupAdapter = null;
		groupNames = null;
		groupIdByName = null;

		try {
			// Online, the header area loads a page from Carda.cardUrl plus the resource path;
			// offline, it shows an image ad. Any exception in either branch, including one from
			// loadCardViews, shows the no-cards toast and closes the screen.
			if (Carda.isNetworkAvailable(getApplicationContext())) {
				new PageLoader(this, Carda.cardUrl.concat(getString(R.string.url_file)), contentLayout);
				loadCardViews();
			} else {
				new AdManager(this, 99, contentLayout).showImageAd();
				loadCardViews();
			}
		} catch (Exception e) {
			Log.i("trace", "e:" + e.toString());
			Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
			finish();
			System.gc();
		}

		// A new Handler on each resume, bound to the main thread; onStop drops it.
		handler = new Handler();

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler != null) {
			handler = null;
		}
	}

	/**
	 * Contact picker listeners, each given this activity; onClick passes them to
	 * ContactPicker.show.
	 */
	private DialogInterface.OnClickListener contactSelectedListener = new ContactsAssocListener(this);
	private DialogInterface.OnDismissListener contactDialogDismissListener = new DialogDismissListener(this);
	
	private DialogInterface.OnClickListener contactErrorListener = new ClearContactsClickListener(this);
	
}
