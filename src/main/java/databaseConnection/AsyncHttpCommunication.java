/*
 * Runs one POST request off the UI thread and hands the parsed XML answer to a listener.
 * onPreExecute shows a transparent loading dialog unless silent mode is on. doInBackground checks
 * connectivity, posts the first name-value list through HttpCommunication and parses the body with
 * XMLAnswerParser. onPostExecute closes the dialog, shows a toast for a non-zero status and calls
 * the listener. Silent mode has to be set before execute, because onPreExecute reads it to decide
 * whether the dialog is created at all.
 */
package databaseConnection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Toast;

import eu.fenvomex.giftcard.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

import elleVex.InputStreamToString;
import elleVex.OnAsyncTaskCompletedListener;
import elleVex.StatusMessages;
import elleVex.XMLAnswerParser;

public class AsyncHttpCommunication extends AsyncTask<List<NameValuePair>, Void, XMLAnswerParser> {
	
	/**
	 * Created only in onPreExecute when not silent, so it stays null in silent mode, which is the
	 * case hideProgressDialog checks for.
	 */
	private Dialog dialog;
	private Boolean silentMode = false;
	private final Context context;
	protected final OnAsyncTaskCompletedListener callback;
	
	public AsyncHttpCommunication(Context ct, OnAsyncTaskCompletedListener oCallback) {
        callback = oCallback;
        context = ct;
    }
	
	protected void onPreExecute() {
		if (!silentMode) {
			dialog=new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.loading_dialog);
			dialog.show();
		}
    }
	
	private void ShowErrorMessagge(final String message) {
		hideProgressDialog();
		if (!silentMode) {
			((Activity) context).runOnUiThread(new Runnable() {
			     public void run() {
				    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			     }
			});
		}
	}
    
    @Override
    protected XMLAnswerParser doInBackground(List<NameValuePair>... request) {
		XMLAnswerParser oXmlParser = null;
		try {
			if (isOnline(context)) {
				// Only the first list passed to execute is sent.
				InputStream oResponse = HttpCommunication.httpPost(request[0]);
				if (oResponse != null) {
					String strBuf = InputStreamToString.convert(oResponse);
					if (strBuf.length()>0) {
						oXmlParser = new XMLAnswerParser();
						oXmlParser.parse(new ByteArrayInputStream(strBuf.getBytes()));
					}
				}
				// A null stream or an empty body leaves the parser null, and throwing here routes
				// both cases to the same communication-error toast.
				if (oXmlParser == null) throw new Exception();
			} else ShowErrorMessagge("No internet connection.");
		} catch (Exception oEx) {
			ShowErrorMessagge("Communication error.");
			oEx.printStackTrace();
		}
	    return oXmlParser;
    }

    /**
     * The callback fires only for a non-null result, so failures reach the user only through the
     * toast, or not at all in silent mode. An error status also gets its message as a toast.
     */
    @Override
    protected void onPostExecute(XMLAnswerParser result) {
    	hideProgressDialog();
    	if (result != null) {
    		int nStatus = result.getStatus();
    		// Status 0 is treated as success, and only non-zero statuses are looked up and shown.
    		if (!silentMode && nStatus != 0) {
    			ShowErrorMessagge(StatusMessages.getMessage(result.getCommand(), nStatus));
    		}
    		callback.onTaskCompleted(result);
    	}
    }
    
    /**
     * Returns false when there is no active network. A network that is still connecting counts as
     * online.
     */
    public Boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

	public Boolean getSilentMode() {
		return silentMode;
	}

	public void setSilentMode(Boolean silentMode) {
		this.silentMode = silentMode;
	}
	
	private void hideProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
}
