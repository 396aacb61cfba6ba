/*
 * Three-page tutorial shown in a CustomViewPager, with one indicator dot per page and a skip
 * button. PageSlideAdapter supplies the pages as TutorialFragment instances numbered 1 to 3.
 * Scroll events recolour the dots and tell the pager when the last page is current. Leaving
 * through skip, or through back when the pager allows it, sets RESULT_OK, which
 * PersonalizeFragment needs before it clears the first-use flag and opens the picker.
 */
package eu.fenvomex.giftcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import models.GlobalFuncs;

public class TutorialActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Must match the number of indicator views added in init, since the scroll handler indexes
	 * them from 0 to PAGE_COUNT-1.
	 */
	private static final int 	PAGE_COUNT		= 3;
	private PagerAdapter		mPagerAdapter	= null;
	private CustomViewPager		mViewPager		= null;
	private Button				mSkipBtn		= null;
	private ImageView			mIndicatorPage1 = null;
	private ImageView			mIndicatorPage2 = null;
	private ImageView			mIndicatorPage3 = null; 
	private ArrayList<ImageView> mIndicators	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		init();
	}  

	public void init() {
		mIndicatorPage1 = (ImageView)findViewById(R.id.indicator_page1);
		mIndicatorPage2 = (ImageView)findViewById(R.id.indicator_page2);
		mIndicatorPage3 = (ImageView)findViewById(R.id.indicator_page3); 
		mIndicators		= new ArrayList<ImageView>();
		mIndicators.add(mIndicatorPage1);
		mIndicators.add(mIndicatorPage2);
		mIndicators.add(mIndicatorPage3);

		mViewPager   = (CustomViewPager)findViewById(R.id.pager);
		mPagerAdapter = new PageSlideAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter); 

		mSkipBtn	= (Button)findViewById(R.id.skip_button); 	


		LinearLayout.LayoutParams oParams = GlobalFuncs.resizeButton(getWindowManager());
		mSkipBtn.setLayoutParams(oParams); 
		mSkipBtn.setOnClickListener(this);


		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{   
			@Override
			public void onPageSelected(int position) { 
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				for(int i=0;i<PAGE_COUNT;i++)
					mIndicators.get(i).setImageResource(R.drawable.tutorial_circle_white);

				mIndicators.get(mViewPager.getCurrentItem()).setImageResource(R.drawable.tutorial_circle_orange);

				if (mViewPager.getCurrentItem() == PAGE_COUNT-1)
					mViewPager.setLastPage(true);
				else
					mViewPager.setLastPage(false);
			}

			@Override
			public void onPageScrollStateChanged(int state) { 
			} 

		});
	} 

	@Override
	public void onClick(View oView) {
		if(oView.getId() == R.id.skip_button) {
			setResult(RESULT_OK);
			// Calls the base back handling directly, bypassing this class's onBackPressed check,
			// so skip always closes the tutorial.
			super.onBackPressed();
			overridePendingTransition(R.anim.anim_left_to_right, R.anim.anim_right_to_left); 
		}
	}

	@Override
	public void onBackPressed() {
		/**
		 * If slide exit is true set the result and leave the tutorial, otherwise 
		 * call the garbage collector
		 */
		if(mViewPager.getmSlideExit())
		{
			setResult(RESULT_OK);
			super.onBackPressed();
		}
		else
			System.gc();
	}

	private class PageSlideAdapter extends FragmentStatePagerAdapter {
		public PageSlideAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) { 
			TutorialFragment oTutorialFragment = new TutorialFragment();
			// Page numbers are 1-based, so adapter positions 0 to 2 become pages 1 to 3.
			oTutorialFragment = TutorialFragment.newInstance(position + 1);
			return oTutorialFragment;
		} 
		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	} 
}
