/*
 * Checks the filter that keeps chosen rows and columns, written as index lists with inclusive
 * ranges, open "n*" ranges with an optional ":step", column names, or the keyword "undefined". It
 * also calls the filter's own index test and its header and index translators directly.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import org.junit.jupiter.api.Test;

class DataFilterTest {

	@Test
	void keepsTheChosenRowsAndNamedColumns() {
		Object[][] result = new DataFilter().processNDS(sales(), params("rowFilter0", "0,2-3", "columnFilter0", "Region,Sales"), 0);
		// Rows 0, 2 and 3 and columns 0 and 2 remain.
		assertEquals("Region,Sales|West,20|East,5", rows(result));
	}

	@Test
	void namesMixWithNumbersAndSpacesAfterCommas() {
		Object[][] result = new DataFilter().processNDS(sales(), params("rowFilter0", "0-1", "columnFilter0", "Region, Sales,3"), 0);
		assertEquals("Region,Sales,Units|East,10,2", rows(result));
	}

	@Test
	void undefinedReturnsNoData() {
		assertNull(new DataFilter().processNDS(sales(), params("rowFilter0", "undefined"), 0));
	}

	@Test
	void openRangesStepAndOptionalRangesMayLieOutside() {
		Object[][] result = new DataFilter().processNDS(sales(), params("rowFilter1", "1*:2", "columnFilter1", "0,3-9,7-8?"), 1);
		// From row 1 on, every second row is kept, so rows 1 and 3; of 3-9 only column 3, the
		// last, remains, and 7-8 lies wholly outside yet passes because of its trailing "?".
		assertEquals("East,2|East,1", rows(result));
	}

	@Test
	void badRangesAreRefused() {
		// A descending range, a row past the table and a step of zero each throw.
		assertThrows(RuntimeException.class, () -> new DataFilter().processNDS(sales(), params("rowFilter0", "3-1"), 0));
		assertThrows(RuntimeException.class, () -> new DataFilter().processNDS(sales(), params("rowFilter0", "9"), 0));
		assertThrows(RuntimeException.class, () -> new DataFilter().processNDS(sales(), params("rowFilter0", "1*:0"), 0));
	}

	@Test
	void testsIndicesAndTranslatesHeaders() {
		Object[] headers = sales()[0];
		DataFilter filter = new DataFilter("1-2,4", 4, headers);
		assertFalse(filter.testFilter(0));
		assertTrue(filter.testFilter(2));
		assertFalse(filter.testFilter(3));
		assertTrue(filter.testFilter(4));
		// Names come back as indices in the order given, after the space is trimmed.
		assertEquals("2,0", new DataFilter(null, "Sales, Region").headerToIndices(headers));
		assertEquals("Month,Sales,Units", new DataFilter(null, "1*").indicesToHeader(headers));
	}
}
