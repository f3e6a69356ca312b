/*
 * Seeds a Carda folder on mounted storage with one card line, two groups and two 40×20 JPEG sides,
 * opens EA the way Carda's edit button does, and checks the files after a save. Each test runs
 * seed first, then openEditor, drives EA's dialogs with tap (which also runs the main looper) and
 * ends with save, which blocks until EA finishes, so files read afterwards are the saved ones.
 * Carda.currentIndex is static, so seed resets it every time.
 */
package com.garnerix.android.Carda;

import static com.garnerix.android.Carda.TestProvider.bob;
import static com.garnerix.android.Carda.TestProvider.jpeg;
import static com.garnerix.android.Carda.TestProvider.mount;
import static com.garnerix.android.Carda.TestProvider.tap;
import static com.garnerix.android.Carda.TestProvider.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The edit screen (EA) as Carda's edit menu opens it: edit and save, link a contact, delete a side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {
	/**
	 * Used as epoch milliseconds: the card's deck line starts with it, and its sides are ID.jpg
	 * and IDb.jpg.
	 */
	private static final String ID = "1600000000000";
	private File dir;

	@Before
	public void seed() throws Exception {
		dir = mount();
		Files.write(new File(dir, "user.txt").toPath(), new byte[0]);
		Files.write(new File(dir, "groups.txt").toPath(), "0,\n5,Work\n".getBytes());
		// Fields are id, group 5 (Work), an empty third field and the text, whose parts are split
		// by <HR>; the link test shows the third field taking the contact id.
		Files.write(new File(dir, "deck.txt").toPath(), (ID + ",5,,friend<HR>old line<HR>\n").getBytes());
		image(ID + ".jpg");
		image(ID + "b.jpg");
		bob();
		Carda.currentIndex = 0;
	}

	@Test
	public void editsCardEndToEnd() throws Exception {
		// the card before has an id that starts with the edited one's
		Files.write(new File(dir, "deck.txt").toPath(), (ID + "1,0,,\n" + ID + ",5,,friend<HR>old line<HR>\n").getBytes());
		// Index 1 picks the second line. ID+"1" starts with ID, so the first line must come back
		// untouched even though its id shares that prefix.
		Carda.currentIndex = 1;
		EA ea = openEditor();
		tap(ea.findViewById(R.id.BtnDateTo));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so 0 is January.
		date.updateDate(2020, 0, 15);
		tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
		tap(ea.findViewById(R.id.BtnAddEvent));
		ea.groupNameBox.setText("Clients");
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		((EditText) ea.findViewById(R.id.memobox)).setText("met at fair\nbooth 4");
		tap(ea.findViewById(R.id.iv0));
		// Rotating the front turns the 40 wide, 20 high image into the 20×40 one checked below.
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rotateButton));
		save(ea);

		// the new date keeps the card's time of day
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(Long.parseLong(ID));
		day.set(2020, 0, 15);
		// Only year, month and day change, so ID's hour down to the millisecond stays; %013d
		// zero-pads to the 13 digits ids have.
		String newId = String.format("%013d", day.getTimeInMillis());
		String group = "";
		// The new group's number is whatever EA assigned, so it is read back from the line ending
		// in ,Clients.
		for (String line : Files.readAllLines(new File(dir, "groups.txt").toPath())) {
			if (line.endsWith(",Clients")) {
				group = line.substring(0, line.indexOf(','));
			}
		}
		assertFalse(group.isEmpty());
		// The memo's newline is stored as <BR>; the card line moves to the new id and group while
		// the other line stays as written.
		assertEquals(Arrays.asList(ID + "1,0,,", newId + "," + group + ",,friend<HR>met at fair<BR>booth 4<HR>"), deck());
		assertFalse(new File(dir, ID + ".jpg").exists());
		assertTrue(new File(dir, newId + "b.jpg").exists());
		try (FileInputStream in = new FileInputStream(new File(dir, newId + ".jpg"))) {
			Bitmap front = BitmapFactory.decodeStream(in);
			assertEquals(20, front.getWidth());
			assertEquals(40, front.getHeight());
		}
	}

	@Test
	public void linksContactMergingItsDetails() throws Exception {
		// a lone contact can be linked too
		EA ea = openEditor();
		tap(ea.findViewById(R.id.BtnContacts));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is Bob Jones, the only contact bob() seeds.
		shadowOf(picker).clickOnItem(0);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		save(ea);

		// The third field becomes the contact's _id 2. The first part gains the display name
		// without its space, the organization and the nickname; the memo gains the note and the
		// postal lines joined by <BR>; a new last part holds data9 then data7.
		assertEquals(ID + ",5,2,friend BobJones Acme CTO Bobby<HR>old line<BR>Likes tea<BR>1 Main St<BR>Springfield"
				+ "<HR>Jonzu Bobu", deck().get(0));
	}

	@Test
	public void deletesOneImageSide() throws Exception {
		EA ea = openEditor();
		tap(ea.findViewById(R.id.iv1));
		// iv1 is the back side: only IDb.jpg goes, and the deck line stays as seeded.
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deleteImageButton));
		save(ea);

		assertFalse(new File(dir, ID + "b.jpg").exists());
		assertTrue(new File(dir, ID + ".jpg").exists());
		assertEquals(ID + ",5,,friend<HR>old line<HR>", deck().get(0));
	}

	private EA openEditor() {
		Carda carda = Robolectric.buildActivity(Carda.class).setup().get();
		carda.findViewById(R.id.menuEdit).performClick();
		Intent intent = shadowOf(carda).getNextStartedActivity();
		return Robolectric.buildActivity(EA.class, intent).setup().get();
	}

	/** Save runs on a worker thread and posts its end, which closes the screen. */
	private void save(EA ea) throws Exception {
		ea.findViewById(R.id.BtnEdit).performClick();
		waitFor(ea::isFinishing);
	}

	private List<String> deck() throws Exception {
		return Files.readAllLines(new File(dir, "deck.txt").toPath());
	}

	private void image(String name) throws Exception {
		Files.write(new File(dir, name).toPath(), jpeg(40, 20));
	}
}
