/*
 * Checks the column modifier, which adds a prefix or suffix to each cell of one column except in
 * the rows it is told to skip.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import org.junit.jupiter.api.Test;

class DataColumnModifierTest {

	@Test
	void prefixesTheColumnSkippingTheIgnoredRows() {
		Object[][] result = new DataColumnModifier().processNDS(sales(),
				params("columnModifierColumn0", "2", "columnModifierType0", "PREFIX", "columnModifierValue0", "$", "columnModifierIgnoreRows0", "0, last"), 0);
		assertEquals("Region,Month,Sales,Units|East,Jan,$10,2|West,Jan,$20,3|East,Feb,$5,1|West,Feb,7.5,4", rows(result));
	}

	@Test
	void bareKeysSuffixNullCellsAndShortRows() {
		Object[][] table = {{"A", "B"}, {"a", null}, {"c"}};
		Object[][] result = new DataColumnModifier().processNDS(table,
				params("columnModifierColumn", "1", "columnModifierType", "suffix", "columnModifierValue", "%", "columnModifierIgnoreRows", "0,x"), 3);
		assertEquals("A,B|a,%|c", rows(result));
	}

	@Test
	void aBadColumnOrMissingValueReturnsTheInput() {
		Object[][] table = sales();
		assertSame(table, new DataColumnModifier().processNDS(table,
				params("columnModifierColumn0", "x", "columnModifierType0", "PREFIX", "columnModifierValue0", "$"), 0));
		// Only the content is compared here, not the instance.
		assertEquals(rows(sales()), rows(new DataColumnModifier().processNDS(table,
				params("columnModifierColumn0", "1", "columnModifierType0", "PREFIX"), 0)));
	}
}
