package com.landavia.CarRacing.DuaXe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landavia.CarRacing.DuaXe.manager.GameShop;
import com.landavia.CarRacing.DuaXe.manager.GameSound;
import com.landavia.CarRacing.DuaXe.object.AndroidMachine;
import com.landavia.CarRacing.DuaXe.object.FontBitmap;
import com.landavia.CarRacing.DuaXe.object.InformationPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone: Robolectric hosts the game and this class is its screen, touch, keys,
 * tilt sensor and media. {@code mvn -B test -Dtest=GameHost [-Dmoves=FILE]} starts the game at
 * MainActivity and plays the moves in FILE, one a line: tap X Y, down X Y, move X Y, up X Y,
 * back, tilt V, wait MS, shot FILE, answer LABEL. With no moves it writes the main menu to
 * target/screen.png. Tests drive the game through the same methods. robolectric.properties gives
 * every test this screen, 480x800, in native graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	static final String PACKAGE = "com.landavia.CarRacing.DuaXe";

	private ActivityController<? extends Activity> controller;
	public Activity activity;
	private Intent next;
	/** The addresses of the intents the game sent outside itself (store pages). */
	public final List<String> outside = new ArrayList<>();
	private int toastsSeen, dialogsSeen;
	private long lastStep = System.currentTimeMillis();

	@Test
	public void play() throws Exception {
		start();
		String moves = System.getProperty("moves");
		if (moves == null) {
			waitFor(() -> state() == 7, 20000);
			run(1500);
			shot("target/screen.png");
		} else {
			for (String line : Files.readAllLines(new File(moves).toPath())) {
				if (!line.isBlank() && activity != null) {
					System.out.println("[move] " + line.trim());
					move(line.trim().split("\\s+", 2));
				}
			}
		}
		close();
	}

	/** Starts the game at its launcher as a new process would. */
	public void start() {
		close();
		// a new process starts with the game's static state fresh
		MainActivity.saveInformation = null;
		MainActivity.isFinish = false;
		InformationPlayer.shareImportant = null;
		AndroidMachine.width = 0;
		AndroidMachine.xTouch = AndroidMachine.yTouch = AndroidMachine.xTouchUp = AndroidMachine.yTouchUp = 0;
		AndroidMachine.isVibrate = true;
		GameSound.release();
		FontBitmap.widthText = 0;
		GameShop.status = 0;
		GameShop.isRunning = false;
		GameShop.xTouch = GameShop.yTouch = 0;
		// an hour long: a looping player that completed would post its restart over and over
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(ReflectionHelpers.loadClass(getClass().getClassLoader(),
				intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity = controller.create().start().resume().visible().get();
		System.out.println("[screen] " + activity.getClass().getSimpleName());
	}

	/** Stops the current activity, as the system does when the game is closed. */
	public void close() {
		if (activity != null)
			controller.pause().stop().destroy();
		activity = null;
	}

	/** Lets the game run for ms, following it from activity to activity. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the game until the condition holds; false if it did not within ms. */
	public boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			step();
		}
		return true;
	}

	private void step() {
		// the game's threads run in real time: the main looper's clock follows it
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastStep));
		lastStep = now;
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("[toast] " + toastText(toasts.get(toastsSeen)));
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			AlertDialog d = (AlertDialog) dialogs.get(dialogsSeen);
			StringBuilder buttons = new StringBuilder();
			for (int which = -3; which <= -1; which++)
				if (d.getButton(which) != null && d.getButton(which).getText().length() > 0)
					buttons.append(" [").append(d.getButton(which).getText()).append(']');
			System.out.println("[dialog] " + shadowOf(d).getTitle() + buttons);
		}
		if (activity == null)
			return;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && PACKAGE.equals(intent.getComponent().getPackageName()))
				next = intent;
			else {
				outside.add(String.valueOf(intent.getData()));
				System.out.println("[outside] " + intent.getData());
			}
		}
		if (activity.isFinishing()) {
			close();
			if (next == null)
				System.out.println("[closed]");
			else
				open(next);
			next = null;
		} else {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	private static String toastText(Toast toast) {
		return ReflectionHelpers.getField(Shadow.extract(toast), "text");
	}

	/** The current activity's screen state: 6 loading, 7 running, 8 lost, 9 won. */
	public int state() {
		return activity == null ? -1 : ((Number) ReflectionHelpers.getField(activity, "statusGamePlaying")).intValue();
	}

	public void move(String... move) throws Exception {
		String[] a = move.length > 1 ? move[1].split("\\s+") : new String[0];
		switch (move[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, a);
			touch(MotionEvent.ACTION_UP, a);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, a);
			break;
		case "move":
			touch(MotionEvent.ACTION_MOVE, a);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, a);
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			run(200);
			break;
		case "tilt":
			SensorManager sensors = sensors();
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { Float.parseFloat(a[0]), 0, 9.8f })
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
			run(100);
			break;
		case "wait":
			run(Long.parseLong(a[0]));
			break;
		case "shot":
			shot(move[1]);
			break;
		case "answer":
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			for (int which = -3; which <= -1; which++)
				if (d.isShowing() && d.getButton(which) != null && move[1].equals(d.getButton(which).getText().toString()))
					d.getButton(which).performClick();
			run(200);
			break;
		default:
			throw new IllegalArgumentException("unknown move: " + String.join(" ", move));
		}
	}

	private void touch(int action, String[] xy) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
		surfaceView(activity.getWindow().getDecorView()).dispatchTouchEvent(event);
		event.recycle();
		nextFrames();
	}

	/** Runs the game until it has posted two more frames, so the last move has been seen. */
	public void nextFrames() {
		int frames = framesPosted;
		waitFor(() -> framesPosted >= frames + 2, 5000);
	}

	private SensorManager sensors() {
		return (SensorManager) controller.get().getSystemService(Activity.SENSOR_SERVICE);
	}

	private static SurfaceView surfaceView(View view) {
		if (view instanceof SurfaceView)
			return (SurfaceView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SurfaceView found = surfaceView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	private Bitmap posted() {
		return ((Holder) ((Screen) Shadow.extract(surfaceView(activity.getWindow().getDecorView()))).getHolder()).posted;
	}

	/** A pixel of the last frame the game posted on the current screen. */
	public int pixel(int x, int y) {
		Bitmap posted = posted();
		synchronized (posted) {
			return posted.getPixel(x, y);
		}
	}

	public void shot(String file) throws Exception {
		new File(file).getAbsoluteFile().getParentFile().mkdirs();
		Bitmap posted = posted();
		try (FileOutputStream out = new FileOutputStream(file)) {
			synchronized (posted) {
				posted.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println("[shot] " + file);
	}

	/** The screen: a SurfaceView whose surface is valid once attached, drawn over a bitmap. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		private final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Implementation
		protected void onAttachedToWindow() {
			int w = realView.getResources().getDisplayMetrics().widthPixels;
			int h = realView.getResources().getDisplayMetrics().heightPixels;
			holder.drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			holder.posted = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			holder.created = true;
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
			}
		}
	}

	static volatile int framesPosted;

	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		volatile boolean created;
		Bitmap drawing, posted;
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return created;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (posted) {
				new Canvas(posted).drawBitmap(drawing, 0, 0, null);
			}
			framesPosted++;
		}
	}
}
