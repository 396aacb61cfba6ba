/*
 * Lets the user pick a photo, crop it and pass it on to the card screen. onAttach chooses the temp
 * file mFileTemp and reports the section number to MainActivity. onCreateView wires the gallery
 * button and guidelines link and centres three layouts. A gallery tap goes through openGallery,
 * which runs the tutorial on first use and the picker otherwise. onActivityResult then chains
 * picker, crop and CardFlipActivity, all sharing mFileTemp, so onAttach must have run before any
 * result arrives.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import models.GlobalFuncs;

import mysimplecrop.CropImage;

public class PersonalizeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Name of the one temp file that the picked image is copied into; the crop screen gets its
	 * path and CardFlipActivity gets its URI.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.png";
	/**
	 * Request codes that onActivityResult switches on to tell which launched activity is
	 * answering.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x2;
	public static final int REQUEST_CODE_TUTORIAL = 0x3;

	/**
	 * Chosen in onAttach and reused by every later step of the pick and crop flow.
	 */
	private File mFileTemp = null;

	private Button mOpenGalleryBtn = null;

	private static final String ARG_SECTION_NUMBER = "section_number";
	StoreAccountInfo oAccount;
	private boolean test = true;

	public PersonalizeFragment() {
	}

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static PersonalizeFragment newInstance(int sectionNumber) {
		// The section number goes into the arguments, where onAttach reads it back.
		PersonalizeFragment fragment = new PersonalizeFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_personalize,
				container, false);
		// Preferences wrapper that openGallery reads for the first-use flag and that is written
		// after the tutorial returns.
		oAccount = new StoreAccountInfo(getActivity(), "giftcard");

		mOpenGalleryBtn = (Button) rootView
				.findViewById(R.id.open_gallery_btn);
		mOpenGalleryBtn.setOnClickListener(this);
		rootView.findViewById(R.id.guidelines_link).setOnClickListener(this);

		// The sized params from GlobalFuncs are applied to the gallery button with every margin
		// set to zero.
		LinearLayout.LayoutParams oParams = GlobalFuncs.resizeButton(getActivity().getWindowManager());
		oParams.setMargins(0, 0, 0, 0);
		mOpenGalleryBtn.setLayoutParams(oParams);
		
		/**
		 * Getting three linear layouts and aligning them
		 */

		LinearLayout oFirst = (LinearLayout) rootView
				.findViewById(R.id.first_shit);
		LinearLayout oSecond = (LinearLayout) rootView
				.findViewById(R.id.second_shit);
		LinearLayout oThird = (LinearLayout) rootView
				.findViewById(R.id.third_shit);

		// A measure spec of 0 is UNSPECIFIED mode, so each layout reports its natural content
		// width even before it has been laid out.
		oFirst.measure(0, 0);
		oSecond.measure(0, 0);
		oThird.measure(0, 0);

		final int nWidth;

		// The widest of the three layouts gives the width.
		if ((oFirst.getMeasuredWidth() >= oSecond.getMeasuredWidth())
				&& (oFirst.getMeasuredWidth() >= oThird.getMeasuredWidth()))
			nWidth = oFirst.getMeasuredWidth();
		else if (oSecond.getMeasuredWidth() >= oThird.getMeasuredWidth())
			nWidth = oSecond.getMeasuredWidth();
		else
			nWidth = oThird.getMeasuredWidth();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int nDisplayWidth = displaymetrics.widthPixels;
		// Half the leftover width becomes a left margin. For example, a 1080 px display and a
		// widest layout of 600 px leave 480 px, giving a 240 px margin; a layout wider than the
		// display gives a negative margin.
		int nAvailableSpace = nDisplayWidth - nWidth;
		int nNeededSpace = nAvailableSpace / 2;

		// One params object with the same left margin goes to all three layouts, so they share a
		// left edge and the widest one sits centred.
		LinearLayout.LayoutParams oParamsA = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		oParamsA.setMargins(nNeededSpace, 0, 0, 0);

		oFirst.setLayoutParams(oParamsA);
		oSecond.setLayoutParams(oParamsA);
		oThird.setLayoutParams(oParamsA);
		return rootView;
	}

	@Override
	public void onClick(View oView) {
		// Only the gallery button and the guidelines link are routed here; any other view is
		// ignored.
		if (oView.getId() == R.id.open_gallery_btn)
			openGallery();
		else if (oView.getId() == R.id.guidelines_link)
			startActivity(new Intent(getActivity(), GuidelinesActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled pick, crop or tutorial ends the flow here.
		if (resultCode != -1)
			return;
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// The crop screen is handed mFileTemp's path rather than the picked URI, so the
				// picked content is copied into that file first.
				InputStream inputStream = getActivity().getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp);
				// The streams are closed only after a full copy; any exception leaves this case
				// without starting the crop.
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				startCropImage();
			} catch (Exception e) {
			}
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// The crop result must carry "image-path" to go on, but the image sent to
			// CardFlipActivity is read from mFileTemp, not from this path.
			String path = data.getStringExtra("image-path");
			if (path == null) {
				return;
			}
			try {
				Intent intent = new Intent(getActivity(), CardFlipActivity.class);
				Uri uri = Uri.fromFile(mFileTemp);
				intent.putExtra("image_front", uri);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case REQUEST_CODE_TUTORIAL:
			// The flag is cleared before reopening, so openGallery now takes the picker branch
			// instead of returning to the tutorial.
			oAccount.setIsFirstUse(false);
			openGallery();
			break;
		}
	}

	/**
	 * On first use open the tutorial, otherwise open the gallery.
	 */
	private void openGallery() {
		// getIsFirstUse defaults to false, so without a stored flag the picker opens directly;
		// StartFragment sets the flag to true when no mail is stored.
		Boolean bFirstUse = oAccount.getIsFirstUse();

		if (bFirstUse) {
			Intent oIntent = new Intent();
			oIntent.setClass(getActivity(), TutorialActivity.class);
			startActivityForResult(oIntent, REQUEST_CODE_TUTORIAL);
		} else {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
		}
	}

	// cropping the image
	private void startCropImage() {

		Intent intent = new Intent(getActivity(), CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		// Extras read by CropImage: the file to work on, scaling, and a 3:2 crop ratio.
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Copies input to output in 1024-byte chunks until read returns -1, writing only the bytes
	 * read each time; for example, 2500 bytes go out as 1024, 1024 and 452. Neither stream is
	 * closed here.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Runs before onCreateView and before any activity result. The host must be a MainActivity,
	 * and the arguments must come from newInstance because the section number is read from them.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Chosen here, where the activity for the files directory exists.
		String state = Environment.getExternalStorageState();
		// With external storage mounted, the temp file sits in the storage root; otherwise it goes
		// in the app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(activity.getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		((MainActivity) activity).onSectionAttached(getArguments().getInt(
				ARG_SECTION_NUMBER));
	}
}
