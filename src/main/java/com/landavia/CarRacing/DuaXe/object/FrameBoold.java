/*
 * Handles a blood pickup that cycles through seven frames at a lane x, scrolls with
 * GamePlay.yDraw, and restores 10 blood when the player's box overlaps it. A pickup hides the item
 * and starts a three-frame indicator near the top left, which drifts upward before disappearing.
 * reset chooses a new lane and shows the pickup again unless the indicator is still running.
 * loadBitmap must run before finalize or drawAdd.
 */
package com.landavia.CarRacing.DuaXe.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.landavia.CarRacing.DuaXe.R;
import com.landavia.CarRacing.DuaXe.manager.GamePlay;
import com.landavia.CarRacing.DuaXe.manager.GameSound;

public class FrameBoold {
	private Bitmap frame[], add[];
	private int status, timeNextFrame;
	private int statusAdd, timeNextFrameAdd;
	public float[] pos_Reset = new float[4];
	private float posX;
	private boolean isNotEat = true, isAdding = true;
	private int xDraw, yDraw;

	public FrameBoold() {
		status = 0;
		timeNextFrame = 0;
		statusAdd = 0;
		timeNextFrameAdd = 0;
		pos_Reset[0] = 575.0f;
		pos_Reset[1] = 650.0f;
		pos_Reset[2] = 700.0f;
		pos_Reset[3] = 525.0f;
		posX = 650.0f;
		isNotEat = true;
		isAdding = false;
		xDraw = 60;
		yDraw = 120;

	}

	public void finalize() {
		for (int i = 0; i < 7; i++) {
			if (frame[i] != null)
				if (!frame[i].isRecycled()) {
					frame[i].recycle();
					frame[i] = null;
				}
		}
		frame = null;
		for (int i = 0; i < 3; i++) {
			if (add[i] != null)
				if (!add[i].isRecycled()) {
					add[i].recycle();
					add[i] = null;
				}
		}
		add = null;

	}

	public void loadBitmap(Context ctx) {
		// The 350 x 44 strip yields seven 50 x 44 frames, and the 150 x 20 strip yields three 50 x
		// 20 indicator frames.
		Bitmap bloodStrip = getResizeBitmap(ctx, R.drawable.boold, 350, 44);
		frame = new Bitmap[7];
		frame[0] = Bitmap.createBitmap(bloodStrip, 0, 0, 50, 44);
		frame[1] = Bitmap.createBitmap(bloodStrip, 50, 0, 50, 44);
		frame[2] = Bitmap.createBitmap(bloodStrip, 100, 0, 50, 44);
		frame[3] = Bitmap.createBitmap(bloodStrip, 150, 0, 50, 44);
		frame[4] = Bitmap.createBitmap(bloodStrip, 200, 0, 50, 44);
		frame[5] = Bitmap.createBitmap(bloodStrip, 250, 0, 50, 44);
		frame[6] = Bitmap.createBitmap(bloodStrip, 300, 0, 50, 44);
		if (bloodStrip != null) {
			bloodStrip.recycle();
		}

		Bitmap addStrip = getResizeBitmap(ctx, R.drawable.addboold, 150, 20);
		add = new Bitmap[3];
		add[0] = Bitmap.createBitmap(addStrip, 0, 0, 50, 20);
		add[1] = Bitmap.createBitmap(addStrip, 50, 0, 50, 20);
		add[2] = Bitmap.createBitmap(addStrip, 100, 0, 50, 20);

		if (addStrip != null) {
			addStrip.recycle();
		}
		System.gc();
	}

	public void draw(Canvas canvas) {
		if (isNotEat) {
			if (frame != null) {
				if (frame[status] != null)
					canvas.drawBitmap(frame[status], posX, GamePlay.yDraw, null);
			}

		}
	}

	public void drawAdd(Canvas canvas) {
		if (isAdding) {
			canvas.drawBitmap(add[statusAdd], xDraw, yDraw, null);
		}
	}

	public void update() {
		if (isNotEat) {
			// The counter passes 150 on every fourth update, so each pickup frame shows for four
			// updates.
			if (timeNextFrame > 150) {
				timeNextFrame = 0;
				status++;
				if (status >= 7)
					status = 0;
			} else {
				timeNextFrame += 60;
			}
			int xPlayer = (int) (GamePlay.translateX + 220);
			int yPlayer = (int) (GamePlay.translateY + 555);

			// The empty branches reject misses between the 50 x 44 pickup and the 40 x 90 player
			// box, and the else means they overlap.
			if (posX + 50 < xPlayer)
				;
			else if (GamePlay.yDraw + 44 < yPlayer)
				;
			else if (posX > xPlayer + 40)
				;
			else if (GamePlay.yDraw > yPlayer + 90)
				;
			else {
				GameSound._Play_Sound(GameSound.eatboold);
				isNotEat = false;
				isAdding = true;
				// A negative amount passed to subBoold adds blood, here 10 points.
				InformationPlayer.subBoold(-10);
				yDraw = 120;
				timeNextFrameAdd = 0;
				statusAdd = 0;
			}
		} else if (isAdding) {

			// Each indicator frame lasts 18 updates, so the three frames rise 108 units in total,
			// from y 120 to 12.
			yDraw -= 2;
			if (timeNextFrameAdd > 1000) {
				timeNextFrameAdd = 0;
				statusAdd++;
				if (statusAdd > 2) {
					isAdding = false;
					statusAdd = 0;
					timeNextFrameAdd = 0;
				}
			} else
				timeNextFrameAdd += 60;
		}
	}

	public void reset() {
		posX = pos_Reset[AndroidMachine.random.nextInt(4)];
		// While the indicator is still showing, the pickup stays hidden, so a new pickup cannot
		// restart it mid-animation.
		if (!isAdding) {
			isNotEat = true;
		} else {
			isNotEat = false;
		}

		xDraw = 60;
		status = 0;
	}

	private Bitmap getResizeBitmap(Context ctx, int id, int newWidth,
			int newHeight) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				ctx.getResources(), id), newWidth, newHeight, true);
	}

}
