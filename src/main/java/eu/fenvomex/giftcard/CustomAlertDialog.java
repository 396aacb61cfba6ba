/*
 * Shows a single message in a dialog with no title, a transparent window background and the app's
 * custom alert layout, built and displayed in one call to messageDialog.
 */
package eu.fenvomex.giftcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

public class CustomAlertDialog extends Dialog{
	   
		Context context;
		public CustomAlertDialog(Context context) {
			super(context);
			this.context = context;
		}
		
		public void messageDialog(String message){
			
			// Window features must be requested before setContentView, so these steps must stay in
			// this order.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			setContentView(R.layout.custom_alert_dialog);
			TextView mTextView = (TextView) findViewById(R.id.alert_message);
			mTextView.setText(message);
			show();

		}
}
