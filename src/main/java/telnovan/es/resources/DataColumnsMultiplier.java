package telnovan.es.resources;

import java.util.Hashtable;
import java.util.StringTokenizer;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * NSDPostProcessorInterface that allows the user to take a set of 
 * columns and multiply them together.  the result can then be placed
 * into a data column of the users choice.
 * 
 * The following is a sample specifying all of the parameters available.
 * &multiplyColumns0=2,4,6&multiplyColumnName0=Multiplied Column&multiplyColumnIndex0=11
 * 
 * The multiplyColumns is a comma delimited list of 0 based column 
 * numbers to multiply together.
 * The multiplyColumnName is the name of the new column.
 * The multiplyColumnIndex is the postition in the data to place the new column.
 * This value is optional.
 *
 */
public class DataColumnsMultiplier implements NDSPostProcessorInterface
{
	public static String MULTIPLYCOLUMNS = "multiplyColumns";
	public static String MULTIPLYCOLUMNNAME = "multiplyColumnName";
	public static String MULTIPLYCOLUMNINDEX = "multiplyColumnIndex";
	
    public DataColumnsMultiplier()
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
     * If more than one DataColumnsMultiplier is to be called, a number starting with 0 is used
     * toidentify the instance being passed in.  For example &multiplyColumns0=0&multiplyColumns1=1.
     *
     * @returns Object[][] containing the processed data
     */
    public Object[][] processNDS(Object[][] nds, Hashtable parms, int instanceNumber)
    {
    	//expected is:    	
    	//&multiplyColumns0=1,2,7,11&multiplyColumnName0=Money Losing Edge&multiplyColumnIndex0=11
    	
    	String instanceStr = instanceNumber + "";
    	
    	//parse the "columns to multiply"
    	String multiplyColumns = (String)parms.get(MULTIPLYCOLUMNS + instanceStr);
    	if(multiplyColumns == null)
    	{
    		multiplyColumns = (String)parms.get(MULTIPLYCOLUMNS);
    	}
    	if(multiplyColumns == null  || multiplyColumns.length() == 0)
    	{
    		//do nothing.
    		return nds;
    	}
    	
    	//parse the column name to these columns
    	String columnName = (String)parms.get(MULTIPLYCOLUMNNAME + instanceStr);
    	if(columnName == null)
    	{
    		columnName = (String)parms.get(MULTIPLYCOLUMNNAME);
    	}

    	//parse the index of the new column
    	String strColumnIndex = (String)parms.get(MULTIPLYCOLUMNINDEX + instanceStr);
    	if(strColumnIndex == null)
    	{
    		strColumnIndex = (String)parms.get(MULTIPLYCOLUMNINDEX);
    	}
    	int columnIndex = -1;
    	if(strColumnIndex != null)
    	{
    		try
    		{
    			columnIndex = Integer.parseInt(strColumnIndex);
    		}
    		catch(Exception ex)
    		{
    			columnIndex = -1;
    		}
    	}
    	
    	return multiplyData(nds, multiplyColumns, columnName, columnIndex, instanceNumber);
    }
    
	/**
	 * multiply the given columns together to create a new data column.
	 * Assuming the column name is the first row in the column.
	 */
	protected Object[][] multiplyData(Object[][] nds, String multiplyColumns, String columnName, int columnIndex, int instanceNumber)
	{
		debug("in multiplyData");
		
		if(nds != null && nds.length >= 1 && multiplyColumns != null)
		{
			//parse the columns to multiply together.
			StringTokenizer stMultiplyColumns = new StringTokenizer(multiplyColumns.trim(), ",", false);
			int columns_ar[] = new int[stMultiplyColumns.countTokens()];
			int i = 0;
			while(stMultiplyColumns.hasMoreTokens())
			{
				try
				{
					String strColumn = stMultiplyColumns.nextToken();
					columns_ar[i] = Integer.parseInt(strColumn.trim());
					i++;
				}
				catch(NumberFormatException ex)
				{
					debug("An unknown number value exists within the " + MULTIPLYCOLUMNS + "[n] property.  Processing will continue.");
				}
			}
			
			if(i == 0)
			{
				//Do Nothing
				return nds;
			}
			
			if(i < columns_ar.length)
			{
				//drop the unused slots left by values that could not be parsed.
				int parsed[] = new int[i];
				System.arraycopy(columns_ar, 0, parsed, 0, i);
				columns_ar = parsed;
			}
			
			//create a new set of data, which is the size of the original, plus a new column.
			Object[][] newNDS = new Object[nds.length][nds[0].length + 1];
			
			//determine where to put the new column.  If the user has specified a columno index, then
			//place the new column in that indexed spot.  If not, place it at the end.
			int insert = (columnIndex >= 0 && columnIndex < nds[0].length) ? columnIndex : nds[0].length;

			for(int row = 0; row < nds.length; row++)
			{
				//multiply together the cells of the columns to multiply.
				double columnvalue = 1;
				boolean isColumnSet = false;
				for(int column = 0; column < nds[row].length; column++)
				{
					if(doesColumnExist(columns_ar, column))
					{
						if(nds[row][column] instanceof Double)
						{
							columnvalue = columnvalue * ((Double)nds[row][column]).doubleValue();
						}
						if(nds[row][column] instanceof Integer)
						{
							columnvalue = columnvalue * ((Integer)nds[row][column]).doubleValue();
						}
						if(nds[row][column] instanceof Long)
						{
							columnvalue = columnvalue * ((Long)nds[row][column]).doubleValue();
						}
						if(nds[row][column] instanceof Float)
						{
							columnvalue = columnvalue * ((Float)nds[row][column]).doubleValue();
						}
						if(nds[row][column] instanceof String)
						{
							try
							{
								columnvalue = columnvalue * Double.parseDouble((String)nds[row][column]);
							}
							catch(NumberFormatException ex)
							{
								debug("An unknown number value exists at row " + row + "/column " + column + ".  Processing will continue.");
							}
						}
						isColumnSet = true;
					}
					
					//copy the column over too, placing it into it's new position.
					newNDS[row][(column < insert ? column : column + 1)] = nds[row][column];
				}
				
				//insert the new column into the position specified.  incrementing the old columns.
				newNDS[row][insert] = (isColumnSet) ? String.valueOf(columnvalue) : "";;
			}
			
			//set the column name.
			if(columnName != null)
			{
				newNDS[0][insert] = columnName;
			}
			
			debug("leaving multiplyData.");
			debug("Returning " + newNDS.length + " rows and " + newNDS[0].length + " columns");
			return newNDS;
		}
		else
		{
			return nds;
		}
	}
	
	protected boolean doesColumnExist(int[] columns, int column)
	{
		for(int i = 0; i < columns.length; i++)
		{
			if(columns[i] == column)
			{
				return true;
			}
		}
		return false;
	}

	protected void debug(String strOutput)
	{
		NFDebug.print(2097152L, "DataColumnsMultiplier: " + strOutput);
	}	
	
}
