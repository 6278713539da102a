/*
 * Keeps milliseconds elapsed since timeStart, refreshed by each callTimeFrame.
 */
package com.landavia.CarRacing.DuaXe.manager;

public class GameTime {
	public static long timeStart = 0, timeRunning = 0;
	public static void callTimeFrame(){
		timeRunning = System.currentTimeMillis() - timeStart;
	}
}
