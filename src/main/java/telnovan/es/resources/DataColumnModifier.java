package telnovan.es.resources;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * NSDPostProcessorInterface that allows the user to append or prepend the 
 * data value in any given cell with a configured value.
 * 
 * The following is a sample specifying all of the parameters available.
 * &columnModifierColumn0=0&columnModifierType0=SUFFIX&columnModifierValue0=M&columnModifierIgnoreRows0=3,7,9
 * 
 * The column is the column number to modify (0 based)
 * The type is the type of modification.  It can be one of: SUFFIX,PREFIX
 * The value is what is appended/prepended to the data value.
 * The IgnoreRows is a comma delimitted list of rows to ignore.  This value
 * is optional.  
 *
 */
public class DataColumnModifier implements NDSPostProcessorInterface
{
	public static String COLUMNMODIFIERCOLUMN = "columnModifierColumn";
	public static String COLUMNMODIFIERTYPE = "columnModifierType";
	public static String COLUMNMODIFIERVALUE = "columnModifierValue";
	public static String COLUMNMODIFIERIGNOREROWS = "columnModifierIgnoreRows";
	public static String TYPE_PREFIX = "PREFIX";
	public static String TYPE_SUFFIX = "SUFFIX";
	public static String LAST = "LAST";
	
    public DataColumnModifier()
    {
    }

    /**
     * processNDS - this method processes a NDS using the parameters passed in via the URL.  This 
     * method is invoked by the Nets server when a NDS is requested, provided that this 
     * postProcessor caclass has been defined within the properties file of the server.
     * @param nds - the NDS intented to be processed
     * @param parms - The parameter list is a list of key/value pairs passed in by the caller
     * keys and values are of type string
     * @param instanceNumber - used to facilitate passing in multiple values to the same postprocessor.
     * If more than one DataColumnModifier is to be called, a number starting with 0 is used
     * to identify the instance being passed in.  For example &columnModifierColumn0=0&columnModifierColumn1=1.
     *
     * @returns Object[][] containing the processed data
     */
    public Object[][] processNDS(Object[][] nds, Hashtable parms, int instanceNumber)
    {
    	//expected is:    	
    	//&columnModifierColumn0=0&columnModifierType0=SUFFIX&columnModifierValue0=M&columnModifierIgnoreRows0=3,7,9
    	//&columnModifierColumn1=1&columnModifierType1=PREFIX&columnModifierValue1=M&columnModifierIgnoreRows1=1
    	
    	String instanceStr = instanceNumber + "";
    	
    	String columnStr = (String)parms.get(COLUMNMODIFIERCOLUMN + instanceStr);
    	if(columnStr == null)
    	{
    		columnStr = (String)parms.get(COLUMNMODIFIERCOLUMN);
    	}
    	if(columnStr == null || columnStr.length() == 0)
    	{
    		//do nothing.
    		return nds;
    	}
    	int column = 0;
    	try
    	{
    		column = Integer.parseInt(columnStr);
    	}
    	catch(Exception ex)
    	{
    		debug("Invalid " + COLUMNMODIFIERCOLUMN + " value.");
    		return nds;
    	}
    	
    	//parse the type
    	String typeStr = (String)parms.get(COLUMNMODIFIERTYPE + instanceStr);
    	if(typeStr == null)
    	{
    		typeStr = (String)parms.get(COLUMNMODIFIERTYPE);
    	}
    	if(typeStr == null || typeStr.length() == 0)
    	{
    		//do nothing.
    		return nds;
		}

    	//parse the append value
    	String appendValue = (String)parms.get(COLUMNMODIFIERVALUE + instanceStr);
    	if(appendValue == null)
    	{
    		appendValue = (String)parms.get(COLUMNMODIFIERVALUE);
    	}
    	if(appendValue == null || appendValue.length() == 0)
    	{
    		//do nothing.
    		return nds;
		}

    	//parse the list of rows not to add to.
    	String strIgnoringRows = (String)parms.get(COLUMNMODIFIERIGNOREROWS + instanceStr);
    	if(strIgnoringRows == null)
    	{
    		strIgnoringRows = (String)parms.get(COLUMNMODIFIERIGNOREROWS);
    	}
    	
    	return modifyData(nds, column, typeStr, appendValue, strIgnoringRows);
    }
    
	/**
	 * prepend or append the value to each cell of the given column,
	 * skipping the rows that are to be ignored.
	 */
	protected Object[][] modifyData(Object[][] nds, int column, String strType, String appendValue, String strIgnoringRows)
	{
		debug("in modifyData");
		
		if(nds != null && nds.length >= 1)
		{
			//parse the list of rows not to add to.
			StringTokenizer stIgnoringRows = new StringTokenizer(strIgnoringRows != null ? strIgnoringRows : "", ",", false);
			ArrayList ignoringRows = new ArrayList();
			while(stIgnoringRows.hasMoreTokens())
			{
				String strRow = stIgnoringRows.nextToken().trim();
				if(strRow.equalsIgnoreCase(LAST))
				{
					ignoringRows.add(new Integer(nds.length -1));
				}
				else
				{
					try
					{
						ignoringRows.add(new Integer(strRow));
					}
					catch(NumberFormatException ex)
					{
						debug("An unknown number value exists within the " + COLUMNMODIFIERIGNOREROWS + "[n] property.  Processing will continue.");
					}
				}
			}
			
			
			//convert the ignoring rows to an array.
			int ignoreRows[] = new int[ignoringRows.size()];
			for(int i = 0; i < ignoringRows.size(); i++)
			{
				ignoreRows[i] = ((Integer)(ignoringRows.get(i))).intValue();
			}
			
			for(int row = 0; row < nds.length; row++)
			{
				if(nds[row] != null && nds[row].length > column)
				{
					//add in this column if it is not to be ignored.
					if(!doesRowExist(ignoreRows, row))
					{
						if(strType.equalsIgnoreCase(TYPE_PREFIX))
						{
							nds[row][column] = appendValue + ((nds[row][column] != null) ? String.valueOf(nds[row][column]) : "");
						}
						else if(strType.equalsIgnoreCase(TYPE_SUFFIX))
						{
							nds[row][column] = ((nds[row][column] != null) ? String.valueOf(nds[row][column]) : "") + appendValue;
						}
					}
				}
			}

			debug("leaving modifyData.");
			return nds;
		}
		else
		{
			return nds;
		}
	}
	
	protected boolean doesRowExist(int[] row, int rowToFind)
	{
		for(int i = 0; i < row.length; i++)
		{
			if(row[i] == rowToFind)
			{
				return true;
			}
		}
		return false;
	}

	protected void debug(String strOutput)
	{
		NFDebug.print(2097152L, "DataColumnModifier: " + strOutput);
	}	
	
	public static void main(String args[])
	{
	}
	
}
