/*
 * Runs a full-screen shop screen that a background loop draws on a SurfaceView. The activity loads
 * and slices its bitmaps. A worker thread then keeps locking the canvas, showing a timed loading
 * animation, and after that draws and updates the GameShop. Touch events write scaled coordinates
 * into static fields of GameShop and AndroidMachine, which the shop reads on its next update.
 * Results that need the UI thread, such as toasts and dialogs, are posted as message codes to a
 * Handler. onResume starts the draw thread and onPause joins it, and onDestroy frees the bitmaps.
 */
package com.landavia.CarRacing.DuaXe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.landavia.CarRacing.DuaXe.manager.GameConstand;
import com.landavia.CarRacing.DuaXe.manager.GameShop;
import com.landavia.CarRacing.DuaXe.manager.GameSound;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;

public class ShopGameActivity extends Activity implements View.OnTouchListener {
	SFV view;
	private Bitmap[] loadding;
	private Bitmap BGloadding;
	private Bitmap levelB;
	private Context ctx;
	/**
	 * Counts frames drawn while loading; it picks the animation frame and triggers one-off steps
	 * at counts 1, 2 and 3.
	 */
	private int countLoading = 0;
	/**
	 * Starts at GAMELOADING; the draw thread moves it to GAMEPLAYING once the loading animation
	 * ends.
	 */
	private byte statusGamePlaying = GameConstand.GAMELOADING;
	private GameShop gameShop = null;
	boolean firstTime = true;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		ctx = this;
		gameShop = new GameShop();
		loadBitmap();
		view = new SFV(ctx);
		view.setOnTouchListener(this);
		RelativeLayout rlayout = new RelativeLayout(this);
		rlayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		rlayout.addView(view);
		setContentView(rlayout);
	}

	/**
	 * Decodes the loading strip scaled to 1080x50 and cuts it into six frames 180 pixels wide, so
	 * frame 3 starts at x = 540. On a repeat call each old frame is recycled before it is
	 * replaced. The background and level images are then reloaded the same way, and GameShop loads
	 * its own bitmaps last.
	 */
	public void loadBitmap() {
		Bitmap bitmap = null;
		if (loadding == null) {
			bitmap = getResizeBitmap(R.drawable.loading, 1080, 50);
			loadding = new Bitmap[6];
			loadding[0] = Bitmap.createBitmap(bitmap, 0, 0, 180, 50);
			loadding[1] = Bitmap.createBitmap(bitmap, 180, 0, 180, 50);
			loadding[2] = Bitmap.createBitmap(bitmap, 360, 0, 180, 50);
			loadding[3] = Bitmap.createBitmap(bitmap, 540, 0, 180, 50);
			loadding[4] = Bitmap.createBitmap(bitmap, 720, 0, 180, 50);
			loadding[5] = Bitmap.createBitmap(bitmap, 900, 0, 180, 50);
			// The scaled strip is recycled only after all six slices have been cut from it.
			if (bitmap != null) {
				bitmap.recycle();
			}
		} else {
			bitmap = getResizeBitmap(R.drawable.loading, 1080, 50);
			loadding[0].recycle();
			loadding[0] = Bitmap.createBitmap(bitmap, 0, 0, 180, 50);
			loadding[1].recycle();
			loadding[1] = Bitmap.createBitmap(bitmap, 180, 0, 180, 50);
			loadding[2].recycle();
			loadding[2] = Bitmap.createBitmap(bitmap, 360, 0, 180, 50);
			loadding[3].recycle();
			loadding[3] = Bitmap.createBitmap(bitmap, 540, 0, 180, 50);
			loadding[4].recycle();
			loadding[4] = Bitmap.createBitmap(bitmap, 720, 0, 180, 50);
			loadding[5].recycle();
			loadding[5] = Bitmap.createBitmap(bitmap, 900, 0, 180, 50);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		if (BGloadding == null) {
			BGloadding = getResizeBitmap(R.drawable.bgloadding00, 480, 800);
		} else {
			// The old bitmap is recycled before reassignment, which frees its pixel memory now
			// rather than at collection.
			BGloadding.recycle();
			BGloadding = null;
			BGloadding = getResizeBitmap(R.drawable.bgloadding00, 480, 800);
		}
		if (levelB == null) {
			levelB = getResizeBitmap(R.drawable.level, 130, 40);
		} else {
			levelB.recycle();
			levelB = null;
			levelB = getResizeBitmap(R.drawable.level, 130, 40);
		}
		gameShop.loadBitmap(ctx);
	}

	/**
	 * huy toan bo tai nguyen mac dinh
	 */
	public void recycleBitmap() {
		// Loops over exactly six entries, the size that loadBitmap creates.
		if (loadding != null) {
			for (int i = 0; i < 6; i++) {
				loadding[i].recycle();
				loadding[i] = null;
			}
		}
		loadding = null;

		if (BGloadding != null) {
			BGloadding.recycle();
			BGloadding = null;
		}

		if (levelB != null) {
			levelB.recycle();
			levelB = null;
		}
		// Then releases the shop's own resources through GameShop.finalize.
		gameShop.finalize();
	}

	@Override
	protected void onPause() {
		// Stops and joins the draw thread before pausing sound, so no frame is drawn once the
		// activity is paused.
		view.pause();
		GameSound.pauseSound();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume builds a new draw thread, and the previous one was joined and cleared by
		// pause.
		view.resume();
		GameSound.resummeMusic(ctx);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The bitmaps are recycled here after onPause, which comes earlier in the lifecycle, has
		// already joined the draw thread.
		recycleBitmap();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only GAMEMENUEXIT builds a dialog. Any other id returns null.
		switch (id) {
		case GameConstand.GAMEMENUEXIT:
			AlertDialog.Builder alertboxExit = new AlertDialog.Builder(
					ctx);
			alertboxExit.setIcon(R.drawable.ic_launcher);
			alertboxExit.setTitle(getResources().getString(R.string.exit_game));
			alertboxExit.setNeutralButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Yes releases the sound and closes the activity; No has no listener,
							// so it only dismisses the dialog.
							GameSound.release();
							finish();
						}
					});
			alertboxExit.setNegativeButton(
					getResources().getString(R.string.no), null);
			alertboxExit.setCancelable(false);
			dialog = alertboxExit.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back or Home returns to MainActivity with CLEAR_TOP, which removes activities above an
		// existing MainActivity, then finishes this one and reports the key as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			flag = true;
			Intent intent = new Intent(ctx, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Built during construction on the UI thread, so its messages are handled there. The draw
	 * thread uses it for toasts and dialogs. Codes not listed, such as GAMEHANDLEADVIEW, do
	 * nothing here.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GameConstand.GAMESHOPNOTLEVEL:
				Toast.makeText(ctx,
						getResources().getString(R.string.game_shop_not_level),
						Toast.LENGTH_LONG).show();
				break;
			case GameConstand.GAMESHOPBUYSUCCESS:
				Toast.makeText(ctx,
						getResources().getString(R.string.you_bought),
						Toast.LENGTH_LONG).show();
				break;
			case GameConstand.GAMESHOPCANNOTMONNEY:
				Toast.makeText(ctx,
						getResources().getString(R.string.not_enough_gold),
						Toast.LENGTH_LONG).show();
				break;
			case GameConstand.GAMEMENUDOWNLOAD:
				onCreateDialog(GameConstand.GAMEMENUDOWNLOAD).show();
				break;
			case GameConstand.GAMEMENUSHARE:
				onCreateDialog(GameConstand.GAMEMENUSHARE).show();
				break;
			case GameConstand.EXIT:
				onCreateDialog(GameConstand.EXIT).show();
				break;
			case GameConstand.GAMEMENUEXIT:
				onCreateDialog(GameConstand.GAMEMENUEXIT).show();
				break;
			}
		}
	};

	class SFV extends SurfaceView implements SurfaceHolder.Callback {
		/**
		 * Volatile so the draw thread sees the flag that pause writes from the UI thread.
		 */
		volatile boolean isrunning;
		Thread mythread = null;
		SurfaceHolder newHolder;
		float dx;
		float dy;

		public SFV(Context ctx) {
			super(ctx);
			getHolder().addCallback(this);
			newHolder = getHolder();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// If MainActivity has flagged finishing, this screen closes as soon as its surface
			// appears.
			if (MainActivity.isFinish)
				finish();
			newHolder = getHolder();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		/**
		 * Clears the flag, then waits for the loop to exit. An interrupt during join only retries,
		 * so pause returns only after the thread has ended. It expects resume to have run first,
		 * because it joins mythread.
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

		/**
		 * xu ly draw ham choi
		 */
		private void processGameShop(Canvas canvas) {
			switch (statusGamePlaying) {
			case GameConstand.GAMELOADING:// loading screen
				// The loading screen is drawn in a fixed 480x800 design space, scaled to the
				// screen by the AndroidMachine factors.
				canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH,
						AndroidMachine.CANVASSCALESCREENHIGHT);
				canvas.drawBitmap(BGloadding, 0, 0, null);
				// countLoading % 6 cycles through the six strip frames, so count 7 shows frame 1.
				canvas.drawBitmap(loadding[countLoading % 6], 150, 500, null);
				// Frame 1 sends the ad message and clears the touch-up point so an earlier tap is
				// not read. Frame 2 sends the score message once if the flag is set. Frame 3 loads
				// player data.
				if (countLoading == 1) {
					handle.sendEmptyMessage(GameConstand.GAMEHANDLEADVIEW);
					AndroidMachine.xTouchUp = 0;
					AndroidMachine.yTouchUp = 0;
				} else if (countLoading == 3) {
					InformationPlayer.load(ctx);
				} else if (countLoading == 2) {
					if (ActivityPlayGame.isUpHighScore) {
						ActivityPlayGame.isUpHighScore = false;
						handle.sendEmptyMessage(GameConstand.GAMESHOWSENDSCORE);
					}
				}
				countLoading++;

				// Counts 0 through 12 draw 13 frames; after the frame at count 12 the value
				// becomes 13, the ad-hide message is sent and the screen switches to playing.
				if (countLoading > 12) {
					handle.sendEmptyMessage(GameConstand.GAMEHANDLEADVIEWHIDE);
					countLoading = 0;
					statusGamePlaying = GameConstand.GAMEPLAYING;
				}
				break;
			case GameConstand.GAMEPLAYING:
				// The shop is drawn before update runs, so each frame shows the state from before
				// this tick's input.
				gameShop.draw(canvas);// hien thi len trinh
				int update = gameShop.update();
				// Only codes 2, 1 and 10 act: 2 and 1 post toast messages, and 10 opens
				// ActivityPlayGame and finishes this screen. Any other value does nothing.
				switch (update) {
				case 2:
					handle.sendEmptyMessage(GameConstand.GAMESHOPNOTLEVEL);
					break;
				case 1:
					handle.sendEmptyMessage(GameConstand.GAMESHOPCANNOTMONNEY);
					break;
				case 10:
					Intent intent = new Intent(ctx,
							ActivityPlayGame.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					break;
				}
				break;
			// Any state other than GAMELOADING or GAMEPLAYING restarts the loading screen.
			default:
				countLoading = 0;
				statusGamePlaying = GameConstand.GAMELOADING;
			}
		}

		class DrawLoop implements Runnable {
			@Override
			public void run() {
				while (isrunning) {
					// While the surface is invalid the loop keeps checking without the 10 ms
					// sleep.
					if (newHolder.getSurface().isValid()) {
						Canvas canvas = newHolder.lockCanvas();

						processGameShop(canvas);

						// Every lockCanvas is paired with this post, which shows the frame and
						// releases the canvas.
						newHolder.unlockCanvasAndPost(canvas);
						// retry the sleep if interrupted
						while (true) {
							try {
								Thread.sleep(10);
								break;
							} catch (InterruptedException e) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Raw view coordinates are multiplied by the back-scale factors into design space, so a
		// factor of 0.5 turns x = 960 into 480. Down records the touch and touch-up points, stores
		// xDraw as the drag baseline and sets isRunning. Up records the release point and clears
		// isRunning. Other actions update only the AndroidMachine current point.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			GameShop.xTouch = event.getX()
					* AndroidMachine.CANVASSCALEBACKSCREENWIDTH;
			GameShop.yTouch = event.getY()
					* AndroidMachine.CANVASSCALEBACKSCREENHEIGHT;
			AndroidMachine.xTouchUp = AndroidMachine.xTouch = GameShop.xTouch;
			AndroidMachine.yTouchUp = AndroidMachine.yTouch = GameShop.yTouch;
			GameShop.xDrawOld = GameShop.xDraw;
			GameShop.isRunning = true;
			break;
		case MotionEvent.ACTION_UP:
			GameShop.xTouch = event.getX()
					* AndroidMachine.CANVASSCALEBACKSCREENWIDTH;
			GameShop.yTouch = event.getY()
					* AndroidMachine.CANVASSCALEBACKSCREENHEIGHT;
			AndroidMachine.xTouchUp = event.getX()
					* AndroidMachine.CANVASSCALEBACKSCREENWIDTH;
			AndroidMachine.yTouchUp = event.getY()
					* AndroidMachine.CANVASSCALEBACKSCREENHEIGHT;
			GameShop.isRunning = false;
			GameShop.xDrawOld = GameShop.xDraw;
			break;
		default:
			AndroidMachine.xTouch = event.getX()
					* AndroidMachine.CANVASSCALEBACKSCREENWIDTH;
			AndroidMachine.yTouch = event.getY()
					* AndroidMachine.CANVASSCALEBACKSCREENHEIGHT;
			break;
		}
		// Cleared on every event. Returning true claims the whole gesture, so move and up events
		// keep arriving.
		AndroidMachine.isLoadTouch = false;
		return true;
	}

	/**
	 * Decodes at resource size, then scales to the exact requested size with filtering, without
	 * keeping the aspect ratio.
	 */
	public Bitmap getResizeBitmap(int id, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), id), newWidth, newHeight, true);
	}
}
