/*
 * Checks the multiplier, which inserts one column holding each row's product of the chosen
 * columns, written as a double.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import org.junit.jupiter.api.Test;

class DataColumnsMultiplierTest {

	@Test
	void insertsTheProductOfTheChosenColumns() {
		Object[][] result = new DataColumnsMultiplier().processNDS(sales(),
				params("multiplyColumns0", "2,3", "multiplyColumnName0", "Total", "multiplyColumnIndex0", "0"), 0);
		// 10*2 = 20.0, 20*3 = 60.0, 5*1 = 5.0 and 7.5*4 = 30.0, and the header row gets the name
		// "Total".
		assertEquals("Total,Region,Month,Sales,Units|20.0,East,Jan,10,2|60.0,West,Jan,20,3|5.0,East,Feb,5,1|30.0,West,Feb,7.5,4", rows(result));
	}

	@Test
	void multipliesNumbersOfAnyTypeTrimmingColumnsAndSkippingWhatDoesNotParse() {
		Object[][] table = {{"A", "B", "C"}, {Integer.valueOf(2), Double.valueOf(1.5), "x"}, {Long.valueOf(3), Float.valueOf(2), "4"}};
		Object[][] result = new DataColumnsMultiplier().processNDS(table, params("multiplyColumns", "0,y, 1,2", "multiplyColumnIndex", "7"), 1);
		// "y" is dropped and " 1" trimmed; cells that do not parse are skipped, so the header's
		// product stays 1.0, row 1 gives 2*1.5 = 3.0 and row 2 gives 3*2.0*4 = 24.0, and index 7
		// lies past the end, so the column is appended.
		assertEquals("A,B,C,1.0|2,1.5,x,3.0|3,2.0,4,24.0", rows(result));
	}

	@Test
	void noParsedColumnReturnsTheInput() {
		Object[][] table = sales();
		assertSame(table, new DataColumnsMultiplier().processNDS(table, params("multiplyColumns0", "x"), 0));
	}
}
