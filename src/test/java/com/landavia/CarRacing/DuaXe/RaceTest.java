/*
 * Plays races through the real activities and checks scrolling, scoring, countdown, steering,
 * pause, and both endings. Game state is read through GamePlay's and InformationPlayer's static
 * fields. Some fields are set directly to force an outcome, such as zero blood for a loss or a
 * nearly expired timer for a win.
 */
package com.landavia.CarRacing.DuaXe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.landavia.CarRacing.DuaXe.manager.GamePlay;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RaceTest extends GameTest {
	@Test
	public void raceScrollsScoresCountsDownSpeedsUpAndSteers() throws Exception {
		shop();
		tap(240, 750);
		// the loading screen shows the level in the digit font beside its label
		await(() -> game.activity instanceof ActivityPlayGame && game.state() == 6
				&& game.pixel(282, 352) == Color.rgb(0x10, 0x10, 0x10));
		// Holding a touch at (240, 600) accelerates until ySpeed reaches speedMax and the score
		// reaches at least 10.
		await(() -> game.state() == 7);
		game.move("down", "240 600");
		await(() -> GamePlay.ySpeed == GamePlay.speedMax);
		await(() -> GamePlay.score >= 10);
		game.move("up", "240 600");
		// The countdown must have moved time below 100000 by the time the player has scored.
		assertTrue(GamePlay.time < 100000);
		float x = GamePlay.translateX;
		game.move("tilt", "-5");
		assertTrue("tilting right steers right", GamePlay.translateX > x);
		// loadBoold refills blood to 300, and translateX 534 puts the car at the right edge, so a
		// tilt pushes it off the road; it is clamped back to 530.
		InformationPlayer.loadBoold();
		GamePlay.translateX = 534;
		game.move("tilt", "-5");
		assertEquals("the road edge costs 5 blood", 295, InformationPlayer.boold);
		assertEquals(530, GamePlay.translateX, 0);
	}

	@Test
	public void pauseByButtonOrBackThenContinueOrMenu() throws Exception {
		// (420, 150) is the pause button and (250, 400) continues. Back also pauses, and (240,
		// 460) on the pause screen returns to the menu.
		race();
		tap(420, 150);
		assertTrue(GamePlay.isPause);
		tap(250, 400);
		assertFalse(GamePlay.isPause);
		game.move("back");
		assertTrue(GamePlay.isPause);
		tap(240, 460);
		await(() -> game.activity instanceof MainActivity);
	}

	@Test
	public void losingCosts50CoinsAndShowsTheLoseScreen() throws Exception {
		race();
		// Draining all 300 blood loses the race: state 8, and 3000 coins become 2950 in memory and
		// in storage.
		InformationPlayer.subBoold(300);
		await(() -> game.state() == 8 && game.pixel(10, 10) == Color.rgb(0x4a, 0x10, 0x10));
		assertEquals(2950, MainActivity.coins);
		assertEquals(2950, MainActivity.saveInformation.getIntValue("coins", 0));
		assertEquals(text(R.string.minus_money), ShadowToast.getTextOfLatestToast());
		tap(250, 560);
		await(() -> game.activity instanceof ShopGameActivity);
	}

	@Test
	public void winningAddsTheBloodAndRaisesTheLevel() throws Exception {
		race();
		// Setting time to 60 ends the race as a win. The remaining blood is added to the coins,
		// and the level rises to 2 and is stored.
		GamePlay.time = 60;
		await(() -> game.state() == 9 && game.pixel(10, 10) == Color.rgb(0x10, 0x4a, 0x10));
		assertEquals(3000 + InformationPlayer.boold, MainActivity.coins);
		assertEquals(MainActivity.coins, MainActivity.saveInformation.getIntValue("coins", 0));
		assertEquals(text(R.string.bonus_money) + InformationPlayer.boold + "$", ShadowToast.getTextOfLatestToast());
		assertEquals(2, InformationPlayer.level);
		assertEquals(2, InformationPlayer.shareImportant.getInt("level", 0));
		tap(250, 560);
		await(() -> game.activity instanceof ShopGameActivity && game.state() == 7);
		tap(240, 750);
		await(() -> game.activity instanceof ActivityPlayGame);
		// A second race started from the shop reads the new level when it builds its cars.
		assertEquals("level 2 has four computer cars", 4,
				(int) ReflectionHelpers.getField(ReflectionHelpers.getField(game.activity, "gamePlay"), "numberObject"));
	}
}
