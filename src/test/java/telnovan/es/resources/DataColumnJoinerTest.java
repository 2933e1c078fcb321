/*
 * Checks the column joiner, which writes the chosen columns' cells, joined by a delimiter, into a
 * new column, and how it reads column lists, unsuffixed keys and missing cells.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import org.junit.jupiter.api.Test;

class DataColumnJoinerTest {

	@Test
	void insertsTheJoinedColumnAtTheGivenIndex() {
		Object[][] result = new DataColumnJoiner().processNDS(sales(),
				params("joinColumns0", "0,1", "joinColumnDelimiter0", "-", "joinColumnName0", "Key", "joinColumnIndex0", "1"), 0);
		assertEquals("Region,Key,Month,Sales,Units|East,East-Jan,Jan,10,2|West,West-Jan,Jan,20,3|East,East-Feb,Feb,5,1|West,West-Feb,Feb,7.5,4",
				rows(result));
	}

	@Test
	void columnNumbersAreTrimmedAndOnesThatDoNotParseAreLeftOut() {
		// "x" is dropped and " 1" trimmed; with no index given, the joined column lands after the
		// last one, at position 4.
		Object[][] result = new DataColumnJoiner().processNDS(sales(), params("joinColumns0", "0,x, 1", "joinColumnDelimiter0", "-"), 0);
		assertEquals("East-Jan", result[1][4]);
	}

	@Test
	void bareKeysApplyAndMissingCellsTakeTheNullValue() {
		Object[][] table = {{"A", "B"}, {null, "b"}};
		Object[][] result = new DataColumnJoiner().processNDS(table,
				params("joinColumns", "0,1,9", "joinColumnDelimiter", "/", "joinColumnNullValue1", "?"), 1);
		// The unsuffixed keys still apply at index 1; the absent column 9 and the null cell in row
		// 1 both take "?", and with no name the header row is joined as well.
		assertEquals("A,B,A/B/?|,b,?/b/?", rows(result));
	}

	@Test
	void anEmptyColumnListReturnsTheInput() {
		Object[][] table = sales();
		assertSame(table, new DataColumnJoiner().processNDS(table, params("joinColumns0", ""), 0));
		assertSame(table, new DataColumnJoiner().processNDS(table, params("joinColumns0", "x"), 0));
	}
}
