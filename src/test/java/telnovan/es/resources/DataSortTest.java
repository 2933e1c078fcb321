/*
 * Checks the sort on one column, with "R" for descending, numbers compared as numbers, dates read
 * in a given format, and the first and last rows optionally held in place.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import org.junit.jupiter.api.Test;

class DataSortTest {

	@Test
	void sortsDescendingBelowTheHeader() {
		Object[][] result = new DataSort().processNDS(sales(), params("columnSort0", "2R", "skipFirstRowSort0", "true"), 0);
		// Numeric descending gives 20, 10, 7.5, 5; compared as text, "7.5" would come first.
		assertEquals("Region,Month,Sales,Units|West,Jan,20,3|East,Jan,10,2|West,Feb,7.5,4|East,Feb,5,1", rows(result));
	}

	@Test
	void numbersCompareAsNumbersNullsFirstAndTheLastRowMayStay() {
		Object[][] table = {{"10"}, {"9"}, {null}, {"b"}, {"100"}, {"Total"}};
		Object[][] result = new DataSort().processNDS(table, params("columnSort1", "0", "skipLastRowSort1", "TRUE"), 1);
		// Null sorts first and 9 < 10 < 100 as numbers, with text after them; "TRUE" in capitals
		// is accepted and keeps "Total" last.
		assertEquals("|9|10|100|b|Total", rows(result));
	}

	@Test
	void datesCompareInTheGivenFormat() {
		Object[][] table = {{"01/01/2020"}, {"31/12/2019"}, {"15/06/2019"}};
		Object[][] result = new DataSort().processNDS(table, params("columnSort0", "0R", "simpleDateFormat0", "dd/MM/yyyy"), 0);
		assertEquals("01/01/2020|31/12/2019|15/06/2019", rows(result));
		result = new DataSort().processNDS(table, params("columnSort0", "0"), 0);
		// Without a format the strings compare as text, so "15/06/2019" comes before "31/12/2019".
		assertEquals("01/01/2020|15/06/2019|31/12/2019", rows(result));
	}

	@Test
	void aBadColumnReturnsTheInputUnsorted() {
		Object[][] table = sales();
		// Column 4 lies past the last column, 3.
		assertSame(table, new DataSort().processNDS(table, params("columnSort0", "4"), 0));
		assertSame(table, new DataSort().processNDS(table, params(), 0));
	}
}
