/*
 * Drives the size picker with 8 px/mm stored and window focus, reading its state from the size
 * label, the pager and the hider views. The buttons, a swipe and the share flow are each checked
 * from the size 58 that focus selects. The share tests go through the stub's local dialogs and
 * idle the main looper, so that dialogs and click results are handled before each check.
 */
package com.zalnezo.maty.baguier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	
	private MainActivity activity;
	private ViewPager pager;
	
	@Before
	public void focusedPicker() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putFloat("realdpmm", 8f).commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}
	
	/**
	 * The label is "Taille", a line break and the number, so the swipe test drops the first seven
	 * characters to parse it.
	 */
	private String size() {
		return ((TextView) activity.findViewById(R.id.size_txt)).getText().toString();
	}
	
	@Test
	public void focusSelects58WithItsCircleAndButtonsMoveByOne() {
		assertEquals("Taille\n58", size());
		// The width uses the default locale's decimal separator, so the expected text is built
		// from it.
		char sep = DecimalFormatSymbols.getInstance().getDecimalSeparator();
		assertEquals("1" + sep + "85 cm", ((TextView) activity.findViewById(R.id.dimension_txt)).getText().toString());
		
		// The stroke crosses the middle row one radius left of the centre: 18.5/2 mm at 8 px/mm.
		View circle = activity.findViewById(R.id.circle_imgview);
		Bitmap bitmap = ((BitmapDrawable) circle.getBackground()).getBitmap();
		int y = bitmap.getHeight() / 2;
		int x = 0;
		// Walks the middle row rightwards to the first pixel whose alpha byte is at least 0x80,
		// the outer edge of the stroke.
		while (x < bitmap.getWidth() / 2 && bitmap.getPixel(x, y) >>> 24 < 0x80) {
			x++;
		}
		assertEquals(74, bitmap.getWidth() / 2 - x, 1);
		
		activity.nextSize(null);
		assertEquals("Taille\n59", size());
		activity.prevSize(null);
		assertEquals("Taille\n58", size());
		
		pager.setCurrentItem(0, false);
		// Item 0 shows 46, so 58 sits at item 12, and prev on the first item leaves the pager
		// there.
		activity.prevSize(null);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Taille\n46", size());
	}
	
	@Test
	public void hidersCoverTheEmptySlotsPastEitherEnd() {
		PagerContainer container = (PagerContainer) activity.findViewById(R.id.pager_container);
		int w = pager.getWidth();
		// Offset 1.5 pages expects a left hider of 1.5 pager widths, page 24 a right hider of
		// three widths, and page 12 neither.
		container.onPageScrolled(1, 0.5f, 0);
		assertEquals((int) (1.5f * w), activity.findViewById(R.id.left_hider).getLayoutParams().width);
		container.onPageScrolled(24, 0f, 0);
		assertEquals(3 * w, activity.findViewById(R.id.right_hider).getLayoutParams().width);
		container.onPageScrolled(12, 0f, 0);
		assertEquals(0, activity.findViewById(R.id.left_hider).getLayoutParams().width);
		assertEquals(0, activity.findViewById(R.id.right_hider).getLayoutParams().width);
	}
	
	@Test
	public void swipeOnTheStripChangesTheSize() {
		View container = activity.findViewById(R.id.pager_container);
		long t = SystemClock.uptimeMillis();
		// Starts on a neighbouring slot, outside the narrow pager: the container forwards it.
		float x = container.getWidth() / 6f;
		float y = container.getHeight() / 2f;
		container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten leftward moves a quarter pager width apart, 20 ms each, then the lift 2.5 pager
			// widths left of the start; the test expects this to land past 58.
			container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() / 4f, y, 0));
		}
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 2.5f * pager.getWidth(), y, 0));
		assertTrue(size(), Integer.parseInt(size().substring(7)) > 58);
	}
	
	private AlertDialog shownDialog() {
		// Idles first so a dialog the activity posts is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
	
	private void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the click's listener and any work it posts run, such as the next dialog or a
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void shareAuthorisesOncePostsTheSizeAndSavesTheSession() {
		activity.postOnFacebook(null);
		AlertDialog authorisation = shownDialog();
		tap(authorisation, DialogInterface.BUTTON_POSITIVE);
		AlertDialog post = shownDialog();
		assertNotSame(authorisation, post);
		assertTrue(shadowOf(post).getMessage().toString().contains("je fais du 58."));
		tap(post, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.facebook_posted), ShadowToast.getTextOfLatestToast());
		// The token is saved in the activity's private preferences, and the second share below
		// goes straight to a post dialog with the new size.
		assertNotNull(activity.getPreferences(Context.MODE_PRIVATE).getString("access_token", null));
		
		activity.nextSize(null);
		activity.postOnFacebook(null);
		assertTrue(shadowOf(shownDialog()).getMessage().toString().contains("je fais du 59."));
	}
	
	@Test
	public void refusingOrClosingTellsItWasCancelled() {
		activity.postOnFacebook(null);
		// The stub's no button cancels the dialog, which reaches the listener's onCancel.
		tap(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.facebook_authorisation_cancelled), ShadowToast.getTextOfLatestToast());
		
		activity.postOnFacebook(null);
		tap(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		// The stub completes a closed post dialog with no post_id, which the activity reports as a
		// cancelled post.
		tap(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.facebook_post_cancelled), ShadowToast.getTextOfLatestToast());
	}
}
