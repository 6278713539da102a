package com.landavia.CarRacing.DuaXe.object;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import com.landavia.CarRacing.DuaXe.manager.GamePlay;

public class InformationPlayer {
	// Thong tin ve nguoi choi / luu giu diem so cua nguoi choi
	// Thong tin ve khoa xe
	public static boolean[] status;
	// Thong tin ve level hien tai
	public static int level = 1;
	// Thong tin ve boold cua xe
	public static int boold = 300;
	// Thong tin ve diem so cua nguoi choi
	public static int score = 1;
	public static int scoreOld = 1;
	// Thong tin save de co the nhem lai diem so herder
	public static SharedPreferences shareImportant;
	//Hinh anh thanh casu
	public static Rect rBoold;
	public static int carNumber;

	public static void load(Context ct) {
		if (shareImportant == null) {
			// Khoi tao preference manager
			shareImportant = ct.getSharedPreferences("InformationPLayer",
					Context.MODE_PRIVATE);
		}
		// Lay thong tin ve cac chiec xe
		status = new boolean[6];
		status[0] = true;
		status[1] = false;
		status[2] = false;
		status[3] = false;
		status[4] = false;
		status[5] = false;
		for (int i = 1; i < 6; i++) {
			status[i] = shareImportant.getBoolean("status" + i, false);
		}
		// Lay thong it ve level ma nguoi choi dang chih
		level = shareImportant.getInt("level", 1);
		// Lay diem yas hien co
		score = shareImportant.getInt("score", 1);
		boold = 300;
		rBoold = new Rect(40, 100, 60, 400);
		carNumber = 1;
	}

	public static void reset() {
		SharedPreferences.Editor editor = shareImportant.edit();
		for (int i = 1; i < 6; i++) {
			status[i] = false;
			editor.putBoolean("status" + i, false);
		}
		level = 1;
		editor.putInt("level", level);
		score = 1;
		editor.putInt("score", score);
		editor.commit();
	}

	public static void loadBoold() {
		boold = 300;
		rBoold = new Rect(40, 100, 60, 400);
	}

	public static void buyCar(int which) {
		SharedPreferences.Editor editor = shareImportant.edit();
		editor.putBoolean("status" + which, true);
		editor.commit();
	}

	public static void subBoold(int fuel) {
		boold = boold - fuel;
		if (boold < 0) {
			boold = 0;
		}
		if (boold > 300) {
			boold = 300;
		}
		rBoold = new Rect(40, 400 - boold, 60, 400);
	}

	public static void saveLevel() {
		SharedPreferences.Editor editor = shareImportant.edit();
		level++;
		editor.putInt("level", level);
		editor.putInt("score", score + GamePlay.score + boold);
		editor.commit();
	}
}
