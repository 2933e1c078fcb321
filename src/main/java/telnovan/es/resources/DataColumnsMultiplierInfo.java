/*
 * Describes the DataColumnsMultiplier post-processor to the server: a display name, description,
 * category, whether it is indexed, and one descriptor for each of the three parameters it reads.
 * Each descriptor's getParameter returns the matching DataColumnsMultiplier constant, so the keys
 * shown for configuration are the same keys processNDS looks up. The class holds no state, and
 * every getter builds or returns fixed values.
 */
package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class DataColumnsMultiplierInfo implements NDSPostProcessorInterfaceInfoV2
{
    public DataColumnsMultiplierInfo()
    {
    }

    public String getName()
    {
      return "Column by Column Multiplier";
    }

    public String getDescription()
    {
      return "Multiples a set of columns together to create a new value.";
    }

    public String getCategory()
    {
      return "Visual Mining";
    }
    
    public String getSubCategory()
    {
    	return null;
    }
    
    /**
     * Returning true fits how processNDS first looks up each key with the instance number appended
     * (multiplyColumns0, multiplyColumns1) before trying the bare key.
     */
    public boolean getIsIndexed()
    {
    	return true;
    }
    
    public NDSPostProcessorInterfaceParameterInfo[] getParameters()
    {
        // The array is declared with the V2 type but returned as the base parameter-info type. The
        // order of entries is columns, then header, then index.
        NDSPostProcessorInterfaceParameterInfoV2[] parameters = new NDSPostProcessorInterfaceParameterInfoV2[3];

        parameters[0] = new NDSPostProcessorInterfaceParameterInfoV2()
        {
            public int getType()  {  return 0; }
            public String getParameter() {return DataColumnsMultiplier.MULTIPLYCOLUMNS; }
            public String getDescription()  { return "The set of columns to multiply together.  The columns should be separated by a comma."; }
            public String getDefaultValue()  { return null; }
            public String[] getOptionValues()  { return  null; }
            public NDSPostProcessorInterfaceParameterValidator getValidator()
            {
              return new NDSPostProcessorInterfaceParameterValidator()
              {
                // This rejects only an empty list. It matches processNDS, which returns the data
                // unchanged when multiplyColumns is empty. Entries that are not numbers pass here
                // and are dropped later, when multiplyData parses the list.
                public boolean validate(String value, Hashtable theParms)
                {
                  return value.length() > 0;
                }
               public boolean enable(String name, Hashtable allParms)
               {
                 return true;
               }
              };
            }
            
            public boolean removeParameterIfEmpty()
            {
              return false;
            }
            
            public String getDisplayName() { return "Columns to Multiply"; }
            public String getCustomConfigurationClass(String str) { return null; }
        };       
        
        parameters[1] = new NDSPostProcessorInterfaceParameterInfoV2()
        {
            public int getType()  {  return 0; }
            public String getParameter() {return DataColumnsMultiplier.MULTIPLYCOLUMNNAME; }
            // multiplyData writes this value into row 0 at the insert position, and only when it
            // is non-null. Otherwise row 0 keeps the computed product string there.
            public String getDescription()  { return "The value to place in the first row of the newly created column, representing the column name."; }
            public String getDefaultValue()  { return null; }
            public String[] getOptionValues()  { return  null; }
            public NDSPostProcessorInterfaceParameterValidator getValidator()
            {
                return null;
            }
            
            public boolean removeParameterIfEmpty()
            {
              return false;
            }
            
            public String getDisplayName() { return "Column Header"; }
            public String getCustomConfigurationClass(String str) { return null; }
        };       
        
        parameters[2] = new NDSPostProcessorInterfaceParameterInfoV2()
        {
            public int getType()  {  return 0; }
            public String getParameter() {return DataColumnsMultiplier.MULTIPLYCOLUMNINDEX; }
            // processNDS turns a missing or unparseable value into -1. multiplyData also sends any
            // index outside 0 to the original column count minus one to the end. With 5 columns,
            // an index of 9 places the new column at position 5.
            public String getDescription()  { return "The index of the newly created column.  If not specified, then the output column will be the last column."; }
            public String getDefaultValue()  { return null; }
            public String[] getOptionValues()  { return  null; }
            public NDSPostProcessorInterfaceParameterValidator getValidator()
            {
                return null;
            }
            
            public boolean removeParameterIfEmpty()
            {
              // Of the three descriptors, only this optional one returns true.
              return true;
            }
            
            public String getDisplayName() { return "Output Column Index"; }
            public String getCustomConfigurationClass(String str) { return null; }
        };       
        
        return parameters;

    }
    
    public Hashtable getAdditionalParameters()
    {
    	return null;
    }
    
}
