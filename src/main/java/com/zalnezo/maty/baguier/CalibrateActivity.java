/*
 * Lets the user calibrate the screen's pixels-per-millimetre density by matching an on-screen coin
 * image to a real coin. The coin and the ruler image are both sized as millimetres times the
 * density stored under "realdpmm" in the default shared preferences, or the system's own
 * millimetre conversion when none is stored. reduce and enlarge shift both images by the same 0.2
 * mm step. save folds the coin's final size into that stored density, which MainActivity reads
 * under the same key, and then starts MainActivity.
 */
package com.zalnezo.maty.baguier;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CalibrateActivity extends Activity {

	private ImageView piece;
	private ImageView regle;
	/**
	 * Sizes currently shown, in millimetres. save reads current_piece_size, so every resize must
	 * update these.
	 */
	private float current_piece_size;
	private float current_regle_size;
	private final static float DEFAULT_PIECE_SIZE = 23.25f;
	private final static float DEFAULT_REGLE_WIDTH = 25f;
	/**
	 * Nothing bounds the sizes, so each press moves both images by exactly this step from where
	 * they are.
	 */
	private final static float STEP = 0.2f;
	public CalibrateActivity() {
		current_piece_size = DEFAULT_PIECE_SIZE;
		current_regle_size = DEFAULT_REGLE_WIDTH;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calibrate);
		
		piece = (ImageView) findViewById(R.id.euro_view);
		regle = (ImageView) findViewById(R.id.regle_view);
		// Starts both images at their default millimetre sizes at the current density, whatever
		// size the layout gave them.
		resizePiece(DEFAULT_PIECE_SIZE);
		resizeRegle(DEFAULT_REGLE_WIDTH);
	}
	
	public void reduce(View v) {
		
		float newPieceSize = current_piece_size - STEP;
		float newRegleSize = current_regle_size - STEP;
		
		resizePiece(newPieceSize);
		resizeRegle(newRegleSize);
	}
	public void enlarge(View v) {
		
		float newPieceSize = current_piece_size + STEP;
		float newRegleSize = current_regle_size + STEP;
		
		resizePiece(newPieceSize);
		resizeRegle(newRegleSize);
	}
	
	/**
	 * Converts a diameter in millimetres to pixels and truncates it for both width and height,
	 * e.g. 23.25 mm at 10 px/mm gives 232 px. The density is reread on every call, so the size
	 * follows the last saved calibration. The view's layout params must be RelativeLayout ones or
	 * the cast fails.
	 */
	private void resizePiece(float diameter) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		float dpmm = prefs.getFloat("realdpmm", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics()));
		
		float size = diameter * dpmm;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
		params.width = (int) size;
		params.height = (int) size;
		piece.setLayoutParams(params);
		
		current_piece_size = diameter;
	}
	
	/**
	 * Same conversion as resizePiece, but only the width changes and the ruler keeps the height
	 * the layout gave it.
	 */
	private void resizeRegle(float width) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		float dpmm = prefs.getFloat("realdpmm", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics()));
		
		float size = width * dpmm;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) regle.getLayoutParams();
		params.width = (int) size;
		regle.setLayoutParams(params);
		
		current_regle_size = width;
	}
	
	public void save(View v) {
		
		// The scale is applied to the density the piece is shown at, the stored value or else the
		// system's, so a save with no change keeps the calibration. E.g. piece reduced to 22.25 mm:
		// coef 0.957, and 10 px/mm gives 9.57.
		float coef = current_piece_size / DEFAULT_PIECE_SIZE;
		
		float dpmm = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getFloat("realdpmm", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics()));
		final float realdpmm = coef * dpmm;
		
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putFloat("realdpmm", realdpmm).commit();
		
		// MainActivity is started on top and this activity is not finished.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
}
