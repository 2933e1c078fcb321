/*
 * Describes the aggregation post-processor to the server's configuration side: its name,
 * description, category and the six parameters it accepts. Each parameter is an anonymous
 * parameter-info object giving a display name, a default, an option list and an optional
 * validator. The parameter names match the keys DataAggregate reads, and because getIsIndexed
 * returns true those keys are read with the processor's index appended. No state is kept, and
 * every call to getParameters builds new objects.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataAggregateInfo implements NDSPostProcessorInterfaceInfoV2{

	public DataAggregateInfo() {
	}

	public String getName() {
		return "Data Aggregation";
	}

	public String getDescription() {
		return "Provides a utility to perform basic aggregation functions on a two dimensional object array.";
	}

	/**
	 * True matches DataAggregate, which looks up every setting under its name plus the index
	 * passed to processNDS, so index 1 reads aggregateFunction1 rather than aggregateFunction.
	 */
	public boolean getIsIndexed() {
		return true;
	}

	public NDSPostProcessorInterfaceParameterInfo[] getParameters() {
		
		// Six entries, one per setting. The V2 array is returned where the base parameter-info
		// array type is declared, which Java array covariance permits.
		NDSPostProcessorInterfaceParameterInfoV2[] info = new NDSPostProcessorInterfaceParameterInfoV2[6];
        
        info[0] = new NDSPostProcessorInterfaceParameterInfoV2() {
            public int getType() {
                return 1;
            }

            public String getParameter() {
                return "aggregateFunction";
            }

            public String getDescription() {
                return "The name of the aggregate function to use.  One of MIN, MAX, SUM, AVG or COUNT.";
            }

            public String getDefaultValue() {
                return null;
            }

            public String[] getOptionValues() {
                // NONE makes DataAggregate.processNDS return its input untouched. The other names
                // are compared ignoring case, so lower-case values work as well.
                String[] options = {"SUM", "AVG","MIN", "MAX", "COUNT" ,"NONE"};
                return options;
            }
            
            public NDSPostProcessorInterfaceParameterValidator getValidator() {
                return new NDSPostProcessorInterfaceParameterValidator() {
                    public boolean validate(String parameter, Hashtable parameters) {
                        // Rejects only the empty string. Any other text passes, and an
                        // unrecognised function name later produces no aggregate, so DataAggregate
                        // returns the data unchanged.
                        return (parameter.length() > 0);
                    }
                    public boolean enable(String parameter, Hashtable parameters) {
                        return true;
                    }

                };
            }

            public boolean removeParameterIfEmpty() {
                return false;
            }

            public String getDisplayName() {
                return "Aggregate Function";
            }

            public String getCustomConfigurationClass(String parameter) {
                return null;
            }
            
        };
        
        info[1] = new NDSPostProcessorInterfaceParameterInfoV2() {
            public int getType() {
                return 0;
            }

            public String getParameter() {
                return "aggregateLabel";
            }

            public String getDescription() {
                // In DataAggregate the label overwrites the aggregate cell at aggregateLabelIndex,
                // which defaults to 0, so with the default it replaces the first computed value,
                // whether that is column 0's or row 0's.
                return "If set, this parameter will a) write the contents of the parameter into the first row or column element, and b) will write the first row or column elements into the result.";
            }

            public String getDefaultValue() {
                return null;
            }

            public String[] getOptionValues() {
                return null;
            }
            
            public NDSPostProcessorInterfaceParameterValidator getValidator() {
                return null;
            }

            public boolean removeParameterIfEmpty() {
                // The only entry of the six returning true. An empty label left in place would
                // still be written over an aggregate cell, since DataAggregate checks the label
                // only for null.
                return true;
            }

            public String getDisplayName() {
                return "Aggregate Label";
            }

            public String getCustomConfigurationClass(String parameter) {
                return null;
            }
            
        };
        
        info[2] = new NDSPostProcessorInterfaceParameterInfoV2() {
            public int getType() {
                return 1;
            }

            public String getParameter() {
                return "aggregateInclude";
            }

            public String getDescription() {
                // DataAggregate compares with a case-sensitive equals, so only exact RAWDATA keeps
                // the input: in column mode the aggregate is appended as one extra row, in row
                // mode as one extra cell at the end of each row. OFF or any other value returns
                // only the aggregate, plus the label row or column when includeColumnNames is
                // true.
                return "If set to \"RAWDATA\", this parameter causes the original input data to be written to the output structure.";
            }

            public String getDefaultValue() {
                return null;
            }

            public String[] getOptionValues() {
                String[] options = {"OFF", "RAWDATA"};
                return options;
            }
            
            public NDSPostProcessorInterfaceParameterValidator getValidator() {
                return null;
            }

            public boolean removeParameterIfEmpty() {
                return false;
            }

            public String getDisplayName() {
                return "Include Raw Data";
            }

            public String getCustomConfigurationClass(String parameter) {
                return null;
            }
            
        };

        info[3] = new NDSPostProcessorInterfaceParameterInfoV2() {
            public int getType() {
                return 1;
            }

            public String getParameter() {
                return "aggregateBy";
            }

            public String getDescription() {
                return "If set to row, calculations are done oriented on the row. (e.g. a SUM would total the contents of one row).  If not set, then orderBy will be utilized.  If orderBy not set, defaults to COLUMN.";
            }

            // With this default the orderBy entry starts enabled, because its enable check asks
            // for aggregateBy equal to OFF.
            public String getDefaultValue() {
                return "OFF";
            }

            public String[] getOptionValues() {
                // In DataAggregate, OFF hands over to orderBy and COLUMN aggregates per column. A
                // value starting with ROW aggregates per row, and BOTH does rows and then columns.
                String[] options = {"OFF", "BOTH", "ROW", "COLUMN"};
                return options;
            }
            
            public NDSPostProcessorInterfaceParameterValidator getValidator() {
                return null;
            }

            public boolean removeParameterIfEmpty() {
                return false;
            }

            public String getDisplayName() {
                return "Aggregate By";
            }

            public String getCustomConfigurationClass(String parameter) {
                return null;
            }
        
        };
        
        info[4] = new NDSPostProcessorInterfaceParameterInfoV2() {
            public int getType() {
                return 1;
            }

            public String getParameter() {
                return "orderBy";
            }

            public String getDescription() {
                return "Used if aggregateBy not set.  If orderBy not set, defaults to COLUMN.";
            }

            public String getDefaultValue() {
                // DataAggregate applies the same default itself: when both aggregateBy and orderBy
                // are absent it aggregates by column.
                return "COLUMN";
            }

            public String[] getOptionValues() {
                // OFF is not offered here; if it arrived, DataAggregate would aggregate by column,
                // since OFF neither starts with ROW nor equals BOTH.
                String[] options = {"BOTH", "ROW", "COLUMN"};
                return options;
            }
            
            public NDSPostProcessorInterfaceParameterValidator getValidator() {

            	return new NDSPostProcessorInterfaceParameterValidator() {
                    public boolean validate(String parameter, Hashtable parameters) {
                        return true;
                    }

                    public boolean enable(String parameter, Hashtable parameters) {
                        // Enables the field only when aggregateBy reads OFF in any letter case;
                        // the parameter is looked up by its bare name.
                        return ((String) parameters.get("aggregateBy")).equalsIgnoreCase("OFF");
                    }
                };
                
			}

            public boolean removeParameterIfEmpty() {
                return false;
            }

            public String getDisplayName() {
                return "Order By";
            }

            public String getCustomConfigurationClass(String parameter) {
                return null;
            }

        };

        info[5] = new NDSPostProcessorInterfaceParameterInfoV2() {
            

            public int getType() {
                return 1;
            }

            public String getParameter() {
                return "includeNullValuesInCount";
            }

            public String getDescription() {
                return "Used if aggregateFunction is set to COUNT.  If true, then null values in the data will be included in the count.";
            }

            public String getDefaultValue() {
                // Defaults to the text true, the only value DataAggregate accepts for counting
                // null cells. Any other value, false included, counts non-null cells only.
                return String.valueOf(true);
            }

            public String[] getOptionValues() {
                String[] options = { String.valueOf(true), String.valueOf(false)};
                return options;
            }
            public NDSPostProcessorInterfaceParameterValidator getValidator() {

            	return new NDSPostProcessorInterfaceParameterValidator() {
                    public boolean validate(String parameter, Hashtable parameters) {
                        return true;
                    }

                    public boolean enable(String parameter, Hashtable parameters) {
                        // Shown only when the function is COUNT (any case). The screen hands
                        // validators the bare names.
                        return "COUNT".equalsIgnoreCase((String)parameters.get("aggregateFunction"));
                    }
                };
			}

            public boolean removeParameterIfEmpty() {
                return false;
            }

            public String getDisplayName() {
                return "Include Null Values in Count";
            }

            public String getCustomConfigurationClass(String parameter) {
                return null;
            }
        
        };
		
		return info;		

	}

    /**
     * Category and subcategory are fixed; getSubCategory and getAdditionalParameters both return
     * null rather than empty values.
     */
    public String getCategory() {
        return "Visual Mining";
    }

    public String getSubCategory() {
        return null;
    }

    public Hashtable getAdditionalParameters() {
        return null;
    }

}
