/*
 * Full-screen view that draws a single Drawable: a transparent placeholder normally, or after a
 * double tap the current card's image at twice its pixel size, panned by dragging. onTouchEvent
 * records presses, double taps and drag offsets. updatePosition turns offset changes into
 * Carda.swipeOffset, counts still calls to detect a long press that opens the shortcut dialog, and
 * sets the zoomed bounds. resetImage undoes a zoom.
 */
package com.garnerix.android.Carda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public final class ZoomableCardView extends View {

	private Context context;

	protected boolean zoomed = false;
	
	private Rect bounds;
	protected double touchX,
				touchY;
	/**
	 * offset is the image's top-left corner while zoomed, and grabOffset is the press point
	 * relative to it, so offset = touch - grabOffset during a drag.
	 */
	private double offsetX,
				offsetY,
				scaledOffsetX,
				scaledOffsetY,
				grabOffsetX,
				grabOffsetY;
	private double prevX = 0;
	private double currX = 0;
	protected int stillCount = 0; // > holdThreshold: long touch
	/**
	 * Reloaded from CF on every press; it falls back to 20 when the setting is not a number.
	 */
	private int holdThreshold = 20;
	private long downTime = 0;
	private long lastTapTime = 0;
	private double downX = 0,
				downY = 0;
	/**
	 * 10000 puts the reference tap far away: a press at x 200 gives 200/10000-1 = -0.98, which
	 * fails the 20% test.
	 */
	protected double lastTapX = 10000, lastTapY = 10000;
	private double scaleX, scaleY;
	private Drawable drawable;
	private BufferedInputStream stream = null;
	private int imageWidth = 0,
				imageHeight = 0;
	private ScaleGestureDetector scaleDetector = null;
	private boolean dragging = false;

	public ZoomableCardView(Context context) {
		super(context);
		this.context = context;
		//Transparent placeholder drawable
		drawable = null;
		try{
			drawable = getResources().getDrawable(R.drawable.trs);
		}catch(Exception e){
			drawable = Carda.makeTextDrawable(this.context.getString(R.string.err_norfound));
		}
		drawable.setBounds(0, 0, Carda.screenWidth, Carda.screenHeight);
		offsetX = 0;
		offsetY = 0;
	}
	
	/**
	 * Restores the placeholder, clears zoomed, shows the page, buttons and nav bar again, and
	 * hides the zoom bar.
	 */
	protected final void resetImage(){
		try{
			drawable = getResources().getDrawable(R.drawable.trs);
		}catch(Exception e){
			drawable = Carda.makeTextDrawable(context.getString(R.string.err_norfound));
		}
		invalidate();
		zoomed = false;
		Carda.pageLayouts[Carda.pageIndex].setVisibility(View.VISIBLE);
		Carda.buttonTable.setVisibility(View.VISIBLE);
		Carda.navBar.setVisibility(View.VISIBLE);
		Carda.zoomBar.setVisibility(View.INVISIBLE);
			
	}

	protected final void updatePosition() {
		if (Carda.swiping){
			prevX = currX;
			currX = offsetX;
			// This is the movement of offsetX since the last call, clamped to ±49, so a jump of 80
			// becomes 49 and one of -60 becomes -49.
			Carda.swipeOffset = currX - prevX;
			if (Carda.swipeOffset >= 50){
				Carda.swipeOffset = 49;
			}
			if (Carda.swipeOffset <= -50){
				Carda.swipeOffset = -49;
			}
			
			// Counts consecutive unzoomed calls without movement; beyond holdThreshold the press
			// counts as long.
			if (Carda.swipeOffset == 0 && !zoomed){
				stillCount++;
			} else {
				stillCount = 0;
			}
			if (stillCount > holdThreshold){
				stillCount = 0;
				if (Carda.cardEntries.size()<=0 || Carda.visibleEntries.size()<=0){
					Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
					System.gc();
				} else {
					if (!Carda.shortcutDialog.isShowing()){
				    	Carda.shortcutDialog.show();
		        	}
				}
			}
		} else {
			// Keeping both values equal to offsetX makes the first delta after a press start from
			// the current position.
			prevX = currX = offsetX;
		}
		
		if (zoomed){
			// The bounds span twice the image size from the offset, so the picture is drawn at
			// double scale.
			bounds = new Rect((int)offsetX, (int)offsetY, (int)(offsetX+2*imageWidth), (int)(offsetY+2*imageHeight));
			drawable.setBounds(bounds);
			invalidate();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		drawable.draw(canvas);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		touchX = (int) event.getX();
		touchY = (int) event.getY();
		
			if (action == MotionEvent.ACTION_DOWN){
				String longTouch = CF.getLongTouchSensitivity(context);
				try {
					holdThreshold = Integer.parseInt(longTouch);
				} catch (NumberFormatException nfe){
					holdThreshold = 20;
				}

				downTime = System.currentTimeMillis();
				downX = touchX;
				downY = touchY;
				
				// double tap toggles zoom
				if (downTime - lastTapTime < 260 && Math.abs(downX/lastTapX - 1) < 0.2 && Math.abs(downY/lastTapY - 1) < 0.2){
					if (!zoomed){
						if (Carda.shortcutDialog.isShowing()){
							Carda.shortcutDialog.dismiss();
						}
						if (Carda.cardEntries.size()<=0 || Carda.visibleEntries.size()<=0) {
							Carda.showToastResId(R.string.msg_nocards, Toast.LENGTH_SHORT);
							System.gc();
						} else {
							zoomed = true;
							
							BitmapFactory.Options bitOpt = new BitmapFactory.Options();
							bitOpt.inJustDecodeBounds = true;
							
							// The back side uses the id plus "b", so id 12 reads 12b.jpg.
							String fileName = (Carda.imgDir + ((Carda.frontSide)?Carda.cardIds.get(Carda.currentIndex):(Carda.cardIds.get(Carda.currentIndex) + "b")) + ".jpg");
							BitmapFactory.decodeFile(fileName, bitOpt);
							imageWidth = bitOpt.outWidth;
							imageHeight = bitOpt.outHeight;
							
							if (imageWidth <= 0 || imageHeight <= 0){
								imageWidth = Carda.cropWidth;
								imageHeight = Carda.cropHeight;
							}
							Carda.buttonTable.setVisibility(View.INVISIBLE);
							Carda.navBar.setVisibility(View.INVISIBLE);
			    			Carda.zoomBar.setVisibility(View.VISIBLE);
							// For example, a 600 px wide image on a 480 px screen gives 1200/480 =
							// 2.5.
							scaleX = 2*imageWidth/(double)Carda.screenWidth;
							scaleY = 2*imageHeight/(double)Carda.screenHeight;
							
							scaledOffsetX = touchX*scaleX;
			    			scaledOffsetY = touchY*scaleY;
			    			// Keeps the touched point under the finger: touchX 240 gives an offset
			    			// of 240-600 = -360, and 240 is then halfway across both screen and
			    			// image.
			    			offsetX = touchX - scaledOffsetX;
			    			offsetY = touchY - scaledOffsetY;
							
							stream = null;
							Bitmap b = null;
							BitmapFactory.Options bmOptions = new BitmapFactory.Options();
							bmOptions.inPurgeable = true; //allows the system to free up memory if needed
							try {
			    				fileName = (Carda.frontSide)?Carda.cardIds.get(Carda.currentIndex):(Carda.cardIds.get(Carda.currentIndex) + "b");
								stream = new BufferedInputStream(new FileInputStream(Carda.imgDir + fileName + ".jpg"), 16384);
			    				b = BitmapFactory.decodeStream(stream, null, bmOptions);
			    				stream.close();
			    				drawable = new BitmapDrawable(b);
							}catch (Exception e){
								if (Carda.frontSide) {
									drawable = Carda.makeTextDrawable(context.getString(R.string.err_norfound));
								} else {
									drawable = getResources().getDrawable(R.drawable.b);
								}
							}
			    			Carda.pageLayouts[Carda.pageIndex].setVisibility(View.INVISIBLE);
						}
					} else {
						resetImage();
					}
				} else {
					// When the press is not a double tap, it becomes the reference for the next
					// one.
					lastTapTime = downTime;
					lastTapX = downX;
					lastTapY = downY;
				}
				Carda.swiping = true;
				Carda.swipeOffset = 0;
				
				grabOffsetX = touchX - offsetX;
    			grabOffsetY = touchY - offsetY;
    			if (zoomed){
    				scaledOffsetX = touchX*scaleX;
        			scaledOffsetY = touchY*scaleY;
    			}
				
			} else if (action == MotionEvent.ACTION_UP){
				Carda.swipeOffset = 0;
				Carda.swiping = false;
				stillCount = 0;
				// When unzoomed, offsets return to 0 and the pan and pinch flags clear; when
				// zoomed, the image keeps its dragged position.
				if (!zoomed){
					scaledOffsetY = 0;
					scaledOffsetX = 0;
					offsetY = 0;
		    		offsetX = 0;
					Carda.panActive = false;
					Carda.pinchActive = false;
				}
			} else if (action == MotionEvent.ACTION_MOVE ){
				if (zoomed){
					// The difference is the move since the last event. A product above 9, such as
					// 4×3 px, cancels the reference tap so the next press can't count as a double
					// tap, while a purely horizontal move gives 0.
					if (Math.abs((touchX - grabOffsetX - offsetX)*(touchY - grabOffsetY - offsetY)) > 9){
						lastTapY = 10000;
						lastTapX = 10000;
					}
				}
				
				offsetX = touchX - grabOffsetX;
    			offsetY = touchY - grabOffsetY;
			}
			
			return true;
	}
}
