/*
 * Sets up a fullscreen camera screen: it sizes the preview view, attaches listeners to the shutter
 * and flash buttons, and looks up two optional flashlight controls by reflection. The focus,
 * capture and flash flags and both buttons are static fields, so they are shared across instances
 * of this activity and reachable from the package. On pause it turns the flash off through both
 * reflected paths and the preview, drops the preview and finishes, so each visit starts again from
 * onCreate.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

public class CAV extends Activity {
	protected static boolean focused = false;
	protected static boolean capturing = false;
	protected static boolean flashOn = false;

	static protected ImageView shutterButton, flashButton;

	CSV cameraPreview;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cm);

		cameraPreview = (CSV) findViewById(R.id.csv);
		// Width is four thirds of the screen width and height equals the screen width, a 4:3
		// landscape box. Division happens first and truncates: a width of 480 gives 160 * 4 = 640
		// by 480, and 481 also gives 640 by 481.
		cameraPreview.setLayoutParams(new RelativeLayout.LayoutParams(
				((Carda.screenWidth / 3) * 4), Carda.screenWidth));

		shutterButton = (ImageView) findViewById(R.id.shutterbutton);
		shutterButton.setClickable(true);
		shutterButton.setFocusable(true);
		// The touch and click listeners both receive this activity, so they can reach its state.
		shutterButton.setOnTouchListener(new ShutterTouchListener(this));
		shutterButton.setOnClickListener(new CaptureClickListener(this));

		// Flashlight control through the hidden hardware service, looked up by reflection
		try {
			Class serviceMgrClass = Class.forName("android.os.ServiceManager");
			Method getServiceMethod = serviceMgrClass.getMethod("getService", String.class);
			Object hardwareBinder = getServiceMethod.invoke(null, "hardware");
			Class hardwareServiceClass = Class.forName("android.os.IHardwareService$Stub");
			Method asInterfaceMethod = hardwareServiceClass.getMethod("asInterface", IBinder.class);
			hardwareService = asInterfaceMethod.invoke(null, (IBinder) hardwareBinder);
			// Any step here can throw, and any failure leaves setFlashlightMethod null. The later
			// invoke in onPause then throws, and its empty catch absorbs that.
			setFlashlightMethod = hardwareService.getClass().getMethod("setFlashlightEnabled", boolean.class);
		} catch (Exception e) {
			setFlashlightMethod = null;
		}

		try {
			// This is a vendor-specific flashlight class. Where it is absent, both method handles
			// stay null and the off call in onPause fails silently.
			flashLightClass = Class.forName("jp.co.sharp.android.hardware.FlashLight");
			Class[] params = { Integer.class };
			setFlashLightOnMethod = flashLightClass.getMethod("setFlashLightOn", params);
			flashLightOffMethod = flashLightClass.getMethod("setFlashLightOff");
		} catch (Exception e) {
			setFlashLightOnMethod = null;
			flashLightOffMethod = null;
		}

		flashButton = (ImageView) findViewById(R.id.flashbutton);
		flashButton.setClickable(true);
		flashButton.setFocusable(true);
		flashButton.setOnClickListener(new FlashClickListener(this));
	}

	protected void onPause() {
		super.onPause();

		// Clearing the shared flag means the next camera screen starts with the flash marked off.
		flashOn = false;
		try {
			setFlashlightMethod.invoke(hardwareService, false);
		} catch (Exception e) {
		}
		try {
			// A fresh instance of the flashlight class is created just for this off call.
			flashLightOffMethod.invoke(flashLightClass.newInstance());
		} catch (Exception e) {
		}
		cameraPreview.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		cameraPreview = null;

		// The activity does not survive a pause, so the preview and flash state are never resumed.
		finish();

		System.gc();
	}

	/**
	 * These are filled once in onCreate, and a null means that flashlight path was not found.
	 */
	Object hardwareService = null;
	Method setFlashlightMethod = null;

	Class flashLightClass = null;
	Method setFlashLightOnMethod = null;
	Method flashLightOffMethod = null;

}
