package com.landavia.CarRacing.DuaXe.object;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * The game's digit font: a strip of the digits 0 to 9, each cell widthText x heightText.
 */
public class FontBitmap {
	public static int widthText = 0;
	public static int heightText = 0;
	private static Bitmap[] digits;

	public static void loadFontBitmap(Bitmap strip, int w, int h) {
		digits = new Bitmap[10];
		for (int i = 0; i < 10; i++) {
			digits[i] = Bitmap.createBitmap(strip, i * w, 0, w, h);
		}
		heightText = h;
		widthText = w;
	}

	public static void drawString(Canvas canvas, String text, float x, float y) {
		draw(canvas, text, x, y, 1);
	}

	// Twice the size, beside the 40 px high "level" label
	public static void drawStringX(Canvas canvas, String text, float x, float y) {
		draw(canvas, text, x, y, 2);
	}

	private static void draw(Canvas canvas, String text, float x, float y, int scale) {
		if (widthText == 0)
			return;
		for (int i = 0; i < text.length(); i++) {
			int d = text.charAt(i) - '0';
			if (d >= 0 && d <= 9) {
				canvas.drawBitmap(digits[d], null, new RectF(x, y, x + widthText * scale, y + heightText * scale), null);
			}
			x += widthText * scale;
		}
	}
}
