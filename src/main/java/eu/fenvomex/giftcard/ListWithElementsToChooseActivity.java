/*
 * Base screen for picking one entry from a searchable list. A subclass passes layout and view ids
 * to the five-argument constructor, fills m_oList from getData or later, calls setData to show it,
 * and overrides returnData to send the choice back. Typing in the search field rebuilds the
 * adapter with only the matching entries and records their original indexes. A click is therefore
 * always turned back into an index into the full list.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ListWithElementsToChooseActivity extends Activity {

	/**
	 * Layout, list, search field, row layout and row title ids; all five stay zero unless the
	 * subclass calls the five-argument constructor.
	 */
	private int m_nActivityId,
				m_nListId,
				m_nSearchTxtFieldId,
				m_nRowId,
				m_nTitleId;
	private EditText m_oSearchTxtEdb;
	protected ListView m_oElList;
	/**
	 * Full list of labels; subclasses keep its indexes matching their own data.
	 */
	protected List<String> m_oList = new ArrayList<>();
	protected SimpleListAdapter m_oAdapterArr;
	/**
	 * Result intent that subclasses fill in returnData.
	 */
	protected Intent m_oIntent = new Intent();

	/**
	 * Maps each row of the filtered list to its index in m_oList; null when no search is active.
	 */
	private List<Integer> m_oListPositions;
	private List<String> m_oListTemp;
	
	public ListWithElementsToChooseActivity(){
		
	}

	public ListWithElementsToChooseActivity(int nActivityId, int nListId,
											int nSearchTxtFieldId,
											int nRowId,
											int nTitleId){
		m_nActivityId = nActivityId;
		m_nListId = nListId;
		m_nSearchTxtFieldId = nSearchTxtFieldId;
		m_nRowId = nRowId;
		m_nTitleId = nTitleId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(m_nActivityId);
		m_oElList = (ListView)findViewById(m_nListId);
		m_oSearchTxtEdb = (EditText)findViewById(m_nSearchTxtFieldId);
		// getData runs after the views are found and before the listeners are attached.
		getData();
		
		m_oElList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	int intPos = position;
		    	//in case we made search get the right position according to the position from the array with search elements
		    	if(m_oListPositions != null) {
		    		// Example: the full list A, B, C searched for "c" shows only C at row 0, and
		    		// this maps row 0 back to index 2.
		    		intPos = m_oListPositions.get(position);
		    	}
		        returnData(intPos);
		    }
		});
			
		m_oSearchTxtEdb.addTextChangedListener(new TextWatcher() {   
		     public void onTextChanged(CharSequence s, int start,int before, int count) {    	 
		     }
		     public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		     }

		     public void afterTextChanged(Editable s) {
				// Empty search text restores the full list and clears the position map, so clicks
				// use the row index directly.
				if(!m_oSearchTxtEdb.getText().toString().equalsIgnoreCase("")) {
					makeSearch();
				}else{
					setData();
					m_oListPositions = null;
				}
		     }
		});

		int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
		// Platforms without this drawable give 0 here.
		if (glowDrawableId != 0) {
			Drawable androidGlow = getResources().getDrawable(glowDrawableId);

			androidGlow.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
		}

		int glowDrawableEdgeId = getResources().getIdentifier("overscroll_edge", "drawable", "android");
		// Platforms without this drawable give 0 here.
		if (glowDrawableEdgeId != 0) {
			Drawable androidEdge = getResources().getDrawable(glowDrawableEdgeId);
			androidEdge.setColorFilter(getResources().getColor(R.color.grey_color), PorterDuff.Mode.MULTIPLY);
		}
	}
	
	/**
	 * Empty hook; subclasses override it to load their data.
	 */
	protected void getData(){
				
	}

	private void makeSearch() {
		m_oListTemp = new ArrayList<>();
		m_oListPositions = new ArrayList<>();
		for(int i = 0; i < m_oList.size(); i++) {
			// Case-insensitive substring match, since both the entry and the search text are
			// upper-cased; if nothing matches, the list shows no rows.
			if(m_oList.get(i).toUpperCase().toString().contains(m_oSearchTxtEdb.getText().toString().toUpperCase())) {				
				m_oListTemp.add(m_oList.get(i));
				m_oListPositions.add(i);
			}	
		}
		m_oAdapterArr = new SimpleListAdapter(ListWithElementsToChooseActivity.this, android.R.layout.simple_spinner_item, m_oListTemp, m_nRowId, m_nTitleId);
		m_oElList.setAdapter(m_oAdapterArr);
	}
	
	/**
	 * Empty hook; receives an index into the full m_oList.
	 */
	protected void returnData(int nPosition){
		
	}
	
	protected void setData(){
		// Shows the whole m_oList; subclasses call this after filling the list.
		m_oAdapterArr = new SimpleListAdapter(ListWithElementsToChooseActivity.this, android.R.layout.simple_spinner_item, m_oList, m_nRowId, m_nTitleId);
		m_oElList.setAdapter(m_oAdapterArr);
		m_oElList.setTextFilterEnabled(true);
	}
}
