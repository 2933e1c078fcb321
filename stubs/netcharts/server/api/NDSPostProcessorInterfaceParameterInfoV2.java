/*
 * Stand-in for the chart server's API: the server cannot be had here. Only the members that the
 * Info classes implement.
 */
package netcharts.server.api;

/**
 * A parameter description with a display name for the configuration screen.
 */
public interface NDSPostProcessorInterfaceParameterInfoV2 extends NDSPostProcessorInterfaceParameterInfo {
	String getDisplayName();
	String getCustomConfigurationClass(String parameter);
}
