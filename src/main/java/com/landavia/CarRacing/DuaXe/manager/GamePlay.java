/*
 * Runs one race screen. The constructor resets the shared static score, time and scroll state and
 * picks the opponent cars and explosive setup for InformationPlayer.level. loadBitmap decodes and
 * scales every sprite, and it must run before draw, which uses those bitmaps. Each update advances
 * one frame: countdown, scrolling, speed from isTouch, and opponent collisions. draw then either
 * renders the road, cars and HUD through a camera offset or shows the pause panel. finalize
 * recycles the bitmaps.
 */
package com.landavia.CarRacing.DuaXe.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.landavia.CarRacing.DuaXe.R;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.ButtonGame;
import com.landavia.CarRacing.DuaXe.object.CarDestroy;
import com.landavia.CarRacing.DuaXe.object.ExplosivesTNT;
import com.landavia.CarRacing.DuaXe.object.FontBitmap;
import com.landavia.CarRacing.DuaXe.object.FrameBoold;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;

public class GamePlay {

	/**
	 * Set when a touch lands in the pause region and cleared by the continue button; update and
	 * draw both branch on it.
	 */
	public static boolean isPause = false;
	public static int score = 0;
	/**
	 * Shown as time/1000, so 100000 displays 100. Each unpaused update subtracts 60, so it reaches
	 * zero after 1667 updates and is then held at zero.
	 */
	public static int time = 100000;
	
	private Bitmap BG;
	private Bitmap BGloadding;
	private Bitmap myCar;
	private Bitmap bgScore;
	private Bitmap bgTime;
	private Bitmap bgBlood;
	private Bitmap boold;
	private Bitmap speeddometer;
	private Bitmap needle;
	private Bitmap pauseGame;
	/**
	 * Nine opponent sprites, indexed in draw by each CarDestroy's statusCar.
	 */
	private Bitmap[] bgCarComputer;
	private Bitmap bgPause;
	/**
	 * Twenty-six flame frames cut from one sheet, indexed in draw by statusDie while a car is
	 * dead.
	 */
	private Bitmap[] fire;
	
	/**
	 * The loops in update, draw and finalize use this count of opponents rather than the array
	 * length.
	 */
	int numberObject;
	/**
	 * Vertical scroll added to yDraw on every update; draw also turns the speedometer needle by
	 * 2*ySpeed degrees.
	 */
	public static float ySpeed = 0;
	/**
	 * speedMin, speedMax and speedCar are never assigned in this class, yet update clamps and
	 * steps ySpeed with them, so they must be set before racing.
	 */
	public static float speedMin ;
	public static float speedMax ;
	public static float speedCar;
	public static float timeTouchPlayer = 0f;
	/**
	 * Read by update to choose between accelerating (with the looping sound) and decelerating.
	 */
	public static boolean isTouch = false;
	private ExplosivesTNT explosives;
	private CarDestroy[] carDestroy;
	private FrameBoold fBoold;
	
	/**
	 * Camera offset: draw shifts the world by its negative, and the player car is placed relative
	 * to it. The constructor sets 300, and translateY is never set here.
	 */
	public static float translateX;
	public static float translateY;
	/**
	 * Road background position; yDraw climbs by ySpeed and wraps at 1200, the background height.
	 */
	public static float xDraw;
	public static float yDraw;

	private ButtonGame btContinue;
	private ButtonGame btMenu;
	
	/**
	 * These statics outlive any instance, so each new game resets them here.
	 */
	public GamePlay(){
		isPause = false;
		score = 0;


		time = 100000;
		
		/// thong tin em xe do
		switch (InformationPlayer.level) {
		case 1:
			// The ExplosivesTNT argument falls from 10000 at level 1 by 1000 per level to 6000 at
			// level 5, then stays at 5000 from level 6 on.
			explosives = new ExplosivesTNT(10000);
			numberObject = 3;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(0);
			carDestroy[1] = new CarDestroy(1);
			carDestroy[2] = new CarDestroy(2);
			
			break;
		case 2:
			explosives = new ExplosivesTNT(9000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(1);
			carDestroy[1] = new CarDestroy(1);
			carDestroy[2] = new CarDestroy(2);
			carDestroy[3] = new CarDestroy(3);
				
			break;
		case 3:
			explosives = new ExplosivesTNT(8000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(1);
			carDestroy[1] = new CarDestroy(4);
			carDestroy[2] = new CarDestroy(2);
			carDestroy[3] = new CarDestroy(3);
			
			break;
		case 4:
			explosives = new ExplosivesTNT(7000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(2);
			carDestroy[1] = new CarDestroy(4);
			carDestroy[2] = new CarDestroy(2);
			carDestroy[3] = new CarDestroy(3);
			
			break;
		case 5:
			explosives = new ExplosivesTNT(6000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(4);
			carDestroy[1] = new CarDestroy(4);
			carDestroy[2] = new CarDestroy(3);
			carDestroy[3] = new CarDestroy(3);
			
			
			break;
		case 6:
			explosives = new ExplosivesTNT(5000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(4);
			carDestroy[1] = new CarDestroy(4);
			carDestroy[2] = new CarDestroy(5);
			carDestroy[3] = new CarDestroy(6);
	
			
			break;
		case 7:
			explosives = new ExplosivesTNT(5000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(4);
			carDestroy[1] = new CarDestroy(6);
			carDestroy[2] = new CarDestroy(5);
			carDestroy[3] = new CarDestroy(6);

			
			
			break;
		case 8:
			explosives = new ExplosivesTNT(5000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy( 7);
			carDestroy[1] = new CarDestroy( 6);
			carDestroy[2] = new CarDestroy( 5);
			carDestroy[3] = new CarDestroy( 6);
	
			
			
			break;
		case 9:
			explosives = new ExplosivesTNT(5000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(8);
			carDestroy[1] = new CarDestroy(6);
			carDestroy[2] = new CarDestroy(7);
			carDestroy[3] = new CarDestroy(4);
			
			break;
		case 10:
			explosives = new ExplosivesTNT(5000);
			numberObject = 4;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(8);
			carDestroy[1] = new CarDestroy(5);
			carDestroy[2] = new CarDestroy(8);
			carDestroy[3] = new CarDestroy(3);
		
			
			
			break;
		case 11:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(1);
			carDestroy[1] = new CarDestroy(5);
			carDestroy[2] = new CarDestroy(2);
			carDestroy[3] = new CarDestroy(3);
			carDestroy[4] = new CarDestroy(4);
		
			
			break;
		case 12:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(4);
			carDestroy[1] = new CarDestroy(5);
			carDestroy[2] = new CarDestroy(2);
			carDestroy[3] = new CarDestroy(3);
			carDestroy[4] = new CarDestroy(4);
				
			
			break;
		case 13:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(4);
			carDestroy[1] = new CarDestroy(5);
			carDestroy[2] = new CarDestroy(2);
			carDestroy[3] = new CarDestroy(6);
			carDestroy[4] = new CarDestroy(4);
				
			
			break;
		case 14:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(4);
			carDestroy[1] = new CarDestroy(5);
			carDestroy[2] = new CarDestroy(2);
			carDestroy[3] = new CarDestroy(6);
			carDestroy[4] = new CarDestroy(7);
			
			break;
		case 15:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(4);
			carDestroy[1] = new CarDestroy(5);
			carDestroy[2] = new CarDestroy(3);
			carDestroy[3] = new CarDestroy(6);
			carDestroy[4] = new CarDestroy(7);
			
			
			break;
		case 16:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(2);
			carDestroy[1] = new CarDestroy(1);
			carDestroy[2] = new CarDestroy(8);
			carDestroy[3] = new CarDestroy(3);
			carDestroy[4] = new CarDestroy(7);
			
			
			break;
		case 17:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			carDestroy[0] = new CarDestroy(2);
			carDestroy[1] = new CarDestroy(4);
			carDestroy[2] = new CarDestroy(8);
			carDestroy[3] = new CarDestroy(5);
			carDestroy[4] = new CarDestroy(7);
			
			break;
		
			
		default:
			explosives = new ExplosivesTNT(5000);
			numberObject = 5;
			carDestroy = new CarDestroy[numberObject];
			// The random arguments fall in fixed ranges: nextInt(3)+1 gives 1 to 3, nextInt(4)+2
			// gives 2 to 5, nextInt(6)+1 gives 1 to 6, and each nextInt(2)+6 gives 6 or 7.
			int x = AndroidMachine.random.nextInt(3) + 1;
			carDestroy[0] = new CarDestroy( x);
			x = AndroidMachine.random.nextInt(4) + 2;
			carDestroy[1] = new CarDestroy(x);
			x = AndroidMachine.random.nextInt(6) + 1;
			carDestroy[2] = new CarDestroy(x);
			x = AndroidMachine.random.nextInt(2) + 6;
			carDestroy[3] = new CarDestroy(x);
			x = AndroidMachine.random.nextInt(2) + 6;
			carDestroy[4] = new CarDestroy(x);
			
			
			break;
		}
		
		
		// These positions and sizes are in the canvas's logical units; loadBitmap passes the same
		// values again.
		btContinue = new ButtonGame(R.drawable.gamecontinues,R.drawable.menuhighlight,200,380, 200, 100, 40);
		btMenu = new ButtonGame(R.drawable.gamemenu,R.drawable.menuhighlight,200,440, 200, 80, 40);
		
		fBoold = new FrameBoold();
		
		translateX = 300;
		xDraw = 0;
		yDraw = 0;
		// Races start at a scroll of 15 per update, before speedMin or speedMax apply.
		ySpeed = 15;
	}
	
	/**
	 * Each bitmap is recycled before it is replaced, so calling this again on the same instance
	 * does not keep the old pixels alive.
	 */
	public void loadBitmap(Context context){
		fBoold.loadBitmap(context);
		if (myCar != null ){
			myCar.recycle();
			myCar = null;
		}
		
		// GameShop.status chooses the player car; a value outside 0 to 5 leaves myCar null after
		// the recycle above.
		switch (GameShop.status) {
			case 0:
				myCar = getResizeBitmap(context, R.drawable.xe01,40,90);
				break;
			case 1:
				myCar = getResizeBitmap(context, R.drawable.xe02,40,90);
				break;
			case 2:
				myCar = getResizeBitmap(context, R.drawable.xe03,40,90);
				break;
			case 3:
				myCar = getResizeBitmap(context, R.drawable.xe04,40,90);
				break;
			case 4:
				myCar = getResizeBitmap(context, R.drawable.xe05,40,90);
				break;
			case 5:
				myCar = getResizeBitmap(context, R.drawable.xe06,40,90);
				break;
			
			default:
				break;
		}
		if (pauseGame != null){
			pauseGame.recycle();
			pauseGame = null;
		}
		pauseGame = getResizeBitmap(context, R.drawable.gameplaypause,60,60);
		if (BG != null){
			BG.recycle();
			BG = null;
		}
		
		// Levels below 3 use the first road image. Both road images are scaled to 1200 high to
		// match the wrap in update.
		if (InformationPlayer.level < 3)
			BG = getResizeBitmap(context, R.drawable.duongdua01,1274,1200);
		else{
			BG = getResizeBitmap(context, R.drawable.duongdua02,1274,1200);
		}
		
		if (bgScore != null){
			bgScore.recycle();
			bgScore = null;
		}
		bgScore = getResizeBitmap(context, R.drawable.bgscore,180,60);
		
		if (bgTime != null){
			bgTime.recycle();
			bgTime = null;
		}
		bgTime = getResizeBitmap(context, R.drawable.bgtime,180,60);
		
		// The array is allocated only on the first load and reused after that.
		if (bgCarComputer == null)
			bgCarComputer = new Bitmap[9];
		
		if (bgCarComputer[0] != null){
			bgCarComputer[0].recycle();
			bgCarComputer[0] = null;
		}
		bgCarComputer[0] =  getResizeBitmap(context, R.drawable.com000,40,90);
		
		if (bgCarComputer[1] != null){
			bgCarComputer[1].recycle();
			bgCarComputer[1] = null;
				
		}
		bgCarComputer[1] = getResizeBitmap(context, R.drawable.com001,40,90);
		
		if (bgCarComputer[2] != null){
			bgCarComputer[2].recycle();
			bgCarComputer[2] = null;
					
		}
		bgCarComputer[2] = getResizeBitmap(context, R.drawable.com002,40,90);
		
		if (bgCarComputer[3] != null){
			bgCarComputer[3].recycle();
			bgCarComputer[3] = null;
		}
		bgCarComputer[3] = getResizeBitmap(context, R.drawable.com003,40,90);
		
		if (bgCarComputer[4] != null){
			bgCarComputer[4].recycle();
			bgCarComputer[4] = null;
		}
		bgCarComputer[4] = getResizeBitmap(context, R.drawable.com004,40,90);
		
		if (bgCarComputer[5] != null){
			bgCarComputer[5].recycle();
			bgCarComputer[5] = null;
		}
		bgCarComputer[5] = getResizeBitmap(context, R.drawable.com005,40,90);
		
		if (bgCarComputer[6] != null){
			bgCarComputer[6].recycle();
			bgCarComputer[6] = null;
		}
		bgCarComputer[6] = getResizeBitmap(context, R.drawable.com006,40,90);
		
		if (bgCarComputer[7] != null){
			bgCarComputer[7].recycle();
			bgCarComputer[7] = null;
		}
		bgCarComputer[7] = getResizeBitmap(context, R.drawable.com007,40,90);
		
		if (bgCarComputer[8] != null){
			bgCarComputer[8].recycle();
			bgCarComputer[8] = null;
		}
		bgCarComputer[8] = getResizeBitmap(context, R.drawable.com008,40,90);
		
		if (speeddometer != null){
			speeddometer.recycle();
			speeddometer = null;
		}
		speeddometer = getResizeBitmap(context, R.drawable.speedometer,150,150);
		
		if (needle != null){
			needle.recycle();
			needle = null;
		}
		needle = getResizeBitmap(context, R.drawable.needle,150,150);
		
		
		if (bgBlood != null){
			bgBlood.recycle();
			bgBlood = null;
		}
		
		bgBlood = getResizeBitmap(context, R.drawable.line2,20,300);
		
		if (boold != null){
			boold.recycle();
			boold = null;
		}
		boold = getResizeBitmap(context, R.drawable.line1,20,300);
		
		if (bgPause != null){
			bgPause.recycle();
			bgPause = null;
		}
		bgPause = getResizeBitmap(context, R.drawable.gamepausegame,340,240);
		
		btContinue.loadBitmap(context,R.drawable.gamecontinues,R.drawable.menuhighlight,200,380, 200, 100, 40);
		btMenu.loadBitmap(context,R.drawable.gamemenu,R.drawable.menuhighlight,200,440, 200, 80, 40);
		
		if (BGloadding != null){
			BGloadding.recycle();
			BGloadding = null;
		}
		// 480 by 800 covers the whole logical screen, and it is drawn as the backdrop behind the
		// pause panel.
		BGloadding = getResizeBitmap(context, R.drawable.bgloadding00,480, 800);
		
		// sprite sheet: two rows of 13 frames, 128x128 each
		Bitmap fireSheet = getResizeBitmap(context, R.drawable.gamfire,1664, 256);
		// Frames 0 to 12 come from the top row and frames 13 to 25 from the bottom row; 1664 and
		// 256 are 13 and 2 frames of 128.
		if (fire == null)
			fire = new Bitmap[26];
		for (int i = 0; i < 13; i++){
			if (fire[i] != null){
				fire[i].recycle();
				fire[i] = null;
			}
			fire[i] = Bitmap.createBitmap(fireSheet, i*128, 0, 128, 128);
		}
		for (int i = 0; i < 13; i++){
			if (fire[i+13] != null){
				fire[i+13].recycle();
				fire[i+13] = null;
			}
			fire[i+13] = Bitmap.createBitmap(fireSheet, i*128, 128, 128, 128);
		}
		// The sheet is only needed for cutting the frames, so it is released once all 26 are made.
		if (fireSheet != null){
			fireSheet.recycle();
			fireSheet = null;
		}
		
		explosives.loadBitmap(context);
	}
	
	/**
	 * Decodes at native size, then scales to the fixed size given in canvas units and releases the
	 * decoded bitmap.
	 */
	private Bitmap getResizeBitmap(Context context, int drawable, int nWidth, int nHeight) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),drawable);
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
		// createScaledBitmap can return its input when the size already matches, so the source is
		// recycled only when a new bitmap was made.
		if (resizedBitmap != bitmap)
			bitmap.recycle();
		return resizedBitmap;
	}
	
	/**
	 * All coordinates below are logical 480 by 800 units, scaled to the screen by the first call.
	 */
	public void draw(Canvas canvas){
		canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH, AndroidMachine.CANVASSCALESCREENHIGHT);
		if (!isPause){
			canvas.translate(-translateX, -translateY);
			canvas.drawBitmap(BG, xDraw, yDraw,null);
			// The road is drawn twice, the second tile 1200 higher, so the screen stays covered as
			// yDraw runs from 0 to 1200. For example, at yDraw 500 the tiles sit at 500 and at
			// -700.
			canvas.drawBitmap(BG, xDraw, yDraw-1200,null);
			fBoold.draw(canvas);
			explosives.draw(canvas);
			for (int i = 0; i < numberObject; i++){
				
				// Each opponent is rotated about its own top-left corner. The later rotate by 360
				// minus the angle brings the net turn to a full circle, which restores the
				// orientation for the next car.
				canvas.rotate(carDestroy[i].rotated, carDestroy[i].xDraw,
						carDestroy[i].yDraw);
				canvas.drawBitmap(bgCarComputer[carDestroy[i].statusCar],
						carDestroy[i].xDraw, carDestroy[i].yDraw, null);
				if (carDestroy[i].isDie){
					// The flame frame is 128 wide and the car is 40 wide, so shifting left by
					// (128-40)/2 = 44 centres the flame on the car.
					canvas.drawBitmap(fire[carDestroy[i].statusDie],
							carDestroy[i].xDraw-44, carDestroy[i].yDraw+10, null);
				}
				canvas.rotate(360 - carDestroy[i].rotated, carDestroy[i].xDraw,
						carDestroy[i].yDraw);
			
			}
			// Adding translateX cancels the camera shift, so the player car always lands at screen
			// position 220, 555.
			canvas.drawBitmap(myCar,translateX+ 220, translateY+555,null);
			// Undoes the camera shift so the HUD below uses fixed screen coordinates.
			canvas.translate(translateX, translateY);
			canvas.drawBitmap(bgScore,20,20,null);
			canvas.drawBitmap(bgTime,260,20,null);
			canvas.drawBitmap(bgBlood,40,100,null);
			// The bar is stretched into InformationPlayer.rBoold, so that rectangle alone sets the
			// visible health length.
			canvas.drawBitmap(boold,null,InformationPlayer.rBoold,null);
			canvas.drawBitmap(speeddometer,300,710,null);
			// 375, 785 is the centre of the 150 by 150 gauge drawn at 300, 710. A speed of 15
			// turns the needle 30 degrees.
			canvas.rotate(2 * ySpeed, 375, 785);
			canvas.drawBitmap(needle,300,710,null);
			canvas.rotate( 360 - 2 *  ySpeed, 375, 785);
			fBoold.drawAdd(canvas);
			
			FontBitmap.drawString(canvas, ""+score, 40, 50);
			FontBitmap.drawString(canvas, ""+time/1000, 280, 50);
			// The icon covers 380 to 440 by 100 to 160, while playButtonPauseGame reacts to the
			// larger box 380 to 480 by 100 to 200.
			canvas.drawBitmap(pauseGame, 380, 100, null);
			
			// Reverses the scale applied at the top of draw.
			canvas.scale(AndroidMachine.CANVASSCALEBACKSCREENWIDTH, AndroidMachine.CANVASSCALEBACKSCREENHEIGHT);
		}
		else{
			canvas.drawBitmap(BGloadding, 0,0,null);
			canvas.drawBitmap(bgPause,70,280,null);
			btContinue.draw(canvas);
			btMenu.draw(canvas);
		}
	}
	
	/**
	 * Returns true only when the menu button fires while paused; every other frame returns false.
	 */
	public boolean update(){
		
		if (isPause){
			if (btContinue.update()){
				isPause = false;
			}
			
			if (btMenu.update()){
				return true;
			}
		}
		else{
			playButtonPauseGame();
			explosives.update();
			
			// The countdown drops by 60 per update whatever the speed.
			time -= 60;
			if (time < 0){
				time = 0;
			}
			yDraw += ySpeed;
			// One full background height counts as a lap: +10 score and fresh blood and explosive
			// state. Any overshoot is dropped, so 1190 plus 15 restarts at 0, not 5.
			if (yDraw >= 1200){
				yDraw = 0;
				score += 10;
				fBoold.reset();
				explosives.reset();
			}
			if (isTouch){
					GameSound.PlaySoundLoop();
					// The speed rises by speedCar on each touched update, capped at speedMax.
					ySpeed += speedCar;
					if (ySpeed > speedMax){
						ySpeed = speedMax;
					}
			}
			else{
				// Without touch the speed falls by 1 per update down to speedMin.
				ySpeed -= 1;
				if (ySpeed < speedMin)
					ySpeed = speedMin;
			}
			
			fBoold.update();
			// Every opponent moves on its own first, so the pair checks below see this frame's
			// positions.
			for (int i = 0; i < numberObject; i++){
				carDestroy[i].update();
			}
			// Each unordered pair is checked once, which is 10 pairs for 5 cars. A nonzero result
			// from car i against j's position makes j react with i's position and rotation.
			for (int i = 0; i < numberObject-1; i++){
				for (int j=i+1; j<numberObject;j++){
					if (carDestroy[i].update(carDestroy[j].xDraw, carDestroy[j].yDraw) != 0) {
						carDestroy[j].callBackUpdate(carDestroy[i].xDraw, carDestroy[i].yDraw,carDestroy[i].rotated);
					}
				}
			}
		}
		
		return false;
	}
	
	
	
	
	/**
	 * The hit test uses the same units as AndroidMachine.xTouch and yTouch. Clearing them to 0, 0,
	 * outside the box, stops the next update from pausing again.
	 */
	private void playButtonPauseGame() {
		if (AndroidMachine.xTouch > 380 && AndroidMachine.yTouch > 100 && AndroidMachine.xTouch < 480 && AndroidMachine.yTouch < 200)
		{
			isPause = true;
			GameSound.pauseSound();
			GameSound.resume();
			AndroidMachine.xTouch = 0;
			AndroidMachine.yTouch = 0;
		}
	}
	
	/**
	 * Releases the bitmaps this class created and calls finalize on the buttons and explosives.
	 * The loops run to the fixed sizes 9 and 26, the sizes loadBitmap allocates, and check the
	 * arrays for null because loadBitmap may never have run.
	 */
	@Override
	public void finalize(){
		for (int i = 0; i < numberObject; i++){
			if (carDestroy[i] != null)
				carDestroy[i] = null;
		}
		
		if (BG != null){
			BG.recycle();
			BG = null;
		}
		
		if (bgScore != null){
			bgScore.recycle();
			bgScore = null;
		}
		
		if (bgTime != null){
			bgTime.recycle();
			bgTime = null;
		}
		if (BGloadding != null){
			BGloadding.recycle();
			BGloadding = null;
		}
		
		if (myCar != null){
			myCar.recycle();
			myCar = null;
		}
		
		for (int i = 0; i < 9; i++){
			if (bgCarComputer != null){
				if (bgCarComputer[i] != null){
					bgCarComputer[i].recycle();
					bgCarComputer[i] = null;
				}
			}
		}
		bgCarComputer = null;
		
		if (bgBlood != null){
			bgBlood.recycle();
			bgBlood = null;
		}
		if (boold != null){
			boold .recycle();
			boold  = null;
		}
		if (speeddometer != null){
			speeddometer.recycle();
			speeddometer = null;
		}
		if (needle != null){
			needle.recycle();
			needle = null;
		}
		if (bgPause != null){
			bgPause.recycle();
			bgPause = null;
		}
		if (pauseGame != null){
			pauseGame.recycle();
			pauseGame = null;
		}
		for (int i = 0; i < 26; i++){
			if (fire != null){
				if (fire[i] != null){
					fire[i].recycle();
					fire[i] = null;
				}
			}
		}
		
		if (btContinue != null)
			btContinue.finalize();
		if (btMenu != null)
			btMenu.finalize();
		if (explosives != null)
			explosives.finalize();
	}
}
