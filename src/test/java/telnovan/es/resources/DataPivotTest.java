/*
 * Checks the pivot, which turns each distinct value of the pivot column into output columns, with
 * one row per distinct value of the row-header column. Header names either join value and field
 * name with "_" or go into a second header row. Pairs missing from the input leave empty cells.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import org.junit.jupiter.api.Test;

class DataPivotTest {

	@Test
	void pivotsMonthsIntoColumnsPerRegion() {
		Object[][] result = new DataPivot().processNDS(sales(),
				params("pivotColumn0", "1", "pivotRow0", "0", "pivotDataColumns0", "2,3", "pivotRowHeaderName0", "Region"), 0);
		// The field names come from the input header row, which is not itself pivoted.
		assertEquals("Region,Jan_Sales,Jan_Units,Feb_Sales,Feb_Units|East,10,2,5,1|West,20,3,7.5,4", rows(result));
	}

	@Test
	void separateHeaderRowsAndGenericFieldNames() {
		Object[][] table = {{"East", "Jan", "10", "2"}, {"West", "Feb", "7.5", "4"}};
		Object[][] result = new DataPivot().processNDS(table, params("pivotColumn2", "1", "pivotRow2", "0", "pivotDataColumns2", "2, 3",
				"includeColumnNames2", "false", "pivotConcatColumnNames2", "false", "pivotColumnHeaderName2", "Month"), 2);
		// Without column names the fields are numbered Field1 and Field2 per data column, " 3" is
		// trimmed, and East has no Feb values, so those cells stay empty.
		assertEquals(",Jan,Jan,Feb,Feb|Month,Field1,Field2,Field1,Field2|East,10,2,,|West,,,7.5,4", rows(result));
	}

	@Test
	void oneDataColumnSumsRepeatedPairsWithBareKeys() {
		Object[][] table = {{"East", "Jan", "10"}, {"East", "Jan", "2.5"}, {"West", "Jan", "null"}, {"West", "Feb", "x"}};
		Object[][] result = new DataPivot().getPivotTable(table, params("pivotColumn", "1", "pivotRow", "0", "pivotDataColumns", "2"));
		// The repeated East/Jan pair sums 10+2.5 = 12.5; the text "null" leaves an empty cell and
		// "x" passes through unchanged.
		assertEquals(",Jan,Feb|East,12.5,|West,,x", rows(result));
	}

	@Test
	void oneDataColumnLeavesRoomForTheSeparateHeaderRow() {
		Object[][] table = {{"East", "Jan", "10"}, {"West", "Feb", "7.5"}};
		Object[][] result = new DataPivot().processNDS(table, params("pivotColumn0", "1", "pivotRow0", "0", "pivotDataColumns0", "2",
				"pivotConcatColumnNames0", "false", "pivotColumnHeaderName0", "Month"), 0);
		// With one data column the second header row holds only the pivot column header, its field
		// cells empty.
		assertEquals(",Jan,Feb|Month,,|East,10,|West,,7.5", rows(result));
	}

	@Test
	void missingBadOrOutOfRangeParameters() {
		Object[][] table = sales();
		assertSame(table, new DataPivot().processNDS(table, params("pivotColumn0", "1", "pivotRow0", "0"), 0));
		// A pivot column given by name throws NumberFormatException, an out-of-range one gives
		// null, and missing data columns give back the input.
		assertThrows(NumberFormatException.class, () -> new DataPivot().processNDS(table,
				params("pivotColumn0", "Month", "pivotRow0", "0", "pivotDataColumns0", "2"), 0));
		assertNull(new DataPivot().processNDS(table, params("pivotColumn0", "9", "pivotRow0", "0", "pivotDataColumns0", "2"), 0));
	}
}
