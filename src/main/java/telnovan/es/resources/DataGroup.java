package telnovan.es.resources;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.util.NFDebug;

/**
 * Groups rows by keyword. Each configured group gets its own output columns, and the nth input row
 * whose key matches a group fills that group's slots in output row n. Row 0 holds the keywords as
 * headers.
 */
public class DataGroup implements NDSPostProcessorInterface {
    
    private long debugLevel = 1048576L;
    public static final String DATAGROUPS = "dataGroups";
    public static final String DATAGROUPKEYCOLUMN = "dataGroupKeyColumn";
    
    public Object[][] processNDS(Object[][] value,Hashtable parameters,int index) {
        String indexValue = index+"";
        
       
        Vector dataGroups = new Vector();
        
        // Parameters are read under their name with the index appended, e.g. "dataGroups1" for
        // index 1. If the value is missing, the tokenizer throws and dataGroups stays empty, so
        // getGroups returns the input unchanged.
        String dataGroupString = (String)parameters.get(this.DATAGROUPS + indexValue);
        try {
            // parse KEYWORD:COL,COL;KEYWORD:COL groups
            StringTokenizer myGroups = new StringTokenizer(dataGroupString,";");
            while (myGroups.hasMoreTokens()) {
                String myGroup = myGroups.nextToken();
                GroupDescriptor myGD = new GroupDescriptor();
                
                int myColon = myGroup.indexOf(":");
                // A group without ':' makes substring throw, and so does a non-numeric column in
                // parseInt. Groups parsed before the bad one are kept and the rest are dropped.
                myGD.keyword = myGroup.substring(0,myColon);
                String myColumns = myGroup.substring(myColon+1);
                StringTokenizer myColumnTokens = new StringTokenizer(myColumns,",");
                myGD.columns = new int[myColumnTokens.countTokens()];
                
                int myCount = 0;
                while (myColumnTokens.hasMoreTokens()) {
                    myGD.columns[myCount++] = Integer.parseInt(myColumnTokens.nextToken().trim());
                }
                dataGroups.addElement(myGD);
            }
        }
        catch (Exception e) {
            logMessage("dataGroups parameter not parseable, details written to error log");
            e.printStackTrace();
        }
        
        String dataKeySpec = (String)parameters.get(this.DATAGROUPKEYCOLUMN + indexValue);
        // The key column defaults to 0 when the parameter is absent or is not an integer.
        int dataKeyColumn = 0;
        try {
            if (dataKeySpec != null) {
                dataKeyColumn = Integer.parseInt(dataKeySpec);
            }
        }
        catch (Exception e) {
            logMessage(this.DATAGROUPKEYCOLUMN +" parameter" +
                        " not parseable, details written to error log");
            e.printStackTrace();
        }
        
        this.debugLevel = 2097152L;
        try {
            return getGroups(value,dataGroups,dataKeyColumn);
        }
        catch (Exception e) {
            logMessage("processing failure, details written to error log");
            e.printStackTrace();
            // Any failure while grouping, such as a column index past a row's end, yields null
            // rather than the input.
            return null;

        }
    }
    
    /**
     * Gives each group its first output column as a running total and returns the total width.
     * Example: groups with 2, 1 and 1 columns get offsets 0, 2 and 3, and width 4. This must run
     * before any offset is read.
     */
    private int countGroupColumns(Vector dataGroups) {
        int myCount = 0;
        for (int i = 0; i < dataGroups.size(); i++) {
            GroupDescriptor myGD = (GroupDescriptor)dataGroups.elementAt(i);
            myGD.offset = myCount;
            myCount += myGD.columns.length;
        }
        
        return myCount;
    }
    
    public Object[][] getGroups(Object[][] value, Vector dataGroups, int dataKeyColumn){
        // With no groups or no data, the same array is returned as is.
        if (dataGroups == null || dataGroups.size() < 1 || value == null) {
            return value;
        }
        
        int myGroupColumnCount = countGroupColumns(dataGroups);
        Vector myValueVector = new Vector();
        
        // then we step a row at a time and look at the data key column, trying to match each group

        // first create and allocate the headers row
        Object[] myHeaders = new Object[myGroupColumnCount];
        for (int gkIndex = 0; gkIndex < dataGroups.size(); gkIndex++) {
            GroupDescriptor myGD = (GroupDescriptor)dataGroups.elementAt(gkIndex);
            
            for (int i = 0; i < myGD.columns.length; i++) {
                // A group with several columns repeats its keyword in each of its header slots.
                myHeaders[i+myGD.offset] = myGD.keyword;
            }
        }
        
        myValueVector.addElement(myHeaders);
        
        for (int rowIndex = 0; rowIndex < value.length; rowIndex++) {
            // we are going to look at each desciptor and see with full or partial match and when we find a match we will break
            GroupDescriptor myGD = null;
            // Groups are tried in order and the first match wins. With partial matching, which is
            // the default, a key that contains two keywords goes to the earlier group. A null key
            // matches nothing, so that row is dropped.
            for (int gkIndex = 0;gkIndex < dataGroups.size();gkIndex++) {
                Object myObject = value[rowIndex][dataKeyColumn];
                if (myObject != null) {
                    String myKey = myObject.toString();
        
                    myGD = (GroupDescriptor)dataGroups.elementAt(gkIndex);
                    if (myGD.partialMatch && myKey.indexOf(myGD.keyword) >= 0) {
                        // found match
                        break;
                    }
                    else if (myKey.equals(myGD.keyword)) {
                        // found match
                        break;
                    }
                    else {
                        // not found
                        myGD = null;
                    }
                }
            }
            
            if (myGD != null) {
                // Counts start at 1 because row 0 is the header, and every count must be 0 on
                // entry. Each match raises one count by one, so at most one new row is ever
                // needed. Output rows line up by match order, not by source row, and slots a group
                // never fills stay null.
                myGD.matchCount++;
                // then we add the group.matchCount row if it doesn't exist
                if (myGD.matchCount >= myValueVector.size()) {
                    // then we need to allocate the row
                    myValueVector.addElement(new Object[myGroupColumnCount]);
                }
                
                // copy each descriptor column into the group's slots of the matchCount row
                Object[] myRow = (Object[])myValueVector.elementAt(myGD.matchCount);
                for (int i = 0; i < myGD.columns.length; i++) {
                    myRow[i+myGD.offset] = value[rowIndex][myGD.columns[i]];
                }
            }
        }
        
        
        // at this point we have the data we need already put in place so all we need to do is copy it out and return it.
        Object[][] myReturnValue = new Object[myValueVector.size()][myGroupColumnCount];
        for (int i = 0; i < myValueVector.size(); i++) {
            // The returned rows are the arrays built above. The inner arrays allocated one line
            // earlier are replaced.
            myReturnValue[i] = (Object[])myValueVector.elementAt(i);
        }
        
        return myReturnValue;
    }
    
    /**
     * The new descriptor has count 0 and partial matching on. The caller must set keyword and
     * columns before passing it to getGroups.
     */
    public GroupDescriptor makeDescriptor() {
        return new GroupDescriptor();
    }
    
    private void logMessage(String message) {
        NFDebug.print(this.debugLevel, "DataGroup: "+message);
    }
    
    public class GroupDescriptor {
        String keyword; // the keyword to look for in the keyword column
        int slot;
        int[] columns;  // the columns to copy values from
        int matchCount = 0; // the current count of matched groups
        int offset;  // first output column of this group
        
        boolean partialMatch = true; // indicates whether we should use partial matches (contains instead of equals)
    }
    
    /**
     * With partial matching, "JANACTUAL" contains "ACTUAL". The output is a header row ACTUAL,
     * BUDGET, VARIANCE followed by four month rows. LOCATION and CAFFEINATED match nothing, and
     * April has no VARIANCE, so that cell is null.
     */
    public static void main(String[] args) {
        
        String[][] myDummyData = {
            {"LOCATION","All"},
            {"CAFFEINATED","All"},
            {"JANACTUAL","355281.576875"},
            {"JANBUDGET","348543.1"},
            {"JANVARIANCE","6738.476875000051"},
            {"FEBACTUAL","374662.8355523"},
            {"FEBBUDGET","363686.34500000003"},
            {"FEBVARIANCE","10976.490552299947"},
            {"MARACTUAL","390704.679779737"},
            {"MARBUDGET","379748.02"},
            {"MARVARIANCE","10956.659779737005"},
            {"APRACTUAL","395736.3521359653"},
            {"APRBUDGET","383875.17"}
        };
        
        DataGroup mySlicer = new DataGroup();
        Hashtable myParms = new Hashtable();
        myParms.put("dataGroups1","ACTUAL:1;BUDGET:1;VARIANCE:1");
        myParms.put("dataGroupKeyColumn1","0");

        Object[][] myReturnValue = mySlicer.processNDS(myDummyData,myParms,1);
        
        
        for (int i = 0; i < myReturnValue.length; i++) {
            Object[] myRow = myReturnValue[i];

            for (int j = 0; j < myRow.length; j++) {
                System.out.print(myRow[j]+"\t");
            }
            System.out.println("");
        }
    }
}
