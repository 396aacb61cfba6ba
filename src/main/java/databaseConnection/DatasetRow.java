/*
 * Holds one row's cell values in the order they were added, and reads a cell back by its
 * zero-based position.
 */
package databaseConnection;

import java.util.ArrayList;

/**
 * One row of a Dataset: its cells in column order.
 */
public class DatasetRow {

    private ArrayList<String> items = new ArrayList<String>();

    public void addItem(String item){
        this.items.add(item);
    }

    public String itemAtIndex(int index){
        return this.items.get(index);
    }
}
