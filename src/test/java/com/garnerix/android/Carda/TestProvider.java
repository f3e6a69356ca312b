package com.garnerix.android.Carda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The tests' content providers: each answers nothing but what it overrides. Also the helpers the tests share. */
abstract class TestProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Mounts the storage, takes the network away and returns Carda's folder, made. */
	static File mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		File dir = new File(Environment.getExternalStorageDirectory(), "Carda");
		dir.mkdirs();
		return dir;
	}

	/** A gray JPEG of the given size. */
	static byte[] jpeg(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(View view) {
		view.performClick();
		idle();
	}

	/** Worker threads post their end to the main looper: runs it until done (at most ~5 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Rows of Contacts; "table" names the last path segment that answers them. */
	static final List<ContentValues> rows = new ArrayList<>();

	/** Contacts answers the contacts and the media store, with one contact: Bob Jones (2) and his details. */
	static void bob() {
		rows.clear();
		row("contacts", "_id", "2", "display_name", "Bob Jones");
		data(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data9", "Jonzu", "data7", "Bobu");
		data(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "data1", "Acme", "data4", "CTO");
		data(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, "data1", "Bobby");
		data(CommonDataKinds.Note.CONTENT_ITEM_TYPE, "data1", "Likes tea");
		data(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "data1", "1 Main St\nSpringfield");
		Robolectric.setupContentProvider(Contacts.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** A data row of Bob Jones; every data row carries the contact's name. */
	private static void data(String mimetype, String... pairs) {
		row("data", pairs);
		rows.get(rows.size() - 1).put("contact_id", "2");
		rows.get(rows.size() - 1).put("display_name", "Bob Jones");
		rows.get(rows.size() - 1).put("mimetype", mimetype);
	}

	static void row(String table, String... pairs) {
		ContentValues row = new ContentValues();
		row.put("table", table);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		rows.add(row);
	}

	/** Answers "a = ? AND b = ?" queries from rows; inserts are accepted and dropped. */
	public static final class Contacts extends TestProvider {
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
