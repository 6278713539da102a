/*
 * Drives the car shop through its screen: thumbnails, choosing by tap and by paging, buying, and
 * starting a race. A locked car's thumbnail shows a grey pixel. Selection is in GameShop.status
 * and the page in statusAcc. Buy is at (375, 350) and Play at (240, 750), checked through toasts
 * and the coins.
 */
package com.landavia.CarRacing.DuaXe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.landavia.CarRacing.DuaXe.manager.GameShop;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends GameTest {
	/**
	 * The grey the test expects on a locked car's thumbnail.
	 */
	private static final int LOCK = Color.rgb(0xa0, 0xa0, 0xa0);

	/**
	 * Cars are chosen by tapping their thumbnail row at y 250.
	 */
	private void chooseCar(int x) throws Exception {
		tap(x, 250);
	}

	@Test
	public void showsTheCarsAndChoosesByTouchAndPage() throws Exception {
		shop();
		// Car 0's thumbnail sits near x 35 and car 1's near x 195 on the first page.
		assertTrue("car 1 is locked", game.pixel(195, 190) == LOCK);
		assertTrue("car 0 is owned", game.pixel(35, 190) != LOCK);
		assertEquals("car 0 is shown", Color.rgb(0xe0, 0x10, 0x10), game.pixel(240, 410));
		chooseCar(240);
		assertEquals(1, GameShop.status);
		assertEquals(Color.rgb(0x10, 0x60, 0xe0), game.pixel(240, 410));
		// (415, 180) turns to page 2, shifting the strip by one screen width (-480). A drag from x
		// 100 to 300 turns back to page 1 and keeps car 1 selected.
		tap(415, 180);
		assertEquals(2, GameShop.statusAcc);
		assertEquals(-480, GameShop.xDraw, 0);
		game.move("down", "100 250");
		game.move("move", "300 250");
		game.move("up", "300 250");
		assertEquals(1, GameShop.statusAcc);
		assertEquals(1, GameShop.status);
	}

	@Test
	public void buyNeedsTheLevelAndTheCoinsAndLasts() throws Exception {
		shop();
		chooseCar(240);
		tap(375, 350);
		assertEquals(text(R.string.game_shop_not_level), ShadowToast.getTextOfLatestToast());
		InformationPlayer.level = 3;
		chooseCar(400);
		tap(375, 350);
		assertEquals(text(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
		chooseCar(240);
		tap(375, 350);
		assertEquals(1000, MainActivity.coins);
		assertTrue(InformationPlayer.status[1]);
		game.close();
		game.start();
		assertEquals(1000, MainActivity.coins);
		assertTrue(InformationPlayer.status[1]);
	}

	@Test
	public void aPressAwayFromBuyAfterAReleaseBesideItBuysNothing() throws Exception {
		shop();
		chooseCar(240);
		tap(200, 350);
		game.move("down", "50 320");
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void playNeedsAnOwnedCarAndCoins() throws Exception {
		shop();
		chooseCar(240);
		tap(240, 750);
		assertTrue(game.activity instanceof ShopGameActivity);
		chooseCar(120);
		MainActivity.coins = 299;
		tap(240, 750);
		assertEquals(text(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
		MainActivity.coins = 300;
		tap(240, 750);
		await(() -> game.activity instanceof ActivityPlayGame);
	}

	@Test
	public void backReturnsToTheMenu() throws Exception {
		shop();
		game.move("back");
		await(() -> game.activity instanceof MainActivity);
	}
}
