/*
 * Country picker built on ListWithElementsToChooseActivity. getData requests the nationalities
 * list asynchronously. When the answer arrives, each row of the response dataset becomes a
 * CountryDataModel in mArray, its name is added at the same index in m_oList, and setData shows
 * the names. A click returns the chosen country's name, id and phone code to the caller with
 * result code -1 and closes the screen.
 */
package eu.fenvomex.giftcard;

import databaseConnection.AsyncHttpCommunication;
import databaseConnection.Dataset;

import java.util.ArrayList;

import models.CountryDataModel;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

public class ListWithNationalitiesActivity extends ListWithElementsToChooseActivity  implements OnAsyncTaskCompletedListener {

    /**
     * Runs parallel to m_oList: index i in both lists refers to the same country, and returnData
     * relies on that.
     */
    ArrayList<CountryDataModel> mArray = new ArrayList<>();
	
	public ListWithNationalitiesActivity(){
		// Supplies the ids the base onCreate needs to inflate the layout and find its views.
		super(R.layout.activity_list_with_elements_to_choose,
			  R.id.elements_lst,
			  R.id.txt_for_search_edt,
			  R.layout.nationality_list_view_simple_row,
			  R.id.row_data);
	}

    public void onTaskCompleted(XMLAnswerParser parser){
        // Answers with any other command are ignored.
        if(parser.getCommand() == ServiceDeclarations.GET_NATIONALITIES){
            GetTAllMPosDevices(parser);
            setData();
        }
    }
	
	@Override	
	protected void getData(){
        ParamsForRequests oParamsReq = new ParamsForRequests();
        ArrayList<NameValuePair> oParams = oParamsReq.GetNationalities();
        AsyncHttpCommunication oAsyncCom =  new AsyncHttpCommunication(this, this);
        oAsyncCom.execute(oParams);
	}
	
	@Override
	protected void returnData(int nPosition){
		String s = m_oList.get(nPosition);
		String k = String.valueOf(nPosition);
		// nPosition already refers to the full list, because the base class turns filtered rows
		// back into full-list indexes.
		CountryDataModel buf = mArray.get(nPosition);
		m_oIntent.putExtra("country_name", buf.getStrName());
		m_oIntent.putExtra("country_id", buf.getStrId());
        m_oIntent.putExtra("phone_code", buf.getStrCode());
		// -1 equals Activity.RESULT_OK, and GiftCardSetupOneActivity accepts any non-zero result
		// code.
		setResult(-1, m_oIntent);
	    finish();		
	}

    private void GetTAllMPosDevices(XMLAnswerParser parser){
        // The dataset name is "response" followed by the command value.
        Dataset oDataSet = parser.getDataSet("response" + ServiceDeclarations.GET_NATIONALITIES);
        for(int i=0; i < oDataSet.rowsCount(); i++){
            CountryDataModel oCountryModel = new CountryDataModel();
            oCountryModel.setStrId(oDataSet.getItem("id", i));
            oCountryModel.setStrName(oDataSet.getItem("name", i));
            oCountryModel.setStrCode(oDataSet.getItem("phone_code", i));
            mArray.add(oCountryModel);
            // Inserting at i keeps the names aligned with mArray, because both lists start out
            // empty.
            m_oList.add(i, oCountryModel.getStrName());
        }
    }
}
