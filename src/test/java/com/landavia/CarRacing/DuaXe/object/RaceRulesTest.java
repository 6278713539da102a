/*
 * Tests the race objects one update at a time, without an activity. Each test starts from a
 * 480x800 screen, full blood, the player at x 300 and speed 15. Positions are placed by hand so
 * objects meet or miss the player. A player x of lane - 220 puts the player's car at that lane's
 * x.
 */
package com.landavia.CarRacing.DuaXe.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.landavia.CarRacing.DuaXe.manager.GamePlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceRulesTest {
	/**
	 * Resets the shared static race state that each test below changes.
	 */
	@Before
	public void raceAtItsStart() {
		AndroidMachine.load(RuntimeEnvironment.getApplication(), 480, 800);
		InformationPlayer.loadBoold();
		GamePlay.translateX = 300;
		GamePlay.translateY = 0;
		GamePlay.yDraw = 0;
		GamePlay.ySpeed = 15;
	}

	@Test
	public void bloodStaysBetween0And300() {
		// Negative damage cannot raise blood above 300. The bar's rectangle height follows blood
		// (200), and damage beyond what is left stops at 0.
		InformationPlayer.subBoold(-10);
		assertEquals(300, InformationPlayer.boold);
		InformationPlayer.subBoold(100);
		assertEquals(200, InformationPlayer.boold);
		assertEquals(200, InformationPlayer.rBoold.height());
		InformationPlayer.subBoold(250);
		assertEquals(0, InformationPlayer.boold);
	}

	@Test
	public void aComputerCarHittingThePlayerCostsItsDamageAndSlowsThePlayer() {
		// After 51 waiting updates the car moves. Placed at the player's x + 230 and y 560, it
		// hits: car 3 costs 14 blood, the player's speed drops to 8, and the car dies.
		CarDestroy car = new CarDestroy(3);
		for (int i = 0; i <= 50; i++)
			car.update(); // waits before it moves
		GamePlay.ySpeed = car.speedY; // it keeps its place beside the player
		car.xDraw = GamePlay.translateX + 230;
		car.yDraw = 560;
		car.update();
		assertEquals(300 - 14, InformationPlayer.boold);
		assertEquals(8, GamePlay.ySpeed, 0);
		assertTrue(car.isDie);
	}

	@Test
	public void computerCarsThatMeetBothCrash() {
		// update(x, y) returns 0 while the other car at (700, 400) is out of reach and 1 once b at
		// (620, 150) is. callBackUpdate passes a's position to b, and b is pushed from 620 to 660.
		CarDestroy a = new CarDestroy(1);
		CarDestroy b = new CarDestroy(2);
		a.xDraw = 600;
		a.yDraw = 100;
		b.xDraw = 620;
		b.yDraw = 150;
		assertEquals(0, a.update(700, 400));
		assertEquals(1, a.update(b.xDraw, b.yDraw));
		b.callBackUpdate(a.xDraw, a.yDraw, a.rotated);
		assertTrue(a.isDie && b.isDie);
		assertEquals("pushed away from the other car", 660, b.xDraw, 0);
	}

	@Test
	public void aBloodPickupAddsTen() {
		// At the starting position the pickup is out of reach. With the player at x 650 and y 560
		// it adds 10 blood, and later updates add nothing more.
		InformationPlayer.subBoold(50);
		FrameBoold pickup = new FrameBoold();
		pickup.update();
		assertEquals("out of reach", 250, InformationPlayer.boold);
		GamePlay.translateX = 650 - 220; // the player drives onto it
		GamePlay.yDraw = 560;
		pickup.update();
		assertEquals(260, InformationPlayer.boold);
		pickup.update();
		assertEquals("eaten once", 260, InformationPlayer.boold);
	}

	@Test
	public void theTntCosts50AndStopsThePlayerOncePlaced() {
		// The TNT is hidden at first. After 85 updates reset places it in a random lane, so the
		// player visits all four lanes to hit it whatever lane it chose. The cost of 50 is taken
		// once, and speed falls to 0.
		ExplosivesTNT tnt = new ExplosivesTNT(5000);
		GamePlay.yDraw = 555;
		GamePlay.translateX = 650 - 220;
		tnt.update();
		assertEquals("hidden until placed", 300, InformationPlayer.boold);
		for (int i = 0; i < 84; i++)
			tnt.update();
		tnt.reset(); // placed in a random lane
		for (float lane : new float[] { 525, 575, 650, 700 }) {
			GamePlay.translateX = lane - 220;
			tnt.update();
		}
		assertEquals(250, InformationPlayer.boold);
		assertEquals(0, GamePlay.ySpeed, 0);
	}

	@Test
	public void theDigitFontDrawsEachDigitsCell() {
		// Builds ten 15x18 cells whose red channel is the digit times 20, so each drawn pixel
		// shows which digit cell it came from.
		Bitmap strip = Bitmap.createBitmap(150, 18, Bitmap.Config.ARGB_8888);
		for (int d = 0; d < 10; d++)
			for (int x = 0; x < 15; x++)
				for (int y = 0; y < 18; y++)
					strip.setPixel(d * 15 + x, y, Color.rgb(d * 20, 100, 200));
		FontBitmap.loadFontBitmap(strip, 15, 18);
		Bitmap screen = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		// "70" at (5, 5): digit 7 gives red 140 at the first pixel. Digit 0 fills x 20 to 34 and y
		// 5 to 22, and x 35 stays empty.
		FontBitmap.drawString(new Canvas(screen), "70", 5, 5);
		assertEquals(Color.rgb(140, 100, 200), screen.getPixel(5, 5));
		assertEquals(Color.rgb(0, 100, 200), screen.getPixel(20 + 14, 5 + 17));
		assertEquals(0, screen.getPixel(35, 5));
		// Double size makes "3" 30x36: (69, 55) is its last pixel with red 60, and (71, 20) lies
		// past its right edge.
		FontBitmap.drawStringX(new Canvas(screen), "3", 40, 20);
		assertEquals(Color.rgb(60, 100, 200), screen.getPixel(40 + 29, 20 + 35));
		assertEquals(0, screen.getPixel(40 + 31, 20));
	}
}
