/*
 * Drives a menu button that slides in at 20 units per update to its final x, plays the button
 * sound on arrival, and only then reacts to taps. update reads the shared touch-up point, consumes
 * it, and returns true for a tap inside the button. A tap also marks the button selected, so draw
 * shows the effect bitmap beneath it for a while. loadBitmap must be called before draw.
 */
package com.landavia.CarRacing.DuaXe.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.landavia.CarRacing.DuaXe.manager.GameSound;

public class ButtonGame {
	private Bitmap bEffect;
	private float time_Start_Effect = 0.0f;
	private Bitmap bitmap;
	private float xSpeed;
	private float xDraw, yDraw, xFinal;
	private Rectange rRectange;
	private boolean isRunning = true;
	private boolean isSeclected = false;

	public ButtonGame(int idBitmapMain, int idBitmapEffect,
			float xDrawBegin, float yDrawBegin, float xDrawFinal, int wBitmap,
			int hBitmap) {
		xFinal = xDrawFinal;
		xDraw = xDrawBegin;
		yDraw = yDrawBegin;
		if (xFinal > xDrawBegin)
			xSpeed = 20;
		else
			xSpeed = -20;

		// The hit area sits at the final position, which is where the button rests once taps are
		// checked.
		rRectange = new Rectange(xFinal, yDraw, xFinal + wBitmap, yDraw
				+ hBitmap);
	}

	public void loadBitmap(Context ctx, int idBitmapMain, int idBitmapEffect,
			float xDrawBegin, float yDrawBegin, float xDrawFinal, int wBitmap,
			int hBitmap) {
		// Old bitmaps are recycled before a reload so repeated loads do not keep the previous
		// images in memory.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		bitmap = getResizeBitmap(ctx, idBitmapMain, wBitmap, hBitmap);
		if (bEffect != null) {
			bEffect.recycle();
			bEffect = null;
		}
		bEffect = getResizeBitmap(ctx, idBitmapEffect, wBitmap, hBitmap);
	}

	public void draw(Canvas canvas) {
		if (isSeclected)
			canvas.drawBitmap(bEffect, xDraw, yDraw + 20, null);
		canvas.drawBitmap(bitmap, xDraw, yDraw, null);
	}

	public boolean update() {
		if (isRunning) {
			xDraw += xSpeed;
			if (xSpeed < 0) {
				if (xDraw < xFinal) {
					xDraw = xFinal;
					isRunning = false;
					GameSound.callButton();
				}
			}
			if (xSpeed > 0) {
				if (xDraw > xFinal) {
					xDraw = xFinal;
					isRunning = false;
					GameSound.callButton();
				}
			}
		} else {
			if (isSeclected) {
				// The counter grows by 60 per update, so the highlight clears on the update after
				// it passes 2000, about 35 updates after selection.
				if (time_Start_Effect > 2000) {
					time_Start_Effect = 0.0f;
					isSeclected = false;
				} else {
					time_Start_Effect += 60;
				}
			}
			if (rRectange.inRectange(AndroidMachine.xTouchUp,
					AndroidMachine.yTouchUp)) {
				GameSound.callButton();
				// Zeroing the touch-up point consumes the tap, so it is not reported again on the
				// next update or by another button checked afterwards.
				AndroidMachine.xTouchUp = 0;
				AndroidMachine.yTouchUp = 0;
				isSeclected = true;
				return true;
			}
		}
		return false;
	}

	public void finalize() {
		if (bEffect != null) {
			bEffect.recycle();
			bEffect = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public Bitmap getResizeBitmap(Context ctx, int id, int newWidth,
			int newHeight) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				ctx.getResources(), id), newWidth, newHeight, true);
	}

}
