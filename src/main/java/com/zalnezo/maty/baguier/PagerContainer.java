/*
 * Wraps a narrow ViewPager of ring sizes so it can be dragged from anywhere in the wider frame
 * while its off-page neighbours stay drawn. Touches are shifted so they land on the frame's
 * centre. Page changes update the size label, the centimetre label and the activity's circle. Two
 * hider views widen near the ends of the list to cover the blank space beside the first and last
 * items. The activity must pass in the text views, hiders and itself through the setters before
 * any page change, because the callbacks use them without null checks.
 */
package com.zalnezo.maty.baguier;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager = null;
    private boolean mNeedsRedraw = false;
    private Point mCenter = new Point();
    private Point mInitialTouch = new Point();
    private int prevPosition = 0;
    private boolean scrollByBtn = false;
    protected Number selectedTaille;
    private TextView sizeTxt;
    private TextView dimTxt;
    private MainActivity activity;
    private View leftHider;
    private View rightHider;
    
    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init() {
        //Disable clipping of children
        setClipChildren(false);

        //Use a software layer on Android 3.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        // The pager must be a child with the id pager. The listener is attached once, after
        // inflation makes the children findable.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Frame centre kept for onTouchEvent.
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	// Records where the gesture went down, then offsets that event and every later one by the
    	// same amount, so a drag that starts anywhere acts as if it started at the frame's centre.
    	// E.g. a down at (100, 50) in a 700×200 frame shifts events by (250, 50).
    	switch(ev.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		mInitialTouch.x = (int) ev.getX();
	    		mInitialTouch.y = (int) ev.getY();
	    		break;
	    }
    	
    	ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);

    	
        return mPager.dispatchTouchEvent(ev);
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
		// The left hider covers the space before item 0. At rest on position p below 3 it is (3 −
		// p) page widths wide, e.g. 3 widths at item 0, and it shrinks smoothly with
		// positionOffset.
		if(position < 3) {
			float width = mPager.getWidth() * 3 - (position+positionOffset) * mPager.getWidth();
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			leftHider.setLayoutParams(params);
		} else if (position > mPager.getAdapter().getCount() -5) {
			float width = mPager.getWidth() * 3 - (mPager.getAdapter().getCount()-1 - position-positionOffset) * mPager.getWidth();
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightHider.setLayoutParams(params);
		} else {
			// Between the two end zones both hiders collapse to zero width.
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftHider.setLayoutParams(leftParams);
			
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightHider.setLayoutParams(rightParams);
		}
		
		// During a drag the labels follow each new whole position. Button-driven scrolls skip this
		// step and rely on onPageSelected.
		if(position != prevPosition && ! scrollByBtn) {
			positionChanged(position);
		}
		// Redraws the frame while scrolling so the unclipped neighbours outside the pager move
		// with it.
		if (mNeedsRedraw) invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		positionChanged(position);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// scrollByBtn is only cleared when scrolling settles, so it covers the whole animated move
		// that scrollToItem starts.
		mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
		if(state == ViewPager.SCROLL_STATE_IDLE) {
			scrollByBtn = false;
		}
	}
	
	public void scrollToItem(int position) {
		scrollByBtn = true;
		mPager.setCurrentItem(position);
	}
	 
	/**
	 * Reads the row at the position, shows the size number, and shows the diameter in centimetres
	 * with exactly two decimals in the default locale, e.g. 18.5 mm shows as 1.85 cm or 1,85 cm.
	 * It then asks the activity to redraw the circle in millimetres. Storing prevPosition stops
	 * onPageScrolled from repeating this for the same position.
	 */
	private void positionChanged(int position) {
		prevPosition = position;
		
		selectedTaille = MainActivity.RING_SIZES[position][0];
		sizeTxt.setText("Taille\n" + selectedTaille);
		Number mm = MainActivity.RING_SIZES[position][1];
		Number cm = mm.floatValue() / 10;
		
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		
		dimTxt.setText(df.format(cm) + " cm");
		
		activity.drawCircle(mm.floatValue());
	}
	
	
	public void setActivity(MainActivity act) {
		activity = act;
	}
	
	
	public void setSizeTxt(TextView sizeTxt) {
		this.sizeTxt = sizeTxt;
	}

	public void setDimTxt(TextView dimTxt) {
		this.dimTxt = dimTxt;
	}
	
	public void setLeftHider(View hider) {
		leftHider = hider;
	}
	
	public void setRightHider(View hider) {
		rightHider = hider;
	}
}
