/*
 * Describes the DataSort post-processor through NDSPostProcessorInterfaceInfoV2: a fixed name,
 * description and category, an indexed flag, four parameter definitions and no extra parameters.
 * The parameter names come from DataSort's constants, so they match the keys processNDS looks up
 * before appending the chart index. Each definition is an anonymous object returning constants,
 * and only the column parameter has a validator.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataSortInfo implements NDSPostProcessorInterfaceInfoV2 {

	public String getName() { return "Data Sort";	}

	public String getDescription() { return "Provides a utility to sort a two dimensional data array given the contents of a single column.  The sort algorithm used is an implementation of qsort."; }

	public String getCategory()    { return "Visual Mining"; }

	public String getSubCategory() { return null; }

	public boolean getIsIndexed()  {return true;}

	public NDSPostProcessorInterfaceParameterInfo[] getParameters() {
		// A new array of four definitions is built on each call, and every slot is filled below.
		NDSPostProcessorInterfaceParameterInfoV2[] defs = new NDSPostProcessorInterfaceParameterInfoV2[4];
		
		// parameter types: 0 = string, 1 = boolean
		defs[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 0; }
			public String getParameter()     { return DataSort.COLUMNSORT; }
			public String getDescription()   { return "Identifies a column on which the sorted data is based.  If the column is appended with an \u2018R\u2019 than a reverse sort is applied."; }
			public String getDefaultValue() { return null; }
			public String[] getOptionValues() { return null; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { 
				return new NDSPostProcessorInterfaceParameterValidator() {
					// Rejects an empty column but does not check its form; values such as "3" or
					// "3R" are parsed later by DataSort.sortData, and anything else leaves the
					// data unsorted.
					public boolean validate(String value, Hashtable params) { return value.length() > 0; }
					public boolean enable(String value, Hashtable params) { return true; }
				}; 
			}
			public boolean removeParameterIfEmpty() { return false; }
			public String getDisplayName() { return "Column to Sort"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};
		
		defs[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 1; }
			public String getParameter()     { return DataSort.SKIPFIRSTROWSORT; }
			public String getDescription()   { return "If sorting, don\u2019t include the first row in the sort."; }
			// Defaults to "false"; processNDS skips the first row only for a value equal to "true"
			// ignoring case, so a missing entry has the same effect as the default.
			public String getDefaultValue() { return false + ""; }
			// Boolean-to-string concatenation gives the two options "true" and "false".
			public String[] getOptionValues() { return new String[]{new Boolean(true) + "",new Boolean(false) + ""}; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return null; }
			public boolean removeParameterIfEmpty() { return true; }
			public String getDisplayName() { return "Skip First Row"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};
		
		defs[2] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 1; }
			public String getParameter()     { return DataSort.SKIPLASTROWSORT; }
			public String getDescription()   { return "If sorting, don\u2019t include the last row in the sort."; }
			// processNDS ignores this flag on a table of one row.
			public String getDefaultValue() { return false + ""; }
			public String[] getOptionValues() { return new String[]{new Boolean(true) + "",new Boolean(false) + ""}; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return null; }
			public boolean removeParameterIfEmpty() { return true; }
			public String getDisplayName() { return "Skip Last Row"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};

		defs[3] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 0; }
			public String getParameter()     { return DataSort.SIMPLEDATEFORMAT; }
			public String getDescription()   { return "If sorting, specifies the pattern to use for date columns.  For example, the date and time pattern 'EEE, d MMM yyyy HH:mm:ss' would be interpreted as 'Wed, 4 Jul 2004 12:08:56.'"; }
			public String getDefaultValue() { return null; }
			public String[] getOptionValues() { return null; }
			// The pattern is not checked here; DataSort builds a SimpleDateFormat from it whenever
			// the entry is present.
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return null; }
			public boolean removeParameterIfEmpty() { return true; }
			public String getDisplayName() { return "Format For Date Columns"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};

		return defs;
	}
	
	/**
	 * Returns null rather than an empty table, unlike DataPivotInfo.
	 */
	public Hashtable getAdditionalParameters(){return null;}
	
}
