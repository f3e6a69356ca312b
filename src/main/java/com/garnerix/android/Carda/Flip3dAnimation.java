/*
 * Animation that turns a view between the two angles, interpolating linearly, with the view moved
 * by depth along the camera's Z axis.
 */
package com.garnerix.android.Carda;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the Y axis through its center, from fromDegrees to toDegrees
 */
final class Flip3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private Camera camera;

	Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Made here because the framework initializes the animation before any frame calls
		// applyTransformation.
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();
		// save and restore keep the turns from stacking across frames; from 0 to 90 degrees,
		// interpolatedTime 0.5 gives 45.
		camera.save();
		camera.translate(0.0f, 0.0f, depth);
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting the center to the origin and back makes the turn pivot on (centerX, centerY)
		// rather than on the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
