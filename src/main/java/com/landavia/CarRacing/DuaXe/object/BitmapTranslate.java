/*
 * Slides a bitmap horizontally at 48 units per drawn frame until it reaches a final x, then keeps
 * drawing it there. The constructor fixes the start, the end and the direction, loadBitmap
 * supplies the image, and draw both paints and advances, so loadBitmap must be called before the
 * first draw.
 */
package com.landavia.CarRacing.DuaXe.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class BitmapTranslate {

	private float speedX;
	private Bitmap bitmap;
	private float xDraw, yDraw;
	private float xDrawFinal;
	private boolean isRunning = true;

	public BitmapTranslate(int idBitmap, int wBitmap, int hBitmap, float xB,
			float yB, float xF) {
		isRunning = true;
		xDraw = xB;
		yDraw = yB;
		xDrawFinal = xF;
		// If start equals final, the speed is -48; the first draw overshoots and is then snapped
		// back to the final x.
		if (xDrawFinal > xDraw)
			speedX = 48;
		else
			speedX = -48;
	}

	public void loadBitmap(Context ctx, int idBitmap, int wBitmap, int hBitmap,
			float xB, float yB, float xF) {
		// Only the id and size are used here; the position arguments are ignored.
		bitmap = getResizeBitmap(ctx, idBitmap, wBitmap, hBitmap);
	}

	public void draw(Canvas canvas) {

		canvas.drawBitmap(bitmap, xDraw, yDraw, null);
		// Movement happens after painting, so each frame shows the previous position; e.g. going
		// from 0 to 100 draws at 0, 48 and 96, then 144 is clamped to 100 and the slide stops.
		if (isRunning) {
			xDraw += speedX;
			if (speedX < 0) {
				if (xDraw < xDrawFinal) {
					isRunning = false;
					xDraw = xDrawFinal;
				}
			} else if (speedX > 0) {
				if (xDraw > xDrawFinal) {
					isRunning = false;
					xDraw = xDrawFinal;
				}
			}
		}
	}

	public void finalize() {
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
