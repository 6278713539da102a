package com.landavia.CarRacing.DuaXe;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Runs the game as GameHost does and brings it to each of its screens as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected final GameHost game = new GameHost();

	@After
	public void closeGame() {
		game.close();
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected void await(BooleanSupplier condition) {
		assertTrue(game.waitFor(condition, 30000));
	}

	protected void tap(int x, int y) throws Exception {
		game.move("tap", x + " " + y);
	}

	/** Starts the game and waits for the main menu. */
	protected void menu() {
		game.start();
		awaitMenu();
	}

	/** Waits for the main menu, its buttons slid in. */
	protected void awaitMenu() {
		await(() -> {
			if (!(game.activity instanceof MainActivity) || game.state() != 7)
				return false;
			Object menu = ReflectionHelpers.getField(game.activity, "gameMenu");
			for (String button : new String[] { "start", "startagain", "option", "exit" })
				if (ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(menu, button), "isRunning"))
					return false;
			return true;
		});
		game.nextFrames();
	}

	protected void shop() throws Exception {
		menu();
		tap(340, 490);
		await(() -> game.activity instanceof ShopGameActivity && game.state() == 7);
		game.nextFrames();
	}

	protected void race() throws Exception {
		shop();
		tap(240, 750);
		await(() -> game.activity instanceof ActivityPlayGame && game.state() == 7);
		game.nextFrames();
	}
}
