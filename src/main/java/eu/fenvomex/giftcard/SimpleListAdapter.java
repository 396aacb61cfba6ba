/*
 * List adapter that fills a row layout chosen by the caller and sets one text view in it from the
 * list item, parsed as HTML. Each row is tagged with its position. Only the five-argument
 * constructor sets the list and the two ids that getView relies on.
 */
package eu.fenvomex.giftcard;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SimpleListAdapter extends ArrayAdapter<String> 
{
	private Context				m_oContext 		= null;
	private List<String>		m_oListData		= null; 
	private int					m_nRowId;
	private int					m_nTitleId;
	
	public SimpleListAdapter(Context oContext, int nTextViewResourceId) {
		super(oContext, nTextViewResourceId);
		m_oContext = oContext; 
	}  
	
	public SimpleListAdapter(Context oContext, int nTextViewResourceId, List<String> oListData, int nRowId, int nTitleId) {
		super(oContext, nTextViewResourceId, oListData); 
		m_oContext = oContext; 
		m_oListData = oListData;
		m_nRowId = nRowId;
		m_nTitleId = nTitleId;
	}

	@Override
	public View getView(int nPosition, View oConvertView, ViewGroup oParent) {
		View row = oConvertView;
		if(oConvertView == null) {
			LayoutInflater oLayInflater = (LayoutInflater) m_oContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row layout's root layout attributes are not applied
			// against the list.
			row = oLayInflater.inflate(m_nRowId, null);
		}

		TextView oTxtTitle = (TextView) row.findViewById(m_nTitleId);
		oTxtTitle.setText(Html.fromHtml(m_oListData.get(nPosition)));

		// The tag is reset on every call, so a recycled row always carries the position it now
		// shows.
		row.setTag(nPosition);

		return row; 
	} 
}
