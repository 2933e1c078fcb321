/*
 * Checks the keyword grouping, where each "keyword:columns" spec, split by ";", takes the listed
 * columns from the rows whose key column contains the keyword. The groups are set side by side
 * under a row of keywords.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.rows;
import static telnovan.es.resources.Fixtures.sales;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DataGroupTest {

	@Test
	void groupsRowsByKeywordInTheKeyColumn() {
		Object[][] result = new DataGroup().processNDS(sales(), params("dataGroups1", "Jan:2;Feb:2, 3", "dataGroupKeyColumn1", "1"), 1);
		// Jan rows give Sales 10 and 20; Feb rows give Sales 5 and 7.5 and Units 1 and 4.
		assertEquals("Jan,Feb,Feb|10,5,1|20,7.5,4", rows(result));
	}

	@Test
	void mainPrintsTheGroupingOfItsSampleTable() {
		// System.out is swapped for a buffer and restored in finally, so a throwing main cannot
		// leave later output captured; line separators are normalised so the check holds on any
		// platform.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			DataGroup.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("ACTUAL\tBUDGET\tVARIANCE\t\n"
				+ "355281.576875\t348543.1\t6738.476875000051\t\n"
				+ "374662.8355523\t363686.34500000003\t10976.490552299947\t\n"
				+ "390704.679779737\t379748.02\t10956.659779737005\t\n"
				+ "395736.3521359653\t383875.17\tnull\t\n", printed.toString().replace(System.lineSeparator(), "\n"));
	}

	@Test
	void theFirstPartialMatchWinsAndNullKeysAreDropped() {
		Object[][] table = {{"EastWest", "1"}, {null, "2"}, {"West", "3"}};
		Object[][] result = new DataGroup().processNDS(table, params("dataGroups0", "East:1;West:1"), 0);
		// "EastWest" goes to East, the first keyword it contains, and the row with a null key is
		// left out.
		assertEquals("East,West|1,3", rows(result));
	}

	@Test
	void badSpecsKeepEarlierGroupsOrFailWhole() {
		// Reading stops at the bad spec, keeping only East; a column past the table gives null,
		// and no parameters give back the input itself.
		assertEquals("East|10|5", rows(new DataGroup().processNDS(sales(), params("dataGroups0", "East:2;Bad;West:2"), 0)));
		assertNull(new DataGroup().processNDS(sales(), params("dataGroups0", "East:9"), 0));
		Object[][] table = sales();
		assertSame(table, new DataGroup().processNDS(table, params(), 0));
	}
}
