/*
 * Runs the car shop screen. update reads the shared touch coordinates from AndroidMachine and this
 * class's own static touch fields, picks which of six cars is selected, handles buying and the
 * return-to-play button, and reports an outcome code; draw then renders the shop for that
 * selection in a 480x800 design space. The six cars sit on two pages of three: statusAcc 1 selects
 * slots 0-2 and statusAcc 2 selects slots 3-5. Ownership is kept in InformationPlayer.status and
 * coins in MainActivity.coins. loadBitmap must run before draw, and finalize recycles what it
 * loaded.
 */
package com.landavia.CarRacing.DuaXe.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.landavia.CarRacing.DuaXe.MainActivity;
import com.landavia.CarRacing.DuaXe.R;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.FontBitmap;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;

public class GameShop {
	public static boolean isRunning = false;
	private Bitmap bgShop,mincar,carMax[],lock,buyCar[],statusAcc1,statusAcc2,moneyOfYou,carArrow;
	// bitmap
	public static int status = 0; // status = 0:canh1-left;1:canh2;2:canh3;3:canh1-right;4:canh2;5:canh3
	public static float xDraw,yDraw,xDrawOld,yTouch,xTouch; 
	private int xDrawCost = 200,yDrawCost = 550,xDrawVmax = 200,yDrawVmax = 600,xDrawVmin = 200,yDrawVmin = 660 ; // text
	/**
	 * Prices are indexed by status, so buy[status] is both the price drawn and the amount
	 * deducted.
	 */
	private int[] buy;// coins buy
	private float timeNextFrameBuyCar = 0;
	private boolean isTranslateStatus = false; // true = frame 0, false = frame 1
	public static int statusAcc; // 1 = left; 2 = right
	public GameShop(){
		yDraw = 160;
		statusAcc = 1;
		buy = new int[6];
		buy[0] = 1500;
		buy[1] = 2000;
		buy[2] = 4500;
		buy[3] = 8500;
		buy[4] = 12000;
		buy[5] = 20000;
	}
	/**
	 * Decodes every shop image and scales it to a fixed pixel size that fits the 480x800 layout
	 * draw uses; the car strip is 960 wide so update can show either half by shifting xDraw.
	 */
	public void loadBitmap(Context context){
		
		bgShop = getResizeBitmap(context, R.drawable.shopbackground,480,800);
		mincar = getResizeBitmap(context,R.drawable.shopcarmin, 960,135);
		carMax = new Bitmap[6];
		carMax[0] = getResizeBitmap(context,R.drawable.shopxe001, 312, 141);
		carMax[1] = getResizeBitmap(context,R.drawable.shopxe002, 312, 141);
		carMax[2] = getResizeBitmap(context,R.drawable.shopxe003, 312, 141);
		carMax[3] = getResizeBitmap(context,R.drawable.shopxe004, 312, 141);
		carMax[4] = getResizeBitmap(context,R.drawable.shopxe005, 312, 141);
		carMax[5] = getResizeBitmap(context,R.drawable.shopxe006, 312, 141);
		lock = getResizeBitmap(context,R.drawable.shoplockcar, 30,45);
		moneyOfYou = getResizeBitmap(context,R.drawable.shopmoney, 220,70);
		carArrow = getResizeBitmap(context,R.drawable.shoparrow, 55, 50);
		// The buy button sheet holds both blink frames side by side at 280x90; the two 140x90
		// frames are cut from it before the sheet is recycled below.
		Bitmap imageBuy = getResizeBitmap(context,R.drawable.shopgamebuy, 140*2,90);
		buyCar = new Bitmap[2];
		buyCar[0] = Bitmap.createBitmap(imageBuy, 0, 0, 140,90);
		buyCar[1] = Bitmap.createBitmap(imageBuy, 140, 0, 140,90);
		statusAcc1 = getResizeBitmap(context,R.drawable.shopgameacc1, 50,55);
		statusAcc2 = getResizeBitmap(context,R.drawable.shopgameacc2, 50,55);
		if(imageBuy!= null){imageBuy.recycle();imageBuy = null;}
		
	}
	public void draw(Canvas canvas){
		// Scaling first lets every coordinate below be written for the 480x800 background,
		// whatever the real screen size.
		canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH,AndroidMachine.CANVASSCALESCREENHIGHT);
		canvas.drawBitmap(bgShop, 0, 0, null);
		canvas.drawBitmap(mincar, xDraw, yDraw, null);
		// The arrow marks the selected column; status and status+3 share a column because they are
		// the same position on the two pages.
		if(status == 0 || status == 3){
			canvas.drawBitmap(carArrow, 50, yDraw - 30, null);
		}else if(status == 1 || status == 4){
			canvas.drawBitmap(carArrow, 210, yDraw - 30, null);
		}else if(status == 2 || status == 5){
			canvas.drawBitmap(carArrow, 390, yDraw - 30, null);
		}
		canvas.drawBitmap(carMax[status], 84, 340, null);
		canvas.drawBitmap(moneyOfYou, 20, 300, null);
		// paint text money of you
		FontBitmap.drawString(canvas,""+MainActivity.coins, 80, 320);
		// now lock car no unlock:
		if(statusAcc == 1){
			// draw lock car on canh 1
			if(!InformationPlayer.status[0]){
				canvas.drawBitmap(lock, 30, 160, null);
			}
			if(!InformationPlayer.status[1]){
				canvas.drawBitmap(lock, 190, 160, null);
			}
			if(!InformationPlayer.status[2]){
				canvas.drawBitmap(lock, 350, 160, null);
			}
		}else{
			// draw lock car on canh 2
			if(!InformationPlayer.status[3]){
				canvas.drawBitmap(lock, 30, 160, null);
			}
			if(!InformationPlayer.status[4]){
				canvas.drawBitmap(lock, 190, 160, null);
			}
			if(!InformationPlayer.status[5]){
				canvas.drawBitmap(lock, 350, 160, null);
			}
		}
		// draw frame:
		if(!InformationPlayer.status[status]){
			// The buy button is shown, alternating between its two frames, only while the selected
			// car is not yet owned.
			if(isTranslateStatus){
				canvas.drawBitmap(buyCar[0], 340, 310, null);
			}else{
				canvas.drawBitmap(buyCar[1], 340, 310, null);
			}		
		}
		// The page-switch icon sits on the side leading to the other page, at x 390 on page 1 and
		// at x 40 on page 2, matching the tap boxes in updateCarAcc.
		if(statusAcc == 2){
			canvas.drawBitmap(statusAcc1, 40, 160, null);
		}else{
			canvas.drawBitmap(statusAcc2, 390, 160, null);
		}
		// paint text price, speed max and speed min
		FontBitmap.drawString(canvas,buy[status]+"",xDrawCost,yDrawCost);
		// speedMax is shown doubled, so slot 0's speedMax of 50 reads as 100; both values were set
		// by updateInformationCar during the last update.
		FontBitmap.drawString(canvas,(int)(GamePlay.speedMax*2)+"",xDrawVmax,yDrawVmax);
		FontBitmap.drawString(canvas,(int)(GamePlay.speedMin)+"",xDrawVmin,yDrawVmin);
	}
	/**
	 * Picks the car column from AndroidMachine.xTouch in three bands (below 160, below 320, below
	 * 480) and adds 3 on page 2; for example x 250 gives status 1 on page 1 and 4 on page 2. A
	 * touch at 480 or beyond leaves status unchanged.
	 */
	private void call(){
		if(GameShop.statusAcc == 1){ 
			if(AndroidMachine.xTouch > 10 && AndroidMachine.xTouch < 160){
				status = 0;
			}else if(AndroidMachine.xTouch < 320){
				status = 1;
			}else if(AndroidMachine.xTouch < 480){
				status = 2;
			}
		}else{
			if(AndroidMachine.xTouch > 10 && AndroidMachine.xTouch < 160){
				status = 3;
			}else if(AndroidMachine.xTouch < 320){
				status = 4;
			}else if(AndroidMachine.xTouch < 480){
				status = 5;
			}
		}
	}
	/**
	 * Returns 1 when coins are short for a purchase or for starting play, 2 when the player's
	 * level is too low for the selected car, 10 when play may start, and 0 otherwise. The buy
	 * button is checked first, so its early returns skip the rest of the frame, including the
	 * blink timer and touch handling.
	 */
	public int update(){
		// 0 = nothing(mac dinh); 1=Nothing coin; 2 = low level: 10 = start game!
		// full update 
		if(statusAcc == 1 ){
			// Page 1 shows the left half of the 960-wide car strip and page 2 the right half.
			xDraw = 0;
		}else{
			xDraw = -480;
		}
		int touchResult = updateBuyButton();
		if(touchResult == 1){
			return 1; // out of coin!
		}
		if(touchResult == 2){
			return 2;
		}
		// update frame car :
		if(timeNextFrameBuyCar > 200){
			timeNextFrameBuyCar = 0;
			isTranslateStatus = !isTranslateStatus;
		}else{
			timeNextFrameBuyCar += 60;
		}
		//close car statusAcc:
		updateCarAcc();
		// update touch on car;
		if(isRunning ){
			// Only a touch in the car strip band (y 30 to 300) changes page or selection. A
			// difference of more than 20 between AndroidMachine.xTouch and xTouch sets the page,
			// e.g. 300 against 250 gives 50 and selects page 1; if AndroidMachine.xTouch is still
			// 0 it is seeded from xTouch so the difference starts at 0.
			if(GameShop.yTouch > 30 && GameShop.yTouch < 300){
				if(AndroidMachine.xTouch == 0){
					AndroidMachine.xTouch = xTouch;
				}
				if(AndroidMachine.xTouch - xTouch > 20){
					statusAcc = 1;
				}else if(AndroidMachine.xTouch - xTouch < -20){
					statusAcc = 2;
				}
				call();
			}
		}
		// update information on car: (speed, max, min)
		updateInformationCar();		
		
		
		// update menu return play game:
		if(AndroidMachine.xTouchUp > 180 && AndroidMachine.xTouchUp < 300 && AndroidMachine.yTouchUp > 700 ){
			// The release point is cleared before acting so one tap triggers the return only once;
			// a result of 2 (car not owned) falls through to return 0.
			AndroidMachine.xTouchUp = 0;
			AndroidMachine.yTouchUp = 0;
			int check = returnPlay();
			if(check == 0){
				// chuyen toi man hinh choi game:
				MainActivity.coins += 0;
				MainActivity.saveCoins();
				return 10; // up change mode in thread for main !
			}else if(check == 1){
				// not enough coins
				return 1;
			}
		}
		return 0;
	}
	/**
	 * Copies the selected car's stats into GamePlay's static speed fields, which draw reads; any
	 * status above 4 takes the last branch.
	 */
	private void updateInformationCar(){
		if(status == 0){
			GamePlay.speedCar = 1;
			GamePlay.speedMax = 25*2;
			GamePlay.speedMin = 8;
		}else if(status == 1){
			GamePlay.speedCar = 1;
			GamePlay.speedMax = 55;
			GamePlay.speedMin = 12;
		}else if(status == 2){
			GamePlay.speedCar = 1;
			GamePlay.speedMax = 60;
			GamePlay.speedMin = 16;
		}else if(status == 3){
			GamePlay.speedCar = 1;
			GamePlay.speedMax = 65;
			GamePlay.speedMin = 20;
		}else if(status == 4){
			GamePlay.speedCar = 1;
			GamePlay.speedMax = 75;
			GamePlay.speedMin = 24;
		}else{
			GamePlay.speedCar = 2;
			GamePlay.speedMax = 90;
			GamePlay.speedMin = 28;
		}
	}
	/**
	 * Consumes a tap on either page-switch icon box (x 40-90 or 390-440, y 160-205) by setting the
	 * page and zeroing xTouch and yTouch so the same tap is not handled again.
	 */
	private void updateCarAcc(){
		if(xTouch > 40 && yTouch > 160 && xTouch < 90 && yTouch <  (160+45)){
			statusAcc = 1;
			xTouch = 0;
			yTouch = 0;
		}else if(xTouch > 390 && yTouch > 160 && xTouch < 440 && yTouch <  (160+45)){
			statusAcc = 2;
			xTouch = 0;
			yTouch = 0;
		}
	}
	/**
	 * Coins are checked before ownership, so with fewer than 300 coins the result is 1 even for an
	 * owned car.
	 */
	private int returnPlay(){ // 0 = play
		// 1 = money of you not enough
		// 2 = no buy car before!
		// check coin:
		if(MainActivity.coins < 300){
			return 1;
		}
		// check your car:
		if(!InformationPlayer.status[status]){
			return 2;
		}
		return 0;
	}
	/**
	 * Acts only on a release inside x 300-450, y 300-400, which contains the button drawn at
	 * 340,310. Slots 1-3 need level 3, slot 4 level 5 and slot 5 level 7, and an owned car does
	 * nothing. A purchase deducts the price and saves, e.g. 2500 coins buying slot 1 at 2000
	 * leaves 500, then marks the car owned.
	 */
	private int updateBuyButton(){
		//0=nothing(default); 1 = out of conis; 2 = low level
		if(AndroidMachine.xTouchUp > 300 && AndroidMachine.yTouchUp > 300 && AndroidMachine.xTouchUp < 300 + 150 && AndroidMachine.yTouchUp < 300 + 100){
			AndroidMachine.xTouchUp = 0; AndroidMachine.yTouchUp = 0;
		if(status == 1 || status == 2 || status == 3){
			if(InformationPlayer.level < 3)return 2;
			if(!InformationPlayer.status[status]){
				if(MainActivity.coins < buy[status]){
					return 1;
				}else{ // Buy car success!
					MainActivity.coins -= buy[status];
					MainActivity.saveCoins();
					InformationPlayer.status[status] = true;
					InformationPlayer.buyCar(status);
				}
			}
		}else if(status == 4){
			if(InformationPlayer.level < 5)return 2;
			if(!InformationPlayer.status[status]){
				if(MainActivity.coins < buy[status]){
					return 1;
				}else{ // Buy car success!
					MainActivity.coins -= buy[status];
					MainActivity.saveCoins();
					InformationPlayer.status[status] = true;
					InformationPlayer.buyCar(status);
				}
			}
		}else if(status == 5){
			if(InformationPlayer.level < 7)return 2;
			if(!InformationPlayer.status[status]){
				if(MainActivity.coins < buy[status]){
					return 1;
				}else{ // Buy car success!
					MainActivity.coins -= buy[status];
					MainActivity.saveCoins();
					InformationPlayer.status[status] = true;
					InformationPlayer.buyCar(status);
				}
			}
		}
		}
		return 0;
	}
	/**
	 * Recycles each bitmap loadBitmap created and nulls the fields; it expects loadBitmap to have
	 * run, since buyCar is indexed directly.
	 */
	public void finalize(){
		if(bgShop!= null){bgShop.recycle();bgShop = null;}
	       if(mincar!= null){mincar.recycle();mincar = null;}
	       if(carMax!= null){
	       		for(int i = 0; i < carMax.length;i++){
	       			if(carMax[i]!= null){carMax[i].recycle();carMax[i] = null;}
	       		}
	       }
	       carMax = null;
	       if(lock!= null){lock.recycle();lock = null;}
	       if(buyCar[1]!= null){buyCar[1].recycle();buyCar[1] = null;}
	       if(buyCar[0]!= null){buyCar[0].recycle();buyCar[0] = null;}
	       if(statusAcc1!= null){statusAcc1.recycle();statusAcc1 = null;}
	       if(statusAcc2!= null){statusAcc2.recycle();statusAcc2 = null;}
	       if(moneyOfYou!= null){moneyOfYou.recycle();moneyOfYou = null;}
	       if(carArrow!= null){carArrow.recycle();carArrow = null;}
	}
	/**
	 * Decodes the resource at its native size and stretches it to exactly newWidth by newHeight,
	 * without keeping the aspect ratio.
	 */
	private Bitmap getResizeBitmap(Context context,int rs,int newWidth, int newHeight) {
		Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), rs);
        return Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight,true);
    }
}
