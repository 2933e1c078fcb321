/*
 * Stand-in for the chart server's API: the server cannot be had here. Only the members that the
 * Info classes implement.
 */
package netcharts.server.api;

import java.util.Hashtable;

/**
 * Describes a post-processor to the server's configuration screen.
 */
public interface NDSPostProcessorInterfaceInfoV2 {
	String getName();
	String getDescription();
	String getCategory();
	String getSubCategory();
	/** True when each parameter is read under its name plus the instance index. */
	boolean getIsIndexed();
	NDSPostProcessorInterfaceParameterInfo[] getParameters();
	/** Fixed parameters added to every configuration, or null. */
	Hashtable getAdditionalParameters();
}
