package telnovan.es.resources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * Pivots a table. Unique values of the pivot-row column become output rows, unique values of the
 * pivot column become output columns, and the values from the data columns are summed into the
 * cells.
 */
public class DataPivot implements NDSPostProcessorInterface {
    
    public static final String PIVOTROWHEADERNAME = "pivotRowHeaderName";
    public static final String PIVOTCOLUMNHEADERNAME = "pivotColumnHeaderName";
    public static final String PIVOTCOLUMN = "pivotColumn";
    public static final String PIVOTROW = "pivotRow";
    public static final String PIVOTDATACOLUMNS = "pivotDataColumns";
    public static final String INCLUDECOLUMNNAMES = "includeColumnNames";
    public static final String PIVOTCONCATCOLUMNNAMES = "pivotConcatColumnNames";
    public static final String PIVOTFUNCTION = "pivotFunction";


    private long debugLevel = 1048576L;
    
    
    
    public Object[][] processNDS(Object[][] value,Hashtable parameters,int index) {
	String indexValue = index+"";
	
	
	debugLevel = 2097152L;
	return getPivotTable(value,parameters,indexValue);
    }
    
    
    public Object[][] getPivotTable(Object[][] value,Hashtable parameters){
	// Unindexed form: parameters are read under their bare names.
	return getPivotTable(value,parameters,"");
    }
    
    public Object[][] getPivotTable(Object[][] value,Hashtable parameters,String indexValue) {
	logMessage("in getPivotTable (with Hashtable)");
	
	// validate the input args
	if (value == null || value.length < 1 || parameters == null) {
	    // Null or empty input, and missing required parameters, return the input unchanged.
	    return value;
	}
	
	String pivotRowHeaderName = (String)parameters.get(PIVOTROWHEADERNAME+indexValue);
	String pivotColHeaderName = (String)parameters.get(PIVOTCOLUMNHEADERNAME+indexValue);
	String pivotColumn = (String)parameters.get(PIVOTCOLUMN+indexValue);
	String pivotRow = (String)parameters.get(PIVOTROW+indexValue);
	String pivotDataColumns = (String)parameters.get(PIVOTDATACOLUMNS+indexValue);
	
	if (pivotColumn == null || pivotRow == null || pivotDataColumns == null) {
	    logMessage("invalid pivot parameters");
	    return value;
	}
	
	boolean concatColumnNames = true;
	
	if (pivotRowHeaderName == null) {
	    pivotRowHeaderName = "";
	}

	if (pivotColHeaderName == null) {
	    pivotColHeaderName = "";
	}
	
	
	// These parses sit outside any try. A non-integer pivotColumn or pivotRow throws
	// NumberFormatException to the caller instead of returning the input.
	int pivotColumnIndex = Integer.parseInt(pivotColumn);
	int pivotRowIndex = Integer.parseInt(pivotRow);
	
	StringTokenizer dataColumnTokens = new StringTokenizer(pivotDataColumns,",",false);
	if (dataColumnTokens.countTokens() < 1) {
	    logMessage("invalid pivot parameters");
	    return value;
	}
	
	int[] pivotDataColumnsIndex = new int[dataColumnTokens.countTokens()];
	int counter = 0;
	while (dataColumnTokens.hasMoreTokens()) {
	    pivotDataColumnsIndex[counter++] = Integer.parseInt(dataColumnTokens.nextToken().trim());
	}

	String tempParameter = (String)parameters.get(INCLUDECOLUMNNAMES+indexValue);
	boolean includeColumnNames = true;
	if (tempParameter != null) {
	    // Boolean.valueOf gives true only for "true" in any case, so other text gives false. An
	    // absent value means true.
	    includeColumnNames = Boolean.valueOf(tempParameter).booleanValue();
	}
	
	tempParameter = (String)parameters.get(PIVOTCONCATCOLUMNNAMES+indexValue);
	concatColumnNames = true;
	if (tempParameter != null) {
	    concatColumnNames = Boolean.valueOf(tempParameter).booleanValue();
	}
	
	return getPivotTable(value, pivotRowHeaderName, pivotColumnIndex,pivotRowIndex,pivotDataColumnsIndex,includeColumnNames,concatColumnNames,pivotColHeaderName);
    }

    /**
     * Any failure returns null, e.g. a non-String key cell, a null key, or an index out of range.
     * When includeColumnNames is set, row 0 of value is read as the row of column names.
     */
    public Object[][] getPivotTable(Object[][] value, String rowHeaderName, int pivotColumnIndex, int pivotRowIndex, int[] dataColumns,boolean includeColumnNames,boolean concatColumnNames,String colHeaderName) {
	logMessage("in getPivotTable (with values)");
	Hashtable rows = null;
	Hashtable columns = null;
	Object[][] returnValue = null;
	int columnCount = 0;
	int rowCount = 0;
	
	try {
	    rows = doGroupBy(value,pivotRowIndex);

	    columns = doGroupBy(value,pivotColumnIndex);
	    
	    
	    
	    // the rowCount is the number of unique row values plus the header row
	    // the column count is the number of unique column headers
	    if (dataColumns.length == 1) {
		// With one data column, includeColumnNames is ignored and every input row, row 0 included,
		// is pivoted. Example: 3 unique row values and 4 unique column values give 4 rows by 5
		// columns.
		columnCount = columns.size()+1; // the +1 is to account for the row name column
		rowCount = rows.size()+1; // the +1 is to account for the row name row
	    }
	    else {
		// one output column per unique column value and data column
		if (includeColumnNames) {
		    // Row 0's pivot values are header text. They take index 0 in both groupings and are
		    // left out. Example: 3 unique column values (the header included) and 2 data columns
		    // give (3-1)*2+1 = 5 columns.
		    columnCount = ((columns.size()-1)*dataColumns.length)+1;
		    rowCount = rows.size();
		}
		else {
		    columnCount = (columns.size()*dataColumns.length)+1;
		    rowCount = rows.size()+1;
		}
	    }
		
	    if (!concatColumnNames) {
		rowCount++; // add a blank header row in this case
	    }
	    returnValue = new Object[rowCount][columnCount];
	    
	    // at this point we know that there will be nulls in the newly allocated array
	    Vector rowVector = getHeaderVector(rows);
	    Vector columnVector = getHeaderVector(columns);
	    
	    // Data starts below one header row, or below two when field names get their own row.
	    int headerRowCount = concatColumnNames ? 1:2;
	    if (dataColumns.length == 1) {
		// pivot on a single column, this is taken care of in the simplest manner possible
		for (int i = 0; i < value.length; i++) {
		    // Rows are shifted by the header rows, and columns by 1 for the row-name column.
		    // Repeated row/column pairs accumulate in the same cell.
		    doAggregate(returnValue,((Integer)rows.get((String)value[i][pivotRowIndex])).intValue()+headerRowCount,((Integer)columns.get((String)value[i][pivotColumnIndex])).intValue()+1,value,i,dataColumns[0]);
		}

		// then we need to fill in the row headers in column zero
		for (int i = 0; i < rowVector.size(); i++) {
		    returnValue[i+headerRowCount][0] = rowVector.elementAt(i);
		}
		
		for (int i = 0; i < columnVector.size(); i++) {
		    returnValue[0][i+1] = columnVector.elementAt(i);
		}
		
	    }
	    else {
		
		// the strategy is to track the columns with the same header ascending across and
		// then add a subheader column and increment the data column ascending within that

		Vector headerVector = new Vector(columnCount+1);
		int start = 0;

		if (includeColumnNames) {
		    start = 1;
		}

		int colCount = 0;
		for (int i = start; i < columnVector.size(); i++) {
		    String columnValue = (String)columnVector.elementAt(i);
		    for (int j = 0; j < dataColumns.length; j++) {
			if (includeColumnNames) {
			    // The key is the column value, char 1, then the field name. The lookup below
			    // rebuilds the same key, so the two must match. On a mismatch, indexOf gives -1
			    // and the value lands in column 0.
			    headerVector.add(colCount, columnValue+(char)1+(String)value[0][dataColumns[j]]);
			}
			else {
			    headerVector.add(colCount, columnValue+(char)1+"Field"+(j+1));
			}
			
			colCount++;
		    }
		}
		
		// remove the first row name
		if (includeColumnNames) {
		    // Row 0 appears first, so index 0 of rowVector is the header row's value.
		    rowVector.remove(0);
		}
		
		// just insert the data values, summing numeric values that land in the same cell

		// we must look up values based on the group to populate value accurately.
		int rowOffset = includeColumnNames ? 1:0;
		for (int i = rowOffset; i < value.length; i++) {
		    int currentRow = rowVector.indexOf((String)value[i][pivotRowIndex])+headerRowCount;

		    String currentColumn = (String)value[i][pivotColumnIndex];
		    
		    for (int j = 0; j < dataColumns.length; j++) {
			Object currentHeader = null;
			if (includeColumnNames) {
			    currentHeader = currentColumn+(char)1+(String)value[0][dataColumns[j]];
			}
			else {
			    currentHeader = currentColumn+(char)1+"Field"+(j+1);
			}
			
			int currentCol = headerVector.indexOf(currentHeader)+1;

			doAggregate(returnValue,currentRow,currentCol,value,i,dataColumns[j]);
		    }
		}
		
		// need to fill the row header names into the first column
		for (int i = 0; i < rowVector.size(); i++) {
		    if (concatColumnNames) {
			returnValue[i+1][0] = rowVector.elementAt(i);
		    }
		    else {
			returnValue[i+2][0] = rowVector.elementAt(i);
		    }
		}
			

		// now we must build the header row
		// at this point, the header vector contains the columns we will use for headers,
		// however, these need to be split and added into two rows
		for (int i = 0; i < headerVector.size(); i++) {
		    String headerItem = (String)headerVector.elementAt(i);
		    if (concatColumnNames) {
			// Char 1 becomes '_', e.g. "Jan" and "Sales" give "Jan_Sales". Otherwise the column
			// value goes in row 0 and the field name in row 1.
			headerItem = headerItem.replace((char)1,'_');
			returnValue[0][i+1] = headerItem;
		    }
		    else {
		    
			String headerName = headerItem.substring(0,headerItem.indexOf(1));
			String fieldName = headerItem.substring(headerItem.indexOf(1)+1);
			returnValue[0][i+1] = headerName;
			returnValue[1][i+1] = fieldName;
		    }
		}    
	    }
	    
	    // if we are not concat'ing the names we 
	    // need to add a column header as well
	    if (!concatColumnNames) {
		returnValue[1][0] = colHeaderName;
	    }

	    // the 0,0 position holds the row header name
	    returnValue[0][0] = rowHeaderName;
	}
	catch (Exception e) {
	    logMessage("getPivotTable failed "+e);
	    return null;
	}

	
	logMessage("Done data pivot.");
	logMessage("Returning "+returnValue.length+" rows and "+returnValue[0].length+" columns");
	return returnValue;
    }

    protected Hashtable doGroupBy(Object[][] value, int colIndex){
	// map each unique value of the column to the index of its first appearance
	Hashtable table = new Hashtable();
	int curIndex = 0;

	for (int i=0; i < value.length; i++) {
	    Integer curInt = null;
	    String key = (String)value[i][colIndex];
	    
	    curInt = (Integer)table.get(key);
	    
	    if (curInt == null) {
		curInt = new Integer(curIndex);
		table.put(key, curInt);
		curIndex++;
	    }

	}
	
	return table;
    }

    protected Vector getHeaderVector(Hashtable headerValues){
	Vector returnValue = new Vector();
	// setSize fills the slots with null so that setElementAt can place each key at its own index.
	// The indexes are dense (0..n-1), so every slot gets filled.
	returnValue.setSize(headerValues.size());
	
	Enumeration myEnum = headerValues.keys();
	while (myEnum.hasMoreElements()) {
	    String key = (String)myEnum.nextElement();
	    Integer intVal = (Integer)headerValues.get(key);
	    returnValue.setElementAt(key,intVal);
	}
	
	
	return returnValue;
    }
    
    /**
     * value is the output table and newValue is the source row set.
     */
    protected void doAggregate(Object[][] value,int row,int col, Object[][] newValue,int newRow,int newCol){
	Object myObject = newValue[newRow][newCol];
	
	try {
	    if (myObject instanceof String) {
		// The literal text "null", in any case and with surrounding blanks, is skipped.
		if (((String)myObject).toLowerCase().trim().equals("null")) {
		    return;
		}
	    }
	    if (value[row][col] == null) {
		// The first value is stored as is, with no conversion.
		value[row][col] = newValue[newRow][newCol];
	    }
	    else {
		Double newDouble = new Double(myObject.toString());
		Double oldDouble = new Double(value[row][col].toString());
		double sum = newDouble + oldDouble;
		Number number = null;
		// Whole sums are stored as Integer and others as Double: 2+3 gives 5, while 2+3.5 gives
		// 5.5. Sums outside int range fail this comparison and stay Double.
		if (sum == (int)sum) {
		    number = new Integer ((int)sum);
		}
		else {
		    number = new Double (sum);
		}
		value[row][col] = number;
	    }
	}
	catch (Exception e) {
	    // Non-numeric text, or a null incoming value, ends up here, and the incoming value
	    // replaces the cell, so the last one wins.
	    value[row][col] = newValue[newRow][newCol];
	}
    }
    
    private void logMessage(String message) {
	NFDebug.print(2097152L, "DataPivot: "+message);
    }
}
