/*
 * One tutorial page. The page number from its arguments picks one of three layouts, and once laid
 * out, the page's image gets a height tied to its width. newInstance must be used, since onCreate
 * reads the number from the arguments.
 */
package eu.fenvomex.giftcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TutorialFragment extends Fragment
{
	private static final int     FIRST_PAGE      = R.layout.fragment_tutorial_first_page;
	private static final int     SECOND_PAGE     = R.layout.fragment_tutorial_second_page;
	private static final int     THIRD_PAGE     = R.layout.fragment_tutorial_third_page;
	/**
	 * The argument key for the page number this fragment represents.
	 */
	private static final String ARG_PAGE = "page";
	private int                 mPageNumber;
	private int                 mCurrentPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNumber = getArguments().getInt(ARG_PAGE);

		// Only 1, 2 and 3 select a layout; any other number leaves mCurrentPage at 0, which is not
		// a layout resource.
		if(mPageNumber == 1)
			mCurrentPage    = FIRST_PAGE;
		else if(mPageNumber == 2)
			mCurrentPage    = SECOND_PAGE;
		else if(mPageNumber == 3)
			mCurrentPage = THIRD_PAGE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup)inflater.inflate(mCurrentPage, container, false);

		//Set the height of the image once the layout is drawn
		
		final ImageView mImageView = (ImageView) rootView.findViewById(R.id.imageView);
		
		// Posted so it runs after the view has been measured; before that, getWidth returns 0.
		rootView.post(new Runnable() 
		{

			@Override
			public void run() 
			{
				final int mImageWidth = mImageView.getWidth();
				// The height is the width divided by 1.59 and truncated; for example, 636 px wide
				// gives 400 px high.
				final int mImageHeight = (int)(mImageWidth / 1.59);
				
				// This cast requires the image's parent in every page layout to be a
				// RelativeLayout.
				RelativeLayout.LayoutParams oParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
				oParams.height = mImageHeight;
				mImageView.setLayoutParams(oParams);
			}
		});	
		
		return rootView;
	}

	public TutorialFragment() {
	}

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given page number.
	 */ 
	public static TutorialFragment newInstance(int pageNumber) {
		TutorialFragment oFragment = new TutorialFragment();
		Bundle oArgs = new Bundle();
		oArgs.putInt(ARG_PAGE, pageNumber);
		oFragment.setArguments(oArgs);
		return oFragment;
	} 
}
