/*
 * Sorts the rows of a two-dimensional object table by one column and returns a reordered copy.
 * processNDS reads the sort parameters, each looked up under its name plus the chart index, turns
 * them into an inclusive row range and calls sortData. sortData stores the date format and case
 * flag in fields that compareValues reads during the quicksort. A date format set by one call
 * therefore stays in effect for later calls that pass none.
 */
package telnovan.es.resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

public class DataSort implements NDSPostProcessorInterface {

	public static final String COLUMNSORT = "columnSort";
	public static final String SKIPFIRSTROWSORT = "skipFirstRowSort";
	public static final String SKIPLASTROWSORT = "skipLastRowSort";
	public static final String SIMPLEDATEFORMAT = "simpleDateFormat";
		
	private long debugLevel = 1048576L;
	private SimpleDateFormat dateFormat = null;
	private boolean caseSensitive = true;

	public DataSort(){
	}

	/**
	 * Example with chart index 1 and a five-row table: columnSort1 = "2R", skipFirstRowSort1 =
	 * "true" and skipLastRowSort1 = "true" sort rows 1 to 3 on column 2 in descending order, while
	 * rows 0 and 4 stay in place.
	 */
	public Object[][] processNDS(Object[][] data, Hashtable params, int chartIndex) {
		// debug level flag passed to NFDebug
		debugLevel = 2097152L;
		
		String pIndex = ""+chartIndex;
		String columnSort = (String)params.get(COLUMNSORT+pIndex);
				
		String skipFirstRowSort = (String)params.get(SKIPFIRSTROWSORT+pIndex);
		String skipLastRowSort = (String)params.get(SKIPLASTROWSORT+pIndex);

		int startRow = 0;
		int endRow = data.length-1;
		if(skipFirstRowSort != null && skipFirstRowSort.equalsIgnoreCase("true")){startRow = 1;}
		// The length check keeps endRow at 0 on a one-row table; an empty table still gives endRow
		// -1.
		if(skipLastRowSort != null && skipLastRowSort.equalsIgnoreCase("true") && data.length > 1){endRow = data.length-2;}
		
		String simpleDateFormat = (String)params.get(SIMPLEDATEFORMAT+pIndex);
		Object[][] sorted;
		if(simpleDateFormat != null){
			sorted = sortData(data, columnSort, startRow, endRow, simpleDateFormat, true);
		}else{
			sorted = sortData(data, columnSort, startRow, endRow);
		}
		
		return sorted;
	}
	
	public Object[][] sortData(Object[][] data, String columnIndex){
		return sortData(data, columnIndex, 0, data.length-1);
	}

	
	public Object[][] sortData(Object[][] data, String columnIndex, int startRow, int endRow){
		return sortData(data,columnIndex,startRow,endRow,null,true);
	}

	/**
	 * Returns a new sorted table based on the parameters given.  
	 * @param data the original data to sort
	 * @param columnIndex the number of the column to sort
	 * @param startRow the row to begin sorting from (inclusive)
	 * @param endRow the row to sort until (inclusive)
	 * @param simpleDateFormat the format of the date if a date is being sorted upon (ie "dd-MMM-yyyy" or "EE, dd MMM, yyyy HH:mm:ss")
	 * @param caseSensitive true if the values should be sorted in a case sensitive manner
	 * @return the sorted table
	 */
	public Object[][] sortData(Object[][] data, String columnIndex, int startRow, int endRow, String simpleDateFormat, boolean caseSensitive){
		if(columnIndex == null || columnIndex.trim().length() < 1){return data;}
		if(simpleDateFormat != null){
			dateFormat = new java.text.SimpleDateFormat(simpleDateFormat);
		}
		this.caseSensitive = caseSensitive;
		try{
			boolean reverseSort = false;
			// A trailing R marks a descending sort and is stripped before parsing, so "3R" becomes
			// column 3 reversed; a non-numeric remainder makes parseInt throw, and the input is
			// then returned unsorted.
			if(columnIndex.endsWith("R")){
				reverseSort = true;
				columnIndex = columnIndex.substring(0,columnIndex.length()-1);
			}

			int index = Integer.parseInt(columnIndex);
			log("doing sort on column "+index);
			if(index < 0 || index >= data[0].length){throw new RuntimeException("Illegal column index ("+index+").");}
			Object[][] sortedArray = null;
			
			synchronized(data) {
				// clone copies only the outer array, so the caller's row order is untouched while
				// the row arrays themselves are shared with the result.
				sortedArray = data.clone();
			}
			
			quickSort(sortedArray, startRow, endRow, index, reverseSort);
			
			return sortedArray;
		}catch (Exception e){
			e.printStackTrace();
			log("sort failed "+e);
			return data;
		}
	}
	
	/**
	 * Moves whole row references, so every column of a row travels with the sort key.
	 */
	private void swapRows(Object[][] data, int index1, int index2, int column){
		Object[] temp = data[index1];
		data[index1] = data[index2];
		data[index2] = temp;
	}
	
	private int compareValues(Object prev, Object post, boolean reverseSort){
		// try to get values as Doubles and do the compare
		try {
			Double val1 = new Double(prev.toString());
			Double val2 = new Double(post.toString());

			if(reverseSort) {
				return compareNumbers(val2,val1);
			} else {
				return compareNumbers(val1,val2);
			}
		} catch (Exception e) {
						
			// Nulls sort before other values in ascending order and after them in a reverse sort.
			if(prev == null && post == null){return 0;}
			else if (prev == null){return !reverseSort ? -1 : 1;}
			else if (post == null){return !reverseSort ? 1 : -1;}
			
			Date postDate = null;
			Date prevDate = null;
			
			try{
				if(dateFormat != null){
					postDate = dateFormat.parse(post.toString());
					prevDate = dateFormat.parse(prev.toString());
				}
			}catch (Exception dateCastException){
				postDate = null;
				prevDate = null;
			}
			
			// Dates are compared only when a pattern is set and both values parse; otherwise text
			// order applies, where for example "5" versus "abc" gives a negative result.
			if(postDate != null && prevDate != null){
				if(reverseSort){return postDate.compareTo(prevDate);}
				else{return prevDate.compareTo(postDate);}
			}else{
				if(reverseSort){
					if(caseSensitive){return post.toString().compareTo(prev.toString());}
					else{return post.toString().toLowerCase().compareTo(prev.toString().toLowerCase());}
				}else{
					if(caseSensitive){return prev.toString().compareTo(post.toString());}
					else{return prev.toString().toLowerCase().compareTo(post.toString().toLowerCase());}
				}
			}
		}
	}
	private int compareNumbers(Number n1, Number n2) {
		double val1 = n1.doubleValue();
		double val2 = n2.doubleValue();
		// NaN fails both tests, so it compares equal to any number.
		if(val1 > val2) {
			return 1;
		} else if (val1 < val2) {
			return -1;
		} else {
			return 0;
		}
	}
	
	private void quickSort(Object[][] seq, int lo, int hi, int column, boolean reverseSort){
	    int i, j, m;
	    if (lo >= hi){return;}
	    // The middle row is moved to lo as the pivot; m then marks the last row found smaller than
	    // the pivot, and the final swap puts the pivot between the two parts. For keys 3,1,2,
	    // pivot 1 lands at row 0, then keys 3,2 are split around pivot 3 to give 1,2,3.
	    m = (hi + lo)/2;
	    swapRows(seq,lo,m,column);
	    m = lo;
	    for (i = lo+1; i <= hi; i++){
	    	if (compareValues(seq[i][column],seq[lo][column], reverseSort) < 0){swapRows(seq,++m,i,column);}
	    }
	    swapRows(seq,lo,m,column);
	    quickSort(seq, lo, m-1, column, reverseSort);
	    quickSort(seq, m+1, hi, column, reverseSort);
	}


	private void log(String s){NFDebug.print(debugLevel,"DataSort: "+s);}

}
