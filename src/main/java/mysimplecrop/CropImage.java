/*
 * Does all its work in onCreate and finishes at once, so a caller sees only the result. Missing
 * aspect extras default to 1:1.
 */
package mysimplecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "image-path" to the largest centred area of aspectX:aspectY, writes it back
 * to the same path and returns RESULT_OK with "image-path". An unreadable picture returns
 * RESULT_CANCELED.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String strPath = getIntent().getStringExtra("image-path");
		int nAspectX = getIntent().getIntExtra("aspectX", 1);
		int nAspectY = getIntent().getIntExtra("aspectY", 1);

		Bitmap oSource = BitmapFactory.decodeFile(strPath);
		if (oSource == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		int nWidth = oSource.getWidth();
		// Width is tried first; a 600 x 300 picture at 3:2 gives a height of 400, which is too
		// tall, so the height becomes 300, the width 450, and the crop starts at x 75.
		int nHeight = nWidth * nAspectY / nAspectX;
		if (nHeight > oSource.getHeight()) {
			nHeight = oSource.getHeight();
			nWidth = nHeight * nAspectX / nAspectY;
		}
		Bitmap oCropped = Bitmap.createBitmap(oSource, (oSource.getWidth() - nWidth) / 2,
				(oSource.getHeight() - nHeight) / 2, nWidth, nHeight);

		try {
			// The crop overwrites the source file as PNG, whatever its earlier format.
			FileOutputStream oOut = new FileOutputStream(strPath);
			oCropped.compress(Bitmap.CompressFormat.PNG, 100, oOut);
			oOut.close();
			setResult(RESULT_OK, new Intent().putExtra("image-path", strPath));
		} catch (IOException oEx) {
			oEx.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
