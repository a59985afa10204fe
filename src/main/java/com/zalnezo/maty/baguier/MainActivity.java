/*
 * Shows a horizontal picker of ring sizes and, for the selected size, draws a circle of matching
 * inside diameter at the calibrated screen density. onCreate hands the text views, edge hiders and
 * this activity to the PagerContainer, whose page-change handling calls back into drawCircle. The
 * first window focus sizes the pager once the container's width is known, then jumps to the
 * default size. A second flow posts the chosen size to a Facebook feed, restoring or requesting an
 * access token before it opens the feed dialog.
 */
package com.zalnezo.maty.baguier;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class MainActivity extends Activity {
	
	/**
	 * Each row is {size number, inside diameter in mm}, and pager positions index the rows
	 * directly, e.g. index 0 is size 46 at 14.6 mm.
	 */
	public static Number RING_SIZES[][] = {
		{46, 14.6},
		{47, 15.0},
		{48, 15.3},
		{49, 15.6},
		{50, 16.0},
		{51, 16.2},
		{52, 16.5},
		{53, 16.8},
		{54, 17.2},
		{55, 17.4},
		{56, 17.8},
		{57, 18.1},
		{58, 18.5},
		{59, 18.8},
		{60, 19.2},
		{61, 19.5},
		{62, 19.8},
		{63, 20.0},
		{64, 20.4},
		{65, 20.6},
		{66, 21.0},
		{67, 21.2},
		{68, 21.5},
		{69, 21.9},
		{70, 22.2}
	};
	
	/**
	 * Pager index shown at start: row 12, size 58 at 18.5 mm.
	 */
	private final int DEFAULT_SIZE = 12;
	
	private PagerContainer mContainer = null;
	private ViewPager mPager = null;
	private View circleView = null;
	/**
	 * Guards the one-time layout in onWindowFocusChanged, because focus can change many times.
	 */
	private boolean isFirstFocus = true;
	private final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private Facebook facebook = new Facebook(APP_ID);
	private SharedPreferences mPrefs = null;
	/**
	 * Set just before authorize and cleared after one result is forwarded, so onActivityResult
	 * only passes results to the SDK while a login is pending.
	 */
	private boolean waitingFacebookAuthorisation = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		circleView 		= findViewById(R.id.circle_imgview);
		mContainer 		= (PagerContainer) findViewById(R.id.pager_container);
		TextView sizeTxt = (TextView) findViewById(R.id.size_txt);
		TextView dimTxt = (TextView) findViewById(R.id.dimension_txt);
		mContainer.setSizeTxt(sizeTxt);
		mContainer.setDimTxt(dimTxt);
		mContainer.setActivity(this);
		
		View leftHider 	= findViewById(R.id.left_hider);
		View rightHider = findViewById(R.id.right_hider);
		mContainer.setLeftHider(leftHider);
		mContainer.setRightHider(rightHider);
		
		
		mPager 			= mContainer.getViewPager();
		PagerAdapter adapter = new MyPagerAdapter();
		mPager.setAdapter(adapter);
		// Keeps every one of the 25 pages alive, so labels outside the narrow pager stay drawn
		// while clipping is off.
		mPager.setOffscreenPageLimit(adapter.getCount());
		mPager.setClipChildren(false);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(isFirstFocus) {
			isFirstFocus = false;
			// Runs here rather than in onCreate because the container's width is only known after
			// layout. One page takes a seventh of it, e.g. 700 px gives 101 px, and the background
			// gets the same width.
			final int width = mContainer.getWidth() / 7 + 1;
			
			ViewGroup.LayoutParams pageParams = mPager.getLayoutParams();
			pageParams.width = width;
			mPager.setLayoutParams(pageParams);
			
			View pagerBg = findViewById(R.id.pager_background);
			ViewGroup.LayoutParams bgParams = pagerBg.getLayoutParams();
			bgParams.width = width;
			pagerBg.setLayoutParams(bgParams);
			
			// Jumping without animation from 0 to 12 makes the container's onPageSelected fill the
			// labels and draw the first circle.
			mPager.setCurrentItem(DEFAULT_SIZE, false);
		}
	}
	
	/**
	 * Draws into a bitmap the size of circleView a stroked circle whose radius is half the
	 * diameter in mm times the calibrated density, e.g. 18.5 mm at 10 px/mm gives a radius of 92
	 * px. The bitmap becomes the view's background. circleView must already be laid out, because
	 * createBitmap rejects a zero width or height.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void drawCircle(float size) {
		Resources res = getResources();
		int width = circleView.getWidth();
		int height = circleView.getHeight();
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		float cx = width / 2;
		float cy = height / 2;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		float dpmm = prefs.getFloat("realdpmm", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, res.getDisplayMetrics()));
		Log.i("size", "realdpmm : " + dpmm);
	    
		Paint paint = new Paint();
	    paint.setColor(res.getColor(R.color.RedMaty));
	    paint.setStrokeWidth(2);
	    paint.setAntiAlias(true);
	    paint.setStyle(Paint.Style.STROKE);

	    Canvas canvas = new Canvas(bitmap);
	    canvas.drawColor(Color.argb(0x00, 0x16, 0x16, 0x16));
	    canvas.drawCircle(cx, cy, (int) (size/2 * dpmm), paint);
	    // setBackground only exists from API 16, so older versions use the older setter.
	    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	    	circleView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	    } else {
	    	circleView.setBackground(new BitmapDrawable(res, bitmap));
	    }
	}
	
	/**
	 * Moves one row forward unless it is already on the last index. Going through scrollToItem
	 * marks the move as button-driven, so the container updates the labels from onPageSelected and
	 * not in the middle of the scroll.
	 */
	public void nextSize(View v) {
		int currentItem = mPager.getCurrentItem();
		if(currentItem < mPager.getAdapter().getCount() - 1) {
			mContainer.scrollToItem(currentItem+1);
		}
	}
	
	public void prevSize(View v) {
		int currentItem = mPager.getCurrentItem();
		if(currentItem > 0) {
			mContainer.scrollToItem(currentItem-1);
		}
	}
	
	/**
	 * Restores the saved token and expiry from this activity's private preferences, leaving the
	 * SDK's values alone when the token is null or the expiry is 0. With no valid session it
	 * requests publish_actions and saves the new token in onComplete before opening the feed
	 * dialog. With a valid session it opens the dialog at once. mPrefs is assigned here because
	 * onComplete writes through it.
	 */
	public void postOnFacebook(View v) {
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);

		if(access_token != null) {
			facebook.setAccessToken(access_token);
		}
		if(expires != 0) {
			facebook.setAccessExpires(expires);
		}
		
		if (!facebook.isSessionValid()) {
			waitingFacebookAuthorisation = true;
			facebook.authorize(this, new String[] {"publish_actions"}, new Facebook.DialogListener() {
				@Override
                public void onComplete(Bundle values) {
					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putString("access_token", facebook.getAccessToken());
					editor.putLong("access_expires", facebook.getAccessExpires());
					editor.commit();
					facebookDialog();
				}
				
				@Override
				public void onFacebookError(FacebookError e) {
					Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(DialogError e) {
					Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancel() {
					Toast.makeText(MainActivity.this, R.string.facebook_authorisation_cancelled, Toast.LENGTH_SHORT).show();
				}
			
			});
		} else {
			facebookDialog();
		}
		
	}
	
	/**
	 * Opens a feed dialog whose description quotes mContainer.selectedTaille, the size the
	 * container set on its last position change.
	 */
	private void facebookDialog() {
	    Bundle params = new Bundle();
	    params.putString("link", "http://www.orneo.example/application-baguier.html");
	    params.putString("picture", "http://media.orneo.example/logo-330x220.jpg");
	    params.putString("name", "Baguier Virtuel - ORNEO");
	    params.putString("caption", "Mesurer la taille de vos doigts gr\u00e2ce \u00e0 l'application mobile!");
	    params.putString("description", "Maintenant je connais mon tour de doigt, je fais du " + mContainer.selectedTaille + ". Plus d'excuse, vous pouvez tous m'offrir des bagues ! Vous aussi, trouvez votre tour de doigt facilement avec l'application Baguier Virtuel de ORNEO pour iPhone et Android");

	    facebook.dialog(MainActivity.this, "feed", params, new Facebook.DialogListener() {
	    	@Override
			public void onFacebookError(FacebookError e) {
		    	Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(DialogError e) {
	    		Toast.makeText(MainActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle values) {
				// A post_id in the result means the post was published. Without one, the result is
				// reported as a cancelled post.
				if(values.containsKey("post_id")) {
					Toast.makeText(MainActivity.this, R.string.facebook_posted, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MainActivity.this, R.string.facebook_post_cancelled, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel() {
				Toast.makeText(MainActivity.this, R.string.facebook_post_cancelled, Toast.LENGTH_SHORT).show();
			}
	    });
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // The flag keeps results from other started activities away from the SDK.
	    if(waitingFacebookAuthorisation) {
	    	facebook.authorizeCallback(requestCode, resultCode, data);
	    	waitingFacebookAuthorisation = false;
    	}
	}
	
	
	
	/**
	 * Builds one white, bold, centred label per RING_SIZES row. The page object is the TextView
	 * itself, so isViewFromObject compares by identity and destroyItem removes that object
	 * directly.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		
			TextView txtView = new TextView(getApplicationContext());
			
			// Concatenating with an empty string turns the Number into its text, e.g. 46.
			txtView.setText(RING_SIZES[position][0] + "");
			txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
			txtView.setTypeface(Typeface.DEFAULT_BOLD);
			txtView.setTextColor(Color.WHITE);
			txtView.setGravity(Gravity.CENTER);
			
			
			container.addView(txtView);
			return txtView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View) object);
	    }
		
		@Override
		public int getCount() {
			return RING_SIZES.length;
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	
	}
	
}
