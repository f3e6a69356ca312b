/*
 * Shows the live camera preview for capturing cards and drives each shot through callbacks.
 * surfaceCreated opens the camera and picks 4:3 preview and picture sizes, surfaceChanged applies
 * them and starts the preview, and surfaceDestroyed releases the camera. A shutter key or
 * trackball press sets the shared CAV.capturing flag and starts autofocus, and FocusCallback
 * carries the capture on from there. setup builds a non-cancelable dialog whose buttons call
 * takeBack or nextCard. finishWith clears the flag, drops the dialog and finishes the host, so the
 * view's context must be an Activity.
 */
package com.garnerix.android.Carda;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * camera capture surface view
 */
public class CSV extends SurfaceView implements SurfaceHolder.Callback {
	
	private SurfaceHolder holder;
	private Camera camera;
	private Camera.Parameters parameters;
	Context context;
	/**
	 * Only resumePreview increments this, and only outside back mode, so it counts card fronts.
	 */
	private int count;
	String fileName;
	
	private boolean keyHeld = false;
	/**
	 * takeBack sets this and nextCard clears it. It decides whether resumePreview counts a card
	 * and which prompt it shows.
	 */
	boolean backMode = false;
	
	/**
	 * autoFocus uses focusCallback, while startCapture uses captureFocusCallback.
	 */
	private final Camera.AutoFocusCallback focusCallback = 
		new FocusFlagCallback(this);
	private final Camera.AutoFocusCallback captureFocusCallback = 
		new FocusCallback(this);
	
	/**
	 * chosen picture size and preview size
	 */
	private Camera.Size pictureSize;
	private Camera.Size previewSize;
	
    /**
     * dialog asking whether to take the back side
     */
	ConfirmDialog dialog;

	public CSV(Context context) {
		super(context);
		setup(context);
	}

	public CSV(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}
	
	/**
	 * Both constructors run this. The dialog is built once here and reused until finishWith drops
	 * it.
	 */
	private void setup(Context context) {
    	this.context = context;
    	count = 0;
    	this.setFocusableInTouchMode(true);
    	
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setFixedSize(Carda.cropHeight, Carda.cropWidth);
		
	    CardaAlertBuilder builder = new CardaAlertBuilder(this.context);
	    builder.titleFromRes(R.string.label_take_theback);
	    builder.iconRes(android.R.drawable.ic_dialog_info);
	    builder.positiveButtonRes(R.string.ui_yes,
	    	new TakeBackClickListener(this));
	    builder.negativeButtonRes(R.string.ui_later,
	    	new NextCardClickListener(this));
	    builder.setCancelableFlag(false);
	    this.dialog = builder.getDialog();		
	}
	
    final void finishWith(String msg) {
    	CAV.capturing = false;
    	// A failing media scanner broadcast is swallowed, so the toast, dialog dismissal and
    	// finish still happen.
    	try {
    		Carda.mediaScanner.sendMountedBroadcast(context);	
    	} catch (Exception e) {
    	}
    	Carda.showToastText(msg,Toast.LENGTH_LONG);
    	if (dialog != null) {
    		dialog.dismiss();
    		dialog = null;
    	}
    	((Activity) context).finish();	
    }   
    
    /**
     * If autoFocus throws, the flag and shutter image are reset, so the next key press can try
     * again.
     */
    private void startCapture() {
		// focus first, the capture continues in the focus callback
		try {
    	    camera.autoFocus(captureFocusCallback);
		} catch (Exception e) {
			CAV.capturing = false;
			CAV.shutterButton.setImageDrawable(
					context.getResources().getDrawable(R.drawable.sht) 
				);
			Carda.showToastResId(R.string.msg_processing,Toast.LENGTH_LONG);
			Log.i(this.getClass().getName(),"e:"+e.toString());			
		}
    }
    
    final void resumePreview() {
		// attempt to prepare the next shot
    	if (!backMode)
    		count++;
	    camera.startPreview();
	    if (backMode)
	    	// prompt for a take														
			Carda.showToastResId(R.string.msg_add_theback,Toast.LENGTH_SHORT);
		else
	    	// prompt for a take														
			Carda.showToastResId(R.string.msg_add_continus,Toast.LENGTH_LONG);
    }    

	final void takeBack() {
		backMode = true;
	}

	/**
	 * resumePreview runs before the trial check. The table entry is incremented before each
	 * comparison, and capture ends once cardEntries.size() reaches the new value.
	 */
	final void nextCard() {
		// back to the front side of a new card, while the trial allows one more
		backMode = false;
		resumePreview();
		if (Carda.cardEntries.size() >= ++Carda.nextPrimeTable()[45]) {
			finishWith(context.getString(R.string.msg_trial_limit));
		}
	}
    
	/**
	 * Unlike startCapture, a failure here leaves CAV.capturing and the shutter image unchanged.
	 */
	protected final void autoFocus() {
		// clear the preview flag before focusing
		CAV.focused = false;		
		try {
			camera.autoFocus(focusCallback);
		} catch (Exception e) {
			Carda.showToastResId(R.string.msg_processing,Toast.LENGTH_LONG);
			Log.i(this.getClass().getName(),"e:"+e.toString());			
		}
	}

	/**
	 * Reads, changes and writes back the current parameters. If the mode is unsupported, the
	 * exception is shown only as a short toast.
	 */
	protected final void setFlashMode(String mode) {
		try {
		    Camera.Parameters params = camera.getParameters();
		    params.setFlashMode(mode);
		    camera.setParameters(params);
		}catch(Exception e) {
			Carda.showToastText("no light", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Only the fourth argument, the JPEG callback, is given, so PictureSaveCallback receives the
	 * compressed image.
	 */
	protected final void takePicture() {
		camera.takePicture(null,null, null,
				new PictureSaveCallback(this));
	}

	//---listen for shutter and back keys---//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// CAV.capturing works as a busy flag: while a capture runs, every key, including back, is
		// ignored. It is cleared by finishWith and when autoFocus throws.
		if (!CAV.capturing) {
			// keyHeld stops key auto-repeat from starting a second capture until onKeyUp clears it.
			if (!keyHeld &&
				(keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
				keyHeld = true;

				CAV.capturing = true;
				CAV.shutterButton.setImageDrawable(
					context.getResources().getDrawable(R.drawable.sht_capture)
				);	    		
				startCapture();				
	    	} else if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		// With count 3 in back mode, the toast starts with 4, which counts the card whose
	    		// back is pending.
	    		finishWith((backMode ? count + 1 : count) + " " +context.getString(R.string.msg_added));
			}
		}
		// The result of super is discarded. Returning true marks every key as handled, including
		// back.
		super.onKeyDown(keyCode, msg);
		return true;
    }
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
       // keyHeld is cleared only for the same three keys that can set it.
       if (keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
    	   keyHeld = false;
       }
		return true;
    }
	
	@Override
	public boolean onTrackballEvent(MotionEvent me) {
		// The trackball has no held flag, so only CAV.capturing guards against repeated presses.
		// Returning false leaves the event unconsumed.
		if (me.getAction() == MotionEvent.ACTION_DOWN && 
			!CAV.capturing) {
			CAV.capturing = true;
			CAV.shutterButton.setImageDrawable(
				context.getResources().getDrawable(R.drawable.sht_capture)
			);	    		
			startCapture();
		}
	    return false;
	}	
    
    //---callbacks for the surface---//
    @Override
    public void surfaceChanged(SurfaceHolder holder,
            int format, int w, int h) {
		// no camera was opened in surfaceCreated
		if (camera == null) {
			return;
		}
		// apply the chosen sizes        
		Camera.Parameters options = camera.getParameters();
		// A size stays null when surfaceCreated found no 4:3 match, and the device default is then
		// kept.
		if (previewSize != null) {
			options.setPreviewSize(previewSize.width, previewSize.height);
		}
		if (pictureSize != null) {
		    options.setPictureSize(pictureSize.width, pictureSize.height);
		}
	    
		try {
    		String s = options.getFocusMode();
    		// Macro is chosen only when the current mode reads "normal". Any other mode is left as
    		// it is.
    		if ("normal".equalsIgnoreCase(s)) {
        		// macro
    			options.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
    		} 
    	} catch (Exception e) {
    		// do not overreact if focus modes are not supported
    		// just leave the camera what it is
    	}
	    
		try {
			// depending on the device, these can fail
		    camera.setParameters(options);
		}catch(Exception e) {
			Carda.showToastText("camera not working", Toast.LENGTH_SHORT);
		}
	    // The preview starts even if setParameters failed above.
	    camera.startPreview(); 
	    
		Carda.showToastResId(R.string.msg_pushtrackball,Toast.LENGTH_LONG);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
		try {
	        // Camera.open returns null when there is no back-facing camera. The getParameters call
	        // then throws, and the outer catch ends the activity.
	        camera = Camera.open();
	        parameters = camera.getParameters();
		    
	        List<?> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
	        DisplayMetrics metrics = new DisplayMetrics();
	        Carda.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        if (supportedPreviewSizes != null && 
	            supportedPreviewSizes.size() > 0) {
	            Iterator<?> it = supportedPreviewSizes.iterator();
	            while (it.hasNext()) {
	            	Camera.Size dim = (Camera.Size) it.next();
	            	Log.i("prevsize ",dim.width+"/"+dim.height);
	            	// take the first 4:3 preview size
	            	if (dim.width / 4 * 3 == dim.height) {
	            		previewSize = dim;
	            		parameters.setPreviewSize(previewSize.width, previewSize.height);
	            		break;
	            	}
	            }
	            camera.setParameters(parameters);
	        }
	        
	        List<?> supportedPictureSizes = parameters.getSupportedPictureSizes();
	        if (supportedPictureSizes != null && 
	            supportedPictureSizes.size() > 0) {
	            Iterator<?> it = supportedPictureSizes.iterator();
	            while (it.hasNext()) {
	            	Camera.Size dim = (Camera.Size) it.next();
	            	if (dim.width / 4 * 3 == dim.height) {
	            		// first 4:3 picture size no larger than 1280
	            		if (1280 >= Math.max(dim.width, dim.height)) {
		            		pictureSize = dim;
		            		parameters.setPictureSize(dim.width, dim.height);
		            		Log.i("picsize ",dim.width+"/"+dim.height);
		            		break;
	            		}
	            	}
	            }
	            camera.setParameters(parameters);
	        }
	
	        try {
	            camera.setPreviewDisplay(holder);        	
	        } catch (IOException e) {
	            // Nulling the camera after release makes surfaceChanged return early and keeps
	            // surfaceDestroyed from releasing it a second time.
	            camera.release();
	            camera = null;
	            finishWith(context.getString(R.string.err_unavailable_camera));
	        }
		} catch (Exception e) {
			// no camera available
			finishWith(context.getString(R.string.err_unavailable_camera));
		}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before release. Clearing the fields lets any later callback see
        // that no camera is open.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        this.holder = null;
        parameters = null;
    }
    
	long lastTime;
    long lastCapture = 0;
}
