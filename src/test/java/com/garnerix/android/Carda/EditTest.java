package com.garnerix.android.Carda;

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
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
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
	private static final String ID = "1600000000000";
	/** Rows of the contacts and media providers; "table" names the last path segment they answer. */
	static final List<ContentValues> rows = new ArrayList<>();
	private File dir;

	@Before
	public void seed() throws Exception {
		dir = mount();
		Files.write(new File(dir, "user.txt").toPath(), new byte[0]);
		Files.write(new File(dir, "groups.txt").toPath(), "0,\n5,Work\n".getBytes());
		Files.write(new File(dir, "deck.txt").toPath(), (ID + ",5,,friend<HR>old line<HR>\n").getBytes());
		image(ID + ".jpg");
		image(ID + "b.jpg");
		rows.clear();
		Robolectric.setupContentProvider(Provider.class, "media");
		Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
		Carda.currentIndex = 0;
	}

	@Test
	public void editsCardEndToEnd() throws Exception {
		EA ea = openEditor();
		tap(ea.findViewById(R.id.BtnDateTo));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2020, 0, 15);
		tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
		tap(ea.findViewById(R.id.BtnAddEvent));
		ea.groupNameBox.setText("Clients");
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		((EditText) ea.findViewById(R.id.memobox)).setText("met at fair\nbooth 4");
		tap(ea.findViewById(R.id.iv0));
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rotateButton));
		save(ea);

		// the new date keeps the card's time of day
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(Long.parseLong(ID));
		day.set(2020, 0, 15);
		String newId = String.format("%013d", day.getTimeInMillis());
		String group = "";
		for (String line : Files.readAllLines(new File(dir, "groups.txt").toPath())) {
			if (line.endsWith(",Clients")) {
				group = line.substring(0, line.indexOf(','));
			}
		}
		assertFalse(group.isEmpty());
		assertEquals(newId + "," + group + ",,friend<HR>met at fair<BR>booth 4<HR>", deck().get(0));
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
		row("contacts", "_id", "1", "display_name", "Alice Smith");
		row("contacts", "_id", "2", "display_name", "Bob Jones");
		data(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data9", "Jonzu", "data7", "Bobu");
		data(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "data1", "Acme", "data4", "CTO");
		data(CommonDataKinds.Note.CONTENT_ITEM_TYPE, "data1", "Likes tea");
		data(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "data1", "1 Main St\nSpringfield");
		EA ea = openEditor();
		tap(ea.findViewById(R.id.BtnContacts));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(picker).clickOnItem(1);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		save(ea);

		assertEquals(ID + ",5,2,friend BobJones Acme CTO<HR>old line<BR>Likes tea<BR>1 Main St<BR>Springfield"
				+ "<HR>Jonzu Bobu", deck().get(0));
	}

	@Test
	public void deletesOneImageSide() throws Exception {
		EA ea = openEditor();
		tap(ea.findViewById(R.id.iv1));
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

	/** A data row of Bob Jones (contact 2); every data row carries the contact's name. */
	private static void data(String mimetype, String... pairs) {
		row("data", pairs);
		rows.get(rows.size() - 1).put("contact_id", "2");
		rows.get(rows.size() - 1).put("display_name", "Bob Jones");
		rows.get(rows.size() - 1).put("mimetype", mimetype);
	}

	private static void row(String table, String... pairs) {
		ContentValues row = new ContentValues();
		row.put("table", table);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		rows.add(row);
	}

	/** Answers "a = ? AND b = ?" queries from rows; inserts are accepted and dropped. */
	public static final class Provider extends TestProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : new String[] { "display_name", "data7", "data8", "data9" };
			MatrixCursor cursor = new MatrixCursor(columns);
			String[] keys = selection == null ? new String[0] : selection.split("AND");
			for (ContentValues row : rows) {
				boolean match = uri.getLastPathSegment().equals(row.getAsString("table"));
				for (int i = 0; i < keys.length; i++) {
					match &= args[i].equals(row.getAsString(keys[i].replaceAll("[ =?]", "")));
				}
				if (match) {
					Object[] values = new Object[columns.length];
					for (int c = 0; c < columns.length; c++) {
						values[c] = row.get(columns[c]);
					}
					cursor.addRow(values);
				}
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, 1);
		}
	}
}
