/*
 * Lets the user design the front of a gift card. The chosen photo fills a card-shaped panel, and
 * two text fields are mirrored live onto labels over it. Radio buttons switch that text between
 * white and black, and a spinner plus an amount field set the card's currency and value.
 * onCreateView inflates once, then init wires the views and defaults, addActions adds the mirrors
 * and the button, and setData fills and locks every input when a pending order was passed in. The
 * image comes from a local Uri extra, or for a pending order from a URL downloaded in the
 * background into mPic before setImage draws it.
 */
package eu.fenvomex.giftcard;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import models.GlobalFuncs;
import models.PendingOrderDataModel;
import models.ServiceDeclarations;

public class CardFrontFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	// ===========================================================
	// Fields
	// ===========================================================

	// Layout elements
	private RelativeLayout mCardFrontLayout = null;
	/**
	 * These views and state fields are public, so code outside the fragment can read the entered
	 * name, wishes, currency, amount and colour.
	 */
	public EditText mEnterCardHolderName = null;
	public TextView mCardHolderName = null;
	public EditText mEnterWishesName = null;
	public TextView mWishes = null;
	private ImageView mCardNumberImage = null;
	private Button mNextBtn = null;
	public Spinner mCurrencySpin = null;
	public EditText mValueEdb = null;

	public CurrencySpinnerAdapter mDataAdapter = null;
	/**
	 * Holds the currency code last applied from the spinner, and validate picks its limits from
	 * it. It stays empty until the first selection callback arrives.
	 */
	private String mChoosedCurrency = "";

	private View mMainView = null;
	private LinearLayout mLoadingStuff = null;
	
	public RadioButton mWhiteColor = null;
	public RadioButton mBlackColor = null;

	/**
	 * Hex colour of the overlay text, kept equal to what the two labels show; init starts it as
	 * white.
	 */
	public String mTextColor = "";

	/**
	 * Holds the country read from the stored account info. Only "Bulgaria" and "Romania" change
	 * the currency list and the default selection.
	 */
	private String mCountry = "";

	/**
	 * Image file drawn as the card background. It is set from the Uri extra or by the download
	 * task, and while it is null setImage draws nothing.
	 */
	public File mPic = null;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and cached, so a later onCreateView on the same instance returns
		// it without re-running init or resetting the user's input.
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.fragment_card_front,
					container, false);
			init();
			addActions();
			// setData gets null when there is no "pending_order" extra and then does nothing,
			// which leaves every field editable.
			setData((PendingOrderDataModel) getActivity().getIntent().getParcelableExtra("pending_order"));
		}

		return mMainView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View oView, int pos,
			long id) {
		// Reads the spinner's current position rather than pos. The hint changes only for the four
		// known codes; any other code keeps the previous hint.
		if (mChoosedCurrency != mDataAdapter.getDataForPos(mCurrencySpin
				.getSelectedItemPosition())) {
			mChoosedCurrency = mDataAdapter.getDataForPos(mCurrencySpin
					.getSelectedItemPosition());
			if(mChoosedCurrency.equalsIgnoreCase("BGN")){
				mValueEdb.setHint(getActivity().getString(R.string.max_bgn));
			}
			else if(mChoosedCurrency.equalsIgnoreCase("EUR")){
				mValueEdb.setHint(getActivity().getString(R.string.max_eur));
			}
			else if(mChoosedCurrency.equalsIgnoreCase("USD")){
				mValueEdb.setHint(getActivity().getString(R.string.max_usd));
			}
			else if(mChoosedCurrency.equalsIgnoreCase("RON")){
				mValueEdb.setHint(getActivity().getString(R.string.max_ron));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// ===========================================================
	// Methods
	// ===========================================================
	/**
	 * Initialize data
	 */
	private void init() {
		// Initialize the elements
		mCardFrontLayout = (RelativeLayout) mMainView
				.findViewById(R.id.card_front_image);
		mEnterCardHolderName = (EditText) mMainView
				.findViewById(R.id.enter_card_holder_name);
		mEnterWishesName = (EditText) mMainView
				.findViewById(R.id.enter_wishes);
		mCardHolderName = (TextView) mMainView
				.findViewById(R.id.card_holder_name);
		mWishes = (TextView) mMainView.findViewById(R.id.wishes);
		
		mCardNumberImage = (ImageView) mMainView
				.findViewById(R.id.card_number_imageview);
		mNextBtn = (Button) mMainView.findViewById(R.id.next_btn);
		
		mWhiteColor = (RadioButton) mMainView.findViewById(R.id.white_color);
		mBlackColor = (RadioButton) mMainView.findViewById(R.id.black_color);
		
		mLoadingStuff = (LinearLayout) mMainView.findViewById(R.id.loading_stuff);

		mEnterCardHolderName.setHint(Html.fromHtml("<small>"
				+ getResources().getString(R.string.cardholder_name)
				+ "</small>"));
		mEnterWishesName.setHint(Html.fromHtml("<small>"
				+ getResources().getString(R.string.whishes)
				+ "</small>"));

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int nDisplayWidth = displaymetrics.widthPixels;
		// First sizing of the card panel, from raw pixels: a screen 1080 px wide gives 1060 by
		// round(1060 / 1.59) = 667.
		double dPicWidth = nDisplayWidth - 20;
		int nPicHeight = (int) Math.round(dPicWidth / 1.59);

		// Positions the card-number image inside the panel, so it needs mCardNumberImage, found
		// above.
		setPANImageLayout();

		// Initialize the account info object to get the country
		StoreAccountInfo oAccount = new StoreAccountInfo(getActivity(),
				"giftcard");
		
		mCountry = oAccount.getCountry();

		mCardFrontLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(int) dPicWidth, nPicHeight));

		mDataAdapter = new CurrencySpinnerAdapter(getActivity(),
				android.R.layout.simple_spinner_item);

		mDataAdapter.setDropDownViewResource(R.layout.currency_spinner_row);

		// Only these two countries get all four currencies; every other country gets EUR and USD
		// only.
		if (mCountry.equals("Bulgaria") || mCountry.equals("Romania")) {
			mDataAdapter.setData(true);
		} else {
			mDataAdapter.setData(false);
		}

		// Without a pending order, the front photo must come from the "image_front" Uri extra.
		// setImage here overrides the panel size set just above with density-scaled values.
		if (getActivity().getIntent().getParcelableExtra("pending_order") == null) {
			Uri uri = (Uri) getActivity().getIntent().getParcelableExtra("image_front");

			mPic = new File(uri.getPath());

			setImage();
		}
		

		mCurrencySpin = (Spinner) mMainView.findViewById(R.id.currency_spiner);
		mCurrencySpin.setAdapter(mDataAdapter);

		// The selection index comes from ServiceDeclarations constants and refers to positions in
		// the adapter's list. mChoosedCurrency is filled only by onItemSelected, not by this call.
		if (mCountry.equals("Bulgaria")) {
			mCurrencySpin.setSelection(ServiceDeclarations.CURRENCY_BGN);
		} else if (mCountry.equals("Romania")){
			mCurrencySpin.setSelection(ServiceDeclarations.CURRENCY_RON);
		} else {
			mCurrencySpin.setSelection(ServiceDeclarations.CURRENCY_EUR);
		}

		mValueEdb = (EditText) mMainView.findViewById(R.id.value_edb);
		// Every character typed passes through CurrencyInputFilter, built with the argument 2,
		// before it reaches the field.
		mValueEdb.setFilters(new InputFilter[] { new CurrencyInputFilter(2) });
	
		mValueEdb.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// On the keyboard's done action, a non-empty amount is rewritten with two
				// decimals, so "12.5" becomes "12.50". DecimalFormat follows the default locale,
				// so a comma separator such as "12,50" is turned back into "12.50" to stay
				// parseable as a Double.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String pattern = "0.00";
					NumberFormat numberFormat = new DecimalFormat(pattern);

					if (!v.getText().toString().equalsIgnoreCase("")) {
						double dAmntTo = Double.parseDouble(v.getText().toString());
						v.setText(numberFormat.format(dAmntTo).replace(',', '.'));
					}
				}
				// Returning false leaves the action unconsumed, so the default handling of the
				// done key still runs.
				return false;
			}
		});	
		
		// The EUR hint is the starting default whatever the country; onItemSelected replaces it
		// when a selection arrives.
		mValueEdb.setHint(getString(R.string.max_eur));
		
		// Text color
		mWishes.setTextColor(Color.parseColor("#FFFFFF"));
		mCardHolderName.setTextColor(Color.parseColor("#FFFFFF"));
		// White is the starting colour, matching the white radio's selected drawable set below.
		mTextColor = "#FFFFFF";
		
		mWhiteColor.setButtonDrawable(R.drawable.radio_selected);				

		// Radio button listener
		mWhiteColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){				
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The radios show selection only through these swapped drawables. Each listener
				// keeps mTextColor and both labels in step with its own checked state.
				if (isChecked) {
					mWhiteColor.setButtonDrawable(R.drawable.radio_selected);				
					mTextColor = "#FFFFFF";

					mWishes.setTextColor(Color.parseColor("#FFFFFF"));
					mCardHolderName.setTextColor(Color.parseColor("#FFFFFF"));
				}					
				else{
					mWhiteColor.setButtonDrawable(R.drawable.radio);								
				}
			}				
		});
		
		mBlackColor.setButtonDrawable(R.drawable.radio);
		
		mBlackColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					mBlackColor.setButtonDrawable(R.drawable.radio_selected);				
					mTextColor = "#000000";

					mWishes.setTextColor(Color.parseColor("#000000"));
					mCardHolderName.setTextColor(Color.parseColor("#000000"));
				}
				else{						
					mBlackColor.setButtonDrawable(R.drawable.radio);							
				}					
			}
		});
	}

	/**
	 * Adding listeners and the actions for the elements
	 */
	private void addActions() {
		
		// Listeners
		mEnterCardHolderName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit copies the whole field text to the card label, so the preview always
				// matches the field, including when setData fills it.
				mCardHolderName.setText(mEnterCardHolderName.getText()
						.toString());
			}
		});

		mEnterWishesName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mWishes
						.setText(mEnterWishesName.getText()
								.toString());
			}
		});

		// The hosting activity must implement View.OnClickListener, or this cast throws
		// ClassCastException; the next button's clicks are handled there.
		mNextBtn.setOnClickListener((View.OnClickListener) getActivity());

		// Button resize
		LinearLayout.LayoutParams oParams = GlobalFuncs
				.resizeButton(getActivity().getWindowManager());
		// These margins are raw pixels, putting 20 px above the button.
		oParams.setMargins(0, 20, 0, 0);
		mNextBtn.setLayoutParams(oParams);
		
		// Registered last, after init has already made the default selection.
		mCurrencySpin.setOnItemSelectedListener(this);
	}

	public void setPANImageLayout() {
		float densityMultiplier = getActivity().getResources()
				.getDisplayMetrics().density;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int nDisplayWidth = displaymetrics.widthPixels;

		// Computes the card height from the screen width minus 20 dp of padding. At 1080 px and
		// density 3 this is (1080 − 60) / 1.59 ≈ 641.5, and the top margin is 29.5 / 54 of that,
		// about 350 px.
		double dPicHeight = (nDisplayWidth - (20 * densityMultiplier)) / 1.59;

		double dCardNumberMarginTonMM = 29.5 * dPicHeight / 54;
		double dCardNumberMarginSide = 20 * densityMultiplier;

		double dCardNumberWidth = nDisplayWidth
				- (int) (40 * densityMultiplier);

		mCardNumberImage.getLayoutParams().width = (int) dCardNumberWidth;

		// These new params replace the existing ones with wrap-content width, 50 px height and 20
		// dp side margins. The number image then sits at the computed vertical offset inside the
		// panel.
		RelativeLayout.LayoutParams oParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
		oParams.setMargins((int) dCardNumberMarginSide,
				(int) dCardNumberMarginTonMM, (int) dCardNumberMarginSide, 0);

		mCardNumberImage.setLayoutParams(oParams);
	}

	public boolean validate() {

		boolean bSuccess = true;
		String strMessage = "";
		
		// Starts at 10, so an empty field passes the BGN, EUR and USD range checks and keeps the
		// "please enter valid" message. With RON, 10 is below 40, so the range message replaces
		// it.
		double dValue = 10.0;
		
		if (mValueEdb.getText().toString().equalsIgnoreCase("")) {
			bSuccess = false;
		}

		if (!bSuccess) {
			strMessage = getString(R.string.please_enter_valid);
		}

		if (!mValueEdb.getText().toString().equalsIgnoreCase("")) {
			dValue = Double.valueOf(mValueEdb.getText().toString());
		}	
		
		// Any currency outside these four, including the empty string before any selection, skips
		// range checking and fails only when the field is empty.
		if (mChoosedCurrency.equalsIgnoreCase("BGN")) {
			if (dValue < 10 || dValue > 300) {
				strMessage = String.format(getString(R.string.pls_fill_correct_card_value), "10 BGN", "300 BGN");
				bSuccess = false;
			}
		}
		else if (mChoosedCurrency.equalsIgnoreCase("EUR")) {
			if (dValue < 10 || dValue > 150) {
				strMessage = String.format(getString(R.string.pls_fill_correct_card_value), "10 EUR", "150 EUR");
				bSuccess = false;
			}
		}
		else if (mChoosedCurrency.equalsIgnoreCase("USD")) {
			if (dValue < 10 || dValue > 200) {
				strMessage = String.format(getString(R.string.pls_fill_correct_card_value), "10 USD", "200 USD");
				bSuccess = false;	
			}
		}
		else if (mChoosedCurrency.equalsIgnoreCase("RON")) {
			if (dValue < 40 || dValue > 600) {
				strMessage = String.format(getString(R.string.pls_fill_correct_card_value), "40 RON", "600 RON");
				bSuccess = false;
			}
		}
		
		// A new dialog is built and shown for each failed check.
		if(!bSuccess){
			CustomAlertDialog alert = new CustomAlertDialog(getActivity());
			
			alert.messageDialog(strMessage);
		}
		return bSuccess;
	}

	public void setImage() {
		float densityMultiplier = getActivity().getResources()
				.getDisplayMetrics().density;
		DisplayMetrics displaymetrics = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int nDisplayWidth = displaymetrics.widthPixels;
		// With mPic null, including after a failed download, nothing changes and the loading
		// indicator stays visible.
		if (mPic != null) {
			BitmapDrawable oFrontImage = new BitmapDrawable(
					getResources(), BitmapFactory.decodeFile(mPic
							.getAbsolutePath()));

			// Hide progress bar if exists
			mLoadingStuff.setVisibility(View.GONE);

			// Same sizing as init, but with the padding scaled by density: a width of 1080 px at
			// density 3 gives 1020 by round(1020 / 1.59) = 642.
			double dPicWidth = nDisplayWidth - (20 * densityMultiplier);
			int nPicHeight = (int) Math.round(dPicWidth / 1.59);

			mCardFrontLayout.setBackgroundDrawable(oFrontImage);
			mCardFrontLayout.setLayoutParams(new LinearLayout.LayoutParams(
					(int) dPicWidth, nPicHeight));
		}
	}

	/**
	 * Shows a saved order read-only. The fields are filled, and the colour is picked by comparing
	 * with "#FFFFFF", where anything else means black. The image is then downloaded and every
	 * input is disabled.
	 */
	private void setData(PendingOrderDataModel mPendingOrder) {
		if (mPendingOrder != null) {
			mEnterCardHolderName.setText(mPendingOrder.getmEmbossName());
			mEnterWishesName.setText(mPendingOrder.getmEmbossGreetings());

			if (mPendingOrder.getmColor().equalsIgnoreCase("#FFFFFF")) {
				mWhiteColor.setChecked(true);
				mBlackColor.setChecked(false);
			} else {
				mWhiteColor.setChecked(false);
				mBlackColor.setChecked(true);
			}

			// The download runs off the UI thread; the panel's background is set later, when
			// onPostExecute calls setImage.
			new DownloadImageTask((RelativeLayout) mMainView.findViewById(R.id.card_front_image)).execute(mPendingOrder.getmImageLink());
		
			if (mPendingOrder.getmCurrency().equalsIgnoreCase("EUR")) {
				mCurrencySpin.setSelection(ServiceDeclarations.CURRENCY_EUR);
			} else if (mPendingOrder.getmCurrency().equalsIgnoreCase("BGN")) {
				mCurrencySpin.setSelection(ServiceDeclarations.CURRENCY_BGN);
			} else if (mPendingOrder.getmCurrency().equalsIgnoreCase("RON")) {
				mCurrencySpin.setSelection(ServiceDeclarations.CURRENCY_RON);
			} else {
				// Any code other than EUR, BGN or RON selects USD.
				mCurrencySpin.setSelection(ServiceDeclarations.CURRENCY_USD);
			} 
			
			mValueEdb.setText(mPendingOrder.getmCardAmount());
			
			mEnterCardHolderName.setEnabled(false);
			mEnterWishesName.setEnabled(false);
			mWhiteColor.setEnabled(false);
			mBlackColor.setEnabled(false);
			mCurrencySpin.setEnabled(false);
			mValueEdb.setEnabled(false);
		}
	}
	
	/**
	 * Saves the first URL's image to a file, stores it in mPic, and runs setImage on the UI thread
	 * in onPostExecute because views may only be touched there.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, File> {
		  RelativeLayout mCardFrontLayoutSec = null;
		  
		  public DownloadImageTask(RelativeLayout mCardFrontLayoutSec) {
			  this.mCardFrontLayoutSec = mCardFrontLayoutSec;
		  }

		  /**
		   * Runs on a background thread and uses only the first URL. mPic is assigned here before
		   * onPostExecute reads it through setImage.
		   */
		  protected File doInBackground(String... urls) {					
			  final String strUrl = urls[0];
			  mPic = getImageFileFromURL(strUrl);

		      return mPic;
		  }

		  protected void onPostExecute(File result) {
			  // A screen left during the download has no activity any more.
			  if (isAdded())
				  setImage();
		  }		  
	}
	
	/**
	 * Does blocking network and file I/O, so it runs off the UI thread, as the download task does.
	 * The decoded bitmap is re-encoded as PNG into "temp_photo.png", on external storage when it
	 * is mounted or else in the app's files dir. Because the name is fixed, each download
	 * overwrites the last.
	 */
	public File getImageFileFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			
			File file = null;
			
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)){
			    // We can read and write the media
				file = new File(Environment.getExternalStorageDirectory(), "temp_photo.png");
			}
			else{
				file = new File(getActivity().getFilesDir(), "temp_photo.png");
			}

			FileOutputStream fOut = new FileOutputStream(file);
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			return file;
			
		} catch (Exception e) {			
			try {
				e.printStackTrace();
				return null;
			} catch (Exception e2) {
				e2.printStackTrace();
				return null;
			}
		}
	}
}
