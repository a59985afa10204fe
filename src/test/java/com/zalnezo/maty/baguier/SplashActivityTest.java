/*
 * Checks the launch screen in both states of the stored density. With none, a dialog shows whose
 * neutral button stores the system's pixels per millimetre and opens calibration. With one stored,
 * no dialog shows and the two buttons open the picker and calibration.
 */
package com.zalnezo.maty.baguier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	
	/**
	 * The first test relies on no density being stored yet, while the second stores 5 px/mm before
	 * setup.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	
	@Test
	public void firstLaunchStoresSystemDensityAndOpensCalibration() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling lets the click's work, the store and the start, run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		
		// One millimetre in pixels from the display metrics, the value the first launch is
		// expected to store.
		float dpmm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, activity.getResources().getDisplayMetrics());
		assertEquals(dpmm, prefs.getFloat("realdpmm", 0), 0.0001f);
		assertEquals(CalibrateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void noDialogOnceCalibratedAndButtonsOpenTheirScreens() {
		prefs.edit().putFloat("realdpmm", 5f).commit();
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		
		// The content's first child is the row of buttons: the first opens the picker, the second
		// calibration.
		LinearLayout buttons = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((Button) buttons.getChildAt(0)).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		((Button) buttons.getChildAt(1)).performClick();
		// getNextStartedActivity hands each intent back once, so this check sees only the second
		// click's start.
		assertEquals(CalibrateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
