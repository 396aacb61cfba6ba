/*
 * Entry screen that asks the server about a pending order and offers to continue or cancel it; its
 * continue button leads to account setup or to PersonalizeFragment. onCreateView starts
 * getPendingOrder, an AsyncHttpCommunication call that reports to onTaskCompleted. A "yes" answer
 * stores the order and opens a dialog. The dialog's OK sends the stored order to CardFlipActivity,
 * and Cancel sends a cancel request through the same listener. Both requests take the account mail
 * and phone from StoreAccountInfo.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import databaseConnection.AsyncHttpCommunication;

import java.util.ArrayList;

import models.GlobalFuncs;
import models.PendingOrderDataModel;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

public class StartFragment extends Fragment implements View.OnClickListener, OnAsyncTaskCompletedListener
{
	private static final String ARG_SECTION_NUMBER 		= "section_number";
	private Button				mContinueBtn			= null;
	private Dialog				mDialog					= null;
	/**
	 * Set only by a "yes" pending-order answer; continueOrder passes it on.
	 */
	private PendingOrderDataModel			mPendingOrder			= null;

	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static StartFragment newInstance(int sectionNumber) {
		StartFragment fragment = new StartFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public StartFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_start, container, false);

		mContinueBtn = (Button)rootView.findViewById(R.id.continue_btn);
		mContinueBtn.setOnClickListener(this);
		
		mContinueBtn.setLayoutParams(GlobalFuncs.resizeButton(getActivity().getWindowManager())); //resize the width and the height of the continue button
		
		// Started on every view creation, so coming back to this screen asks the server again.
		getPendingOrder();
		return rootView;
	}
	
	@Override
	public void onTaskCompleted(XMLAnswerParser oResult){
		// Both requests made here report to this method; only a result whose command is
		// GET_PENDING_ORDER is acted on, and its answer is matched to "yes" ignoring case.
		int nCommand = oResult.getCommand();
		
		if(nCommand == ServiceDeclarations.GET_PENDING_ORDER) {
			String strPendingOrder = oResult.getStrPendingOrder();

			if(strPendingOrder.equalsIgnoreCase("yes")){
				mPendingOrder = oResult.getPendingOrderDataModel();
				shouldOrderContinue();
			}
		}
	}

	@Override
	public void onClick(View oView) {
		if(oView.getId() == R.id.continue_btn) {
			StoreAccountInfo oAccount = new StoreAccountInfo(getActivity(), "giftcard"); 
			String strMail = oAccount.getMail(); 
			
			Intent oIntent = new Intent();

			// A missing mail reads back as DEFAULT_VALUE. In that case the first-use flag is set,
			// so PersonalizeFragment will later show the tutorial, and account setup opens;
			// otherwise this fragment is replaced by PersonalizeFragment in R.id.container.
			if(strMail.equalsIgnoreCase(StoreAccountInfo.DEFAULT_VALUE))
			{	
				oAccount.setIsFirstUse(true);
				oIntent.setClass(getActivity(), GiftCardSetupOneActivity.class);
				startActivity(oIntent);
			} 
			else 
			{
				getFragmentManager().beginTransaction().replace(R.id.container, PersonalizeFragment.newInstance(ServiceDeclarations.PERSONALIZE_FRAGMENT)).commit(); 
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a MainActivity; it is told the section number stored by newInstance.
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
	}

	protected void getPendingOrder()
	{
		StoreAccountInfo oAccount = new StoreAccountInfo(getActivity(), "giftcard"); 

		ParamsForRequests oParamsReq = new ParamsForRequests();
		ArrayList<NameValuePair> oParams = oParamsReq.GetPendingOrder(oAccount.getMail() ,oAccount.getPhoneNumber());

		AsyncHttpCommunication oAsyncCom = new AsyncHttpCommunication(getActivity(), this); 
		oAsyncCom.execute(oParams);
	}
	
	private void shouldOrderContinue()
	{
		// An untitled dialog with a transparent window background, so only the custom layout's own
		// look shows.
		mDialog = new Dialog(getActivity());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.custom_dialog_with_ok_and_cancel);
		mDialog.show();
		
		mDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View oView) {
				continueOrder();
				mDialog.dismiss();
			}
		});
		
		mDialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View oView) {
				// Cancel asks the server to drop the order; its answer returns through
				// onTaskCompleted and is ignored there unless its command is GET_PENDING_ORDER.
				deletePendingOrder();
				mDialog.dismiss();
			}
		});
	}
	
	private void continueOrder()
	{
		Intent intent = new Intent(getActivity(), CardFlipActivity.class);
		// Passing the model as an extra requires PendingOrderDataModel to be Serializable or
		// Parcelable.
		intent.putExtra("pending_order", mPendingOrder);
		startActivity(intent);
	}
	
	protected void deletePendingOrder()
	{
		StoreAccountInfo oAccount = new StoreAccountInfo(getActivity(), "giftcard");

		ParamsForRequests oParamsReq = new ParamsForRequests();
		ArrayList<NameValuePair> oParams = oParamsReq.CancelPendingOrder(oAccount.getMail() , oAccount.getPhoneNumber());

		AsyncHttpCommunication oAsyncCom = new AsyncHttpCommunication(getActivity(), this);
		oAsyncCom.execute(oParams);
	}
}
