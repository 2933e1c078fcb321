/*
 * Describes a data-pivot post-processor through the NDSPostProcessorInterfaceInfoV2 contract:
 * fixed strings for its name, description and category, an indexed flag, seven parameter
 * definitions and a table of extra parameters. Each parameter definition is an anonymous
 * NDSPostProcessorInterfaceParameterInfoV2 that returns constant values, and three of them build
 * validators on demand. The first three parameters name the columns to pivot and must be non-empty
 * text. The rest are optional labels and flags, and the last one is enabled only when the
 * concatenation flag is false. No state is kept, so every call builds fresh objects.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataPivotInfo implements NDSPostProcessorInterfaceInfoV2 {

	
	public String getName() { return "Data Pivot"; }
	
	public String getDescription() { return "Provides a utility to perform data pivot functions on a two dimensional object array."; }
	
	public String getCategory() { return "Visual Mining"; }
	
	public String getSubCategory() { return null; }
	
	/**
	 * Returns true, as DataSortInfo does; DataSort, the processor described there, reads each
	 * parameter under its name followed by the chart index, such as columnSort0.
	 */
	public boolean getIsIndexed() { return true; }
	
	/**
	 * Builds a new array on every call and returns it through the older parameter-info type; the
	 * slot order fixes the order of the seven definitions, and every slot is filled, so no entry
	 * is null.
	 */
	public NDSPostProcessorInterfaceParameterInfo[] getParameters() {
		
		NDSPostProcessorInterfaceParameterInfoV2[] defs = new NDSPostProcessorInterfaceParameterInfoV2[7];
		
		// parameter types: 0 = string, 1 = boolean
		defs[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 0; }
			public String getParameter()     { return "pivotColumn"; }
			public String getDescription()   { return "Specifies the data column that represents the \"pivot column\"."; }
			public String getDefaultValue() { return null; }
			public String[] getOptionValues() { return null; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return new NDSPostProcessorInterfaceParameterValidator() {
				// Accepts any value of at least one character, so an empty pivot column is
				// rejected, while enable always returns true so other settings never switch this
				// field off.
				public boolean validate(String value, Hashtable params) { return value.length()>0; }
				public boolean enable(String value, Hashtable params) { return true; }
			}; }
			// False for the three required column parameters, while the four optional ones below
			// return true.
			public boolean removeParameterIfEmpty() { return false; }
			public String getDisplayName() { return "Pivot Column"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};

		defs[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 0; }
			public String getParameter()     { return "pivotRow"; }
			public String getDescription()   { return "Specifies the data column to use as the first column in the resultant table.  The unique values of this column will become the row headers in The resultant table."; }
			public String getDefaultValue() { return null; }
			public String[] getOptionValues() { return null; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return new NDSPostProcessorInterfaceParameterValidator() {
				public boolean validate(String value, Hashtable params) { return value.length()>0; }
				public boolean enable(String value, Hashtable params) { return true; }
			}; }
			public boolean removeParameterIfEmpty() { return false; }
			public String getDisplayName() { return "Column Of Row Headers"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};

		// The data columns are given as one string, and its contents are not checked here beyond
		// being non-empty.
		defs[2] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 0; }
			public String getParameter()     { return "pivotDataColumns"; }
			public String getDescription()   { return "Specifies the data columns that represent the data to include in the new \"view\"."; }
			public String getDefaultValue() { return null; }
			public String[] getOptionValues() { return null; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return new NDSPostProcessorInterfaceParameterValidator() {
				public boolean validate(String value, Hashtable params) { return value.length()>0; }
				public boolean enable(String value, Hashtable params) { return true; }
			}; }
			public boolean removeParameterIfEmpty() { return false; }
			public String getDisplayName() { return "Data Columns"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};

		defs[3] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 0; }
			public String getParameter()     { return "pivotRowHeaderName"; }
			public String getDescription()   { return "The column header of the row data."; }
			public String getDefaultValue() { return null; }
			public String[] getOptionValues() { return null; }
			// Returns null instead of a validator, unlike the three column parameters above.
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return null; }
			public boolean removeParameterIfEmpty() { return true; }
			public String getDisplayName() { return "Row Headers Column Header"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};

		defs[4] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 1; }
			public String getParameter()     { return "includeColumnNames"; }
			public String getDescription()   { return "Whether to use the existing column names or assign generic values."; }
			// Default and options are built by string concatenation, so they read "true" and
			// "false", matching the boolean type code returned above.
			public String getDefaultValue() { return ""+true; }
			public String[] getOptionValues() { return new String[] { ""+true, ""+false }; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return null; }
			public boolean removeParameterIfEmpty() { return true; }
			public String getDisplayName() { return "Include Column Names"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};

		
		defs[5] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 1; }
			public String getParameter()     { return "pivotConcatColumnNames"; }
			public String getDescription()   { return "Whether column names will be concatenated into the first column."; }
			public String getDefaultValue() { return ""+true; }
			public String[] getOptionValues() { return new String[] { ""+true, ""+false }; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return null; }
			public boolean removeParameterIfEmpty() { return true; }
			public String getDisplayName() { return "Concatenate Column Names"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};
		
		
		// Holds the header text used when pivotConcatColumnNames is false; its validator accepts
		// any value and only decides whether the field is enabled.
		defs[6] = new NDSPostProcessorInterfaceParameterInfoV2() {
			public int getType() { return 0; }
			public String getParameter()     { return "pivotColumnHeaderName"; }
			// Concatenating false yields the text "...is set to false."
			public String getDescription()   { return "The value to use as the column header name if pivotConcatColumnNames  is set to "+false+"."; }
			public String getDefaultValue() { return null; }
			public String[] getOptionValues() { return null; }
			public NDSPostProcessorInterfaceParameterValidator getValidator() { return new NDSPostProcessorInterfaceParameterValidator() {
				public boolean validate(String value, Hashtable params) { return true;}
				// Reads the current value of pivotConcatColumnNames from params; a missing entry
				// disables this field, and only a value equal to "false" in any case enables it,
				// so "FALSE" enables it while "true" or "no" leaves it disabled.
				public boolean enable(String value, Hashtable params) { String enableV = (String)params.get("pivotConcatColumnNames"); if (enableV==null) return false; return enableV.equalsIgnoreCase(""+false); }
			}; }
			public boolean removeParameterIfEmpty() { return true; }
			public String getDisplayName() { return "Pivot Column Header"; }
			public String getCustomConfigurationClass(String serverName) { return null; };
		};
	 	
		return defs;
	}
	/**
	 * Returns a fresh table holding pivotFunction set to the string "true"; this entry is not
	 * among the seven user-facing definitions, and DataSortInfo returns null here instead.
	 */
	public Hashtable getAdditionalParameters(){
		Hashtable addParams = new Hashtable();
		addParams.put("pivotFunction", ""+true);
		return addParams;
	}
}
