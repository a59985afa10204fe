/*
 * Walks the app screen by screen with a stack of activity controllers kept as its back stack.
 * Opening pauses and stops the top activity and pushes the new one, and a back that finishes the
 * top pops and destroys it, then brings the one below to the front. After each tap, frames
 * advances the clock and draws so scrolls settle, and any activity the top started is opened. Taps
 * by text and screenshots both use dialog, which counts the latest dialog only while it is
 * showing.
 */
package com.zalnezo.maty.baguier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on Robolectric as a user would: the manifest's launcher activity, with window
 * focus, then a tap for each step of -Dsteps (comma-separated visible texts, or "back"). After each
 * step it saves target/start-N.png and prints the texts on screen and any new toast. Not part of
 * the default test run: mvn test -Dtest=Start -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class Start {
	
	/**
	 * The top of the deque is the visible activity; only open and a back in tap change it.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private int shot = 0;
	/**
	 * Toasts already printed, so show prints each new toast once.
	 */
	private int toasts = 0;
	
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Names the manifest's launcher activity on the intent, since open builds the activity
		// from the component's class name.
		launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		open(launch);
		show("start");
		// An unset property gives one empty step, which is skipped, so only the start screen is
		// shown.
		for (String step : System.getProperty("steps", "").split(",")) {
			if ( ! step.trim().isEmpty()) {
				tap(step.trim());
				show(step.trim());
			}
		}
	}
	
	private void open(Intent intent) throws Exception {
		if ( ! stack.isEmpty()) {
			stack.peek().pause().stop();
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
		frames();
	}
	
	private Activity top() {
		return stack.peek().get();
	}
	
	/** The showing dialog, or null. */
	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}
	
	private void tap(String step) throws Exception {
		Dialog d = dialog();
		if (step.equals("back") && d != null) {
			d.onBackPressed();
		} else if (step.equals("back")) {
			top().onBackPressed();
			// The bottom activity is never popped, so top() still has an activity after it
			// finishes.
			if (top().isFinishing() && stack.size() > 1) {
				stack.pop().pause().stop().destroy();
				stack.peek().restart().resume().windowFocusChanged(true);
			}
		} else {
			TextView view = null;
			for (TextView t : texts()) {
				// The first match in texts() order wins, so with a dialog showing only its texts
				// can be tapped; the match must be exact.
				if (view == null && t.getText().toString().equals(step)) {
					view = t;
				}
			}
			if (view == null) {
				throw new AssertionError("Nothing on screen reads \"" + step + "\"");
			}
			view.performClick();
		}
		frames();
		// An activity started by the click or during the frames is opened on top.
		Intent next = shadowOf(top()).getNextStartedActivity();
		if (next != null) {
			open(next);
		}
	}
	
	/**
	 * Runs 50 frames of 16 ms, past a ViewPager's longest settle (600 ms), so scrolls settle: a
	 * ViewPager only advances its scroll when it draws.
	 */
	private void frames() {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			draw();
		}
	}
	
	private Bitmap draw() {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dialogView = d.getWindow().getDecorView();
			// The activity is dimmed with translucent black and the dialog's window is drawn
			// centred over it.
			canvas.drawColor(0x99000000);
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		return bitmap;
	}
	
	/** The shown texts of the top window: a showing dialog first, else the activity. */
	private List<TextView> texts() {
		Dialog d = dialog();
		List<TextView> found = new ArrayList<>();
		collect((d != null ? d.getWindow() : top().getWindow()).getDecorView(), found);
		return found;
	}
	
	private void collect(View view, List<TextView> found) {
		// Buttons are TextViews, so they are collected too; hidden and empty views are skipped,
		// children visited in order, depth first.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
	
	private void show(String step) throws Exception {
		String file = "target/start-" + (++shot) + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder line = new StringBuilder(file + " after " + step + ", " + top().getClass().getSimpleName() + ":");
		for (TextView t : texts()) {
			line.append(" [").append(t.getText().toString().replace('\n', ' ')).append(']');
		}
		System.out.println(line);
		// A new toast is found by the shown count rising, not by its text.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
