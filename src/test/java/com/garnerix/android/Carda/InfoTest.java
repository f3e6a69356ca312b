/*
 * Drives Info, the card list, search and settings from Carda's buttons over three seeded cards A,
 * B and C. Afterwards it checks the deck, the side files, Carda.visibleEntries and the lock file.
 * seed builds one Carda kept in start; open clicks one of its buttons, asserts which screen the
 * fired intent names and builds that screen from the intent. Flows that finish on a worker thread
 * are followed by waitFor on isFinishing before anything is read.
 */
package com.garnerix.android.Carda;

import static com.garnerix.android.Carda.TestProvider.idle;
import static com.garnerix.android.Carda.TestProvider.mount;
import static com.garnerix.android.Carda.TestProvider.tap;
import static com.garnerix.android.Carda.TestProvider.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Info (backup, restore), card list, search and settings, each opened from Carda's buttons. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	/**
	 * Numerically A > B > C, so the date filter sees C as the earliest card.
	 */
	private static final String A = "1700000000000";
	private static final String B = "1600000000000";
	private static final String C = "1500000000000";
	private File dir;
	/**
	 * Kept so a test can pause and resume the same Carda.
	 */
	private ActivityController<Carda> start;

	@Before
	public void seed() throws Exception {
		dir = mount();
		write("user.txt", "");
		write("groups.txt", "0,\n5,Work\n");
		// A has tags alpha beta in group 5, B has alpha in group 0, and C has gamma in group 5
		// with an empty memo; every search below relies on exactly these.
		write("deck.txt", A + ",5,,alpha beta<HR>memo one<HR>\n" + B + ",0,,alpha<HR>memo two<HR>\n"
				+ C + ",5,,gamma<HR><HR>\n");
		for (String id : new String[] { A, B, C }) {
			// The sides are plain text rather than images, so a restore can be compared byte for
			// byte.
			write(id + ".jpg", "front of " + id);
		}
		Carda.currentIndex = 0;
		start = Robolectric.buildActivity(Carda.class).setup();
	}

	@Test
	public void restoreBringsBackDeletedCard() throws Exception {
		IA info = open(R.id.menuMisc, IA.class);
		// The backup is taken before the delete, so the restore below has B to bring back.
		tap(info.findViewById(R.id.BtnZip));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(info::isFinishing);
		// Position 1 in deck order is B.
		deleteInGrid(1);
		assertFalse(new File(dir, B + ".jpg").exists());
		assertFalse(Carda.visibleEntries.contains(B + ",0,,alpha<HR>memo two<HR>"));

		info = open(R.id.menuMisc, IA.class);
		tap(info.findViewById(R.id.BtnRestore));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(info::isFinishing);
		// Pausing and resuming makes Carda's resume run before visibleEntries is checked.
		start.pause().resume();

		assertTrue(Carda.visibleEntries.contains(B + ",0,,alpha<HR>memo two<HR>"));
		assertEquals("front of " + B, new String(Files.readAllBytes(new File(dir, B + ".jpg").toPath())));
	}

	@Test
	public void gridDeletesTwoSelectedCards() throws Exception {
		// the first card's id starts with a deleted one's
		List<String> deck = new ArrayList<>(Files.readAllLines(new File(dir, "deck.txt").toPath()));
		// With A+"1" on top, grid positions are 0 A1, 1 A, 2 B, 3 C, so ticking 1 and 3 deletes A
		// and C. A1 must survive although its id starts with A's.
		deck.add(0, A + "1,0,,");
		Files.write(new File(dir, "deck.txt").toPath(), deck);
		// Rebuilt so the grid reads the four-line deck.
		start = Robolectric.buildActivity(Carda.class).setup();
		deleteInGrid(1, 3);

		assertEquals(Arrays.asList(A + "1,0,,", B + ",0,,alpha<HR>memo two<HR>"), Files.readAllLines(new File(dir, "deck.txt").toPath()));
		assertFalse(new File(dir, A + ".jpg").exists());
		assertFalse(new File(dir, C + ".jpg").exists());
		assertTrue(new File(dir, B + ".jpg").exists());
		assertEquals(2, Carda.visibleEntries.size());
	}

	@Test
	public void searchNarrowsVisibleCards() throws Exception {
		assertArrayEquals(new String[] { A, B }, search(sa -> {
			tap(sa.findViewById(R.id.BtnDateTo));
			DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
			date.updateDate(2019, 0, 1);
			tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
			// Radio id 1 is after: with the cutoff set, A and B pass, and C, the earliest, drops
			// out.
			tap(sa.dateRadioGroup.findViewById(1)); // after
		}));
		assertArrayEquals(new String[] { A, C }, search(sa -> {
			tap(sa.findViewById(R.id.selectGroupsButton));
			AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
			// Item 1 is Work, group 5, which holds A and C.
			shadowOf(groups).clickOnItem(1); // Work
			tap(groups.getButton(DialogInterface.BUTTON_POSITIVE));
		}));
		assertArrayEquals(new String[] { A }, search(sa -> {
			((EditText) sa.findViewById(R.id.tagbox)).setText("alpha beta");
			// With and, both words must match, which only A's tags do.
			tap(sa.andOrGroup.findViewById(1)); // and
		}));
		// Without choosing and, either word is enough: beta finds A and gamma finds C.
		assertArrayEquals(new String[] { A, C }, search(sa -> {
			((EditText) sa.findViewById(R.id.tagbox)).setText("beta gamma");
		}));
		assertArrayEquals(new String[] { C }, search(sa -> {
			tap(sa.findViewById(R.id.BtnVoiceWords));
			// The recognizer intent that BtnVoiceWords started is answered with gamma, as if
			// spoken.
			shadowOf(sa).receiveResult(shadowOf(sa).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("gamma"))));
		}));
	}

	@Test
	public void lockPasswordSetThenCleared() throws Exception {
		CF settings = open(R.id.menuConfig, CF.class);
		File lock = new File(dir, "lock.txt");
		clickPreference(settings, "lockonboot");
		settings.passwordField.setText("secret");
		settings.confirmField.setText("secret");
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// BigInteger drops leading zeros, so %032x pads the MD5 back to 32 hex digits; signum 1
		// keeps the digest positive.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret".getBytes("UTF-8"))));
		assertEquals(md5, Files.readAllLines(lock.toPath()).get(0));
		assertTrue(CF.isLockOnBoot(settings));

		// A second click on the same preference turns the lock off and deletes lock.txt.
		clickPreference(settings, "lockonboot");
		assertFalse(lock.exists());
		assertFalse(CF.isLockOnBoot(settings));
	}

	@Test
	public void shortcutBroadcastCarriesChosenIcon() throws Exception {
		CF settings = open(R.id.menuConfig, CF.class);
		clickPreference(settings, "selectIcon");
		ListView icons = (ListView) shadowOf(settings.iconDialog).getView();
		// Item 3 of the icon list is the one the broadcast must carry, icon_blackleather.
		icons.performItemClick(null, 3, 3);

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The shortcut broadcast is the last one sent.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(settings.getResources().getResourceName(R.drawable.icon_blackleather), icon.resourceName);
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Carda.class.getName(), target.getComponent().getClassName());
		assertFalse(settings.iconDialog.isShowing());
	}

	/** Opens the list, ticks the cards at the given positions and confirms their deletion. */
	private void deleteInGrid(int... positions) throws Exception {
		TV list = open(R.id.cards, TV.class);
		for (int position : positions) {
			// Each grid child's tag is its ThumbnailViewHolder; ticking its check box selects that
			// card.
			tap(((ThumbnailViewHolder) list.cardGrid.getChildAt(position).getTag()).checkBox);
		}
		tap(list.findViewById(R.id.ExecDelete));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(list::isFinishing);
	}

	/** Runs one search with the filters set and returns the ids of the cards left visible. */
	private String[] search(Consumer<SA> filters) throws Exception {
		SA sa = open(R.id.menuSearch, SA.class);
		filters.accept(sa);
		tap(sa.findViewById(R.id.BtnSearch));
		waitFor(sa::isFinishing);
		List<String> ids = new ArrayList<>();
		for (String entry : Carda.visibleEntries) {
			// The first 13 characters of an entry are its id.
			ids.add(entry.substring(0, 13));
		}
		return ids.toArray(new String[0]);
	}

	private <T extends Activity> T open(int button, Class<T> screen) {
		Carda carda = start.get();
		carda.findViewById(button).performClick();
		Intent intent = shadowOf(carda).getNextStartedActivity();
		// Fails early if the button starts a different screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void clickPreference(CF settings, String key) {
		Preference preference = settings.findPreference(key);
		ListView list = settings.getListView();
		// A click goes by position, so the adapter item is compared by identity with the
		// Preference to find it.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		// Runs what the click posted, such as the dialog it opens.
		idle();
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}
}
