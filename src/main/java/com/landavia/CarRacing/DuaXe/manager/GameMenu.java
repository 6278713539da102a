/*
 * Main menu screen with four buttons and two sliding text bitmaps drawn over a background, plus an
 * option sub-screen for music and vibration. The constructor builds the pieces,
 * loadBitmap(context) must run before draw, update is polled each frame for the chosen action, and
 * finalize releases the bitmaps. Option-screen taps are read in draw from the touch-up point that
 * AndroidMachine holds statically, so draw and update both share that point and the isOption flag.
 */
package com.landavia.CarRacing.DuaXe.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.landavia.CarRacing.DuaXe.R;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.BitmapTranslate;
import com.landavia.CarRacing.DuaXe.object.ButtonGame;

public class GameMenu {

	ButtonGame start;
	ButtonGame startagain;

	ButtonGame option;
	ButtonGame exit;
	/**
	 * bg and bgOption are scaled to the 480x800 design size, and check is a 30x30 tick mark.
	 */
	Bitmap bg, bgOption, check;
	BitmapTranslate textHead;

	BitmapTranslate textFinal;

	/**
	 * True while the option sub-screen is shown. In that state draw handles the taps and update
	 * returns 0.
	 */
	private boolean isOption;
	
	public GameMenu() {
		isOption = false;
		start = new ButtonGame(R.drawable.menustart, R.drawable.menuhighlight, 480, 440, 200, 280, 90);
		startagain = new ButtonGame(R.drawable.menustartreset, R.drawable.menuhighlight, 480, 360, 200, 280, 90);

		option = new ButtonGame(R.drawable.menuoption, R.drawable.menuhighlight, 480, 520, 160, 320, 100);
		exit = new ButtonGame(R.drawable.menuexit, R.drawable.menuhighlight, 480, 630, 260, 220, 90);

		textHead = new BitmapTranslate(R.drawable.menuquaixe, 400, 120, -200, 100, 20);
		textFinal = new BitmapTranslate(R.drawable.menuspeed, 320, 140, -200, 150, 140);

	}

	public void loadBitmap(Context context) {

		// The bitmaps are decoded only here, so draw would pass null bitmaps to drawBitmap if this
		// method had not run.
		bgOption = getResizeBitmap(context, R.drawable.menuoptionbackground, 480, 800);
		check = getResizeBitmap(context, R.drawable.menuoptioncheck, 30, 30);
		bg = getResizeBitmap(context, R.drawable.menubackground, 480, 800);
		start.loadBitmap(context, R.drawable.menustart, R.drawable.menuhighlight, 480, 440, 200, 280, 90);
		startagain.loadBitmap(context, R.drawable.menustartreset, R.drawable.menuhighlight, 480, 360, 200, 280, 90);

		option.loadBitmap(context, R.drawable.menuoption, R.drawable.menuhighlight, 480, 520, 160, 320, 100);
		exit.loadBitmap(context, R.drawable.menuexit, R.drawable.menuhighlight, 440, 600, 230, 200, 100);

		textHead.loadBitmap(context, R.drawable.menuquaixe, 400, 120, -200, 100, 20);
		textFinal.loadBitmap(context, R.drawable.menuspeed, 320, 140, -200, 150, 140);

	}

	public void draw(Canvas canvas) {
		// Scales the canvas so every drawing position below is written in design coordinates.
		canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH, AndroidMachine.CANVASSCALESCREENHIGHT);

		if (isOption) {
			canvas.drawBitmap(bgOption, 0, 0, null);
			if (AndroidMachine.isVibrate) {
				// The tick goes at y=400 on the vibration row and at y=280 on the music row.
				canvas.drawBitmap(check, 320, 400, null);
			}
			if (GameSound.isMusicPlay) {
				canvas.drawBitmap(check, 320, 280, null);
			}
			// Music row hit box, with exclusive bounds x 80..400 and y 240..340. For example, a
			// touch-up at (200, 300) flips isMusicPlay.
			if (AndroidMachine.xTouchUp > 80 && AndroidMachine.yTouchUp > 240 && AndroidMachine.xTouchUp < 400
					&& AndroidMachine.yTouchUp < 340) {

				GameSound.isMusicPlay = !GameSound.isMusicPlay;
				GameSound.pauseSound();
				GameSound.resume();
				GameSound._Play_Sound(GameSound.buttonmanumain);
				// Clears the touch-up point so the same tap is not handled again on the next
				// frame; (0,0) lies outside every box.
				AndroidMachine.xTouchUp = 0;
				AndroidMachine.yTouchUp = 0;

			}

			if (AndroidMachine.xTouchUp > 80 && AndroidMachine.yTouchUp > 380 && AndroidMachine.xTouchUp < 400
					&& AndroidMachine.yTouchUp < 460) {
				AndroidMachine.isVibrate = !AndroidMachine.isVibrate;
				AndroidMachine.callVibrator(100);
				GameSound._Play_Sound(GameSound.buttonmanumain);
				AndroidMachine.xTouchUp = 0;
				AndroidMachine.yTouchUp = 0;

			}

			// A tap inside x 150..350 and y 500..650 closes the option screen.
			if (AndroidMachine.xTouchUp > 150 && AndroidMachine.yTouchUp > 500 && AndroidMachine.xTouchUp < 350
					&& AndroidMachine.yTouchUp < 650) {
				isOption = false;
				AndroidMachine.xTouchUp = 0;
				AndroidMachine.yTouchUp = 0;

			}

		} else {

			canvas.drawBitmap(bg, 0, 0, null);
			textHead.draw(canvas);
			textFinal.draw(canvas);
			start.draw(canvas);
			option.draw(canvas);
			exit.draw(canvas);
			startagain.draw(canvas);
		}

	}

	/**
	 * Returns 1 for start, 3 for exit, 7 for start-again and 0 otherwise. Once start fires, the
	 * other buttons are not updated that frame. The option button only sets isOption, and exit is
	 * checked before start-again.
	 */
	public int update() {

		int result = 0;

		if (isOption) {

			// Taps on the option screen are handled in draw, so nothing is reported here.
			return 0;

		} else {
			if (start.update()) {
				result = 1;
			} else {
				if (option.update()) {
					isOption = true;
				}
				if (exit.update()) {
					result = 3;
				} else if (startagain.update()) {
					result = 7;
				}
			}
		}
		return result;
	}

	private Bitmap getResizeBitmap(Context context, int resourceID, int width, int hight) {
		// Decodes the full-size resource first, then createScaledBitmap makes a filtered copy at
		// the requested size.
		Bitmap temp = BitmapFactory.decodeResource(context.getResources(), resourceID);
		return Bitmap.createScaledBitmap(temp, width, hight, true);
	}

	/**
	 * Releases each helper object and recycles the three bitmaps. Nulling them means a repeat call
	 * skips them.
	 */
	public void finalize() {
		if (textHead != null) {
			textHead.finalize();
		}
		if (textFinal != null) {
			textFinal.finalize();
		}
		if (start != null) {
			start.finalize();
		}
		if (option != null) {
			option.finalize();
		}
		if (exit != null) {
			exit.finalize();
		}
		if (bg != null) {
			bg.recycle();
			bg = null;
		}
		if (bgOption != null) {
			bgOption.recycle();
			bgOption = null;
		}
		if (check != null) {
			check.recycle();
			check = null;
		}

		if (startagain != null) {
			startagain.finalize();
		}
	}
}
