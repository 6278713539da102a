/*
 * Manages a TNT pickup that animates at a lane x, scrolls with GamePlay.yDraw, and explodes when
 * the player's 80 x 80 box overlaps it. An explosion vibrates the phone, plays the bomb sound,
 * stops the player, costs 50 blood and runs a 12-frame explosion. It starts hidden, and reset
 * makes it visible again only once enough updates have passed since the last reset or explosion.
 * loadBitmap must run before draw.
 */
package com.landavia.CarRacing.DuaXe.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.landavia.CarRacing.DuaXe.R;
import com.landavia.CarRacing.DuaXe.manager.GamePlay;
import com.landavia.CarRacing.DuaXe.manager.GameSound;

public class ExplosivesTNT {
	private Bitmap frame[];
	private Bitmap explosion[];
	private int status;
	private float timeNextFrame, timeNextReset;
	private float[] pos_Reset;
	private float posX;

	private boolean isExplosion;
	/**
	 * While true the TNT is visible and can be hit; once false, only the explosion animation may
	 * be drawn.
	 */
	private boolean isNotEat = true;
	private int statusExplosion = 0;
	private float timeLimitAcess = 0.0f;

	public ExplosivesTNT(float timeLimit) {
		timeLimitAcess = timeLimit;
		pos_Reset = new float[4];
		pos_Reset[0] = 575.0f;
		pos_Reset[1] = 650.0f;
		pos_Reset[2] = 700.0f;
		pos_Reset[3] = 525.0f;
		status = 0;
		// Starts hidden, so nothing appears until a reset finds that the time limit has passed.
		isNotEat = false;
		isExplosion = false;
		timeNextReset = 0.0f;
		posX = 650.0f;
	}

	public void loadBitmap(Context ctx) {
		Runtime.getRuntime().gc();

		// The 320 x 80 strip is cut into four 80 x 80 animation frames, and the strip is freed
		// afterwards.
		Bitmap tntStrip = getResizeBitmap(ctx, R.drawable.gameplaytnt, 320, 80);
		frame = new Bitmap[4];
		if (frame[0] != null) {
			frame[0].recycle();
			frame[0] = null;
		}
		if (frame[1] != null) {
			frame[1].recycle();
			frame[1] = null;
		}
		if (frame[2] != null) {
			frame[2].recycle();
			frame[2] = null;
		}
		if (frame[3] != null) {
			frame[3].recycle();
			frame[3] = null;
		}
		frame[0] = Bitmap.createBitmap(tntStrip, 0, 0, 80, 80);
		frame[1] = Bitmap.createBitmap(tntStrip, 80, 0, 80, 80);
		frame[2] = Bitmap.createBitmap(tntStrip, 160, 0, 80, 80);
		frame[3] = Bitmap.createBitmap(tntStrip, 240, 0, 80, 80);
		if (tntStrip != null) {
			tntStrip.recycle();
		}

		// The sheet is scaled to 960 x 570, giving a grid of 192 x 190 cells, five across and
		// three down; the 12 frames are read row by row.
		Bitmap explosionSheet = getResizeBitmap(ctx, R.drawable.gameplayexplotion, 960, 570);
		explosion = new Bitmap[12];
		for (int i = 0; i < 12; i++) {

			if (explosion[i] != null) {
				explosion[i].recycle();
				explosion[i] = null;
			}
		}

		explosion[0] = Bitmap.createBitmap(explosionSheet, 0, 0, 192, 190);
		explosion[1] = Bitmap.createBitmap(explosionSheet, 192, 0, 192, 190);
		explosion[2] = Bitmap.createBitmap(explosionSheet, 384, 0, 192, 190);
		explosion[3] = Bitmap.createBitmap(explosionSheet, 576, 0, 192, 190);
		explosion[4] = Bitmap.createBitmap(explosionSheet, 768, 0, 192, 190);
		explosion[5] = Bitmap.createBitmap(explosionSheet, 0, 190, 192, 190);
		explosion[6] = Bitmap.createBitmap(explosionSheet, 192, 190, 192, 190);
		explosion[7] = Bitmap.createBitmap(explosionSheet, 384, 190, 192, 190);
		explosion[8] = Bitmap.createBitmap(explosionSheet, 576, 190, 192, 190);
		explosion[9] = Bitmap.createBitmap(explosionSheet, 768, 190, 192, 190);
		explosion[10] = Bitmap.createBitmap(explosionSheet, 0, 380, 192, 190);
		explosion[11] = Bitmap.createBitmap(explosionSheet, 192, 380, 192, 190);
		if (explosionSheet != null) {
			explosionSheet.recycle();
		}

	}

	public void finalize() {
		// Each array is checked for null, so this is harmless if loadBitmap never ran.
		for (int i = 0; i < 4; i++) {
			if (frame != null)
				if (frame[i] != null) {
					frame[i].recycle();
					frame[i] = null;
				}
		}
		frame = null;
		for (int i = 0; i < 12; i++) {
			if (explosion != null)
				if (explosion[i] != null) {
					explosion[i].recycle();
					explosion[i] = null;
				}
		}
		explosion = null;
	}

	public void draw(Canvas canvas) {
		if (isNotEat) {
			canvas.drawBitmap(frame[status], posX, GamePlay.yDraw, null);
		} else {
			if (isExplosion) {
				// The larger explosion frame is shifted up and left so that it covers the spot
				// where the TNT was.
				canvas.drawBitmap(explosion[statusExplosion], posX - 76,
						GamePlay.yDraw - 50, null);
			}
		}
	}

	public void update() {

		// The pickup animation advances one frame once timeNextFrame passes 180, wrapping after
		// four frames.
		if (timeNextFrame > 180) {
			status++;
			if (status >= 4)
				status = 0;
		} else {
			timeNextFrame += 60;
		}
		// Counts time since the last reset or explosion; reset compares it with timeLimitAcess.
		timeNextReset += 60;
		// The player's hit point is translate plus (220, 555), the same reference that the cars
		// and blood pickups use.
		int xPlayer = (int) (GamePlay.translateX + 220);
		int yPlayer = (int) (GamePlay.translateY + 555);

		// The empty branches reject each way the two 80 x 80 boxes can miss, and only the final
		// else means overlap.
		if (posX + 80 < xPlayer)
			;
		else if (GamePlay.yDraw + 80 < yPlayer)
			;
		else if (posX > xPlayer + 80)
			;
		else if (GamePlay.yDraw > yPlayer + 80)
			;
		else {
			// Only the first contact while visible triggers damage, because isNotEat is cleared at
			// once.
			if (isNotEat) {
				AndroidMachine.callVibrator(100);
				GameSound._Play_Sound(GameSound.bom);
				GamePlay.ySpeed = 0.0f;
				isNotEat = false;
				isExplosion = true;
				timeNextReset = 0.0f;
				InformationPlayer.subBoold(50);
			}
		}
		if (!isNotEat) {
			if (isExplosion) {
				// Once timeNextFrame exceeds 60, each update shows the next explosion frame, and
				// the explosion ends after the twelfth.
				if (timeNextFrame > 60) {
					statusExplosion++;
					if (statusExplosion >= 12) {
						isExplosion = false;
					}
				}
			}
		}
	}

	/**
	 * Hides the TNT and re-arms it only if timeNextReset exceeds the limit; e.g. a limit of 3000
	 * needs at least 51 updates since the last reset or explosion.
	 */
	public void reset() {
		isExplosion = false;
		isNotEat = false;
		if (!isNotEat) {
			if (timeNextReset > timeLimitAcess) {
				isNotEat = true;
				isExplosion = false;
				statusExplosion = 0;
				status = 0;
				timeNextReset = 0.0f;
				posX = pos_Reset[AndroidMachine.random.nextInt(4)];
			}

		}
	}

	public Bitmap getResizeBitmap(Context ctx, int id, int newWidth,
			int newHeight) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				ctx.getResources(), id), newWidth, newHeight, true);
	}
}
