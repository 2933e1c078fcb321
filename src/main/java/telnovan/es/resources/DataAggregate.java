package telnovan.es.resources;

import java.util.Hashtable;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * Post-processor that reduces a 2-D table to one aggregate per column or per row, and can keep the
 * input next to it. Keys are read with an index suffix, so several aggregations can be set up in
 * one parameter table.
 */
public class DataAggregate implements NDSPostProcessorInterface{
	/**
	 * Function codes for aggregate(). AVG and SUM share the summing branch; AVG divides at the
	 * end.
	 */
	public final static int AVG=0;
	public final static int SUM=1;
	public final static int MAX=2;
	public final static int MIN=3;
	public final static int COUNT=4;
	
	public final static int DEFAULT_LABEL_INDEX=0;
	
	public final static String AGGREGATEFUNCTION="aggregateFunction";
	public final static String AGGREGATELABEL="aggregateLabel";
	public final static String AGGREGATELABELINDEX="aggregateLabelIndex";
	public final static String AGGREGATEINCLUDE="aggregateInclude";
	public final static String AGGREGATEBY="aggregateBy";
	public final static String ORDERBY="orderBy";
	public final static String INCLUDENULLVALUESINCOUNT="includeNullValuesInCount";
	
	public final static String OFF = "OFF";
	public final static String BOTH = "BOTH";
	public final static String ROW = "ROW";
	public final static String COLUMN = "COLUMN";
	
	public final static String AGGREGATEFUNCTION_NONE = "NONE";
	public final static String AGGREGATEFUNCTION_SUM = "SUM";
	public final static String AGGREGATEFUNCTION_AVG = "AVG";
	public final static String AGGREGATEFUNCTION_MIN = "MIN";
	public final static String AGGREGATEFUNCTION_MAX = "MAX";
	public final static String AGGREGATEFUNCTION_COUNT = "COUNT";
	public final static String AGGREGATEINCLUDE_OFF = "OFF";
	public final static String AGGREGATEINCLUDE_RAW_DATA = "RAWDATA";
	
    public final static String AGGREGATE_START_ROW = "aggregateStartRow";
    public final static String AGGREGATE_STOP_ROW = "aggregateStopRow";

	private long debugLevel = 1048576L;

	public DataAggregate() {
		super();
	}

	/**
	 * The index becomes the key suffix, e.g. index 2 reads "aggregateFunction2". If the function
	 * is absent or NONE (any case), the input array is returned unchanged.
	 */
	public Object [][] processNDS(Object [][] objs, Hashtable parameters, int index){
	  // Calls through processNDS log at this level; direct aggregateData calls keep the field's
	  // initial level.
	  debugLevel = 2097152L; 

	  String suffix="";
	  suffix += index; 
	  String aggregateFunction = (String) parameters.get(AGGREGATEFUNCTION+suffix);
	  if (aggregateFunction != null)
	  {
		  if (!aggregateFunction.equalsIgnoreCase(AGGREGATEFUNCTION_NONE)) {
			  return aggregateData(objs, parameters, suffix);
		  }
	  }
	  return objs;
	}

	public Object [][] aggregateData(Object [][] objs, Hashtable parameters)
	{
		return this.aggregateData(objs, parameters, "");
	}
	
	public Object [][] aggregateData(Object [][] objs, Hashtable parameters, String suffix)
	{
		log("in aggregateData");
		// Null or empty input, or a null parameter table, passes through untouched.
		if ( (objs == null) || (objs.length < 1) || (parameters == null) ) return objs;

		String value = null;
		boolean byColumn = true;
		boolean includeColumnNames = false;

		// This key has no suffix, so the flag is shared by every indexed instance.
		value = (String) parameters.get("includeColumnNames");
		if (value != null) { if (value.equals("true")) includeColumnNames = true; }

		String aggregateFunction = (String) parameters.get(AGGREGATEFUNCTION+suffix);
		String aggregateText = (String) parameters.get(AGGREGATELABEL+suffix);
		String aggregateIndex = (String) parameters.get(AGGREGATELABELINDEX+suffix);

		int labelIndex=0;
		if (aggregateIndex != null)
		{
			// A non-numeric label index falls back to slot 0.
			try { labelIndex = Integer.parseInt(aggregateIndex); } catch (NumberFormatException e) { labelIndex=0;}
		}	
		String aggregateInclude = (String) parameters.get(AGGREGATEINCLUDE+suffix);
		String aggregateBy = (String) parameters.get(AGGREGATEBY+suffix);
		String orderBy = (String) parameters.get(ORDERBY+suffix);
		String orderByStr;
		
		// aggregateBy takes precedence over orderBy; an absent or OFF aggregateBy hands over to
		// orderBy. With neither set, aggregation is by column.
		if (aggregateBy == null || aggregateBy.equalsIgnoreCase(OFF)) { aggregateBy = orderBy; }
		
		if (aggregateBy == null)
		{
			orderByStr = COLUMN;
		}
		else
		{
			orderByStr = aggregateBy.toUpperCase();
		}
		// This is a prefix match, so any value starting with ROW selects row mode. BOTH must match
		// exactly after upper-casing. Anything else stays by column.
		if (orderByStr.startsWith(ROW)) {
			byColumn=false;
		}
		if (orderByStr.equals(BOTH)) {
			// aggregate by row first, then aggregate the result again by column at the end.
			byColumn = false;
			aggregateInclude = AGGREGATEINCLUDE_RAW_DATA;
			// These writes change the caller's table. The recursive call at the end then
			// aggregates by column and keeps the row results, and any later use of the same table
			// sees COLUMN and RAWDATA.
			parameters.put(AGGREGATEINCLUDE+suffix, AGGREGATEINCLUDE_RAW_DATA);
			parameters.put(AGGREGATEBY+suffix, COLUMN);
		}
		
		// get the start/stop indexes
	    int startIndex = 0;
	    // Start and stop are inclusive row indexes. A non-numeric value returns the input
	    // unaggregated.
	    try {
	        String start = (String) parameters.get(AGGREGATE_START_ROW+suffix);
	        if (start != null) { startIndex = Integer.parseInt(start); }
	    } catch (NumberFormatException nfe) {
	        log("Invalid " + AGGREGATE_START_ROW + suffix + " value.");
	        return objs;
	    }
	    int stopIndex = objs.length-1;
	    try {
	        String stop = (String) parameters.get(AGGREGATE_STOP_ROW+suffix);
	        if (stop != null) { stopIndex = Integer.parseInt(stop); }
	    } catch (NumberFormatException nfe) {
	        log("Invalid " + AGGREGATE_STOP_ROW+ suffix + " value.");
	        return objs;
	    }


	    Object[] aggregateData = null;
	    if (aggregateFunction.equalsIgnoreCase(AGGREGATEFUNCTION_SUM)){ 
			aggregateData = aggregate(objs, byColumn, aggregateText, SUM, labelIndex, startIndex, stopIndex);
		}
		if (aggregateFunction.equalsIgnoreCase(AGGREGATEFUNCTION_AVG)){ 
			aggregateData = aggregate(objs, byColumn, aggregateText, AVG, labelIndex, startIndex, stopIndex);
		}
		if (aggregateFunction.equalsIgnoreCase(AGGREGATEFUNCTION_MIN)){ 
			aggregateData = aggregate(objs, byColumn, aggregateText, MIN, labelIndex, startIndex, stopIndex);
		}
		if (aggregateFunction.equalsIgnoreCase(AGGREGATEFUNCTION_MAX)){ 
			aggregateData = aggregate(objs, byColumn, aggregateText, MAX, labelIndex, startIndex, stopIndex);
		}
		if (aggregateFunction.equalsIgnoreCase(AGGREGATEFUNCTION_COUNT)){
			// Read with the index suffix. Only the exact string "true" counts null cells.
			value = (String) parameters.get(INCLUDENULLVALUESINCOUNT+suffix);
            
			// COUNT ignores the start and stop rows. It passes includeColumnNames as
			// excludeLabelRow, so the header row is left out of the counts.
			aggregateData = count(objs, byColumn, aggregateText, includeColumnNames, value != null && value.equals("true"), labelIndex);
		}
		log("aggregate is " + aggregateData);
		// A function name matching none of the above leaves aggregateData null, and the input is
		// returned.
		if (aggregateData == null) return objs;

	    Object [][] newObjs = null;

		if (aggregateInclude != null && aggregateInclude.equals(AGGREGATEINCLUDE_RAW_DATA)){
			log("including raw data ");
			if (byColumn)
			{
				// In column mode with raw data, the aggregate row is appended after the original
				// rows.
				newObjs = new Object[objs.length+1][];
				
				System.arraycopy(objs, 0, newObjs, 0, objs.length);
				newObjs[objs.length] = aggregateData;
			}
			else
			{
				newObjs = new Object[objs.length][];
				
				for (int i=0; i<objs.length; i++)
				{
					// In row mode with raw data, each row gains one trailing cell holding its
					// aggregate; a null row becomes a one-cell row.
					newObjs[i] = new Object[objs[i]==null?1:objs[i].length+1];
					
					// if the source == null then the length was set to one.
					if (objs[i] != null) {
						System.arraycopy(objs[i], 0, newObjs[i], 0, objs[i].length);
					}
					
					newObjs[i][newObjs[i].length-1] = aggregateData[i];
				}				
			}
		}
		else
		{
			if (includeColumnNames)
			{
				log("including label row");
				if (byColumn)
				{
					newObjs = new Object[2][];
					
					// put the old column names in the first element
					newObjs[0] = objs[0];
					// put the new aggregateData in as the second element
					newObjs[1] = aggregateData;
				}
				else
				{
					// Each row keeps its first cell as its name, beside the aggregate.
					newObjs = new Object[objs.length][2];
					// put the old row name in the first element of the first column
					// put the new aggregateData[i] in as the second element of the column
					for (int i=0; i<objs.length; i++)
					{
						newObjs[i][0] = objs[i]==null?null:objs[i][0];
						newObjs[i][1] = aggregateData[i];
						
					}
				}
			}
			else
			{
				if (byColumn)
				{
					newObjs = new Object[1][];
					newObjs[0] = aggregateData;
				}
				else
				{
					newObjs = new Object[objs.length][1];
					
					for (int i=0; i<objs.length; i++)
					{
						newObjs[i][0] = aggregateData[i];
					}
				}

			}
			
		}
		// For BOTH only: the row-aggregated result, raw data included, is aggregated again by
		// column using the parameters rewritten above. COLUMN there stops further recursion.
		if (orderByStr.equals(BOTH)) { newObjs = aggregateData(newObjs, parameters, suffix); }

		if (newObjs == null) {log("Aggregation failed. out array is null"); return objs;}
		
		log("Done aggregation.");
		log("Returning " + newObjs.length + " rows and " + newObjs[0].length + " columns");		

		return newObjs;
	}
	
	
	public static Object[] aggregate(Object[][] objs, boolean byColumn, String aggregateText, int aggregateFunction)
	{
		return DataAggregate.aggregate(objs,byColumn, aggregateText, aggregateFunction, DEFAULT_LABEL_INDEX);
	}

	public static Object[] aggregate(Object[][] objs, boolean byColumn, String aggregateText, int aggregateFunction, int aggregateTextIndex)
	{
		// Covers every row: start 0, stop objs.length-1.
		return DataAggregate.aggregate(objs,byColumn, aggregateText, aggregateFunction, aggregateTextIndex, 0, objs.length-1);
	}
	
	/**
	 * Output width comes from row 0 in column mode, and cells past that width are ignored. In row
	 * mode only rows startIndex..stopIndex are filled; other slots stay null.
	 */
	public static Object[] aggregate(Object[][] objs, boolean byColumn, String aggregateText, int aggregateFunction, int aggregateTextIndex, int startIndex, int stopIndex)
	{
		int numColumns = objs[0].length;
		int numRows = objs.length;
		
		Object[] aggregateObj = new Object[(byColumn?numColumns:numRows)];
		
		// Column mode loops over all columns and folds rows start..stop. Row mode loops over rows
		// start..stop, up to the last row, and folds the cells across row 0's width.
		int outStart = byColumn?0:startIndex;
		int outStop = byColumn?numColumns:Math.min(stopIndex+1, numRows);
		
		int inStart = byColumn?startIndex:0;
		int inStop = byColumn?stopIndex+1:numColumns;

		for (int i=outStart; i<outStop; i++)
		{
			double dValue = 0;
			boolean emptyString = true;
			boolean firstMinMax = true;
			int cnt = 0;
			for (int j=inStart; j<inStop; j++)
			{
                // double check that we are not going out of bounds
                // this makes up for checking for non existent cells in 
                // problem data columns or rows at the for loop but allows
                // us to still grab values at the correct index for cells
                // that are within the selected range even if some cells
                // don't exist
                if (byColumn && j >= objs.length ) {
                    continue;
                }
                else if (byColumn && objs[j] == null) {
                    continue; // non-existant or null row
                } 
                else if (byColumn && i >= objs[j].length) {
                    continue; // non-existant or null column
                }
                if (!byColumn && i >= objs.length) {
                    continue;
                }
                else if (!byColumn && objs[i] == null) {
                    continue; // non-existant or null row
                }
                else if (!byColumn && j >= objs[i].length) {
                    continue; // non-existant or null column
                }
				// Each cell is parsed from its string form, so Number and numeric String cells
				// both count. A null, "" or text cell throws, is skipped, and does not raise cnt.
				Double dObj = null;
				try {
					if (byColumn)
					{
						dObj = new Double(String.valueOf(objs[j][i])); 
					}
					else
					{
						dObj =new Double(String.valueOf(objs[i][j]));
					}
					// emptyString stays true only if no cell in the range parsed.
					emptyString = false;
					cnt++;
				} catch(NumberFormatException e) { continue;}
				
				if (dObj != null) 
				{
					switch(aggregateFunction) {
						case AVG: 
						case SUM: dValue +=dObj.doubleValue(); break;
						case MAX:
						    // The first parsed value seeds MAX and MIN, so an all-negative or
						    // all-positive range is never compared against the initial 0.
						    if (!emptyString && firstMinMax)
						    {
					            dValue = dObj.doubleValue();
					            firstMinMax = false;
						    }
						    else
						    {
						        if (dValue < dObj.doubleValue()) {dValue = dObj.doubleValue(); }
						    }
						    break;
						case MIN:
	                        if (!emptyString && firstMinMax)
	                        {
	                            dValue = dObj.doubleValue();
	                            firstMinMax = false;
	                        }
	                        else
	                        {
	                            if (dValue > dObj.doubleValue()) {dValue = dObj.doubleValue(); }
	                        }
	                        break;
					}
				}
			}
			if (aggregateFunction == AVG)
			{
				// Skipping the division when the sum is 0 still gives 0. Example: cells 2, 4 and
				// "x" sum to 6 over cnt 2, giving 3.
				if (dValue != 0) {
					if (cnt != 0) { dValue = dValue / cnt; }   // add a check for divide by zero
	            }
			}
			if (!emptyString)
			{
				// Whole results become Integer (6.0 -> 6), while 2.5 stays Double. A value past
				// int range, such as 3e9, casts to Integer.MAX_VALUE, fails this test and stays
				// Double.
				if (dValue == (int) dValue) {
					aggregateObj[i] = new Integer((int) dValue); 
				} else {
					aggregateObj[i] = new Double(dValue);
				}
			}
			else
			{
				// A range with no numeric cell yields "" rather than 0.
				aggregateObj[i] = "";
			}
		}
		
		// The label replaces the computed value at that slot, so the index must lie inside the
		// output array.
		if (aggregateText != null) aggregateObj[aggregateTextIndex] = aggregateText;

		return aggregateObj;
		
	}
	
	public static Object[] count(Object[][] objs, boolean byColumn, String aggregateText, boolean excludeLabelRow, boolean includeEmptyStrings)
	{
		return count(objs, byColumn, aggregateText, excludeLabelRow, includeEmptyStrings, DEFAULT_LABEL_INDEX);
	}

	/**
	 * Counts cells per column (up to row 0's width) or per row, over all rows regardless of any
	 * start or stop. With includeEmptyStrings every cell counts, null or not; otherwise only
	 * non-null cells count. A null row counts no cell.
	 */
	public static Object[] count(Object[][] objs, boolean byColumn, String aggregateText, boolean excludeLabelRow, boolean includeEmptyStrings, int aggregateTextIndex)
	{
		Vector counts = new Vector();
		
		if (byColumn)
		{
			for (int i=0; i<objs[0].length; i++)
			{
				int cnt = 0;
				for (int j=(excludeLabelRow?1:0); j<objs.length; j++)
				{
					if (objs[j] != null && (objs[j][i] != null || includeEmptyStrings))
					{
						cnt++;
					}
				}
				counts.addElement(new Integer(cnt));
			}
		}
		else
		{
			// In row mode the skipped label row keeps its slot as "", so the counts stay aligned
			// with row indexes.
			if (excludeLabelRow) counts.addElement("");
			for (int i=(excludeLabelRow?1:0); i<objs.length; i++)
			{
				int cnt = 0;
				for (int j=0; objs[i]!=null && j<objs[i].length; j++)
				{
					if (objs[i][j] != null || includeEmptyStrings)
					{
						cnt++;
					}
				}
				counts.addElement(new Integer(cnt));
			}

		}
		
		// setElementAt requires aggregateTextIndex to be below the number of counts.
		if (aggregateText != null) counts.setElementAt(aggregateText, aggregateTextIndex);
		Object [] outobjs = new Object[counts.size()];
		return counts.toArray(outobjs);

	}
	private void log(String message) {
	  NFDebug.print(debugLevel,"DataAggregate: " + message);
	}
}
