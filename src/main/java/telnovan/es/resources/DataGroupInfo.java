/*
 * Describes the keyword grouping step implemented in DataGroup: its display name, help text,
 * category, and two text parameters. Their keys, dataGroups and dataGroupKeyColumn, are the same
 * strings DataGroup reads from its parameter table with the processing index appended. Every
 * method returns constants or fresh anonymous objects, so there is no shared state. The help
 * strings only describe the format; what is actually accepted is decided by DataGroup's parsing.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataGroupInfo implements NDSPostProcessorInterfaceInfoV2{

	@Override
	public String getName() {
		// Users see the name Keyword Sort, which differs from both class names.
		return "Keyword Sort";
    }

    @Override
	public String getDescription() {
    		return "The function arranges data according to a set of defined keywords. This operation first creates a column in the output for each keyword defined.  It then searches the defined keyword column for full or partial matches of the keyword.  Ifthe keyword is found, the contents of the cell, identified by the current row and the column specified in the KEYWORD:COLUMN pair, is appended to the output column.";
    }

    @Override
	public String getCategory() {
    		return "Visual Mining";
    }

    @Override
	public String getSubCategory() {
    		return null;
    }

    @Override
	public boolean getIsIndexed() {
    		return true;
    }

    @Override
	public NDSPostProcessorInterfaceParameterInfo[] getParameters() {
    		NDSPostProcessorInterfaceParameterInfoV2[] parameters = new NDSPostProcessorInterfaceParameterInfoV2[2];
    		
    		parameters[0] = new NDSPostProcessorInterfaceParameterInfoV2(){

			@Override
			public int getType() {
				return 0;
			}

			@Override
			public String getParameter() {
				// Must equal DataGroup.DATAGROUPS, since DataGroup looks the value up as this key
				// plus the index, for example dataGroups1.
				return "dataGroups";
			}

			@Override
			public String getDescription() {
				// For ACTUAL:1,2;BUDGET:1 DataGroup builds two groups, splitting each at its first
				// colon and parsing the comma list as column indexes. This yields output headers
				// ACTUAL, ACTUAL, BUDGET. The trailing semicolon in the example text adds no
				// group, because the tokenizer skips empty tokens.
				return "Identifies a particular keyword (or fragment) to look for and which column(s) the data should be pulled from.  The parameter expects a semi-colon separated list of groups.  Each group is formatted as KEYWORD:COLUMNS where KEYWORD is the key to look for an COLUMNS is a comma separated list of columns that contain the data.  An example would be: ACTUAL:1,2;BUDGET:1;VARIANCE:1;.";
			}

			@Override
			public String getDefaultValue() {
				return null;
			}

			@Override
			public String[] getOptionValues() {
				return null;
			}

			@Override
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return new NDSPostProcessorInterfaceParameterValidator(){
	    				    
	    				    	// Only empty text is rejected; a group with no colon or a
	    				    	// non-numeric column passes here and is caught when DataGroup
	    				    	// parses it and logs a message.
	    				    	public boolean validate(String value, Hashtable valueSet){
	    				    		return value.length() > 0;
	    				    	}
	    				    	
	    				    	public boolean enable(String param, Hashtable valueSet){
	    							return true;
	    						}
	    				    
	    				};
			}

			@Override
			public boolean removeParameterIfEmpty() {
				return false;
			}

			@Override
			public String getDisplayName() {
				return "Keywords and Columns";
			}

			@Override
			public String getCustomConfigurationClass(String widget) {
				return null;
			}
    		};
    		
    		parameters[1] = new NDSPostProcessorInterfaceParameterInfoV2(){

			@Override
			public int getType() {
				return 0;
			}

			@Override
			public String getParameter() {
				// Must equal DataGroup.DATAGROUPKEYCOLUMN. When the value is absent DataGroup uses
				// column 0, and a non-integer value is logged and also leaves 0.
				return "dataGroupKeyColumn";
			}

			@Override
			public String getDescription() {
				return "Identifies the column that contains the keywords to look for.";
			}

			@Override
			public String getDefaultValue() {
				return null;
			}

			@Override
			public String[] getOptionValues() {
				return null;
			}

			@Override
			public NDSPostProcessorInterfaceParameterValidator getValidator() {
				return new NDSPostProcessorInterfaceParameterValidator(){
	    				    
	    				    	// A non-empty value is accepted even if it is not a number, since
	    				    	// DataGroup itself falls back to column 0.
	    				    	public boolean validate(String value, Hashtable valueSet){
	    				    		return value.length() > 0;
	    				    	}
	    				    	
	    				    	public boolean enable(String param, Hashtable valueSet){
	    							return true;
	    						}
	    				    
	    				};
			}

			@Override
			public boolean removeParameterIfEmpty() {
				return false;
			}

			@Override
			public String getDisplayName() {
				return "Column With Keywords";
			}

			@Override
			public String getCustomConfigurationClass(String widget) {
				return null;
			}
    		};
    		
    		return parameters;
    }

	@Override
	public Hashtable getAdditionalParameters() {
    		// No extra parameters are declared beyond the two returned by getParameters.
    		return null;
    }

}
