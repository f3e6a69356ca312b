/*
 * Exercises Carda end to end under Robolectric: browsing, the lock prompt, the dial pad, deleting
 * from the long-press menu, sharing, merging a contact, and its text helpers. start seeds a front
 * JPEG per card whose width identifies the card, so frontWidth tells which card is on screen.
 * Carda keeps its state in static fields such as currentIndex, cardIds and cardEntries, and the
 * tests read those directly.
 */
package com.garnerix.android.Carda;

import static com.garnerix.android.Carda.TestProvider.bob;
import static com.garnerix.android.Carda.TestProvider.idle;
import static com.garnerix.android.Carda.TestProvider.mount;
import static com.garnerix.android.Carda.TestProvider.row;
import static com.garnerix.android.Carda.TestProvider.rows;
import static com.garnerix.android.Carda.TestProvider.tap;
import static com.garnerix.android.Carda.TestProvider.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Carda's jobs, each driven from Carda as the manifest starts it, on a seeded folder. */
@RunWith(RobolectricTestRunner.class)
public class CardaTest {
	/**
	 * Ids that sort A above B above C; tests append digits, as in B + "9", to check that ids match
	 * only as a whole field.
	 */
	private static final String A = "1300000000000", B = "1200000000000", C = "1100000000000";

	private static File dir() {
		return new File(Environment.getExternalStorageDirectory(), "Carda");
	}

	private static void write(String name, String... lines) throws IOException {
		dir().mkdirs();
		// Files.write puts a line break after every line, the last one included.
		Files.write(new File(dir(), name).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	private static void jpeg(File file, int width) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Every image is 20 px high, so only the width tells cards apart.
			Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static void pref(String key, Object value) {
		// commit writes synchronously, so Carda sees the value when it starts.
		android.content.SharedPreferences.Editor e = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		(value instanceof Boolean ? e.putBoolean(key, (Boolean) value) : e.putString(key, (String) value)).commit();
	}

	/** Seeds deck, groups, first-run marker and a front image per card (30, 40, 50... px wide), then starts. */
	private static Carda start(String... deck) throws IOException {
		mount();
		write("deck.txt", deck);
		write("groups.txt", "0,", "1,Work");
		write("user.txt");
		// Only the first ten cards get an image; card i is 30 + 10i px wide, so card 0 is 30 px
		// and card 4 is 70 px.
		for (int i = 0; i < deck.length && i < 10; i++) {
			jpeg(new File(dir(), deck[i].split(",")[0] + ".jpg"), 30 + 10 * i);
		}
		// currentIndex is static and survives an earlier start, so it is reset before Carda is
		// built.
		Carda.currentIndex = 0;
		Carda carda = Robolectric.buildActivity(Carda.class).setup().get();
		idle();
		return carda;
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// Touches at (10, 10) with the current uptime, then idle runs whatever the touch posted.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
		idle();
	}

	private static void press(View button) {
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
	}

	private static void click(Carda carda, int id) {
		tap(carda.findViewById(id));
	}

	private static int frontWidth() {
		return ((BitmapDrawable) Carda.frontViews[Carda.pageIndex].getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void browsingWrapsHoldsOnAndFlips() throws Exception {
		Carda carda = start(A + ",0,,", B + ",0,,", C + ",0,,", "1000000000000,0,,", "1000000000001,0,,");
		View next = carda.findViewById(R.id.next), previous = carda.findViewById(R.id.previous);
		assertEquals(30, frontWidth());
		press(next);
		assertEquals(1, Carda.currentIndex);
		assertEquals(40, frontWidth());
		// From index 1, two presses back reach 0 and then wrap to 4, the 70 px card; next from 4
		// wraps to 0.
		press(previous);
		press(previous);
		assertEquals(4, Carda.currentIndex);
		assertEquals(70, frontWidth());
		press(next);
		assertEquals(0, Carda.currentIndex);

		// holding "next" keeps moving until it is released (frames paused: they would move the clock on)
		ShadowChoreographer.setPaused(true);
		next.performLongClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		touch(next, MotionEvent.ACTION_UP);
		ShadowChoreographer.setPaused(false);
		// 200 ms of held long click must move at least two cards, and the 300 ms after release
		// must move none.
		int reached = Carda.currentIndex;
		assertTrue(reached >= 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(reached, Carda.currentIndex);

		// 3D flip: the back (missing, so the stock picture) turns up, and back again
		assertTrue(Carda.frontSide);
		carda.flipButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(Carda.frontSide);
		assertEquals(View.VISIBLE, Carda.backViews[Carda.pageIndex].getVisibility());
		assertEquals(View.GONE, Carda.frontViews[Carda.pageIndex].getVisibility());
		// The button is enabled again once the turn is over, so the second flip can start.
		assertTrue(carda.flipButton.isEnabled());
		carda.flipButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(Carda.frontSide);
		assertEquals(View.VISIBLE, Carda.frontViews[Carda.pageIndex].getVisibility());
	}

	@Test
	public void lockPasswordRightOpensWrongCloses() throws Exception {
		// With both prefs on and lock.txt holding the MD5 of "secret", Carda asks for a password
		// at start; the right password then goes on to start SA.
		pref("lockonboot", true);
		pref("searchonboot", true);
		write("lock.txt", Carda.md5Hash("secret"));
		Carda carda = start(A + ",0,,");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		carda.passwordField.setText("secret");
		tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(carda.isFinishing());
		assertTrue(carda.passwordVerified);
		assertEquals(SA.class.getName(), shadowOf(carda).getNextStartedActivity().getComponent().getClassName());

		// A wrong password finishes Carda without starting anything.
		carda = start(A + ",0,,");
		carda.passwordField.setText("guess");
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(carda.isFinishing());
		assertNull(shadowOf(carda).getNextStartedActivity());
	}

	@Test
	public void dialPadTypesClearsAndCalls() throws Exception {
		Carda carda = start(A + ",0,,");
		click(carda, R.id.dial);
		assertEquals(View.VISIBLE, carda.dialPadPanel.getVisibility());
		// Keys 0, 9, 1, # and then clear: clear drops only the last key, so "091#" becomes "091".
		for (int id : new int[] { R.id.dial0, R.id.dial9, R.id.dial1, R.id.dialSharp, R.id.dialClear }) {
			click(carda, id);
		}
		assertEquals("091", carda.dialText.getText().toString());
		// A long press on clear empties the field.
		carda.findViewById(R.id.dialClear).performLongClick();
		assertEquals("", carda.dialText.getText().toString());
		click(carda, R.id.dialPlus);
		click(carda, R.id.dialSharp);
		click(carda, R.id.dial5);
		// Without the telephony feature, the call is refused with msg_cannotcall and nothing is
		// started.
		click(carda, R.id.dialCall);
		assertEquals(carda.getString(R.string.msg_cannotcall), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(carda).getNextStartedActivity());
		shadowOf(carda.getPackageManager()).setSystemFeature("android.hardware.telephony", true);
		// Once the feature is on, the same "+#5" goes out as ACTION_CALL with the number in its
		// data.
		click(carda, R.id.dialCall);
		Intent call = shadowOf(carda).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("+#5", call.getData().getSchemeSpecificPart());
	}

	@Test
	public void longPressMenuDeletesTheCard() throws Exception {
		bob();
		// the first card's id starts with the deleted one's
		Carda carda = start(B + "9,0,,", B + ",1,,", C + ",0,,");
		jpeg(new File(dir(), B + "b.jpg"), 10);
		// next moves to B, the card at index 1.
		press(carda.findViewById(R.id.next));
		// start shows the swipe view, where a 1500 ms hold opens the shortcut menu.
		click(carda, R.id.start);
		assertEquals(View.VISIBLE, carda.swipeView.getVisibility());
		touch(carda.swipeView, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(Carda.shortcutDialog.isShowing());
		touch(carda.swipeView, MotionEvent.ACTION_UP);
		// Item 0 of the shortcut menu opens the delete confirmation.
		shadowOf(Carda.shortcutDialog).clickOnItem(0);
		idle();
		assertTrue(Carda.deleteDialog.isShowing());
		tap(Carda.deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE));
		waitFor(() -> !carda.progressDialog.isShowing());
		// B's line and both its images are gone, while B + "9", whose id starts with B's, stays.
		assertEquals(Arrays.asList(B + "9,0,,", C + ",0,,"), Files.readAllLines(new File(Carda.deckPath).toPath()));
		assertFalse(new File(dir(), B + ".jpg").exists());
		assertFalse(new File(dir(), B + "b.jpg").exists());
		assertEquals(Arrays.asList(B + "9", C), Carda.cardIds);
		assertEquals(carda.getString(R.string.msg_deleted), ShadowToast.getTextOfLatestToast());
		// 50 px is C, the third seeded card, now on screen.
		assertEquals(50, frontWidth());
	}

	@Test
	public void shareSendsTheCardImageAndNotes() throws Exception {
		// Both <HR> and <BR> must become line breaks in the shared text, and the stream is the
		// card's front image path.
		Carda carda = start(A + ",0,,met<HR>memo<BR>line2<HR>ヤマダ");
		click(carda, R.id.menuSend);
		Intent send = shadowOf(carda).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(new File(dir(), A + ".jpg").getPath(),
				((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("met\nmemo\nline2\nヤマダ", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contactIsMergedIntoTheCardAndOpened() throws Exception {
		bob();
		row("contacts", "_id", "1", "display_name", "Alice Smith");
		// notes without a phonetic section; the card before has an id that starts with this one's
		Carda carda = start(A + "2,0,,", A + ",0,,oldtag<HR>old memo", B + ",0,,");
		press(carda.findViewById(R.id.next));
		click(carda, R.id.menuContact);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Picking item 1 sets contactName to that contact before the merge is confirmed.
		shadowOf(picker).clickOnItem(1);
		assertEquals("Bob Jones", Carda.contactName);
		tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
		// After the merge, the third field holds contact id 2. The contact's words are added to
		// the first notes section and its lines to the memo with <BR>, and a reading section
		// follows a new <HR>.
		String line = A + ",0,2,oldtag BobJones Acme CTO Bobby<HR>old memo<BR>Likes tea<BR>1 Main St<BR>Springfield"
				+ "<HR>Jonzu Bobu";
		assertEquals(line, Carda.cardEntries.get(1));
		// The neighbour A + "2", whose id starts with A's, is left untouched in the saved deck.
		assertEquals(Arrays.asList(A + "2,0,,", line, B + ",0,,"), Files.readAllLines(new File(Carda.deckPath).toPath()));
		assertEquals("2", Carda.contactIds.get(1));
		assertEquals("content://com.android.contacts/contacts/2",
				shadowOf(carda).getNextStartedActivity().getDataString());

		// only a contact without a name: the picker lists nothing and does not spin
		rows.clear();
		row("contacts", "_id", "3");
		ContactPicker nameless = new ContactPicker(carda, R.string.label_selectcontact);
		Thread refresh = new Thread(nameless::refreshList);
		// A daemon thread and a 5 s join make a spinning refreshList fail the test instead of
		// hanging it.
		refresh.setDaemon(true);
		refresh.start();
		refresh.join(5000);
		assertFalse(refresh.isAlive());
		assertTrue(nameless.entries.isEmpty());
	}

	@Test
	public void textRules() {
		// splitString keeps trailing empty fields: "t,0,," gives 4, where String.split would give
		// 2.
		assertEquals(4, Carda.splitString("t,0,,", ",").length);
		assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(Carda.splitString("a<HR>b<HR>c", "<HR>")));
		// Two separators in a row give an empty field between them.
		assertEquals(Arrays.asList("a", "", "b"), Arrays.asList(Carda.splitString("a..b", ".")));
		// cleanText turns commas, tabs, ideographic spaces and runs of them into one space and
		// keeps newlines; ",, " collapses to the single space in "e f".
		assertEquals("a b c d\ne f", Carda.cleanText("a,b  c\t\u3000d\ne,, f"));
		// A lone space is kept as it is.
		assertEquals(" ", Carda.cleanText(" "));
		assertEquals("x y", Carda.joinStrings(new Object[] { "x", "y" }, " "));
		// Hiragana become katakana, and spaces stay.
		assertEquals("ヤマダ タロウ", Carda.toKatakana("やまだ たろう"));
		// Half-width kana combine with their voiced or semi-voiced marks into single full-width
		// characters.
		assertEquals("ガギパヴァー", Carda.toFullWidthKana("ｶﾞｷﾞﾊﾟｳﾞｧｰ"));
		// md5Hash returns 32 lowercase hex digits.
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", Carda.md5Hash("secret"));
	}

	@Test
	public void shortLineLoadsOnceAndNextFreeTimestampSkipsUsedIds() throws Exception {
		// "1001,0," has only three fields.
		start("1000,0,,", "1001,0,", "1003,0,,");
		// Waits for the loader before reading the lists it fills.
		waitFor(() -> !Carda.loaderThread.isAlive());
		assertEquals(Arrays.asList("1000", "1001", "1003"), Carda.cardIds);
		// The short line is still loaded once, with "error occurred" as its notes.
		assertEquals(Arrays.asList("", "error occurred", ""), Carda.cardNotes);
		// Returns the first id at or above the given one that no card uses: 1000 and 1001 are
		// taken, so 1000 gives 1002; 1002 is free; 1003 gives 1004.
		assertEquals(1002, Carda.nextFreeTimestamp(1000));
		assertEquals(1002, Carda.nextFreeTimestamp(1002));
		assertEquals(1004, Carda.nextFreeTimestamp(1003));
	}
}
