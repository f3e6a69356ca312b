/*
 * Starts Carda as the manifest does under two storage states. When storage is mounted, the start
 * view shows and the folder exists. When storage is removed, Carda sends the user to TA and ends
 * once TA reports back. The first case also lays the window out at 480×800 and saves it as
 * target/carda-start.png.
 */
package com.garnerix.android.Carda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Carda launches from the manifest and shows its main screen. Also the README's start
 * example: it writes target/carda-start.png, a picture of that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startsAndShowsMainScreen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Carda carda = Robolectric.buildActivity(Carda.class).setup().get();
		assertFalse(carda.isFinishing());
		assertTrue(carda.findViewById(R.id.start).isShown());
		assertTrue(Carda.sdcardRoot.isDirectory());

		View screen = carda.getWindow().getDecorView();
		// Without measure and layout the decor view has no size and would draw nothing into the
		// bitmap.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream fails unless target
		// already exists.
		try (FileOutputStream out = new FileOutputStream("target/carda-start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Without external storage no card can be read: TA shows why, and its close ends Carda. */
	@Test
	public void unmountedStorageShowsErrorScreenThatEndsTheApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Carda carda = Robolectric.buildActivity(Carda.class).setup().get();
		Intent error = shadowOf(carda).getNextStartedActivity();
		assertEquals(TA.class.getName(), error.getComponent().getClassName());

		TA ta = Robolectric.buildActivity(TA.class, error).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(carda.getString(R.string.nosdstorage), shadowOf(dialog).getMessage().toString());
		// The negative button closes TA with result code 255; idling the looper runs the click's
		// posted work before the checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ta.isFinishing());
		assertEquals(255, shadowOf(ta).getResultCode());

		// Handing 255 back as TA's result is what makes Carda finish here.
		shadowOf(carda).receiveResult(error, 255, null);
		assertTrue(carda.isFinishing());
	}
}
