/*
 * Drives Carda's add menu end to end under Robolectric, using a camera shadow and a fake media
 * provider, then checks deck.txt and the images in the mounted folder. In the add dialog, item 0
 * leads to the camera, 1 to the gallery and 2 to folder import. The camera tests open CAV from the
 * intent Carda started and complete autofocus through the shadow of CSV's private camera. Every
 * stored image comes out 384 px wide, whether its source was 640 or 800 px.
 */
package com.garnerix.android.Carda;

import static com.garnerix.android.Carda.TestProvider.idle;
import static com.garnerix.android.Carda.TestProvider.jpeg;
import static com.garnerix.android.Carda.TestProvider.mount;
import static com.garnerix.android.Carda.TestProvider.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Adding cards from Carda's add menu: camera front and back, gallery pick, folder import, trial limit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AddCardTest.JpegCamera.class)
public class AddCardTest {
	/**
	 * The folder that mount returns; deck.txt and the card images are read from here.
	 */
	private File dir;

	@Before
	public void seed() throws Exception {
		dir = mount();
		// An empty user.txt, the same file that CardaTest's start writes before Carda is built.
		Files.write(new File(dir, "user.txt").toPath(), new byte[0]);
		// MediaStore inserts use the "media" authority, so saved pictures go through Media below
		// into real files.
		Robolectric.setupContentProvider(Media.class, "media");
		// These CAV flags are static, so they are reset to keep one test's shutter state out of
		// the next.
		CAV.capturing = false;
		CAV.focused = false;
	}

	@Test
	public void cameraAddsCardsFrontAndBack() throws Exception {
		Carda carda = chooseWay(0);
		CSV csv = shootFront(carda);
		CAV cav = (CAV) csv.getContext();
		Camera camera = ReflectionHelpers.getField(csv, "camera");
		// Two taps turn the flash on and then off again.
		tap(CAV.flashButton);
		assertTrue(CAV.flashOn);
		tap(CAV.flashButton);
		assertFalse(CAV.flashOn);
		// Positive on the dialog shown after the front means yes, take the back.
		tap(csv.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// back: the camera key focuses and captures
		csv.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		// The shadow runs the autofocus callback only when told, so the test completes focus
		// between key down and key up.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		csv.onKeyUp(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA));
		// a second card: its front, then "yes" to the back, left without taking it
		shoot(csv);
		tap(csv.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		csv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(cav.isFinishing());
		// Two cards were added, so the toast reads "2 " followed by msg_added.
		assertEquals("2 " + carda.getString(R.string.msg_added), ShadowToast.getTextOfLatestToast());
		List<String> deck = deck();
		assertEquals(2, deck.size());
		// The id is the text before the first comma. Only the first card got a back, so the line
		// at index 1 must be that card, or the b.jpg decode below would find no file.
		String id = deck.get(1).substring(0, deck.get(1).indexOf(','));
		assertEquals(384, BitmapFactory.decodeFile(new File(dir, id + ".jpg").getPath()).getWidth());
		assertEquals(384, BitmapFactory.decodeFile(new File(dir, id + "b.jpg").getPath()).getWidth());
	}

	@Test
	public void galleryPickAddsCard() throws Exception {
		Carda carda = chooseWay(1);
		// Carda asks with ACTION_GET_CONTENT; the answer is a content URI whose stream is an
		// 800x600 JPEG.
		Intent request = shadowOf(carda).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		Uri picked = Uri.parse("content://gallery/images/1");
		shadowOf(carda.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(800, 600)));
		shadowOf(carda).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));

		List<String> deck = deck();
		assertEquals(1, deck.size());
		String id = deck.get(0).substring(0, deck.get(0).indexOf(','));
		assertEquals(384, BitmapFactory.decodeFile(new File(dir, id + ".jpg").getPath()).getWidth());
	}

	@Test
	public void folderOfTwoImagesImportsTwo() throws Exception {
		// Two 400x300 JPEGs go into DCIM/Cards under external storage.
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Cards");
		folder.mkdirs();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			Files.write(new File(folder, name).toPath(), jpeg(400, 300));
		}
		Carda carda = chooseWay(2);
		// the chooser starts in Carda's folder: up, into DCIM/Cards, choose it
		pick("..");
		pick("DCIM");
		pick("Cards");
		// In directory mode the positive button takes the folder now shown; the import dialog's
		// positive button then starts the import.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		tap(carda.bulkImportDialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// Polls every 10 ms for up to 500 rounds, about 5 s, until Carda clears importHandler,
		// calling idle each round.
		for (int i = 0; i < 500 && carda.importHandler != null; i++) {
			Thread.sleep(10);
			idle();
		}

		assertEquals("2 " + carda.getString(R.string.msg_added), ShadowToast.getTextOfLatestToast());
		assertEquals(2, deck().size());
		for (String line : deck()) {
			assertTrue(new File(dir, line.substring(0, line.indexOf(',')) + ".jpg").exists());
		}
	}

	@Test
	public void trialLimitRefusesNextCardAndCamera() throws Exception {
		// 200 seeded cards put Carda at the trial limit before anything is added.
		seedCards(200);
		Carda carda = Robolectric.buildActivity(Carda.class).setup().get();
		carda.findViewById(R.id.menuAdd).performClick();

		assertEquals(carda.getString(R.string.msg_trial_limit), ShadowToast.getTextOfLatestToast());
		// Neither the add dialog nor an activity appears, so the refusal comes before the menu.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(carda).getNextStartedActivity());
		// the camera is refused too when asked from elsewhere (the dialogs after an import)
		carda.openCamera();
		assertNull(shadowOf(carda).getNextStartedActivity());
	}

	@Test
	public void cameraSessionEndsAtTrialLimit() throws Exception {
		// With 199 cards, the front shot makes card 200, and the session then ends.
		seedCards(199);
		CSV csv = shootFront(chooseWay(0));
		// "later": no back, and no room for another card
		tap(csv.dialog.getButton(DialogInterface.BUTTON_NEGATIVE));

		assertTrue(((CAV) csv.getContext()).isFinishing());
		assertEquals(csv.getContext().getString(R.string.msg_trial_limit), ShadowToast.getTextOfLatestToast());
		assertEquals(200, deck().size());
	}

	/**
	 * Writes count lines whose ids count up from 1500000000000 and whose remaining fields are "0",
	 * "" and "". For example, count 2 gives 1500000000000,0,, and 1500000000001,0,,.
	 */
	private void seedCards(int count) throws Exception {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < count; i++) {
			lines.append(1500000000000L + i).append(",0,,\n");
		}
		Files.write(new File(dir, "deck.txt").toPath(), lines.toString().getBytes());
	}

	/** Opens the camera Carda started, then takes the front. */
	private static CSV shootFront(Carda carda) {
		CAV cav = Robolectric.buildActivity(CAV.class, shadowOf(carda).getNextStartedActivity()).setup().get();
		CSV csv = (CSV) cav.findViewById(R.id.csv);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(csv).getFakeSurfaceHolder();
		// Replays the surface lifecycle by hand: created for every registered callback, then
		// changed to 640x480, before the first shot.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGB_565, 640, 480);
		shoot(csv);
		return csv;
	}

	/** Press the shutter (focus), let go (capture). */
	private static void shoot(CSV csv) {
		// Read from CSV's private field so that this instance's shadow can complete autofocus.
		Camera camera = ReflectionHelpers.getField(csv, "camera");
		CAV.shutterButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		CAV.shutterButton.performClick();
	}

	/** Starts Carda, opens the add menu and takes the way at the given place. */
	private Carda chooseWay(int way) {
		Carda carda = Robolectric.buildActivity(Carda.class).setup().get();
		carda.findViewById(R.id.menuAdd).performClick();
		// clickOnItem picks the add dialog's entry at position way.
		shadowOf(carda.addCardDialog).clickOnItem(way);
		return carda;
	}

	private static void pick(String name) {
		// Each chooser step opens a new dialog, so the latest dialog is the list to search.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (name.equals(items.getItem(i))) {
				shadowOf(dialog).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private List<String> deck() throws Exception {
		return Files.readAllLines(new File(dir, "deck.txt").toPath());
	}

	/** A device camera hands its jpeg callback a real 640x480 JPEG. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Ignores the shutter, raw and postview callbacks and hands only the jpeg callback the
		 * bytes, with a null Camera.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(jpeg(640, 480), null);
		}
	}

	/** The media store: an insert names the file (_data) that the row's output stream writes. */
	public static final class Media extends TestProvider {
		/**
		 * Position i holds the _data path of the insert that got id i + 1.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString("_data"));
			// Ids start at 1: the first insert returns id 1, and openFile maps it back to
			// paths.get(0).
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				// Opens the file named at insert with the requested mode, so the app's writes land
				// on disk.
				return ParcelFileDescriptor.open(new File(paths.get((int) ContentUris.parseId(uri) - 1)),
						ParcelFileDescriptor.parseMode(mode));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getType(Uri uri) {
			// Every row reports image/jpeg.
			return "image/jpeg";
		}
	}
}
