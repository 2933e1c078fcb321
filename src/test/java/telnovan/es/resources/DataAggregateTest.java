/*
 * Checks the aggregate post-processor through processNDS on the Fixtures sales table, and its
 * static aggregate and count helpers directly. Each test keys its parameters by name plus the
 * instance index given as the last argument, then compares the result flattened by Fixtures.rows.
 * Whole results print without a decimal part, so the expected strings read "10", not "10.0".
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class DataAggregateTest {

	@Test
	void sumsEachColumnOfTheIndexedInstance() {
		// Index 1 picks the keys ending in 1, and start row 1 skips the header, so Sales sums to
		// 10+20+5+7.5 = 42.5 and Units to 2+3+1+4 = 10, while the text columns stay empty.
		Object[][] result = new DataAggregate().processNDS(sales(), params("aggregateFunction1", "SUM", "aggregateStartRow1", "1"), 1);
		assertEquals(",,42.5,10", rows(result));
	}

	@Test
	void aggregateByOffHandsOverToOrderBy() {
		Object[][] result = new DataAggregate().processNDS(sales(),
				params("aggregateFunction0", "SUM", "aggregateBy0", "OFF", "orderBy0", "ROW", "aggregateStartRow0", "1"), 0);
		// With aggregation OFF, orderBy ROW still sums each row: 10+2 = 12, 20+3 = 23, 5+1 = 6,
		// 7.5+4 = 11.5, and the header row gets an empty cell.
		assertEquals("|12|23|6|11.5", rows(result));
	}

	@Test
	void rowModeWithRawDataAppendsEachRowsAverage() {
		Object[][] result = new DataAggregate().processNDS(sales(),
				params("aggregateFunction0", "avg", "aggregateBy0", "ROW", "aggregateInclude0", "RAWDATA", "aggregateStartRow0", "1", "aggregateStopRow0", "3"), 0);
		// Lowercase "avg" is accepted; rows 1 to 3 get (10+2)/2 = 6, (20+3)/2 = 11.5 and (5+1)/2 =
		// 3, while the header and row 4, past the stop row, get an empty cell.
		assertEquals("Region,Month,Sales,Units,|East,Jan,10,2,6|West,Jan,20,3,11.5|East,Feb,5,1,3|West,Feb,7.5,4,", rows(result));
	}

	@Test
	void rowModeStopsAtTheLastRow() {
		Object[][] result = new DataAggregate().processNDS(sales(),
				params("aggregateFunction0", "SUM", "aggregateBy0", "ROW", "aggregateStartRow0", "1", "aggregateStopRow0", "9"), 0);
		// A stop row of 9 on a five-row table raises no error; the sums end at the last row.
		assertEquals("|12|23|6|11.5", rows(result));
	}

	@Test
	void bothAggregatesRowsThenColumns() {
		Hashtable parameters = params("aggregateFunction0", "SUM", "aggregateBy0", "BOTH", "aggregateStartRow0", "1");
		Object[][] result = new DataAggregate().processNDS(sales(), parameters, 0);
		// The added last row sums each column, and its final cell totals the row sums:
		// 12+23+6+11.5 = 52.5.
		assertEquals("Region,Month,Sales,Units,|East,Jan,10,2,12|West,Jan,20,3,23|East,Feb,5,1,6|West,Feb,7.5,4,11.5|,,42.5,10,52.5", rows(result));
	}

	@Test
	void labelAndColumnNamesFrameTheResult() {
		Object[][] result = new DataAggregate().processNDS(sales(),
				params("aggregateFunction0", "MAX", "aggregateLabel0", "Max", "aggregateLabelIndex0", "1", "includeColumnNames", "true"), 0);
		// The label lands in column 1, where Month has no numbers, and includeColumnNames keeps
		// the header row in front.
		assertEquals("Region,Month,Sales,Units|,Max,20,4", rows(result));
	}

	@Test
	void minAndMaxAreSeededByTheFirstValue() {
		Object[][] negatives = {{"-3", "4"}, {"-5", "x"}, {null, "2"}};
		// A zero seed would make column 1's minimum 0; the expected 2 shows the first parsed value
		// seeds it, with "x" and null skipped, and whole results come back as Integers.
		assertArrayEquals(new Object[] {-5, 2}, DataAggregate.aggregate(negatives, true, null, DataAggregate.MIN));
		assertArrayEquals(new Object[] {"Max", 4}, DataAggregate.aggregate(negatives, true, "Max", DataAggregate.MAX));
		// The expected values match only the first two rows being read: (-3 + -5) / 2 = -4, and
		// column 1 keeps 4 because "x" does not parse.
		assertArrayEquals(new Object[] {-4, 4}, DataAggregate.aggregate(negatives, true, null, DataAggregate.AVG, 0, 0, 1));
	}

	@Test
	void countLeavesOutTheHeaderAndCountsNullsOnlyWhenAsked() {
		Object[][] table = {{"A", "B"}, {"1", null}, {null, null}};
		Object[][] byColumn = new DataAggregate().processNDS(table, params("aggregateFunction0", "COUNT", "includeColumnNames", "true"), 0);
		// The header row is kept as names and not counted: column A has one non-null data cell,
		// column B none.
		assertEquals("A,B|1,0", rows(byColumn));
		Object[][] withNulls = new DataAggregate().processNDS(table,
				params("aggregateFunction0", "COUNT", "includeNullValuesInCount0", "true"), 0);
		// Without includeColumnNames and with nulls counted, every row, header included, counts,
		// giving three in each column.
		assertEquals("3,3", rows(withNulls));
		assertArrayEquals(new Object[] {"", 1, 0}, DataAggregate.count(table, false, null, true, false));
	}

	@Test
	void noneOrABadStartRowReturnsTheInput() {
		Object[][] table = sales();
		// NONE, or a start row that does not parse, hands back the very same array, not a copy.
		assertSame(table, new DataAggregate().processNDS(table, params("aggregateFunction0", "NONE"), 0));
		assertSame(table, new DataAggregate().processNDS(table, params("aggregateFunction0", "SUM", "aggregateStartRow0", "x"), 0));
	}
}
