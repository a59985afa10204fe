/*
 * Opening screen that, on first launch, finds no "realdpmm" density stored and shows a dialog the
 * user cannot cancel. Pressing its button stores the system's own pixels-per-millimetre figure as
 * a starting value and opens CalibrateActivity, whose save then scales that figure. launchBaguier
 * and launchCalibration take the clicked view and start the picker or the calibration screen.
 */
package com.zalnezo.maty.baguier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The presence of the key is the first-launch test, so once any density has been saved the
		// dialog never shows again.
		if ( ! prefs.contains("realdpmm")) {
			TextView msg = new TextView(this);
			msg.setText(R.string.message_first_launch);
			msg.setGravity(Gravity.CENTER_HORIZONTAL);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 10, 10, 10);
			msg.setLayoutParams(lp);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Since the dialog cannot be cancelled, its button is the only way out, and the
			// density is always stored before calibration starts.
			builder.setView(msg)
			       .setCancelable(false)
			       .setNeutralButton("Suivant", new DialogInterface.OnClickListener() {
			           @Override
			           public void onClick(DialogInterface dialog, int id) {
			        	   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			        	   // Converting 1 mm gives the pixels per millimetre the system reports,
			        	   // e.g. an xdpi of 254 gives 10.
			        	   float dpmm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics());
			        	   prefs.edit().putFloat("realdpmm", dpmm).commit();
			        	   // Passing null works because launchCalibration never reads its view
			        	   // argument.
			        	   launchCalibration(null);
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}

	}
	
	/*
	 * Launch Baguier Activity
	 */
	public void launchBaguier(View v) {
		// Both launchers leave this activity on the back stack.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}
	
	/*
	 * Launch Calibration activity
	 */
	public void launchCalibration(View v) {
		Intent intent = new Intent(this, CalibrateActivity.class);
		startActivity(intent);
	}

}
