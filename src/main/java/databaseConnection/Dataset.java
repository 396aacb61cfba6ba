/*
 * Holds a named table of string cells. Column names map by position to each row's cells, and
 * getItem looks up a cell by column name and row number.
 */
package databaseConnection;

import java.util.ArrayList;

public class Dataset {
    
    private ArrayList<String>    columns = new ArrayList<String>();
    private ArrayList<DatasetRow>    rows = new ArrayList<DatasetRow>();
    private String name = "";
    
    public Dataset(String name){
        this.name = name;
    }
    
    /**
     * Duplicate column names resolve to the first match, and an absent name gives -1.
     */
    public int columnIndex(String column){
        return this.columns.indexOf(column);
    }

    public void addColumn(String column){
        this.columns.add(column);
    }
    
    public void addRow(DatasetRow row){
        this.rows.add(row);
    }
    
    private DatasetRow rowAtIndex(int index){
        return this.rows.get(index);
    }

    /**
     * Returns an empty string for a row outside 0..rowsCount()-1 or an unknown column. With
     * columns [id, name], getItem("name", 0) reads cell 1 of the first row.
     */
    public String getItem(String colunm, int row) {
    	if((row < 0) || (row >= this.rowsCount()))
    		return "";
    	int index = this.columnIndex(colunm);
    	if(index == -1){
    		return "";
    	}
    	DatasetRow dr =  this.rowAtIndex(row);
    	return dr.itemAtIndex(index);
	}

	public String getName() {
		return name;
	}
    
    public int rowsCount(){
        return this.rows.size();
    }
}
