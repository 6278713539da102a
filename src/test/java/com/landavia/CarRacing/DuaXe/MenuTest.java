/*
 * Drives the main menu as a player would and checks its outcomes. The tests cover the loading
 * animation, music and banner, the coin checksum, Start, New game, Options, the rating reward on
 * Exit, and the Back dialog. Each test uses one GameHost, so game.outside keeps every store page
 * opened since the test began. Taps are screen coordinates on the 480x800 screen.
 */
package com.landavia.CarRacing.DuaXe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;

import com.landavia.CarRacing.DuaXe.manager.GameSound;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;
import com.landavia.CarRacing.DuaXe.security.MyPreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MenuTest extends GameTest {
	/**
	 * Reads GameSound's private static player by reflection; the game must have created it first,
	 * or this throws.
	 */
	private static boolean musicPlaying() {
		return ReflectionHelpers.<MediaPlayer>getStaticField(GameSound.class, "soundBackground").isPlaying();
	}

	/**
	 * Returns the newest dialog only while it is showing, so a dismissed dialog reads as null and
	 * a test can assert that it closed.
	 */
	private static AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void startShowsLoadingThenMenuWithMusicAndBanner() {
		game.start();
		Set<Integer> loadingFrames = new HashSet<>();
		// Collects the colour at (240, 525) on every step while the state is 6 (loading); more
		// than two distinct colours means the strip changed between frames.
		await(() -> {
			if (game.state() == 6)
				loadingFrames.add(game.pixel(240, 525));
			return game.state() == 7;
		});
		assertTrue("the loading strip animates", loadingFrames.size() > 2);
		awaitMenu();
		// Checked only after awaitMenu, when no button is still sliding, so this colour is where
		// the Start button comes to rest.
		assertEquals("Start slid in", Color.rgb(0x1e, 0x7a, 0x1e), game.pixel(215, 470));
		assertTrue(musicPlaying());
		assertNotNull(ReflectionHelpers.<View>getField(game.activity, "adView").getParent());
	}

	@Test
	public void coinsThatFailTheirChecksumStartAtZero() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		new MyPreferenceManager(context, GameHost.PACKAGE, "coins", 2).saveValue("coins", 5000);
		File file = new File(Environment.getExternalStorageDirectory(), "data/" + GameHost.PACKAGE + "/coins.properties");
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			saved.load(in);
		}
		saved.setProperty("coins::sum", "tampered");
		try (FileOutputStream out = new FileOutputStream(file)) {
			saved.store(out, null);
		}
		context.getSharedPreferences("coins", Context.MODE_PRIVATE).edit().putString("coins::sum", "tampered").commit();
		game.start();
		assertEquals(0, MainActivity.coins);
	}

	@Test
	public void startOpensTheShopAndClosesTheMenu() throws Exception {
		menu();
		Activity menu = game.activity;
		tap(340, 490);
		await(() -> game.activity instanceof ShopGameActivity);
		assertTrue(menu.isDestroyed());
	}

	@Test
	public void newGameAsksThenResetsThePlayer() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("InformationPLayer", Context.MODE_PRIVATE).edit()
				.putBoolean("status2", true).putInt("level", 4).putInt("score", 70).commit();
		menu();
		tap(340, 400);
		assertEquals(text(R.string.new_game),
				shadowOf(dialog()).getTitle());
		game.move("answer", "No");
		assertNull(dialog());
		assertTrue(InformationPlayer.status[2]);
		tap(340, 400);
		game.move("answer", "Yes");
		await(() -> game.activity instanceof ShopGameActivity);
		assertFalse(InformationPlayer.status[2]);
		assertEquals(1, InformationPlayer.level);
		assertEquals(1, InformationPlayer.shareImportant.getInt("level", 0));
		assertEquals(1, InformationPlayer.shareImportant.getInt("score", 0));
	}

	@Test
	public void optionsToggleMusicAndVibrationThenGoBack() throws Exception {
		menu();
		tap(320, 580);
		await(() -> ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(game.activity, "gameMenu"), "isOption"));
		tap(240, 290);
		assertFalse(GameSound.isMusicPlay);
		assertFalse(musicPlaying());
		shadowOf(GameSound.sound).clearPlayed();
		Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		tap(240, 420);
		assertFalse(AndroidMachine.isVibrate);
		assertFalse("no vibration when it is off", shadowOf(vibrator).isVibrating());
		assertFalse("no sound when music is off", shadowOf(GameSound.sound).wasResourcePlayed(R.raw.buttonmenumain));
		tap(240, 290);
		assertTrue(musicPlaying());
		assertTrue(shadowOf(GameSound.sound).wasResourcePlayed(R.raw.buttonmenumain));
		tap(240, 420);
		assertTrue(AndroidMachine.isVibrate);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		tap(250, 575);
		assertFalse(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(game.activity, "gameMenu"), "isOption"));
	}

	@Test
	public void exitAsksForARatingRewardedOnce() throws Exception {
		menu();
		assertEquals(3000, MainActivity.coins);
		tap(370, 680);
		assertEquals(text(R.string.rate), shadowOf(dialog()).getTitle());
		game.move("answer", "Yes");
		assertEquals(3500, MainActivity.coins);
		assertEquals(3500, MainActivity.saveInformation.getIntValue("coins", 0));
		assertTrue(MainActivity.saveInformation.getBooleanValue("rate", false));
		assertEquals("market://details?id=com.landavia.CarRacing.DuaXe", game.outside.get(0));
		tap(370, 680);
		game.move("answer", "Yes");
		assertEquals(text(R.string.game_rated), ShadowToast.getTextOfLatestToast());
		assertEquals(3500, MainActivity.coins);
		tap(370, 680);
		game.move("answer", "More games");
		assertEquals("market://details?id=vn.landavia.dotkich2015", game.outside.get(1));
	}

	@Test
	public void backOffersTheOtherGameAndLeaves() throws Exception {
		menu();
		game.move("back");
		assertEquals(text(R.string.download_other_game),
				shadowOf(dialog()).getTitle());
		game.move("answer", "Yes");
		assertEquals("market://details?id=vn.landavia.dotkich2015", game.outside.get(0));
		assertNull("the game closed", game.activity);
		menu();
		game.move("back");
		game.move("answer", "No");
		assertTrue(game.outside.size() == 1 && game.activity == null);
	}
}
