/*
 * Checks each Info class as the configuration screen sees it: the name, category, indexing flag
 * and every parameter's name, display name, default and options, flattened by Fixtures.describe.
 * It also asks validators directly, with bare parameter names, and checks the additional
 * parameters that a host adds to the configuration. A change to any display name, default or
 * option order in an Info class must be mirrored in these strings.
 */
package telnovan.es.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static telnovan.es.resources.Fixtures.describe;
import static telnovan.es.resources.Fixtures.params;
import static telnovan.es.resources.Fixtures.validator;

import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

import org.junit.jupiter.api.Test;

/** The configuration screen's view of each Info class; validators get the bare names. */
class InfoTest {

	@Test
	void dataAggregateInfo() {
		DataAggregateInfo info = new DataAggregateInfo();
		assertEquals("Data Aggregation;Visual Mining;true"
				+ "\naggregateFunction/Aggregate Function/null/SUM AVG MIN MAX COUNT NONE"
				+ "\naggregateLabel/Aggregate Label/null/-"
				+ "\naggregateInclude/Include Raw Data/null/OFF RAWDATA"
				+ "\naggregateBy/Aggregate By/OFF/OFF BOTH ROW COLUMN"
				+ "\norderBy/Order By/COLUMN/BOTH ROW COLUMN"
				+ "\nincludeNullValuesInCount/Include Null Values in Count/true/true false", describe(info));
		// The aggregate function validator rejects an empty value.
		assertFalse(validator(info, "aggregateFunction").validate("", params()));
		assertTrue(validator(info, "aggregateFunction").validate("SUM", params()));
		NDSPostProcessorInterfaceParameterValidator orderBy = validator(info, "orderBy");
		// orderBy is enabled for aggregateBy "off" in lowercase and disabled for ROW, looked up
		// under the bare name.
		assertTrue(orderBy.enable("orderBy", params("aggregateBy", "off")));
		assertFalse(orderBy.enable("orderBy", params("aggregateBy", "ROW")));
		NDSPostProcessorInterfaceParameterValidator nulls = validator(info, "includeNullValuesInCount");
		// The null-count switch is enabled for "count" in lowercase and disabled for SUM.
		assertTrue(nulls.enable("includeNullValuesInCount", params("aggregateFunction", "count")));
		assertFalse(nulls.enable("includeNullValuesInCount", params("aggregateFunction", "SUM")));
		// With no additional parameters, a host adds nothing for this processor.
		assertNull(info.getAdditionalParameters());
	}

	@Test
	void dataColumnsMultiplierInfo() {
		DataColumnsMultiplierInfo info = new DataColumnsMultiplierInfo();
		assertEquals("Column by Column Multiplier;Visual Mining;true"
				+ "\nmultiplyColumns/Columns to Multiply/null/-"
				+ "\nmultiplyColumnName/Column Header/null/-"
				+ "\nmultiplyColumnIndex/Output Column Index/null/-", describe(info));
		assertFalse(validator(info, "multiplyColumns").validate("", params()));
		assertTrue(validator(info, "multiplyColumns").validate("2,3", params()));
		// The third parameter, multiplyColumnIndex, asks to be dropped when given empty, so a host
		// removes an empty value before the processor runs.
		assertTrue(info.getParameters()[2].removeParameterIfEmpty());
	}

	@Test
	void dataFilterInfo() {
		DataFilterInfo info = new DataFilterInfo();
		assertEquals("Data Filter;Visual Mining;true\nrowFilter/Row Filter/null/-\ncolumnFilter/Column Filter/null/-", describe(info));
		assertFalse(validator(info, "rowFilter").validate("", params()));
		// "0*", an open range, is accepted like an index list.
		assertTrue(validator(info, "columnFilter").validate("0*", params()));
		// The column filter stays enabled with no other parameters set.
		assertTrue(validator(info, "columnFilter").enable("columnFilter", params()));
	}

	@Test
	void dataGroupInfo() {
		DataGroupInfo info = new DataGroupInfo();
		assertEquals("Keyword Sort;Visual Mining;true"
				+ "\ndataGroups/Keywords and Columns/null/-\ndataGroupKeyColumn/Column With Keywords/null/-", describe(info));
		assertFalse(validator(info, "dataGroups").validate("", params()));
		assertTrue(validator(info, "dataGroupKeyColumn").validate("0", params()));
	}

	@Test
	void dataPivotInfo() {
		DataPivotInfo info = new DataPivotInfo();
		assertEquals("Data Pivot;Visual Mining;true"
				+ "\npivotColumn/Pivot Column/null/-"
				+ "\npivotRow/Column Of Row Headers/null/-"
				+ "\npivotDataColumns/Data Columns/null/-"
				+ "\npivotRowHeaderName/Row Headers Column Header/null/-"
				+ "\nincludeColumnNames/Include Column Names/true/true false"
				+ "\npivotConcatColumnNames/Concatenate Column Names/true/true false"
				+ "\npivotColumnHeaderName/Pivot Column Header/null/-", describe(info));
		assertFalse(validator(info, "pivotDataColumns").validate("", params()));
		NDSPostProcessorInterfaceParameterValidator header = validator(info, "pivotColumnHeaderName");
		// The header name is enabled for "FALSE" in capitals, and disabled for "true" or when
		// pivotConcatColumnNames is absent from the table passed in.
		assertTrue(header.enable("pivotColumnHeaderName", params("pivotConcatColumnNames", "FALSE")));
		assertFalse(header.enable("pivotColumnHeaderName", params("pivotConcatColumnNames", "true")));
		assertFalse(header.enable("pivotColumnHeaderName", params()));
		// pivotFunction=true is the expected additional table; a host adds it under the indexed
		// key when it is not given.
		assertEquals(params("pivotFunction", "true"), info.getAdditionalParameters());
	}

	@Test
	void dataSortInfo() {
		DataSortInfo info = new DataSortInfo();
		assertEquals("Data Sort;Visual Mining;true"
				+ "\ncolumnSort/Column to Sort/null/-"
				+ "\nskipFirstRowSort/Skip First Row/false/true false"
				+ "\nskipLastRowSort/Skip Last Row/false/true false"
				+ "\nsimpleDateFormat/Format For Date Columns/null/-", describe(info));
		assertFalse(validator(info, "columnSort").validate("", params()));
		assertTrue(validator(info, "columnSort").validate("2R", params()));
		// simpleDateFormat has no validator, so a host treats it as enabled and valid.
		assertNull(validator(info, "simpleDateFormat"));
	}
}
