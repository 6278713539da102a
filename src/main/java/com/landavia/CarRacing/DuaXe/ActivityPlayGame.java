/*
 * Runs one race level in a full-screen activity. A background thread owned by the SurfaceView
 * locks the canvas on each frame and calls processGamePlaying, which moves through the loading,
 * playing, lose and win states held in statusGamePlaying. Tilting the device steers the car by
 * shifting GamePlay.translateX, and this happens at most once per drawn frame because the draw
 * loop sets AndroidMachine.isLoadSensor and the sensor handler clears it. Touches store scaled
 * coordinates that the render thread tests for button hits. When a game is lost or won, the render
 * thread posts to the main-thread handler, which changes the money, shows a toast and shows an ad.
 * The result screen's button then opens ShopGameActivity.
 */
package com.landavia.CarRacing.DuaXe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.landavia.CarRacing.DuaXe.manager.GameConstand;
import com.landavia.CarRacing.DuaXe.manager.GamePlay;
import com.landavia.CarRacing.DuaXe.manager.GameShop;
import com.landavia.CarRacing.DuaXe.manager.GameSound;
import com.landavia.CarRacing.DuaXe.manager.GameTime;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.FontBitmap;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;

/**
 * The activity is its own touch listener for the surface view and its own accelerometer listener.
 */
public class ActivityPlayGame extends Activity implements View.OnTouchListener, SensorEventListener {

	private Context ctx;
	private SensorManager sensorManager;
	private Sensor sensor;
	private SFV view;
	private GamePlay gamePlay;
	private Bitmap[] loadding;
	private Bitmap BGloadding, levelB;
	private Bitmap lose, win;
	private int countLoading = 0;
	/**
	 * Set true in onCreate and false in onDestroy.
	 */
	public static boolean isStart = false;
	private int width, height;
	public static boolean isRunningActivity = false;
	public static boolean isUpHighScore = false;
	
	// ADMOB
	private InterstitialAd interstitialAd;
	/**
	 * Static, and rebuilt by every onCreate.
	 */
	private static AdRequest adRequest;
	
	/**
	 * Shows the interstitial only if it has finished loading; otherwise nothing is shown and no
	 * retry is made.
	 */
	public void displayInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
	/**
	 * GAMELOADING, GAMEPLAYING (running), GAMELOSE (game over) or GAMEWIN, from GameConstand.
	 */
	private byte statusGamePlaying = GameConstand.GAMELOADING;
	/**
	 * Created during construction on the main thread, so handleMessage runs there; the render
	 * thread sends GAMELOSE and GAMEWIN here because a Toast and the interstitial have to be
	 * shown from the main thread.
	 */
	private Handler handler = new Handler(){
    	// A loss always costs 50. A win credits InformationPlayer.boold as it stands when the
    	// message is handled, and the toast shows the same amount followed by "$".
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case GameConstand.GAMELOSE:
				// Trừ tiền
				MainActivity.onPaymentSuccess(-50);
				Toast.makeText(ctx, getResources().getString(R.string.minus_money) + "", Toast.LENGTH_LONG).show();
				displayInterstitial();
				break;
			case GameConstand.GAMEWIN:
				// Cộng tiền
				MainActivity.onPaymentSuccess(InformationPlayer.boold);
				Toast.makeText(ctx, getResources().getString(R.string.bonus_money) + InformationPlayer.boold + "$", Toast.LENGTH_LONG)
						.show();
				displayInterstitial();
				break;
			default:
				break;
			}
    		
    	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Full Screen & Clear FLAG_FORCE_NOT_FULLSCREEN
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// keep the screen on and show the game over the lock screen
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
		);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		isStart = true;
		isRunningActivity = false;
		ctx = this;
		// The device metrics are loaded only while AndroidMachine.width is still 0, so later plays
		// in the same process reuse them.
		if (AndroidMachine.width == 0) {
			AndroidMachine.load(ctx, width, height);
		}
		// Sounds are loaded once per process, while GameSound.sound is null.
		if (GameSound.sound == null) {
			GameSound.load(ctx);
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		// The view is created here, but its draw thread only starts in onResume, which runs after
		// onCreate.
		view = new SFV(ctx);
		view.setOnTouchListener(this);
		setContentView(view);

		// gamePlay must exist before loadBitmap, because loadBitmap ends by calling
		// gamePlay.loadBitmap.
		gamePlay = new GamePlay();
		isUpHighScore = true;
		loadBitmap();
		// Resetting the counter and the state makes every start show the loading screen again.
		countLoading = 0;
		statusGamePlaying = GameConstand.GAMELOADING;
		// Keeps the score from before this level.
		InformationPlayer.scoreOld = InformationPlayer.score;
		
		// 1. Tạo ra InterstitialAd
		interstitialAd = new InterstitialAd(ActivityPlayGame.this);
		
		// 2. Đặt ID
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		// 3. Tạo AdRequest
		adRequest = new AdRequest.Builder()
					.build();
		
		// 4. Load request
		interstitialAd.loadAd(adRequest);
	
	}

	/**
	 * Each bitmap is loaded only while its field is null, so repeated calls reuse existing ones.
	 * The loading strip is scaled to 1080x50 and cut into six 180-pixel frames, with frame k
	 * starting at x = 180k; for example, loadding[3] starts at 540. The strip is recycled once the
	 * frames are cut.
	 */
	public void loadBitmap() {
		if (loadding == null) {
			Bitmap loadding0 = getResizeBitmap(R.drawable.loading, 1080, 50);
			loadding = new Bitmap[6];
			loadding[0] = Bitmap.createBitmap(loadding0, 0, 0, 180, 50);
			loadding[1] = Bitmap.createBitmap(loadding0, 180, 0, 180, 50);
			loadding[2] = Bitmap.createBitmap(loadding0, 360, 0, 180, 50);
			loadding[3] = Bitmap.createBitmap(loadding0, 540, 0, 180, 50);
			loadding[4] = Bitmap.createBitmap(loadding0, 720, 0, 180, 50);
			loadding[5] = Bitmap.createBitmap(loadding0, 900, 0, 180, 50);
			if (loadding0 != null) {
				loadding0.recycle();
			}
		}
		if (BGloadding == null) {
			try {
				// When memory runs out, a collection is requested and the decode is tried once more;
				// a second failure propagates.
				BGloadding = getResizeBitmap(R.drawable.bgloadding00, 480, 800);
			} catch (OutOfMemoryError e) {
				System.gc();
				BGloadding = getResizeBitmap(R.drawable.bgloadding00, 480, 800);
			}
		}
		if (levelB == null) {
			levelB = getResizeBitmap(R.drawable.level, 130, 40);
		}
		gamePlay.loadBitmap(ctx);
	}

	/**
	 * Recycles the loading, background and level bitmaps, nulls their fields so loadBitmap would
	 * decode them again, and then lets gamePlay release its own bitmaps.
	 */
	public void recycleBitmap() {
		if (loadding != null) {
			for (int i = 0; i < 6; i++) {
				if (loadding[i] != null) {
					loadding[i].recycle();
					loadding[i] = null;
				}
			}
			loadding = null;
		}

		if (BGloadding != null) {
			BGloadding.recycle();
			BGloadding = null;
		}
		if (levelB != null) {
			levelB.recycle();
			levelB = null;
		}
		gamePlay.finalize();
		System.gc();
	}

	/**
	 * view.pause blocks until the draw thread has ended. Because of this, no frame runs once the
	 * sensor is unregistered and the sound is paused.
	 */
	protected void onPause() {
		view.pause();
		sensorManager.unregisterListener(this, sensor);
		GameSound.pauseSound();
		super.onPause();
	}

	/**
	 * Each resume starts a fresh draw thread.
	 */
	protected void onResume() {
		view.resume();
		if (sensorManager != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		super.onResume();
	}

	protected void onDestroy() {
		recycleBitmap();
		isStart = false;
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Steering runs only when the game is not paused, is in GAMEPLAYING, and a frame has been
		// drawn since the last step. The x-axis reading is negated and clamped to [-2, 2], then
		// scaled by ySpeed/speedMin. For example, values[0] = -3 gives 3, clamped to 2; with
		// ySpeed equal to speedMin, translateX grows by 2.
		if (!GamePlay.isPause) {
			if (AndroidMachine.isLoadSensor) {
				if (statusGamePlaying == GameConstand.GAMEPLAYING) {

					AndroidMachine.ySensor = -event.values[0];
					if (AndroidMachine.ySensor > 2) {
						AndroidMachine.ySensor = 2;
					}
					if (AndroidMachine.ySensor < -2) {
						AndroidMachine.ySensor = -2;
					}
					if (AndroidMachine.ySensor > 0) {
						GamePlay.translateX = GamePlay.translateX + AndroidMachine.ySensor * GamePlay.ySpeed
								/ GamePlay.speedMin;
						// Past the right bound of 535, the car is put back at 530, loses 5 boold,
						// and the phone vibrates and plays the crash sound. Because the car lands
						// inside the bound, the next small step does not hit again at once.
						if (GamePlay.translateX > 535) {
							GamePlay.translateX = 530;
							InformationPlayer.subBoold(5);
							AndroidMachine.callVibrator(100);
							GameSound.callAccident();
						}
					}
					if (AndroidMachine.ySensor < 0) {
						GamePlay.translateX = GamePlay.translateX + AndroidMachine.ySensor * GamePlay.ySpeed
								/ GamePlay.speedMin;
						// The left bound works the same way: below 260 the car is reset to 265.
						if (GamePlay.translateX < 260) {
							GamePlay.translateX = 265;
							AndroidMachine.callVibrator(100);
							InformationPlayer.subBoold(5);
							GameSound.callAccident();
						}
					}
					// Blocks further steering until the draw loop sets the flag again after the
					// next frame.
					AndroidMachine.isLoadSensor = false;
				}
			}
		}
	}

	/**
	 * Back, or Home if it is delivered here, toggles pause instead of leaving. Returning true
	 * stops the default handling, so the activity is not finished.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			GameSound.pauseSound();
			GameSound.resume();
			if (GamePlay.isPause) {
				GamePlay.isPause = false;
			} else {
				GamePlay.isPause = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * On ACTION_DOWN the touch point is first copied from GameShop. The last two lines then
	 * overwrite it for every action with the event position scaled to canvas coordinates. On
	 * ACTION_UP the scaled release point is kept for the result-screen button test. Returning true
	 * keeps the following move and up events coming to this listener.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			GamePlay.isTouch = true;
			AndroidMachine.xTouch = GameShop.xTouch;
			AndroidMachine.yTouch = GameShop.yTouch;
		}
		if (action == MotionEvent.ACTION_UP) {
			GamePlay.isTouch = false;
			AndroidMachine.xTouchUp = event.getX() * AndroidMachine.CANVASSCALEBACKSCREENWIDTH;
			AndroidMachine.yTouchUp = event.getY() * AndroidMachine.CANVASSCALEBACKSCREENHEIGHT;

			GameShop.isRunning = false;
			GameShop.xDrawOld = GameShop.xDraw;
		}
		AndroidMachine.xTouch = event.getX() * AndroidMachine.CANVASSCALEBACKSCREENWIDTH;
		AndroidMachine.yTouch = event.getY() * AndroidMachine.CANVASSCALEBACKSCREENHEIGHT;
		return true;
	}

	/**
	 * Decodes the whole resource, then scales it to exactly w x h with filtering.
	 */
	public Bitmap getResizeBitmap(int id, int w, int h) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), w, h, true);
	}

	/**
	 * Called on the draw thread once per frame, with the canvas from lockCanvas.
	 */
	private void processGamePlaying(Canvas canvas) {
		switch (statusGamePlaying) {
		// Drawing here uses layout coordinates scaled to the screen. At count 1 the last release
		// point is cleared so an old tap cannot hit a result button, and at count 7 boold is
		// loaded. Counts 0 to 12 give 13 frames, which is at least 767 ms at 59 ms per frame,
		// before play starts.
		case GameConstand.GAMELOADING:
			canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH, AndroidMachine.CANVASSCALESCREENHIGHT);
			canvas.drawBitmap(BGloadding, 0, 0, null);
			canvas.drawBitmap(levelB, 150, 350, null);
			FontBitmap.drawStringX(canvas, InformationPlayer.level + "", 280, 350);
			canvas.drawBitmap(loadding[countLoading % 6], 150, 500, null);
			if (countLoading == 1) {
				AndroidMachine.xTouchUp = 0;
				AndroidMachine.yTouchUp = 0;
			}
			if (countLoading == 7) {
				InformationPlayer.loadBoold();
			}
			countLoading++;
			if (countLoading > 12) {
				countLoading = 0;
				statusGamePlaying = GameConstand.GAMEPLAYING;
			}
			break;
		case GameConstand.GAMEPLAYING: // Run
			// A failed draw is printed, and update still runs for that frame.
			try {
				gamePlay.draw(canvas);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// When update returns true, the draw loop is stopped and the game returns to
			// MainActivity with the activities above it cleared.
			if (gamePlay.update() == true) {
				view.isrunning = false;
				Intent i = new Intent(ctx, MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else {
				// If boold and time both reach zero in the same frame, both messages are sent and
				// the state ends as GAMEWIN.
				if (InformationPlayer.boold <= 0) {
					// game over
					GameSound.pauseSound();
					GameSound.resume();
					statusGamePlaying = GameConstand.GAMELOSE;
					// The state changes before the message is sent, so the GAMEPLAYING case stops
					// running and the message goes out only once.
					handler.sendEmptyMessage(GameConstand.GAMELOSE);
				}
				if (GamePlay.time <= 0) {
					// game win
					GameSound.pauseSound();
					GameSound.resume();
					statusGamePlaying = GameConstand.GAMEWIN;
					handler.sendEmptyMessage(GameConstand.GAMEWIN);
				}
			}
			break;
		case GameConstand.GAMELOSE: // GameOver
			// The frame that decodes the bitmap draws nothing; the screen appears from the next
			// frame on.
			if (lose == null) {
				lose = getResizeBitmap(R.drawable.lose, 480, 800);
			} else {
				canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH, AndroidMachine.CANVASSCALESCREENHIGHT);
				canvas.drawBitmap(lose, 0, 0, null);
				
				// Diem
				FontBitmap.drawString(canvas, "" + GamePlay.score,  260, 300);
				
				// Thu nhap
				FontBitmap.drawString(canvas, "" + InformationPlayer.boold,  260, 400);
				
				// Tong thu nhap
				FontBitmap.drawString(canvas, "" + (InformationPlayer.boold + GamePlay.score),  260, 480);

				// The button is the open box with x from 200 to 300 and y from 520 to 600, in
				// scaled canvas coordinates.
				if (AndroidMachine.xTouchUp > 200 && AndroidMachine.yTouchUp > 520 && AndroidMachine.xTouchUp < 300
						&& AndroidMachine.yTouchUp < 600) {
					view.isrunning = false;
					Intent i = new Intent(ctx, ShopGameActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
			break;
		case GameConstand.GAMEWIN: // GameWin
			// saveLevel runs only on the frame that decodes win, since win stays non-null for the
			// rest of this activity.
			if (win == null) {
				win = getResizeBitmap(R.drawable.win, 480, 800);
				InformationPlayer.saveLevel();
			} else {
				canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH, AndroidMachine.CANVASSCALESCREENHIGHT);
				canvas.drawBitmap(win, 0, 0, null);
				
				// Diem
				FontBitmap.drawString(canvas, "" + GamePlay.score,  260, 300);
				
				// Thu nhap
				FontBitmap.drawString(canvas, "" + InformationPlayer.boold,  260, 400);
				
				// Tong thu nhap
				FontBitmap.drawString(canvas, "" + (InformationPlayer.boold + GamePlay.score),  260, 480);
				
				if (AndroidMachine.xTouchUp > 200 && AndroidMachine.yTouchUp > 520 && AndroidMachine.xTouchUp < 300
						&& AndroidMachine.yTouchUp < 600) {
					// Clears the release point before leaving, so the tap is not reused.
					AndroidMachine.xTouchUp = 0;
					AndroidMachine.yTouchUp = 0;
					view.isrunning = false;
					Intent i = new Intent(ctx, ShopGameActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
			break;

		default:
			statusGamePlaying = 0;
			countLoading = 0;
			break;
		}
	}

	/**
	 * isrunning is volatile because the main thread writes it and the draw thread reads it.
	 */
	class SFV extends SurfaceView implements SurfaceHolder.Callback {
		SurfaceHolder newHolder;
		Thread mythread = null;
		volatile boolean isrunning;
		float dx;
		float dy;

		public SFV(Context context) {
			super(context);
			getHolder().addCallback(this);
			newHolder = getHolder();
		}

		/**
		 * Relies on resume having created mythread; the activity lifecycle runs onResume before
		 * onPause. The join is retried until it completes without interruption.
		 */
		public void pause() {
			isrunning = false;
			while (true) {
				try {
					mythread.join();
				} catch (InterruptedException e) {
					continue;
				}
				mythread = null;
				break;
			}
		}

		public void resume() {
			isrunning = true;
			mythread = new Thread(new DrawLoop());
			mythread.start();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			// Closes the game at once if MainActivity has flagged the app to finish.
			if (MainActivity.isFinish) {
				finish();
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		class DrawLoop implements Runnable {

			/**
			 * After each drawn frame the loop re-arms sensor and touch input. It then sleeps for
			 * the rest of a 59 ms frame; for example, a frame that took 20 ms sleeps 39 ms,
			 * capping play near 17 frames per second. The sleep is retried if interrupted.
			 */
			public void run() {
				while (isrunning) {
					try {
						GameTime.timeStart = System.currentTimeMillis();
						// Frames are skipped while the surface is not valid; any exception in a
						// frame is printed, its canvas posted, and the loop goes on.
						if (newHolder.getSurface().isValid()) {
							Canvas canvas = newHolder.lockCanvas();
							try {
								processGamePlaying(canvas);
							} finally {
								// The canvas is posted even when processGamePlaying throws, so the
								// surface is not left locked.
								newHolder.unlockCanvasAndPost(canvas);
							}
							AndroidMachine.isLoadSensor = true;
							AndroidMachine.isLoadTouch = true;
							GameTime.callTimeFrame();
							// keep each frame at least 59 ms long
							if (GameTime.timeRunning < 59) {
								while (true) {
									try {
										Thread.sleep(59 - GameTime.timeRunning);
										break;
									} catch (InterruptedException e) {
										continue;
									}
								}
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
