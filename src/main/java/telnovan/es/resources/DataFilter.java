package telnovan.es.resources;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Utility to allow rows and/or columns of a data array to be filtered.
 */
public class DataFilter implements NDSPostProcessorInterface {
	public static final String UNDEFINED = "undefined";
	public static final String ROWFILTER = "rowFilter";
	public static final String COLUMNFILTER = "columnFilter";

    private String rowFilter = null;
    private String columnFilter = null;
    private Vector rangeFilters = null;
    private long debugLevel = 1048576L;

    /**
     * processNDS - this method processes a NDS using the paramaters passed in via the URL.  This 
     * method is invoked by the Nets server when a NDS is requested, provided that this 
     * postProcessor caclass has been defined within the properties file of the server.
     * @param nds - the NDS intented to be processed
     * @param parms - The parameter list is a list of key/value pairs passed in by the caller
     * keys and values are of type string
     * @param index - used to facilitate passing in multiple values to the same postprocessor.
     * If more than one DataFilter is to be called, a number starting with 0 is used to
     * identify the instance being passed in.  For example &rowFilter0=0&rowFilter1=1.
     *
     * @returns Object[][] containing the processed data
     */	
	public Object[][] processNDS(Object[][] nds, Hashtable parms, int index) {
		String strIndex = String.valueOf(index);
		rowFilter = (String)parms.get(ROWFILTER+strIndex);
		columnFilter = (String)parms.get(COLUMNFILTER+strIndex);
		if(rowFilter == null && columnFilter == null) {
			return nds;
		}
		else {
			debugLevel = 2097152L;
			return filterData(nds);
		}
	}
		
	public DataFilter() {
	}
	
	public DataFilter(String rowfilter, String colfilter) {
		rowFilter = rowfilter;
		columnFilter = colfilter;
	}
	
	public DataFilter(String filter, int maxindex, Object[] headers) {
		rangeFilters = 	parseFilters(filter, maxindex, headers);
	}

	private void debug(String message) {
		NFDebug.print(debugLevel, this.getClass().getName() + ": " + message);
	}
	
	public boolean testFilter(int index) {
		if(rangeFilters == null)
			return false;
		for(int i=0; i<rangeFilters.size(); i++) {
			RangeFilter filter = (RangeFilter)rangeFilters.elementAt(i);
			if(index >= filter.getStart() && index <= filter.getStop())
				return true;
		}
		return false;
	}

	/* parses a string representation of comma separated 
	 * literals or ranges into a vector of RangeFilter objects.
	 * Iterates through each RangeFilter to check for correctness
	 * and translate the parameters in to values based upon
	 * the maxindex of the data (ie: 12* means start with 12 and
	 * continue to maxindex)
	 */
	 
	private Vector parseFilters(String filter, int maxindex, Object[] headers) {
		
		if(maxindex < 0 )
			maxindex = 0; // nothing to parse for an empty data set
		Vector rfilters = new Vector();
		if(filter == null) {
			rfilters.addElement(new RangeFilter(0,maxindex));
			return rfilters;		
		}
			
    	boolean filterOut = false;
    	filter = checkForLiteral(filter, headers);
		StringTokenizer fst = new StringTokenizer(filter, ",");
		String filterfield = "";
		int currentstop = - 1;
		while (fst.hasMoreTokens()) {
			try {
				filterOut = false;
				boolean silent = false;
				
        		// parse the next field and see if it is "discretionary" or will throw and error condition if
        		// the field is outside the bounds of the array.
				filterfield = fst.nextToken().trim();
				if(filterfield.endsWith("?")) {
					filterfield = filterfield.substring(0, filterfield.length() - 1);
					silent = true;
				}
				RangeFilter currentfilter = processToken(filterfield, maxindex);

				if(currentfilter.getStop() > maxindex) {
					debug("Bad filter field: "  + filter + ".  Stop index greater than maximum index of data.  Adjusting to maximum index.");
					currentfilter.setStop(maxindex); // clamp the stop to the maximum index of the data
				}	
				if(currentfilter.getStart() > maxindex) { // discretionary for start outside bounds
					if(!silent) {
						debug("Bad filter field: " + filter + ".  Start index greater than maximum index of data.");
						throw new RuntimeException("Bad filter field: " + filter + ".  Start index greater than maximum index of data.");
					}
					filterOut = true;				
				} 
				
				// invalid filter start is greater than stop
				if(currentfilter.getStart() > currentfilter.getStop()) {
					if(!silent) {
						debug("Bad filter field: " + filter + ". Start index greater than stop index.");
						throw new RuntimeException("Bad filter field: " + filter + ". Start index greater than stop index.");
					}
					filterOut = true;
				}

            	if(!filterOut) {
					if(currentfilter.getStart() >= 0 && currentfilter.getStop() >= 0) {
						if(currentfilter.getStart() < currentstop) {
							debug("Bad filter at token: "  + filterfield);
							throw new RuntimeException("Bad filter field.  Overlapping fields or not sequential" + filter);
						} // end bad start range

						currentstop = currentfilter.getStop(); // set the current stop for range overlap check
						rfilters.addElement(currentfilter);
					}
					else {
						debug("Illegal filter:" + filter);
						throw new RuntimeException("Bad filter field:" + filterfield + ".");
					}
				}
			}
			catch( NumberFormatException ex1 ) {
				if(filter.equals(UNDEFINED)) {
					debug(UNDEFINED + " found.  No data returned.");
					throw new RuntimeException(UNDEFINED);
				}
				debug("Illegal filter:" + filter);
				throw new RuntimeException("Bad filter field:" + filterfield + ".");
			}
		} // end while
		if(rfilters.size() == 0) {
			rfilters.addElement(new RangeFilter(0,maxindex));	
		}			
		return rfilters;
	}

	/* 
	 * processToken performs processing on the token passed and
	 * returns a new RangeFilter.  The types of filters will be
	 * as follows:
	 * 
	 * Single Filter:
	 * Processed via the processSingleNumber() method, which returns
	 * a RangeFilter with a stop and a start value equal to the single token.
	 * this represents one cell in the data.
	 * 
	 * 12
	 * 
	 * Range Filter:
	 * Processed via the processRangeBetweenTwoNumbers(), which returns
	 * a RangeFilter.  The range:
	 * 
	 * 15-19
	 * 
	 * Open Range Filter:
	 * Processed via the processRangeFromStartNumber() method, which returns
	 * a Range filter from the start number to the end of the data set.  The range
	 * may also specify an increment, with the default being one.  
	 * 
	 * 25* which is equivalent to 25*:1 -and- 25*:2 for every other index
	 * 
	 */	
	
	protected RangeFilter processToken(String token, int maxindex) {
		
		RangeFilter currentfilter;
		if( token.indexOf( "-" ) > 0 )
			currentfilter = processRangeBetweenTwoNumbers(token );
		else if( token.indexOf( "*" ) > 0)
			currentfilter = processRangeFromStartNumber(token, maxindex);
		else
			currentfilter = processSingleNumber(token);	
		return currentfilter;
	}
	
	/**
	 * test if string includes characters other than: 0-9, :, , or ,-,?, * or whitespace
	 * @param strData the filter string to test
	 * @return true if the string contains a literal
	 */
	public static boolean hasLiterals(String strData) {
		boolean hasLiterals = false;
		try {
	    	String regex = "[^0-9\\-,:\\?\\*\\s]";
	        RE r = new RE(regex);
	        hasLiterals = r.match(strData);
		}
		catch(RESyntaxException ex) {
			ex.printStackTrace();
		}
		return hasLiterals;
	}
	
	
	/**
	 * checkForLiteral replaces the comma delimited literals in 
	 * the string with the indices of the matching headers, keeping
	 * unmatched tokens without literals as they are, else it returns
	 * the filter as is, as it does for undefined.
	 * @param filter The filter to be checked for literals
	 * @param headers An array of literal headers
	 */
	protected String checkForLiteral(String filter, Object[] headers) {
		String returnFilter = filter;
		if(hasLiterals(filter) && !filter.equals(UNDEFINED)) {		
			StringBuffer transFilter = new StringBuffer();
			
			StringTokenizer fh = new StringTokenizer(filter,",");
			String ftoken = null;
			String sep = "";
			int i = 0;
				while(fh.hasMoreTokens()) {
					ftoken = fh.nextToken().trim();
					int matched = transFilter.length();
					for(i =0; i < headers.length; i++) {
						if(ftoken.equals(headers[i])){
							transFilter.append(sep).append(i);
							sep = ",";
						}
					}
					if(transFilter.length() == matched && !hasLiterals(ftoken)) {
						transFilter.append(sep).append(ftoken);
						sep = ",";
					}
				}
				returnFilter = transFilter.toString();
			}
		return returnFilter;
	}
	
	/* 
	 * processSingleNumber() create a range
	 * filter where the start and stop values
	 * are equal, creating a single index.
	 */
	protected RangeFilter processSingleNumber(String token) {
		int index = Integer.parseInt(token );				
		return new RangeFilter(index, index,1);			
	}

	/*
	 * processRangeBetweenTwoNumbers() creates 
	 * a RangeFilter that specifies the two indices of
	 * the array to operate upon.  Indexing is zero based.
	 * for example 4 - 20 indicates the range from index 4 - 20
	 * which is 20-4+1 = 17 rows 
	 */
	protected RangeFilter processRangeBetweenTwoNumbers(String token) {
		int start = Integer.parseInt(
			token.substring( 0, token.indexOf( "-" ) ).trim() );
		int stop = Integer.parseInt(
			token.substring( token.indexOf( "-" ) + 1 ).trim() );
		return new RangeFilter(start, stop,1);				
	}

	/*
	 * processRangeFromStartNumber() creates a 
	 * RangeFilter from the start number provided to 
	 * the maximum index of the array.  An optional increment
	 * may be provided, which skips number of rows specified
	 * by the incrment, based upon the start of the range.
	 * For example:
	 * 
	 * 5*:2
	 * 
	 * This filter indicates that the filter should operate from
	 * row 5 (0 based indexing) and continue to every other number
	 * until the max index of the array is reached.
	 */
	
	protected RangeFilter processRangeFromStartNumber(String token, int maxindex) {
		int start = Integer.parseInt(
			token.substring( 0, token.indexOf( "*" ) ).trim() );
		int stop = maxindex;
		int increment = 1;
		if(token.indexOf(":") > 0 ) {
			increment = Integer.parseInt(
				token.substring(token.indexOf(":") + 1 ).trim() );
			if(increment < 1) {
				throw new NumberFormatException("Increment must be a positive number: " + token);
			}
		}
		return new RangeFilter(start, stop, increment);
	}
	
	private int countIndices(Vector f) {
		int x = 0;
		for(int i=0; i<f.size();i++) {
			RangeFilter r = (RangeFilter)f.elementAt(i);
			x = x + (((r.getStop() - r.getStart()) / r.getIncrement()) + 1);
		}
		return x;
	}

	public Object[][] filterData(Object[][] data) {
	    if(rowFilter == null && columnFilter == null) {
	        return data;
	    }
	    synchronized(data) {
			if(data.length < 1)
				return data;

			Vector r;
			Vector c;
			try {
				r = parseFilters(rowFilter, data.length-1 , data[0]);
				c = parseFilters(columnFilter, data[0].length-1,  data[0]);
			}
			catch(RuntimeException ex) {
				if(ex.getMessage().equals(UNDEFINED)) {
					return null;
				}
				throw ex;
			}
			int rowcount = countIndices(r);
			int colcount = countIndices(c);	
			Object[][] newdata = new Object[rowcount][colcount];	
			int row = 0;
			int col = 0;
			int rowindex = 0;
			int colindex = 0;
			for(int j = 0; j < r.size(); j++) {
				RangeFilter rf = (RangeFilter)r.elementAt(j);
				for(row = rf.getStart(); row <= rf.getStop(); row+=rf.getIncrement()) {
					colindex = 0;
					for(int i = 0; i < c.size(); i++) {
						RangeFilter cf = (RangeFilter)c.elementAt(i);
						for(col = cf.getStart(); col <= cf.getStop(); col+=cf.getIncrement()) {
							try {
		 						newdata[rowindex][colindex] = data[row][col];
							} 
							catch(ArrayIndexOutOfBoundsException ex) {
								debug("Index out of bounds: Reading from row:" + row + " col:" + col + "where input size is " + data.length + "," + data[0].length);
								debug("Index out of bounds: Writing to row:" + rowindex + " col:" + colindex + "where output size is " + newdata.length + "," + newdata[0].length);
							}
							catch(NegativeArraySizeException e) {
								debug("Index out of bounds: Reading from row:" + row + " col:" + col + "where input size is " + data.length + "," + data[0].length);
								debug("Index out of bounds: Writing to row:" + rowindex + " col:" + colindex + "where output size is " + newdata.length + "," + newdata[0].length);
							}
							colindex++;
		 				} 
					}
					rowindex++;
				}
			}	
			return newdata;
	    }
	}
	
	public String headerToIndices(Object[] headers) {
		StringBuffer buffer = new StringBuffer();
		StringTokenizer fh = new StringTokenizer(columnFilter,",");
		String ftoken = null;
		String sep = "";
		int i = 0;
			while(fh.hasMoreTokens()) {
				ftoken = fh.nextToken().trim();
				for(i =0; i < headers.length; i++) {
					if(ftoken.equals(headers[i])){
						buffer.append(sep).append(i);
						sep = ",";
					}
				}
			}
		return buffer.toString();
	}
	
	public String indicesToHeader(Object[] headers) {
		List filters = extractFilter(headers.length -1, headers);
		StringBuffer buffer = new StringBuffer();
		String sep = "";
		for(Iterator i = filters.iterator(); i.hasNext();) {
			int index = ((Integer)i.next()).intValue();
			buffer.append(sep).append(headers[index]);
			sep = ",";
		}
		return buffer.toString();
	}
	
   	protected List extractFilter( int maxindex, Object[] headers) {
		Vector filter = parseFilters(columnFilter, maxindex, headers);
		List<Integer> indices = new ArrayList<Integer>();
		for (Iterator i = filter.iterator(); i.hasNext();) {
			RangeFilter rangeFilter = (RangeFilter) i.next();
			for(int p = rangeFilter.getStart(); p <= rangeFilter.getStop(); p += rangeFilter.getIncrement()) {
				indices.add(new Integer(p));
			}
		}
		return indices;
	}
}
