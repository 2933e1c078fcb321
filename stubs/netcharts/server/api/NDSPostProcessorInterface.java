/*
 * Stand-in for the chart server's API: the server cannot be had here. Only the member that the
 * post-processors implement.
 */
package netcharts.server.api;

import java.util.Hashtable;

/**
 * A post-processor: takes a 2-D table and the request's parameters and returns a new table. The
 * index tells which instance of the processor this call is, for indexed parameter keys.
 */
public interface NDSPostProcessorInterface {
	Object[][] processNDS(Object[][] nds, Hashtable parameters, int index);
}
