/*
 * Calls GameShop.update directly to check the level limits of the two most expensive cars on page
 * 2. buy sets the selected car and level, then places a touch release on Buy. The test reads a
 * return of 2 as refused and 0 as bought, and checks ownership and the coins spent.
 */
package com.landavia.CarRacing.DuaXe.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.landavia.CarRacing.DuaXe.MainActivity;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;
import com.landavia.CarRacing.DuaXe.security.MyPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameShopTest {
	/**
	 * Sets the selection, the level and a release at (375, 350) where Buy is, then returns what
	 * one update makes of them.
	 */
	private int buy(GameShop shop, int car, int level) {
		GameShop.status = car;
		InformationPlayer.level = level;
		AndroidMachine.xTouchUp = 375;
		AndroidMachine.yTouchUp = 350;
		return shop.update();
	}

	@Test
	public void theLastCarsNeedLevels5And7() {
		Context context = RuntimeEnvironment.getApplication();
		// Fresh stores and a null shareImportant make load start from the saved player, as a new
		// process does.
		MainActivity.saveInformation = new MyPreferenceManager(context, "com.landavia.CarRacing.DuaXe", "coins", 2);
		InformationPlayer.shareImportant = null;
		InformationPlayer.load(context);
		MainActivity.coins = 40000;
		GameShop shop = new GameShop();
		// Page 2, where cars 4 and 5 are listed.
		GameShop.statusAcc = 2;
		assertEquals(2, buy(shop, 4, 4));
		assertEquals(0, buy(shop, 4, 5));
		assertEquals(2, buy(shop, 5, 6));
		assertEquals(0, buy(shop, 5, 7));
		assertTrue(InformationPlayer.status[4] && InformationPlayer.status[5]);
		// Car 4 costs 12000 and car 5 costs 20000.
		assertEquals(40000 - 12000 - 20000, MainActivity.coins);
	}
}
