/*
 * Stand-in for the chart server's API: the server cannot be had here. Only the members that the
 * Info classes implement.
 */
package netcharts.server.api;

import java.util.Hashtable;

/**
 * Checks a parameter on the configuration screen. Both methods get the instance's values under
 * their bare names.
 */
public interface NDSPostProcessorInterfaceParameterValidator {
	/** Whether the value given for the parameter is acceptable. */
	boolean validate(String value, Hashtable parameters);
	/** Whether the parameter is offered, given the other values. */
	boolean enable(String parameter, Hashtable parameters);
}
