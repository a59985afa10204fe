/*
 * Checks calibration on Robolectric: with 8 px/mm stored it sizes the piece and ruler views, three
 * reduce calls shrink them, and save stores a scaled density and starts MainActivity.
 */
package com.zalnezo.maty.baguier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalibrateActivityTest {
	
	@Test
	public void reduceThenSaveScalesTheStoredDensityAndOpensThePicker() {
		// An earlier calibration sizes the images, and save scales it.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putFloat("realdpmm", 8f).commit();
		CalibrateActivity activity = Robolectric.buildActivity(CalibrateActivity.class).setup().get();
		View piece = activity.findViewById(R.id.euro_view);
		View regle = activity.findViewById(R.id.regle_view);
		// 186 px at 8 px/mm is 23.25 mm, the piece width used in the expected density below.
		assertEquals(186, piece.getLayoutParams().width);
		assertEquals(200, regle.getLayoutParams().width);
		
		for (int i = 0; i < 3; i++) {
			activity.reduce(null);
		}
		assertEquals(181, piece.getLayoutParams().height);
		assertEquals(195, regle.getLayoutParams().width);
		
		activity.save(null);
		// Three reduces take off 0.6 mm, about 5 px at 8 px/mm as seen above, so the stored value
		// is 8 × 22.65 / 23.25, about 7.79.
		assertEquals((23.25f - 0.6f) / 23.25f * 8f, prefs.getFloat("realdpmm", 0), 0.001f);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
