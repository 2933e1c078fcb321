/*
 * Stand-in for the chart server's API: the server cannot be had here. Only the members that the
 * Info classes implement.
 */
package netcharts.server.api;

/**
 * Describes one parameter of a post-processor.
 */
public interface NDSPostProcessorInterfaceParameterInfo {
	/** 0 for a string, 1 for a choice among the option values. */
	int getType();
	String getParameter();
	String getDescription();
	String getDefaultValue();
	String[] getOptionValues();
	/** May be null: then the parameter is always enabled and valid. */
	NDSPostProcessorInterfaceParameterValidator getValidator();
	boolean removeParameterIfEmpty();
}
