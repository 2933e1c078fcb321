/*
 * Describes a row-and-column filter step to its host: a fixed name, help text and category, plus
 * two text parameters, rowFilter and columnFilter, each with a validator that only demands
 * non-empty text. Every method returns a constant or a freshly built anonymous object, so the
 * class holds no state and its getters can be called in any order.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataFilterInfo implements NDSPostProcessorInterfaceInfoV2{

	@Override
	public String getName() {
		return "Data Filter";
    }

	@Override
	public String getDescription() {
    		return "Used to filter rows and columns of data.  The notation for a filter is:\n- values start at '0'\n- values and ranges are delimited using commas\n- ranges may be shown using a dash, as in '2-5'\n- numbers ending with '*' indicate all remaining rows or columns\n\nFilter examples:\n0*       Returns all rows/columns in the set\n0,2,3,6  Returns rows/columns 0, 2, 3, and 6\n3,4-9    Return rows/columns 3 and 4 thru 9\n0,3*     Return rows/columns 0 and all rows/columns after and including row 3";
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
    		// The array is declared with the V2 element type so each entry can supply a display
    		// name and custom configuration class, yet it is returned through the base
    		// parameter-info array type the signature requires; slot 0 holds the row filter and
    		// slot 1 the column filter.
    		NDSPostProcessorInterfaceParameterInfoV2[] parameters = new NDSPostProcessorInterfaceParameterInfoV2[2];
    		
    		// Both entries have the same shape and differ only in key, description and display
    		// name, so a change made to one usually belongs in the other as well.
    		parameters[0] = new NDSPostProcessorInterfaceParameterInfoV2(){

			@Override
			public int getType() {
				return 0;
			}

			@Override
			public String getParameter() {
				// Internal key for the value, kept separate from the user-facing Row Filter label
				// returned by getDisplayName.
				return "rowFilter";
			}

			@Override
			public String getDescription() {
				return "Identifies a row filter either by specific row numbers or ranges.";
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
	    				    
	    				    	// Only emptiness is tested: text such as 2-5 or 0,3* is not parsed
	    				    	// here, and both the value set and the enable callback ignore the
	    				    	// other parameters.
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
				return "Row Filter";
			}

			@Override
			public String getCustomConfigurationClass(String widget) {
				return null;
			}
    		};
    		
    		// Mirrors the row-filter entry above, keyed columnFilter and labelled Column Filter.
    		parameters[1] = new NDSPostProcessorInterfaceParameterInfoV2(){

			@Override
			public int getType() {
				return 0;
			}

			@Override
			public String getParameter() {
				return "columnFilter";
			}

			@Override
			public String getDescription() {
				return "Identifieds a column filter either by specific column numbers or ranges.";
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
	    				    
	    				    	// Same non-empty check as the row filter, so a malformed column
	    				    	// spec is not rejected at this point.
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
				return "Column Filter";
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
    		// No parameters beyond the two from getParameters are declared.
    		return null;
    }

}
