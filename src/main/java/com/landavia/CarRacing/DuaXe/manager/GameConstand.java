/*
 * Byte codes shared across the game for its states (loading, playing, lose, win), toast and menu
 * requests, shop results and ad-view show/hide, plus an int coin amount tied to posting a score.
 */
package com.landavia.CarRacing.DuaXe.manager;

public class GameConstand {
	/**
	 * The game-state codes run consecutively from 6 to 9.
	 */
	public final static byte GAMELOADING = 6;
	public final static byte GAMEPLAYING = 7;
	public final static byte GAMELOSE = 8;
	public final static byte GAMEWIN = 9;

	public final static byte MAPTOASTUOTOFICE = 10;
	public final static byte GAMEMENUDOWNLOAD = 11;
	public final static byte GAMEMENUSHARE = 12;
	public final static byte MAPTOASTUOTOFDRUGMUTANT = 11;
	public final static byte MAPTOASTUOTOFSHOES = 12;

	/**
	 * The codes from 13 to 21 are consecutive, one value per request.
	 */
	public final static byte EXIT = 13;
	public final static byte GAMEMENUEXIT = 14;
	public final static byte GAMESHOPCANNOTMONNEY = 15;
	public final static byte GAMESHOPBUYSUCCESS = 16;
	/**
	 * Codes 17 and 18 form a pair that shows and hides the ad view.
	 */
	public final static byte GAMEHANDLEADVIEW = 17;
	public final static byte GAMEHANDLEADVIEWHIDE = 18;
	public final static byte GAMESHOPNOTLEVEL = 19;
	public final static byte GAMESHOWSENDSCORE = 20;
	public final static byte GAMEMENURESETGAME = 21;

	// item coins post score
	public final static int DEFAULT_COINS_ITEM_POSTSCORE=10000;

}
