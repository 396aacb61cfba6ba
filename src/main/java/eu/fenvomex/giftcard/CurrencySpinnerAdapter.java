/*
 * Supplies currency codes to a spinner. The selected item shows as a plain padded label, and each
 * drop-down row shows the code with its flag drawable. All instances share one static list, which
 * setData clears and refills, and getDataForPos maps a spinner position back to its code.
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

public class CurrencySpinnerAdapter extends ArrayAdapter<String> {
	
	
	private Context context;
	/**
	 * The list is static, so every adapter instance and the ArrayAdapter superclass read the same
	 * list; setData on any instance changes what all of them show.
	 */
	private static List<String> m_oList = new ArrayList<String>();
	
	public CurrencySpinnerAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId, m_oList);
		// Fills the list with EUR and USD only; callers that want BGN and RON call setData(true)
		// afterwards.
		setData(false);
		this.context = context;
		
	}

	public void setData(boolean isBGNorRON){
		if(m_oList != null){
		 m_oList.clear(); 
		}
		
		// The order is fixed: EUR at 0, USD at 1, then BGN at 2 and RON at 3 only when the flag is
		// true.
		m_oList.add(0, String.valueOf("EUR"));
		m_oList.add(1, String.valueOf("USD"));
		if(isBGNorRON){
			m_oList.add(2, String.valueOf("BGN"));
			m_oList.add(3, String.valueOf("RON"));
		}
	}
	
	 public  String getDataForPos(int nPos) {
		 return m_oList.get(nPos);
	 }
	 
	    // It gets a View that displays in the drop down popup the data at the specified position
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, convertView, parent);
	    }

	    // It gets a View that displays the data at the specified position 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        
	    	// setting padding to spinner
	    	TextView spinnerView = (TextView) super.getView(position, convertView, parent);
	    	float densityMultiplier = context.getResources().getDisplayMetrics().density;
	    	
	    	// The density is truncated to an int before multiplying, so density 1.5 gives 5 px and
	    	// density 3.0 gives 15 px.
	    	int paddingTextView = (int) densityMultiplier * 5;
	    	spinnerView.setPadding(paddingTextView, paddingTextView, paddingTextView, 0);
	    	
	    	return spinnerView;	        
	    }
	    
	    public View getCustomView(int position, View convertView, ViewGroup parent) {
	    	
	        View row = convertView;
	        
	        if (row == null) {
	            // The context must be an Activity for this cast. convertView is reused when given,
	            // and a new row is inflated otherwise.
	            LayoutInflater inflater = ((Activity) context)
	                    .getLayoutInflater();
	            row = inflater.inflate(R.layout.currency_spinner_row, parent,
	                    false);
	        }

	        TextView label = (TextView) row.findViewById(R.id.currency_name);

	        String strCurrencyName = this.getItem(position);
	        label.setText(strCurrencyName);

	        ImageView icon = (ImageView) row.findViewById(R.id.image_holder);

	        // Unknown codes give resource id 0 from CountryFlags.
	        int resId = CountryFlags.getCountryFlagImageResourceId(this.getItem(position));
	        icon.setImageResource(resId);

	        return row;
	    }
	    
	    public List<String> getList(){
	    	return m_oList;
	    }
}
