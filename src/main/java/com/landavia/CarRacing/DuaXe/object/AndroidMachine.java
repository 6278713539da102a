/*
 * Holds static state shared across the game: screen size, scale factors between a 480 x 800 design
 * space and the real screen, touch and sensor values, a shared Random and the vibrator. Other
 * classes read these fields directly, for example the last touch-up point for button taps and
 * random for lane choice. load must run before callVibrator or any use of random, because both
 * stay null until then.
 */
package com.landavia.CarRacing.DuaXe.object;

import android.content.Context;
import android.os.Vibrator;

import java.util.Random;

public class AndroidMachine {
	public static float ySensor;
	public static boolean isLoadSensor = false;
	public static boolean isLoadTouch = false;

	public static float xTouch, yTouch, xTouchDown, yTouchDown, xTouchUp,
			yTouchUp;
	public static boolean isTouchDown = false;
	public static Random random;
	public static int width = 0;
	public static int height = 0;
	public static float CANVASSCALESCREENWIDTH = 0.0f;
	public static float CANVASSCALESCREENHIGHT = 0.0f;
	public static float CANVASSCALEBACKSCREENWIDTH = 0.0f;
	public static float CANVASSCALEBACKSCREENHEIGHT = 0.0f;
	private static Vibrator vibrator;
	public static boolean isVibrate = true;
	
	public static void callVibrator(long t)
	{
		// isVibrate lets vibration be switched off; with it on, calling this before load would
		// dereference a null vibrator.
		if(isVibrate)
			vibrator.vibrate(t);
	}

	public static void load(Context ctx, int w, int h) {
		width = w;
		height = h;
		// Forward factors map design units to pixels and the back factors invert them, e.g. w =
		// 720 gives 1.5 and 480 / 720 ≈ 0.667.
		CANVASSCALESCREENWIDTH = w / 480.0f;
		CANVASSCALESCREENHIGHT = h / 800.0f;
		CANVASSCALEBACKSCREENWIDTH = 480.0f / w;
		CANVASSCALEBACKSCREENHEIGHT = 800.0f / h;
		random = new Random();
		isLoadSensor = true;
		isLoadTouch = true;
		isTouchDown = false;
		vibrator = (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
	}

}
