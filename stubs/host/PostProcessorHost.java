/*
 * Stand-in for the chart server's part: the server cannot be had here. It loads the named
 * post-processors by class name, does the configuration screen's part with each one's Info class,
 * runs them in order on a table read from a file and prints the result.
 *
 * Usage: PostProcessorHost TABLE.csv 'key=value&key=value' CLASS [CLASS ...]
 */
package host;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import netcharts.server.api.NDSPostProcessorInterface;
import netcharts.server.api.NDSPostProcessorInterfaceInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfo;
import netcharts.server.api.NDSPostProcessorInterfaceParameterInfoV2;
import netcharts.server.api.NDSPostProcessorInterfaceParameterValidator;

public class PostProcessorHost {

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: PostProcessorHost TABLE.csv 'key=value&...' CLASS [CLASS ...]");
			System.exit(2);
		}
		Object[][] table = readTable(args[0]);
		Hashtable parameters = parseQuery(args[1]);
		List classNames = Arrays.asList(args).subList(2, args.length);
		for (int i = 0; i < classNames.size(); i++) {
			String className = (String) classNames.get(i);
			int index = Collections.frequency(classNames.subList(0, i), className);
			configure(className, parameters, index);
			NDSPostProcessorInterface processor = (NDSPostProcessorInterface) Class.forName(className).getDeclaredConstructor().newInstance();
			table = processor.processNDS(table, parameters, index);
			if (table == null) {
				System.out.println(className + " returned null: no data.");
				return;
			}
		}
		for (int i = 0; i < table.length; i++) {
			StringBuffer line = new StringBuffer();
			for (int j = 0; table[i] != null && j < table[i].length; j++) {
				if (j > 0) line.append(',');
				if (table[i][j] != null) line.append(table[i][j]);
			}
			System.out.println(line);
		}
	}

	/** One row a line, cells split on commas and kept as Strings; an empty cell is null. */
	static Object[][] readTable(String file) throws IOException {
		List lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
		Object[][] table = new Object[lines.size()][];
		for (int i = 0; i < table.length; i++) {
			String[] cells = ((String) lines.get(i)).split(",", -1);
			table[i] = new Object[cells.length];
			for (int j = 0; j < cells.length; j++) {
				table[i][j] = cells[j].length() == 0 ? null : cells[j];
			}
		}
		return table;
	}

	/** A URL query string, URL-decoded, into the one table that every post-processor gets. */
	static Hashtable parseQuery(String query) {
		Hashtable parameters = new Hashtable();
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].length() == 0) continue;
			int eq = pairs[i].indexOf('=');
			String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
			String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
			parameters.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return parameters;
	}

	/**
	 * The configuration screen's part, where an Info class stands beside the processor: prints its
	 * parameters, asks their validators, drops empty values that ask for it and adds the
	 * additional parameters that are not given.
	 */
	static void configure(String className, Hashtable parameters, int index) throws Exception {
		Class infoClass;
		try {
			infoClass = Class.forName(className + "Info");
		} catch (ClassNotFoundException e) {
			return;
		}
		if (!NDSPostProcessorInterfaceInfoV2.class.isAssignableFrom(infoClass)) return;
		NDSPostProcessorInterfaceInfoV2 info = (NDSPostProcessorInterfaceInfoV2) infoClass.getDeclaredConstructor().newInstance();
		String suffix = info.getIsIndexed() ? String.valueOf(index) : "";
		System.out.println("== " + info.getName() + " (" + info.getCategory() + ")");

		NDSPostProcessorInterfaceParameterInfo[] infos = info.getParameters();
		// the instance's values under their bare names, each absent one at its default
		Hashtable bare = new Hashtable();
		for (int i = 0; i < infos.length; i++) {
			String value = (String) parameters.get(infos[i].getParameter() + suffix);
			if (value == null) value = infos[i].getDefaultValue();
			if (value != null) bare.put(infos[i].getParameter(), value);
		}
		for (int i = 0; i < infos.length; i++) {
			NDSPostProcessorInterfaceParameterInfo p = infos[i];
			String key = p.getParameter() + suffix;
			String given = (String) parameters.get(key);
			String displayName = p instanceof NDSPostProcessorInterfaceParameterInfoV2 ? ((NDSPostProcessorInterfaceParameterInfoV2) p).getDisplayName() : p.getParameter();
			boolean enabled = true;
			boolean valid = true;
			NDSPostProcessorInterfaceParameterValidator validator = p.getValidator();
			if (validator != null) {
				String value = (String) bare.get(p.getParameter());
				enabled = validator.enable(p.getParameter(), bare);
				valid = validator.validate(value == null ? "" : value, bare);
			}
			System.out.println(key + " | " + displayName + " | default=" + p.getDefaultValue()
					+ " | options=" + (p.getOptionValues() == null ? "-" : String.join("/", p.getOptionValues()))
					+ " | given=" + given + " | " + (enabled ? "enabled" : "disabled") + " | " + (valid ? "valid" : "INVALID"));
			if (given != null && given.length() == 0 && p.removeParameterIfEmpty()) parameters.remove(key);
		}
		Hashtable additional = info.getAdditionalParameters();
		if (additional != null) {
			for (Enumeration e = additional.keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				if (!parameters.containsKey(name + suffix)) parameters.put(name + suffix, additional.get(name));
			}
		}
	}
}
