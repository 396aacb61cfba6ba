/*
 * A ViewPager that, once told it shows the last page, turns a horizontal swipe into leaving the
 * screen. The activity's back action runs with a custom transition, and mSlideExit records the
 * exit. Until setLastPage(true) is called, every touch goes to normal paging.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private float mStartXValue = 0;
	private float mEndXValue = 0;
	/**
	 * Set once an exit swipe is detected and never cleared in this class; read through
	 * getmSlideExit.
	 */
	private boolean mSlideExit = false;
	private boolean mLastPage;
	Context mContext;
	
	public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        
        mLastPage = false;
    }
	
	public boolean onTouchEvent(android.view.MotionEvent event) {
		
		// On the last page, a detected swipe exits and returns false; every other event goes to
		// the ViewPager's own handling.
		if(mLastPage && detectSwipeToRight(event)){
			mSlideExit = true;			
			mainIntent();
		}
		else{
			if(mLastPage && !detectSwipeToRight(event))
				return super.onTouchEvent(event);
			else if(!mLastPage)
				return super.onTouchEvent(event);
		}
		    
	    return false;
	};
	
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (mLastPage && detectSwipeToRight(event)) {
			mSlideExit = true;			
			mainIntent();
		} else {
			if (mLastPage && !detectSwipeToRight(event))
				return super.onInterceptTouchEvent(event);
			else if (!mLastPage)
				return super.onInterceptTouchEvent(event);
		}

		return false;
	};
	
	public void setLastPage(boolean pLastPage){
		this.mLastPage = pLastPage;
	}
	
	public boolean getmSlideExit(){
		return mSlideExit;
	}
			
		    
	    /**
	     * Stores the x of ACTION_DOWN, and on ACTION_UP returns true only when the finger ended
	     * more than 100 px left of its start. For example, down at 400 and up at 250 gives 150, so
	     * true; every other action returns false.
	     */
	    public boolean detectSwipeToRight(MotionEvent pEv) {
			boolean bResult = false;
			int mCurrentSwipeVelocity = 0;

			if (pEv.getAction() == MotionEvent.ACTION_DOWN) {
				mStartXValue = pEv.getX();
			}

			if (pEv.getAction() == MotionEvent.ACTION_UP) {
				mEndXValue = pEv.getX();

				mCurrentSwipeVelocity = (int) (mStartXValue - mEndXValue);

				if (Math.abs(mCurrentSwipeVelocity) > SWIPE_THRESHOLD_VELOCITY
						&& mCurrentSwipeVelocity > 0) {

					bResult = true;
				} else {

					bResult = false;
				}
			}

			return bResult;
		};
		
		public void mainIntent(){
			Activity activity = (Activity) mContext;
			// Assumes mContext is an Activity, or the cast above fails.
			activity.onBackPressed();
			activity.overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left);					

		}
		
}
