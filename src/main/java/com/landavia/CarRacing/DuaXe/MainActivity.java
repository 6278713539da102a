/*
 * Runs the game's start screen: it builds a full-screen layout with a drawing surface and a bottom
 * banner ad, loads the saved coin balance, and starts a background thread that repaints the
 * surface about every 20 ms. Each resume reloads the bitmaps, restarts that thread and resets the
 * screen to a loading animation, which hands over to the menu after 13 frames. The draw thread
 * never touches widgets itself; it posts message codes to the handler, which shows toasts, toggles
 * the ad or opens dialogs built by onCreateDialog. The coin balance is a public static field,
 * saved through the preference manager whenever it changes.
 */
package com.landavia.CarRacing.DuaXe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.landavia.CarRacing.DuaXe.manager.GameConstand;
import com.landavia.CarRacing.DuaXe.manager.GameMenu;
import com.landavia.CarRacing.DuaXe.manager.GameShop;
import com.landavia.CarRacing.DuaXe.manager.GameSound;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.FontBitmap;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;
import com.landavia.CarRacing.DuaXe.security.InvalidChecksumException;
import com.landavia.CarRacing.DuaXe.security.MyPreferenceManager;

/**
 * Also serves as the touch listener for its own surface view, which turns releases into canvas
 * coordinates.
 */
public class MainActivity extends Activity implements View.OnTouchListener {

	public static final int LOAD_AD = 0;
	public static final int SHOW_AD = 1;

	public static boolean isFinish = false;
	/**
	 * Read and written by the draw thread each frame; onResume sets it back to GAMELOADING so
	 * every return to this screen replays the loading animation.
	 */
	private byte statusGamePlaying = GameConstand.GAMELOADING;
	/**
	 * Loading-frame counter: it picks the spinner frame by modulo 6 and triggers one-off steps on
	 * frames 1, 2 and 3.
	 */
	private byte countLoading = 0;
	private GameMenu gameMenu = null;
	public Context ctx;

	private AdView adView = null;
	private static AdRequest adRequest;

	/**
	 * Shared balance, loaded from preferences in onCreate and written back by saveCoins.
	 */
	public static int coins;
	/**
	 * Created once per process and reused by later instances of this activity; reads of "coins"
	 * and "rate" can throw InvalidChecksumException.
	 */
	public static MyPreferenceManager saveInformation;
	// bitmap
	private Bitmap[] loadding;
	private Bitmap BGloadding;
	private Bitmap levelB;

	SFV view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, which happens at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(LayoutParams.FLAG_TURN_SCREEN_ON);
		ctx = this;
		// close if running under a different package name
		if (!getPackageName().equals("com.landavia.CarRacing.DuaXe")) {

			finish();
		}

		height = getWindowManager().getDefaultDisplay().getHeight();
		width = getWindowManager().getDefaultDisplay().getWidth();
		// AndroidMachine, GameSound and InformationPlayer keep static state across activities, so
		// each is loaded only the first time, detected by a zero width or a null field.
		if (AndroidMachine.width == 0) {
			AndroidMachine.load(ctx, width, height);

		}
		if (GameSound.sound == null) {
			GameSound.load(ctx);

		}
		if (InformationPlayer.shareImportant == null) {
			InformationPlayer.load(ctx);

		}

		MainActivity.isFinish = false;
		ActivityPlayGame.isStart = false;

		gameMenu = new GameMenu();

		// load data

		if (saveInformation == null)
			saveInformation = new MyPreferenceManager(this,
					"com.landavia.CarRacing.DuaXe", "coins", MyPreferenceManager.SEC_ALGOR_AES);
		// A missing value yields 3000 coins, while a stored value that fails its checksum sets the
		// balance to 0 instead of crashing.
		try {
			coins = saveInformation.getIntValue("coins", 3000);
		} catch (InvalidChecksumException e2) {
			coins = 0;
		}

		view = new SFV(ctx);
		view.setOnTouchListener(this);
		// advertisement
		FrameLayout layout_MainLayout = new FrameLayout(this);
		// The surface fills a frame layout, and a full-size relative layout on top pins its child
		// to the bottom center for the banner.
		layout_MainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		layout_MainLayout.removeAllViews();
		layout_MainLayout.addView(view);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		final RelativeLayout adLayout = new RelativeLayout(this);
		adLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The banner joins its layout only on the first successful load; firstTime blocks later
		// loads from adding a view that already has a parent, which Android rejects with an
		// exception.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (firstTime) {
					firstTime = false;

					adLayout.addView(adView);
				}
			}
		});
		layout_MainLayout.addView(adLayout, adParams);

		setContentView(layout_MainLayout);
	}

	boolean firstTime = true;

	/**
	 * Called from onResume: the strip is scaled to 1080x50 and cut into six 180-pixel frames
	 * starting at x = 0, 180, 360, 540, 720 and 900, after which the strip itself is recycled.
	 */
	public void loadBitmap() {

		Bitmap ld = getResizeBitmap(R.drawable.loading, 1080, 50);
		loadding = new Bitmap[6];
		loadding[0] = Bitmap.createBitmap(ld, 0, 0, 180, 50);
		loadding[1] = Bitmap.createBitmap(ld, 180, 0, 180, 50);
		loadding[2] = Bitmap.createBitmap(ld, 360, 0, 180, 50);
		loadding[3] = Bitmap.createBitmap(ld, 540, 0, 180, 50);
		loadding[4] = Bitmap.createBitmap(ld, 720, 0, 180, 50);
		loadding[5] = Bitmap.createBitmap(ld, 900, 0, 180, 50);
		if (ld != null)
			ld.recycle();
		BGloadding = getResizeBitmap(R.drawable.bgloadding00, 480, 800);
		levelB = getResizeBitmap(R.drawable.level, 130, 40);
		gameMenu.loadBitmap(ctx);
	}

	/**
	 * Called from onStop: it recycles and nulls each bitmap that loadBitmap made, so the next
	 * onResume rebuilds them, then lets the menu release its own resources.
	 */
	public void recycle() {

		if (loadding[0] != null) {
			loadding[0].recycle();
			loadding[0] = null;
		}
		if (loadding[1] != null) {
			loadding[1].recycle();
			loadding[1] = null;
		}
		if (loadding[2] != null) {
			loadding[2].recycle();
			loadding[2] = null;
		}
		if (loadding[3] != null) {
			loadding[3].recycle();
			loadding[3] = null;
		}
		if (loadding[4] != null) {
			loadding[4].recycle();
			loadding[4] = null;
		}
		if (loadding[5] != null) {
			loadding[5].recycle();
			loadding[5] = null;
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

		if (gameMenu != null)

			gameMenu.finalize();

	}

	@Override
	protected void onPause() {
		// The draw thread is stopped and joined first, so no frame is drawn while sound, ad and
		// activity pause.
		view.pause();
		GameSound.pauseSound();
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Bitmaps must exist before the thread starts, because its first frame draws BGloadding
		// and a loading frame.
		loadBitmap();
		view.resume();
		statusGamePlaying = GameConstand.GAMELOADING;
		countLoading = 0;
		GameSound.resummeMusic(ctx);
		if (adView != null)
			adView.resume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		recycle();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GameConstand.GAMEMENUDOWNLOAD:
				// onCreateDialog is called directly, so a new dialog is built on every message
				// rather than being cached.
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

			case GameConstand.GAMESHOPBUYSUCCESS:
				Toast.makeText(
						ctx,
						""
								+ getResources().getString(
										R.string.you_bought), Toast.LENGTH_LONG)
						.show();
				break;
			case GameConstand.GAMEHANDLEADVIEW: // Advertise
				adView.setVisibility(View.VISIBLE);
				break;
			case GameConstand.GAMEHANDLEADVIEWHIDE: // Advertise
				adView.setVisibility(View.INVISIBLE);
				break;
			case GameConstand.GAMESHOPNOTLEVEL:
				Toast.makeText(ctx,
						getResources().getString(R.string.game_shop_not_level),
						Toast.LENGTH_LONG).show();
				break;
			case GameConstand.GAMEMENURESETGAME: // new game
				onCreateDialog(GameConstand.GAMEMENURESETGAME).show();
				break;
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case GameConstand.EXIT:// Quảng cáo game khác hoặc thông báo thoát game

			// Both buttons close this activity; Yes first opens another game's store listing.
			AlertDialog.Builder alertdialogExit = new AlertDialog.Builder(ctx);
			alertdialogExit.setIcon(R.drawable.icon_ad);
			alertdialogExit.setTitle(getResources().getString(
					R.string.download_other_game));

			alertdialogExit.setPositiveButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							// The market scheme works only if a store app is installed; otherwise
							// ActivityNotFoundException falls back to the web page of the same
							// listing.
							try {
								Intent rate = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=vn.landavia.dotkich2015"));

								startActivity(rate);
							} catch (ActivityNotFoundException anfe) {
								Intent rate = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=vn.landavia.dotkich2015"));
								startActivity(rate);
							}
							System.gc();
							finish();
						}
					});

			alertdialogExit.setNegativeButton(
					getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}

					});
			return alertdialogExit.create();

		case GameConstand.GAMEMENUEXIT:// rate the game

			// Yes grants 500 coins only while the saved "rate" flag is false, then sets it and
			// opens this app's listing; later presses only show a toast. A checksum failure
			// reading the flag skips both and just logs.
			AlertDialog.Builder alertboxExit = new AlertDialog.Builder(ctx);
			alertboxExit.setIcon(R.drawable.ic_launcher);
			alertboxExit.setTitle(getResources().getString(R.string.rate));
			alertboxExit.setNeutralButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							try {
								if (!MainActivity.saveInformation
										.getBooleanValue("rate", false)) {
									// Coins are credited and the flag is saved before the store is
									// launched, so leaving for the store cannot skip the reward or
									// repeat it.
									MainActivity.onPaymentSuccess(500);
									MainActivity.saveInformation.saveValue(
											"rate", true);
									try {
										Intent rate = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=com.landavia.CarRacing.DuaXe"));
										startActivity(rate);
									} catch (ActivityNotFoundException anfe) {
										Intent rate = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id=com.landavia.CarRacing.DuaXe"));
										startActivity(rate);
									}

								} else {
									Toast.makeText(
											MainActivity.this,
											getResources().getString(
													R.string.game_rated),
											Toast.LENGTH_LONG).show();
								}

							} catch (InvalidChecksumException e) {

								e.printStackTrace();
							}
						}

					});
			alertboxExit.setNegativeButton(
					getResources().getString(R.string.more_game),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
								Intent rate = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=vn.landavia.dotkich2015"));
								startActivity(rate);
							} catch (ActivityNotFoundException anfe) {
								Intent rate = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=vn.landavia.dotkich2015"));
								startActivity(rate);
							}
						}
					});

			return alertboxExit.create();
		case GameConstand.GAMEMENURESETGAME:
			// Xác nhận có reset dữ liệu hay không
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
			alertDialog.setTitle(getResources().getString(R.string.new_game));

			alertDialog.setNegativeButton(
					getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							InformationPlayer.reset();
							Intent i = new Intent(ctx, ShopGameActivity.class);
							startActivity(i);
							finish();

						}
					});

			alertDialog.setPositiveButton(
					getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			return alertDialog.create();

		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_HOME)) {
			handle.sendEmptyMessage(GameConstand.EXIT);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Requires saveInformation, which onCreate creates.
	 */
	public static void saveCoins() {
		saveInformation.saveValue("coins", coins);
	}

	/**
	 * Decodes the resource and scales it with filtering to exactly the requested pixel size.
	 */
	public Bitmap getResizeBitmap(int id, int newwidth, int newheight) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id),
				newwidth, newheight, true);

	}

	/**
	 * One-to-one conversion: a value of 500 gives 500 coins.
	 */
	public static int calcCoinsByValue(int value) {
		return value;
	}

	/**
	 * Adds and saves at once; for example, 3000 plus 500 stores 3500 under "coins".
	 */
	public static void onPaymentSuccess(int value) {
		MainActivity.coins = MainActivity.coins + calcCoinsByValue(value);
		MainActivity.saveCoins();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:

			// Only the release point is stored, multiplied by the back-scale factors to change
			// screen pixels into the scaled canvas space.
			AndroidMachine.xTouchUp = event.getX()
					* AndroidMachine.CANVASSCALEBACKSCREENWIDTH;
			AndroidMachine.yTouchUp = event.getY()
					* AndroidMachine.CANVASSCALEBACKSCREENHEIGHT;
			// A release also marks the shop as not running and keeps its current draw offset as
			// the new base.
			GameShop.isRunning = false;
			GameShop.xDrawOld = GameShop.xDraw;
			break;

		}

		// Cleared on every event, not only on release.
		AndroidMachine.isLoadTouch = false;

		return true;
	}

	private int height;
	private int width;

	/**
	 * One thread at a time draws into this surface, for as long as isrunning is true.
	 */
	class SFV extends SurfaceView implements SurfaceHolder.Callback {

		SurfaceHolder newHolder;
		/**
		 * volatile because the main thread sets it and the draw thread reads it in its loop
		 * condition.
		 */
		volatile boolean isrunning;
		Thread mythread = null;
		float dx, dy;

		public SFV(Context ctx) {
			super(ctx);
			this.getHolder().addCallback(this);
			newHolder = this.getHolder();
		}

		/**
		 * Blocks until the thread finishes its current frame and leaves the loop; an interrupt
		 * only retries the join.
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
				return;
			}

		}

		/**
		 * A new Thread is created each time, because a finished Java thread cannot be started
		 * again.
		 */
		public void resume() {

			isrunning = true;
			mythread = new Thread(new DrawLoop());
			mythread.start();
		}

		/**
		 * Called on the draw thread once per frame, with the surface canvas locked.
		 */
		private void processGameMenu(Canvas canvas) {
			switch (statusGamePlaying) {
			case GameConstand.GAMELOADING:
				
				canvas.scale(AndroidMachine.CANVASSCALESCREENWIDTH,
						AndroidMachine.CANVASSCALESCREENHIGHT);
				canvas.drawBitmap(BGloadding, 0, 0, null);				
				// The counter goes from 0 to 12, so the frames run 0 to 5 twice and then show
				// frame 0 once more.
				canvas.drawBitmap(loadding[countLoading % 6], 150, 500, null);

				// Frame 1 shows the banner and clears any stored release point, so a stale touch
				// is not taken as a menu tap.
				if (countLoading == 1) {
					handle.sendEmptyMessage(GameConstand.GAMEHANDLEADVIEW);
					AndroidMachine.xTouchUp = 0;
					AndroidMachine.yTouchUp = 0;

				}

				else if (countLoading == 2) {
					if (ActivityPlayGame.isUpHighScore) {

						ActivityPlayGame.isUpHighScore = false;
						handle.sendEmptyMessage(GameConstand.GAMESHOWSENDSCORE); // check high
					}

				}

				else if (countLoading == 3) {
					// A width of 0 means the font is not loaded yet; the 150x18 strip splits into
					// ten 15x18 cells.
					if (FontBitmap.widthText == 0)
						FontBitmap.loadFontBitmap(
								getResizeBitmap(R.drawable.number, 150, 18),
								15, 18);
				}

				countLoading++;

				// After the frame drawn at count 12 the counter reaches 13, so loading lasts 13
				// frames, at least 260 ms with the 20 ms pause.
				if (countLoading > 12) {
					countLoading = 0;
					statusGamePlaying = GameConstand.GAMEPLAYING;
				}
				break;
			case GameConstand.GAMEPLAYING:// menu

				if (gameMenu != null) {

					gameMenu.draw(canvas);
					// update returns a code for the chosen action: 0 means nothing, and the other
					// codes either leave for the shop or ask the handler for a dialog.
					switch (gameMenu.update()) {
					case 0:

						break;
					case 1:// goto shop
						// The loop condition is cleared so the thread ends after this frame while
						// the shop starts and this activity finishes.
						isrunning = false;
						Intent iGOShop = new Intent(ctx, ShopGameActivity.class);
						startActivity(iGOShop);
						finish();
						break;

					case 3:// thong bao rate
						handle.sendEmptyMessage(GameConstand.GAMEMENUEXIT);
						break;
					case 4:
						handle.sendEmptyMessage(GameConstand.GAMEMENUDOWNLOAD);
						break;
					case 5:// thoat
						handle.sendEmptyMessage(GameConstand.EXIT);
						break;
					case 6:
						handle.sendEmptyMessage(GameConstand.GAMEMENUSHARE);
						break;
					case 7: // new game
						handle.sendEmptyMessage(GameConstand.GAMEMENURESETGAME);
						break;
					}
				}

				break;
			// Any other state draws nothing until onResume sets it back to GAMELOADING.
			default:
				statusGamePlaying = 0;
				countLoading = 0;
			}
		}

		class DrawLoop implements Runnable {

			@Override
			public void run() {
				while (isrunning) {
					try {
						// A frame is drawn only while the surface exists.
						if (newHolder.getSurface().isValid()) {
							Canvas canvas = newHolder.lockCanvas();
							try {
								processGameMenu(canvas);
							} finally {
								// Unlocking in finally keeps the surface usable even when drawing
								// throws.
								newHolder.unlockCanvasAndPost(canvas);
							}
							// retry the frame delay if interrupted
							while (true) {
								try {
									// A 20 ms pause caps the rate at about 50 frames per second.
									Thread.sleep(20);
									break;
								} catch (InterruptedException e) {
								}
							}
						}
					} catch (Exception e) {
						// Any exception is logged and the loop goes on to the next frame.
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Refreshes the holder each time a surface is created, such as after returning from
			// the background.
			ActivityPlayGame.isStart = false;
			newHolder = this.getHolder();

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}

	}

}
