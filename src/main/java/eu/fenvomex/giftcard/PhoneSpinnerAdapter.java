/*
 * Adapter for a spinner of phone numbers whose drop-down rows show a flag chosen by position. The
 * first constructor hands ArrayAdapter the static list and then fills it with setData.
 * ArrayAdapter keeps that list reference, so the entries added afterwards are what it shows.
 * getDataForPos and getList read the same static list.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PhoneSpinnerAdapter extends ArrayAdapter<String> {

	private Context context;
	/**
	 * Static, so every instance built with the first constructor shares and refills this one list.
	 */
	private static List<String> m_oList = new ArrayList<String>();

	public PhoneSpinnerAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId, m_oList);
		setData();
		this.context = context;
	}

	/**
	 * Shows the caller's list, but getDataForPos and getList still read the static list.
	 */
	public PhoneSpinnerAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	private void setData() {
		// Clearing first keeps repeated construction from duplicating entries; the five adds then
		// fill indexes 0 to 4 in order.
		if(m_oList != null)
			m_oList.clear();

		// Adds the phones to the list to show in the spinner
		m_oList.add(0, "100000"); //Bulgaria
		m_oList.add(1, "+4900000000001"); //Germany
		m_oList.add(2, "+390000000001"); //Italy 
		m_oList.add(3, "+400000000001"); //Romania
		m_oList.add(4, "+359000000001"); //Info line 


	}

	public String getDataForPos(int nPos) {
		return m_oList.get(nPos);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
		// The closed spinner uses the plain ArrayAdapter row; only the drop-down rows get flags.
		return super.getView(pos, cnvtView, prnt);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) { 
			// A recycled row is reused when given; a new one needs the context to be an Activity
			// for this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(R.layout.currency_spinner_row, parent, false);
		}

		TextView label = (TextView) row.findViewById(R.id.currency_name);
		label.setText(getItem(position)); 

		// Positions 0 to 3 get a country code, while position 4 and any other fall back to
		// "globe".
		String strIso = "globe"; 

		if(position==0) //Bulgaria
			strIso = "bg"; 
		else if(position==1) //Germany
			strIso = "DE"; 
		else if(position==2) //Italy
			strIso = "IT"; 
		else if(position==3) //Romania
			strIso = "RO"; 

		ImageView icon = (ImageView) row.findViewById(R.id.image_holder);
		int resId = CountryFlags.getCountryFlagImageResourceIdByIso(strIso); 
		icon.setImageResource(resId);

		return row;
	}

	public List<String> getList() {
		return m_oList;
	}
}
