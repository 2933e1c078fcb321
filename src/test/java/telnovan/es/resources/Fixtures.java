package telnovan.es.resources;

import java.util.Hashtable;

import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

/** The tests' sample table, and helpers to write parameters and read results. */
final class Fixtures {

	/** Header row, then text, whole and decimal numbers, all as Strings as the server hands them. */
	static Object[][] sales() {
		return new Object[][] {
			{"Region", "Month", "Sales", "Units"},
			{"East", "Jan", "10", "2"},
			{"West", "Jan", "20", "3"},
			{"East", "Feb", "5", "1"},
			{"West", "Feb", "7.5", "4"}
		};
	}

	static Hashtable params(String... keysAndValues) {
		Hashtable parameters = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			parameters.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return parameters;
	}

	/** Rows joined by '|', cells by ',', null as empty. */
	static String rows(Object[][] table) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < table.length; i++) {
			if (i > 0) sb.append('|');
			for (int j = 0; j < table[i].length; j++) {
				if (j > 0) sb.append(',');
				if (table[i][j] != null) sb.append(table[i][j]);
			}
		}
		return sb.toString();
	}

	/** Name, category and indexing, then each parameter as name/display name/default/options. */
	static String describe(NDSPostProcessorInterfaceInfoV2 info) {
		StringBuffer sb = new StringBuffer(info.getName() + ";" + info.getCategory() + ";" + info.getIsIndexed());
		NDSPostProcessorInterfaceParameterInfo[] parameters = info.getParameters();
		for (int i = 0; i < parameters.length; i++) {
			NDSPostProcessorInterfaceParameterInfoV2 p = (NDSPostProcessorInterfaceParameterInfoV2) parameters[i];
			sb.append("\n").append(p.getParameter()).append('/').append(p.getDisplayName()).append('/').append(p.getDefaultValue())
				.append('/').append(p.getOptionValues() == null ? "-" : String.join(" ", p.getOptionValues()));
		}
		return sb.toString();
	}

	static NDSPostProcessorInterfaceParameterValidator validator(NDSPostProcessorInterfaceInfoV2 info, String parameter) {
		NDSPostProcessorInterfaceParameterInfo[] parameters = info.getParameters();
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i].getParameter().equals(parameter)) return parameters[i].getValidator();
		}
		throw new IllegalArgumentException(parameter);
	}
}
