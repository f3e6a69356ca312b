/*
 * Main screen of the card app: it sets up the views, reads the deck text file into static lists
 * that the other screens share, and adds cards from pictures. onCreate fixes the storage paths and
 * wires every button, then reloadCards reads the deck and groups files and startLoader refills the
 * per-card lists on an ImageListLoaderThread. showCard joins that thread before it reads cardIds,
 * so a card is drawn only from complete lists. New images go through addImage and then
 * saveNewCards, which writes the deck and reloads it. The static helpers use activity and
 * appContext, so onCreate must run before any of them.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main screen: shows the cards of the deck one at a time, and holds the state the other
 * screens share
 */
public class Carda extends Activity implements View.OnClickListener, Runnable, DialogInterface.OnDismissListener {

	// storage
	static File sdcardRoot;
	/**
	 * Each line of this file is one card entry; addImage writes "id,group,," with the id being a
	 * millisecond timestamp that also names the card's image files.
	 */
	static String deckPath;
	static String groupsPath;
	static String imgDir;
	static String lockPath;
	/**
	 * When this file exists at start and the lock-on-boot setting is on, onCreate asks for a
	 * password before anything else.
	 */
	static File lockFile;
	/**
	 * Output target of the crop picker (request 2910); clearCropState deletes it after every
	 * result, so a stale crop can never be read as a new one.
	 */
	private static File cropFile;
	static MediaScanHelper mediaScanner = new MediaScanHelper();
	static String cardUrl;
	static String smmzUrl;
	/**
	 * Used to turn the "<HR>" and "<br>" markers of card notes into real line breaks.
	 */
	static final String lineSeparator = System.getProperty("line.separator");

	// deck
	static ArrayList<String> cardEntries = new ArrayList<String>();
	/**
	 * The entries being shown; reloadCards and sortByDate set it to a full copy of cardEntries,
	 * and currentIndex points into it.
	 */
	static ArrayList<String> visibleEntries = new ArrayList<String>();
	static ArrayList<String> groupEntries = new ArrayList<String>();
	static HashMap<String, String> groupNames = new HashMap<String, String>();
	/**
	 * cardIds, cardGroups, contactIds and cardNotes are parallel lists that loaderThread fills
	 * from visibleEntries; index i of each belongs to visible card i once the fill is done.
	 */
	static ArrayList<String> cardIds = new ArrayList<String>();
	static ArrayList<String> cardGroups = new ArrayList<String>();
	static ArrayList<String> contactIds = new ArrayList<String>();
	static ArrayList<String> cardNotes = new ArrayList<String>();
	static ImageListLoaderThread loaderThread = new ImageListLoaderThread();
	/**
	 * Written by startLoader on the UI thread while the fill runs on another thread; volatile
	 * makes that write visible there.
	 */
	static volatile boolean loading;
	static boolean writing;
	/**
	 * Kept in range by moveCard's wrap and reset to 0 by onResume when the list shrank below it.
	 */
	static int currentIndex;
	/**
	 * Group given to new cards by addImage; reloadCards makes sure a group "0" exists.
	 */
	static String currentGroup = "0";
	static long pendingTimestamp;
	static boolean useFrontName = true;
	static boolean editMode;
	static boolean focusMemo;
	static boolean longPressed;
	static String searchMode;
	static String searchText;
	static boolean resultsStale;
	static boolean refreshGrid;

	// contact picked in ContactPicker
	static int contactIndex;
	static String contactId = "";
	static String contactName = "";

	// display
	static Carda activity;
	static Context appContext;
	static int screenWidth;
	static int screenHeight;
	static float halfScreenWidth;
	static float halfScreenHeight;
	static int thumbSizePx;
	/**
	 * Size asked from the crop picker; addImage scales every new image to cropWidth, and
	 * makeTextDrawable uses both for its placeholder.
	 */
	static int cropWidth = 384;
	static int cropHeight = 512;
	/**
	 * Which of the two page layouts is on screen; moveCard switches it with 1 - pageIndex.
	 */
	static int pageIndex;
	/**
	 * Two pages let one slide out while the other slides in with the next card.
	 */
	static View[] pageLayouts = new View[2];
	static ImageView[] frontViews = new ImageView[2];
	static ImageView[] backViews = new ImageView[2];
	static boolean frontSide = true;
	static View previewView;
	static TextView overlayPanel;
	static View hideView;
	static View buttonTable;
	static View navBar;
	static View zoomBar;
	static Animation attentionAnim;
	static final LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * run() moves one card when this reaches -30 or 30 and the card view is not zoomed.
	 */
	static double swipeOffset;
	static boolean swiping;
	static boolean swipeLeft;
	static boolean swipeRight;
	static boolean panActive;
	static boolean pinchActive;
	static boolean exitDialogShown;
	static AlertDialog deleteDialog;
	static AlertDialog shortcutDialog;

	ZoomableCardView swipeView;
	View flipButton;
	View sidePanel;
	View dialPadPanel;
	TextView dialText;
	View attentionIcon;
	View manualHint;
	private LinearLayout adSlot;
	private TextView newsText;
	private DelayedHandler delayedHandler;
	File userFile;
	EditText passwordField;
	boolean passwordVerified;
	AlertDialog addCardDialog;
	AlertDialog exitDialog;
	ProgressDialog progressDialog;
	Handler progressHandler;
	FileChooser folderChooser;
	AlertDialog bulkImportDialog;
	ProgressDialog importProgressDialog;
	Handler importHandler;
	File[] bulkFiles;
	int importProgress;
	private String[] importWays;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The default handler covers every thread of the process, including the loader and import
		// threads.
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(this));
		activity = this;
		appContext = getApplicationContext();
		cardUrl = getString(R.string.url_card);
		smmzUrl = getString(R.string.url_smmz);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		halfScreenWidth = screenWidth / 2.0f;
		halfScreenHeight = screenHeight / 2.0f;
		// 50 dp in pixels, e.g. density 1.5 gives 75; used as the minimum height of the ad slot.
		thumbSizePx = (int) (50 * metrics.density);

		// All app files sit in a "Carda" folder on external storage; imgDir ends in a separator so
		// names can be appended.
		sdcardRoot = new File(Environment.getExternalStorageDirectory(), "Carda");
		imgDir = sdcardRoot.getPath() + File.separator;
		deckPath = imgDir + "deck.txt";
		groupsPath = imgDir + "groups.txt";
		lockPath = imgDir + "lock.txt";
		lockFile = new File(lockPath);
		cropFile = new File(imgDir + "crop.tmp");
		userFile = new File(imgDir + "user.txt");

		previewView = findViewById(R.id.preview);
		previewView.setOnLongClickListener(new LongPressToggleListener(this));
		pageLayouts[0] = findViewById(R.id.page0);
		pageLayouts[1] = findViewById(R.id.page1);
		frontViews[0] = (ImageView) findViewById(R.id.front0);
		frontViews[1] = (ImageView) findViewById(R.id.front1);
		backViews[0] = (ImageView) findViewById(R.id.back0);
		backViews[1] = (ImageView) findViewById(R.id.back1);
		swipeView = new ZoomableCardView(this);
		swipeView.setVisibility(View.GONE);
		((ViewGroup) previewView.getParent()).addView(swipeView, 1);
		overlayPanel = (TextView) findViewById(R.id.notes);
		overlayPanel.setOnLongClickListener(new EditModeLongClickListener(this));
		adSlot = (LinearLayout) findViewById(R.id.am);
		adSlot.setMinimumHeight(thumbSizePx);
		newsText = (TextView) findViewById(R.id.news);
		zoomBar = findViewById(R.id.zoom);
		zoomBar.setOnClickListener(new ZoomBarClickListener(this));
		hideView = findViewById(R.id.hide);
		hideView.setOnClickListener(new HideViewClickListener(this));
		buttonTable = findViewById(R.id.buttons);
		navBar = findViewById(R.id.nav);
		manualHint = findViewById(R.id.manualHint);
		attentionIcon = findViewById(R.id.attention);
		// Fades between full and 0.2 alpha for 400 ms, 5 repeats reversing, so 6 passes of about
		// 2.4 s in all; onResume starts it when no card is visible.
		attentionAnim = new AlphaAnimation(1.0f, 0.2f);
		attentionAnim.setDuration(400L);
		attentionAnim.setRepeatCount(5);
		attentionAnim.setRepeatMode(Animation.REVERSE);
		attentionAnim.setAnimationListener(new AnimationVisibilityListener(this));
		delayedHandler = new DelayedHandler(this);

		findViewById(R.id.start).setOnClickListener(new StartButtonListener(this));
		findViewById(R.id.cards).setOnClickListener(new CardsButtonListener(this));
		findViewById(R.id.panel).setOnClickListener(new PanelToggleListener(this));
		findViewById(R.id.dial).setOnClickListener(new ToggleDialPadListener(this));
		findViewById(R.id.menu).setOnClickListener(new TogglePanelListener(this));
		flipButton = findViewById(R.id.flip);
		flipButton.setOnClickListener(this);
		View button = findViewById(R.id.next);
		button.setOnTouchListener(new LeftTouchListener(this));
		button.setOnLongClickListener(new NegativeLongClickListener(this));
		button = findViewById(R.id.previous);
		button.setOnTouchListener(new RightTouchListener(this));
		button.setOnLongClickListener(new PositiveLongClickListener(this));

		sidePanel = findViewById(R.id.side);
		MenuClickListener menuListener = new MenuClickListener(this);
		// One listener instance serves all eight menu items.
		for (int id : new int[] { R.id.menuAdd, R.id.menuEdit, R.id.menuSearch, R.id.menuContact, R.id.menuSend,
				R.id.menuMisc, R.id.menuConfig, R.id.menuExit }) {
			findViewById(id).setOnClickListener(menuListener);
		}
		dialPadPanel = findViewById(R.id.dialpad);
		dialText = (TextView) findViewById(R.id.dialText);
		DialPadListener dialListener = new DialPadListener(this);
		for (int id : new int[] { R.id.dial0, R.id.dial1, R.id.dial2, R.id.dial3, R.id.dial4, R.id.dial5, R.id.dial6,
				R.id.dial7, R.id.dial8, R.id.dial9, R.id.dialAste, R.id.dialSharp, R.id.dialPlus, R.id.dialClear,
				R.id.dialCall }) {
			findViewById(id).setOnClickListener(dialListener);
		}
		findViewById(R.id.dialClear).setOnLongClickListener(new DialClearLongClickListener(this));

		// Built once with a count of 1 in its message, so it always confirms deleting a single
		// card.
		deleteDialog = new AlertDialog.Builder(this)
				.setMessage(String.format(getString(R.string.msg_deleteconfirm), 1))
				.setPositiveButton(R.string.ui_yes, new ConfirmDeleteListener(this))
				.setNegativeButton(R.string.ui_cancel, new NoOpDialogClickListener(this)).create();
		// The order of these four entries fixes the position each choice has in the dialog's list.
		ArrayList<TaggedValue> shortcuts = new ArrayList<TaggedValue>();
		shortcuts.add(new TaggedValue(getString(R.string.ui_delete), android.R.drawable.ic_menu_delete));
		shortcuts.add(new TaggedValue(getString(R.string.ui_edit), android.R.drawable.ic_menu_edit));
		shortcuts.add(new TaggedValue(getString(R.string.ui_send), android.R.drawable.ic_menu_send));
		shortcuts.add(new TaggedValue(getString(R.string.ui_assocwithcontacts), android.R.drawable.ic_menu_myplaces));
		shortcutDialog = new AlertDialog.Builder(this)
				.setAdapter(new ImageTextAdapter(this, this, shortcuts), new MenuChoiceListener(this)).create();
		// Index 0 goes with the camera, 1 with the gallery and 2 with upload; onActivityResult
		// reuses 0 and 1 as button labels, so the array needs at least three entries.
		importWays = getResources().getStringArray(R.array.st_importways);
		ArrayList<TaggedValue> ways = new ArrayList<TaggedValue>();
		ways.add(new TaggedValue(importWays[0], android.R.drawable.ic_menu_camera));
		ways.add(new TaggedValue(importWays[1], android.R.drawable.ic_menu_gallery));
		ways.add(new TaggedValue(importWays[2], android.R.drawable.ic_menu_upload));
		addCardDialog = new AlertDialog.Builder(this)
				.setAdapter(new ItemListAdapter(this, ways), new ImportChoiceListener(this))
				.setNegativeButton(R.string.ui_cancel, new EmptyClickListener(this)).create();
		exitDialog = new AlertDialog.Builder(this).setItems(R.array.st_exitways, new ExitConfirmListener(this))
				.create();
		// Clears exitDialogShown however the exit dialog closes.
		exitDialog.setOnDismissListener(this);

		reloadCards(this);
		refreshCardList(this);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// nothing can be read or saved: TA tells so and ends the app
			startActivityForResult(new Intent(this, TA.class).putExtra("message", getString(R.string.nosdstorage)), 255);
			return;
		}
		// Makes the folder before the deck, images or marker file are written to it.
		sdcardRoot.mkdirs();
		// The lock dialog cannot be cancelled; search on boot is opened only when no lock dialog
		// is shown.
		if (CF.isLockOnBoot(this) && lockFile.exists()) {
			passwordField = new EditText(this);
			passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			new AlertDialog.Builder(this).setTitle(R.string.label_lockonbootdialog).setView(passwordField)
					.setPositiveButton(R.string.ui_confirm, new PasswordCheckListener(this)).setCancelable(false)
					.show();
		} else if (CF.isSearchOnBoot(this)) {
			openSearch();
		}
		// userFile marks a finished first run; if it cannot be created the error is ignored and
		// the EULA dialog still shows.
		if (!userFile.exists()) {
			// first run: the marker file is removed again if the EULA is refused
			try {
				userFile.createNewFile();
			} catch (IOException e) {
			}
			new AlertDialog.Builder(this).setTitle(R.string.EULA_title)
					.setMessage(Html.fromHtml(getString(R.string.text_EULA)))
					.setPositiveButton(R.string.ui_yes, new ManualPromptListener(this))
					.setNegativeButton(R.string.ui_cancel, new DeleteFileListener(this)).setCancelable(false).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ArrayList.equals compares line by line in order, so any change to the file, even a
		// reordering, reloads the lists.
		if (!FileLoader.readLines(deckPath).equals(cardEntries)) {
			// the deck was put back from a backup
			reloadCards(this);
			refreshCardList(this);
		}
		// Keeps the index valid after the deck got shorter while another screen was open.
		if (currentIndex >= visibleEntries.size()) {
			currentIndex = 0;
		}
		refreshDisplay();
		// With a network the page is fetched into the ad slot; without one, AdManager shows its
		// image ad directly.
		if (isNetworkAvailable(getApplicationContext())) {
			new PageLoader(this, cardUrl.concat(getString(R.string.url_file)), adSlot);
		} else {
			new AdManager(this, 99, adSlot).showImageAd();
		}
		new NewsFetcher(this, getString(R.string.app_name), newsText);
		if (visibleEntries.isEmpty()) {
			attentionIcon.startAnimation(attentionAnim);
		}
		// After 5000 ms without a touch the controls hide; onUserInteraction restarts the same
		// timer.
		if (CF.isHideControlBar(this)) {
			delayedHandler.restartTimer(5000L);
		}
		// Starts the 50 ms run() loop; onPause removes it again.
		swipeView.post(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		swipeView.removeCallbacks(this);
		delayedHandler.removeMessages(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 255 ends the app whatever the request was.
		if (resultCode == 255) {
			finish();
		} else if ((requestCode == 29000 || requestCode == 2910) && resultCode == RESULT_OK) {
			// nextPrimeTable builds a new array each call, its element 45 is 199, and the
			// pre-increment makes it 200, so adding stops at 200 cards; the increment is never
			// kept.
			if (cardEntries.size() >= ++nextPrimeTable()[45]) {
				showToastResId(R.string.msg_trial_limit, Toast.LENGTH_LONG);
				return;
			}
			boolean added = false;
			try {
				// the crop step writes cropFile; a picker that does not crop hands back the image
				InputStream in = requestCode == 2910 && cropFile.length() > 0 ? new FileInputStream(cropFile)
						: getContentResolver().openInputStream(data.getData());
				// nextFreeTimestamp keeps the new id from clashing with an existing card.
				added = addImage(in, nextFreeTimestamp(System.currentTimeMillis()));
			} catch (Exception e) {
			}
			// Deleting here on both outcomes is what lets the length check above tell a fresh crop
			// from none.
			clearCropState(this);
			if (!added) {
				new AlertDialog.Builder(this).setMessage(R.string.err_norfound)
						.setPositiveButton(importWays[1], new CropFallbackListener(this))
						.setNeutralButton(importWays[0], new RestartClickListener(this))
						.setNegativeButton(R.string.ui_cancel, new EmptyClickListener(this)).show();
				return;
			}
			// The deck is saved before the dialog, so the card stays even if the dialog is
			// dismissed.
			saveNewCards();
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("1 " + getString(R.string.msg_added));
			if (requestCode == 2910) {
				builder.setPositiveButton(importWays[1], new CropOptionListener(this))
						.setNeutralButton(importWays[0], new OpenCameraListener(this))
						.setNegativeButton(R.string.ui_later, new ReloadClickListener(this));
			} else {
				// Only the first two ways, camera and gallery, are offered as items.
				builder.setItems(Arrays.copyOf(importWays, 2), new ImportMethodListener(this))
						.setPositiveButton(R.string.ui_edit, new OpenEditorListener(this))
						.setNegativeButton(R.string.ui_later, new ImageAddedListener(this));
			}
			builder.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the card view; only a second Back reaches the exit confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK && swipeView.isShown()) {
			resetView(this);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && CF.isExitConfirm(this)) {
			exitDialogShown = true;
			exitDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onUserInteraction() {
		// a touch brings the controls back; they hide again after a while when so set
		hideView.setVisibility(View.VISIBLE);
		if (CF.isHideControlBar(this)) {
			delayedHandler.restartTimer(5000L);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		exitDialogShown = false;
	}

	/**
	 * Flip button: first half of the turn; FlipSequenceListener swaps the sides and turns the rest
	 */
	@Override
	public void onClick(View v) {
		// The listener supplies the start angle and depth and handles the second half; this half
		// turns from 0 to startAngle in 192 ms around the screen centre.
		FlipSequenceListener sequence = new FlipSequenceListener(this);
		Flip3dAnimation rotation = new Flip3dAnimation(0.0f, sequence.startAngle, halfScreenWidth,
				halfScreenHeight, sequence.depth);
		rotation.setDuration(192L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(sequence);
		pageLayouts[pageIndex].startAnimation(rotation);
	}

	/**
	 * Periodic step: follows the finger on the card view, and moves on while swipeOffset is set
	 */
	@Override
	public void run() {
		swipeView.updatePosition();
		// Both checks skip a zoomed card, so panning a zoomed image never changes the card.
		if (!swipeView.zoomed && swipeOffset <= -30) {
			showNextCard();
		} else if (!swipeView.zoomed && swipeOffset >= 30) {
			showPreviousCard();
		}
		// The step reposts itself; onPause is the only place shown that removes it.
		swipeView.postDelayed(this, 50L);
	}

	final void showNextCard() {
		moveCard(1);
	}

	final void showPreviousCard() {
		moveCard(-1);
	}

	// the page shown slides out, the other page comes in with the card step cards on, wrapping
	private void moveCard(int step) {
		int size = visibleEntries.size();
		if (size == 0) {
			return;
		}
		// Adding size keeps the left side non-negative so % never returns a negative index: with 5
		// cards, 4 + 1 gives 0 and 0 - 1 gives 4.
		currentIndex = (currentIndex + step + size) % size;
		frontSide = true;
		// The leaving page moves by -step of its own width, so step 1 slides it left.
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -step,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		out.setDuration(200L);
		out.setAnimationListener(new FlipStartAnimListener(this));
		pageLayouts[pageIndex].startAnimation(out);
		pageLayouts[pageIndex].setVisibility(View.GONE);
		// The page is switched before showCard so the new card is drawn into the page that slides
		// in.
		pageIndex = 1 - pageIndex;
		showCard(this, currentIndex);
		// The entering page starts step widths away, so with step 1 it comes in from the right.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, step, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		in.setDuration(200L);
		in.setAnimationListener(new FlipEndAnimListener(this));
		pageLayouts[pageIndex].startAnimation(in);
		// Notes are reloaded only while their panel is visible; otherwise refreshDisplay loads
		// them later.
		if (overlayPanel.isShown()) {
			loadNotes(currentIndex);
		}
	}

	static void showCard(Carda c, int i) {
		try {
			// Waits for the list fill so cardIds is complete; this blocks the calling thread until
			// the loader ends.
			loaderThread.join();
		} catch (InterruptedException e) {
		}
		Drawable front = null;
		Drawable back = null;
		// An index past the filled lists leaves both drawables null, which shows an empty page.
		if (i < cardIds.size()) {
			// The front image is id + ".jpg" and the back id + "b.jpg"; a missing front shows a
			// text placeholder and a missing back the default back drawable.
			front = loadImage(imgDir + cardIds.get(i) + ".jpg", makeTextDrawable(c.getString(R.string.err_norfound)));
			back = loadImage(imgDir + cardIds.get(i) + "b.jpg", c.getResources().getDrawable(R.drawable.b));
		}
		frontViews[pageIndex].setImageDrawable(front);
		backViews[pageIndex].setImageDrawable(back);
		frontViews[pageIndex].setVisibility(frontSide ? View.VISIBLE : View.GONE);
		backViews[pageIndex].setVisibility(frontSide ? View.GONE : View.VISIBLE);
		pageLayouts[pageIndex].setVisibility(View.VISIBLE);
		c.flipButton.setEnabled(true);
	}

	private static Drawable loadImage(String path, Drawable missing) {
		// createFromPath can return null for a file it cannot decode, which also falls back to the
		// placeholder.
		Drawable image = new File(path).exists() ? Drawable.createFromPath(path) : null;
		return image != null ? image : missing;
	}

	/**
	 * Tags, memo and phonetic text of card i into the notes panel
	 */
	final void loadNotes(int i) {
		String notes = i < cardNotes.size() ? cardNotes.get(i) : "";
		// "<HR>" matches only in upper case, while (?i) makes "<br>" match in any case.
		overlayPanel.setText(notes.replaceAll("<HR>|(?i)<br>", lineSeparator));
	}

	final void refreshDisplay() {
		showCard(this, currentIndex);
		loadNotes(currentIndex);
	}

	final void hideMenus() {
		sidePanel.setVisibility(View.INVISIBLE);
		dialPadPanel.setVisibility(View.INVISIBLE);
		overlayPanel.setVisibility(View.INVISIBLE);
	}

	static void resetMenus(Carda c) {
		c.hideMenus();
		hideView.setVisibility(View.VISIBLE);
	}

	/**
	 * The fade-out animation runs only when the controls are on screen, so repeated calls do
	 * nothing.
	 */
	static void hideControls(Carda c) {
		if (hideView.isShown()) {
			hideView.startAnimation(AnimationUtils.loadAnimation(c, R.anim.nmp_o));
			hideView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the card view (swipe, zoom, long-press menu) over the card
	 */
	static void startCardView(Carda c) {
		c.swipeView.setVisibility(View.VISIBLE);
		// Fades the current page in from 0.2 to full alpha over 300 ms as the card view opens.
		Animation fade = new AlphaAnimation(0.2f, 1.0f);
		fade.setDuration(300L);
		fade.setAnimationListener(new FlipAnimListener(c));
		pageLayouts[pageIndex].startAnimation(fade);
	}

	/**
	 * Back to the plain card, front side up
	 */
	static void resetView(Carda c) {
		// Clears zoom and pan before hiding the view so the next open starts unzoomed.
		c.swipeView.resetImage();
		c.swipeView.setVisibility(View.GONE);
		frontSide = true;
		showCard(c, currentIndex);
	}

	final void openEditor() {
		// Copied before the next screen starts so it can tell whether to focus the memo.
		focusMemo = editMode;
		startActivity(new Intent(this, EA.class));
	}

	final void openSearch() {
		startActivity(new Intent(this, SA.class));
	}

	final void openInfo() {
		startActivity(new Intent(this, IA.class));
	}

	final void openCamera() {
		// Same 200-card limit as in onActivityResult.
		if (cardEntries.size() >= ++nextPrimeTable()[45]) {
			showToastResId(R.string.msg_trial_limit, Toast.LENGTH_LONG);
			return;
		}
		useFrontName = true;
		pendingTimestamp = 0;
		startActivity(new Intent(this, CAV.class));
	}

	final void openContacts() {
		new ContactPicker(this, R.string.label_associatecontact).show(new ContactShareClickListener(this),
				new NoOpCancelListener(this), new DismissNoOpListener(this));
	}

	final void shareCard() {
		if (visibleEntries.isEmpty()) {
			showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		// The back image is shared when the back side is showing, using the "b" suffix.
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imgDir + cardIds.get(currentIndex)
				+ (frontSide ? "" : "b") + ".jpg")));
		// The notes go along as text, with their markers turned into line breaks.
		send.putExtra(Intent.EXTRA_TEXT, cardNotes.get(currentIndex).replaceAll("<HR>|(?i)<br>", lineSeparator));
		try {
			// Any failure, such as no app accepting the share, is ignored.
			startActivity(send);
		} catch (Exception e) {
		}
	}

	static void pickImage(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (requestCode == 2910) {
			// Asks the picker to crop to cropWidth × cropHeight and write the result to cropFile.
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", cropWidth);
			intent.putExtra("outputY", cropHeight);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	static void clearCropState(Carda c) {
		cropFile.delete();
	}

	/**
	 * Saves the image, scaled to cropWidth like a photo, as the front of a new card at ts
	 */
	private boolean addImage(InputStream in, long ts) throws IOException {
		// decodeStream returns null for data that is not an image; the stream is closed before
		// that check.
		Bitmap source = BitmapFactory.decodeStream(in);
		in.close();
		if (source == null) {
			return false;
		}
		// Scale by width only, keeping the aspect: a 1536 × 2048 image gets 0.25 and becomes 384 ×
		// 512; smaller images are enlarged.
		float scale = (float) cropWidth / source.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		String path = imgDir + ts + ".jpg";
		OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		// Saved as JPEG at quality 90 under the card id.
		source.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The scan makes the new file visible to the media store.
		mediaScanner.scanPath(this, path);
		// The new entry goes to the front, so newest cards come first; saveNewCards then shows
		// index 0.
		cardEntries.add(0, ts + "," + currentGroup + ",,");
		return true;
	}

	// saves the deck and shows all cards from the newest
	private void saveNewCards() {
		// Writes first and then rereads, so the lists match the file exactly.
		new FileLoader().writeLines(cardEntries, deckPath);
		reloadCards(this);
		refreshCardList(this);
		currentIndex = 0;
	}

	final void onImageAdded() {
		reloadCards(this);
		refreshCardList(this);
		refreshDisplay();
	}

	final void importBulkFolder(File dir) {
		ArrayList<File> images = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Lowercasing makes ".JPG" and ".Jpeg" match; folders and other files are skipped.
				if (f.isFile() && f.getName().toLowerCase().matches(".*\\.jpe?g")) {
					images.add(f);
				}
			}
		}
		if (images.isEmpty()) {
			showToastResId(R.string.msg_notfound, Toast.LENGTH_SHORT);
			return;
		}
		// File ordering is by path, so cards are added in file-name order.
		Collections.sort(images);
		bulkFiles = images.toArray(new File[images.size()]);
		bulkImportDialog = new AlertDialog.Builder(this).setTitle(dir.getPath())
				.setMessage(String.format(getString(R.string.msg_importconfirm), bulkFiles.length))
				.setPositiveButton(R.string.ui_yes, new ImportStartListener(this))
				.setNegativeButton(R.string.ui_cancel, new EmptyClickListener(this)).show();
	}

	static void prepareImport(Carda c) {
		c.importProgress = 0;
	}

	/**
	 * Worker thread of the folder import: each image becomes a card while the trial allows
	 */
	final void importFiles(File[] files) throws IOException {
		for (File f : files) {
			// Stops at the 200-card limit; saveNewCards below still runs for the images added so
			// far.
			if (cardEntries.size() >= ++nextPrimeTable()[45]) {
				break;
			}
			// A file that does not decode adds nothing, yet the bar still advances, so the bar
			// counts files and importProgress counts cards.
			if (addImage(new FileInputStream(f), nextFreeTimestamp(System.currentTimeMillis()))) {
				importProgress++;
			}
			importProgressDialog.incrementProgressBy(1);
		}
		saveNewCards();
	}

	static void deleteCard(Carda c) {
		// Not cancelable so the delete thread can finish; the Handler binds to the calling
		// thread's looper, letting the task post back to it.
		c.progressDialog = new ProgressDialog(c);
		c.progressDialog.setMessage(c.getString(R.string.msg_processing));
		c.progressDialog.setCancelable(false);
		c.progressDialog.show();
		c.progressHandler = new Handler();
		new Thread(new ImageDeleteTask(c)).start();
	}

	/**
	 * Reads the deck and the groups from their files; all cards become visible
	 */
	static void reloadCards(Carda c) {
		cardEntries = FileLoader.readLines(deckPath);
		groupEntries = FileLoader.readLines(groupsPath);
		// With no groups file a single default group "0" with an empty name is used.
		if (groupEntries.isEmpty()) {
			groupEntries.add("0,");
		}
		groupNames.clear();
		for (String group : groupEntries) {
			// Each line must hold a comma; "0," splits into "0" and "".
			String[] pair = splitString(group, ",");
			groupNames.put(pair[0], pair[1]);
		}
		// A copy, so narrowing the visible cards never changes cardEntries.
		visibleEntries = new ArrayList<String>(cardEntries);
	}

	static void refreshCardList(Carda c) {
		startLoader();
	}

	/**
	 * Refills cardIds, cardGroups, contactIds and cardNotes from visibleEntries, stopping a
	 * running fill first
	 */
	static void startLoader() {
		// Clearing the flag tells a running fill to stop, join waits for it, and only then are the
		// lists emptied; a new thread is needed because a Thread cannot be started twice.
		loading = false;
		try {
			loaderThread.join();
		} catch (InterruptedException e) {
		}
		cardIds.clear();
		cardGroups.clear();
		contactIds.clear();
		cardNotes.clear();
		loaderThread = new ImageListLoaderThread();
		loaderThread.start();
	}

	/**
	 * IA's sort; the second flag is false from both its buttons and changes nothing
	 */
	static void sortByDate(boolean oldestFirst, boolean flag) {
		// String order matches time order only while the ids have the same number of digits, as
		// millisecond timestamps of one era do.
		Collections.sort(cardEntries);
		if (!oldestFirst) {
			Collections.reverse(cardEntries);
		}
		// The sorted order is written back, so it survives a restart.
		new FileLoader().writeLines(cardEntries, deckPath);
		visibleEntries = new ArrayList<String>(cardEntries);
		currentIndex = 0;
		startLoader();
	}

	static void unlockSearch(Carda c) {
		c.passwordVerified = true;
	}

	static void showToastResId(int resId, int duration) {
		Toast.makeText(appContext, resId, duration).show();
	}

	static void showToastText(CharSequence text, int duration) {
		Toast.makeText(appContext, text, duration).show();
	}

	static void notifyCannotCall(Context c) {
		showToastResId(R.string.msg_cannotcall, Toast.LENGTH_SHORT);
	}

	static boolean isNetworkAvailable(Context c) {
		// getActiveNetworkInfo returns null when no network is active.
		NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static boolean hasSystemFeature(Context c, String feature) {
		return c.getPackageManager().hasSystemFeature(feature);
	}

	/**
	 * Splits at each occurrence of the literal delimiter, keeping empty fields
	 */
	static String[] splitString(String text, String delimiter) {
		// Pattern.quote makes characters like "." or "|" literal, and limit -1 keeps trailing
		// empty fields: "a,b,," gives four fields.
		return text.split(Pattern.quote(delimiter), -1);
	}

	static String joinStrings(Object[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}

	/**
	 * Commas and runs of spaces, tabs and ideographic spaces become one space (commas separate
	 * the deck's fields); line breaks stay
	 */
	static String cleanText(String text) {
		return text.replaceAll("[,\t \u3000]+", " ");
	}

	static String toKatakana(String text) {
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			// Hiragana U+3041 to U+3096 map to katakana by adding 0x60, e.g. U+3042 becomes
			// U+30A2; other characters stay.
			if (c >= '\u3041' && c <= '\u3096') {
				sb.setCharAt(i, (char) (c + 0x60));
			}
		}
		return sb.toString();
	}

	/**
	 * Half-width katakana to full width; a voiced mark joins the kana before it
	 */
	static String toFullWidthKana(String text) {
		// NFKC maps half-width katakana to full width and merges a following voiced mark, so "ｶﾞ"
		// becomes "ガ".
		Matcher m = Pattern.compile("[\uFF61-\uFF9F]+").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Normalizer.normalize(m.group(), Normalizer.Form.NFKC));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	static String md5Hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x pads leading zeros so the hash is always 32 hex digits; any exception returns
			// an empty string.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The first millisecond at or after t that no card uses as its id
	 */
	static long nextFreeTimestamp(long t) {
		// Ids are the first field of each entry; if t and t + 1 are taken, t + 2 is returned.
		HashSet<String> used = new HashSet<String>();
		for (String entry : cardEntries) {
			used.add(splitString(entry, ",")[0]);
		}
		while (used.contains(String.valueOf(t))) {
			t++;
		}
		return t;
	}

	/**
	 * A new table of the first 46 primes
	 */
	static int[] nextPrimeTable() {
		int[] table = new int[46];
		int found = 0;
		// Trial division by the primes found so far; the table runs 2, 3, 5 and so on up to 199.
		for (int n = 2; found < table.length; n++) {
			boolean prime = true;
			for (int i = 0; i < found && prime; i++) {
				prime = n % table[i] != 0;
			}
			if (prime) {
				table[found++] = n;
			}
		}
		return table;
	}

	static Drawable makeTextDrawable(String text) {
		// A new bitmap starts all zero, which in RGB_565 is black, so the text is white on black.
		Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.RGB_565);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(24.0f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Centred horizontally at x 192; y 256 is the text baseline, so the text sits just above
		// the middle.
		new Canvas(bitmap).drawText(text, cropWidth / 2, cropHeight / 2, paint);
		return new BitmapDrawable(bitmap);
	}
}
