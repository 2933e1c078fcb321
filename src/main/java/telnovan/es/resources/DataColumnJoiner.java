/*
 * Adds one text column to a table, holding for each row the values of chosen columns joined with a
 * delimiter. processNDS gathers five settings, each looked up first under its name plus the index
 * and then under the bare name, and returns the input early when the column list is absent or
 * empty. joinData parses that list, copies every row into an array one column wider than row 0 and
 * fills the new column. Row 0 is treated as a header when a column name is given.
 */
package telnovan.es.resources;

import java.util.Hashtable;
import java.util.StringTokenizer;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

public class DataColumnJoiner implements NDSPostProcessorInterface{
	
	static public String JOINCOLUMNS = "joinColumns";
	static public String JOINDELIMITER = "joinColumnDelimiter";
	static public String JOINCOLUMNNAME = "joinColumnName";
	static public String JOINCOLUMNINDEX = "joinColumnIndex";
	static public String JOINCOLUMNNULLVALUE = "joinColumnNullValue";
	public DataColumnJoiner()
	{
	}
	
	public Object [][] processNDS(Object [][] objs, Hashtable parameters, int parameterVectorIndex)
	{
	String suffix="";
	  suffix += parameterVectorIndex;        
	  
	  String joinColumns = (String) parameters.get(JOINCOLUMNS+suffix);
	  if (joinColumns == null) joinColumns = (String) parameters.get(JOINCOLUMNS);
	  if (joinColumns != null) {
	  	if (joinColumns.length() == 0) { return objs; }
	  } else { return objs; }
	  
	  String joinColumnDelimiter = (String) parameters.get(JOINDELIMITER+suffix);
	  if (joinColumnDelimiter == null) joinColumnDelimiter = (String) parameters.get(JOINDELIMITER);
	  String joinColumnName = (String) parameters.get(JOINCOLUMNNAME+suffix);
	  if (joinColumnName == null) joinColumnName = (String) parameters.get(JOINCOLUMNNAME);
	  String joinColumnNullValue = (String) parameters.get(JOINCOLUMNNULLVALUE+suffix);
	  if (joinColumnNullValue == null) joinColumnNullValue = (String) parameters.get(JOINCOLUMNNULLVALUE);
	  String joinColumnIndex = (String) parameters.get(JOINCOLUMNINDEX+suffix);
	  if (joinColumnIndex == null) joinColumnIndex = (String) parameters.get(JOINCOLUMNINDEX);
	  int insertIndex = -1;
	  
	  if (joinColumnIndex != null)
	  {
	  	// Any parse failure leaves -1, which joinData takes to mean append after the last column.
	  	try {insertIndex = Integer.parseInt(joinColumnIndex);} catch(Exception e) { insertIndex = -1; }	
		  
	  }

		return joinData(objs, joinColumns, joinColumnDelimiter, joinColumnName, joinColumnNullValue, insertIndex, parameterVectorIndex);
	}
	
	protected java.lang.Object[][] joinData(Object[][] tempArray, 
			String joinColumns, 
			String joinColumnDelimiter, 
			String joinColumnName, 
			String nullValue,
			int insertIndex,
			int vectorID) {

		debug("in joinData");
		if ((tempArray == null) || (tempArray.length < 1)) return tempArray;


		if (joinColumns == null) return tempArray;
		StringTokenizer st = new StringTokenizer(joinColumns.trim(), ",", false);
		int joinArray[] = new int[st.countTokens()];
		
		int i = 0;
		while (st.hasMoreTokens()) {
		    try {
				joinArray[i] = Integer.parseInt(st.nextToken().trim());
				i++;
			} 
		    catch (NumberFormatException nfe) { 
			    debug("An unknown number value exists within the " + JOINCOLUMNS + "[n]" + " property.  Processing will continue.");
			    continue;
		    }
		}
		
		// When no token parses as a number, the input comes back unchanged.
		if (i==0) return tempArray;
		joinArray = java.util.Arrays.copyOf(joinArray, i);
		
		if (joinColumnDelimiter == null) {
			joinColumnDelimiter = "";
		}
		
		if (nullValue == null) {
			nullValue = "";
		}
		
		java.lang.Object[][] outArray = new java.lang.Object[tempArray.length][tempArray[0].length+1];
		int newColumn = tempArray[0].length; 

		// An index outside row 0's width, -1 included, appends at the end. With three columns and
		// index 1, cell 0 stays, cells 1 and 2 move to 2 and 3, and the joined text goes in 1.
		if (insertIndex >=0 && insertIndex < tempArray[0].length)
		{
			newColumn = insertIndex;
		}
		
		for (i = 0; i<tempArray.length;i++) {
			// copy the row, shifting cells at or after the new column one to the right
			for(int j = 0; j < tempArray[i].length; j++) {
				outArray[i][j < newColumn ? j : j + 1] = tempArray[i][j];
			}
			StringBuffer sb = new StringBuffer();
			for(int j = 0; j < joinArray.length; j++) {
				
				int jointedCol = joinArray[j];
				java.lang.Object jointedValue;
				// A listed index outside this row's width gives null, which is written as
				// nullValue.
				if ((jointedCol < 0) || (jointedCol >= tempArray[i].length))
					jointedValue = null;
				else
					jointedValue = tempArray[i][jointedCol];
					
				// The delimiter is added only once some text exists, so an empty nullValue at the
				// start leaves no leading delimiter: with delimiter "-" and cells null then b, the
				// result is b.
				if (sb.length() > 0) {sb.append(joinColumnDelimiter);}
				sb.append(jointedValue == null?nullValue:jointedValue);
			}
			outArray[i][newColumn] = sb.toString();
		}
		
		// Without a name, row 0 keeps its joined text like any other row.
		if (joinColumnName != null) outArray[0][newColumn] = joinColumnName;
		debug("leaving joinData.");
		debug("Returning " + outArray.length + " rows and " + outArray[0].length + " columns");		
		return outArray;
	}

	/**
	 * Linear search over the index list; an empty array returns false.
	 */
	protected boolean doesColumnExist(int[] joinArray, int col) {
		for(int i = 0; i < joinArray.length; i++) {
			if (joinArray[i] == col) {
				return true;
			}
		}
		return false;
	}
	
	protected void debug(String message) {
		NFDebug.print(2097152L, "DataColumnJoiner: " + message);
	}

}
