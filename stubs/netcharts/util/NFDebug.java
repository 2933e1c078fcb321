/*
 * Stand-in for the chart server's debug log: the server cannot be had here.
 */
package netcharts.util;

/**
 * Writes a message to standard error when its level's bit is set in the debug mask, read from the
 * system property nfdebug.mask (decimal or 0x hex). Nothing is printed by default.
 */
public class NFDebug {
	private static final long MASK = Long.decode(System.getProperty("nfdebug.mask", "0")).longValue();

	public static void print(long level, String message) {
		if ((MASK & level) != 0) {
			System.err.println(message);
		}
	}
}
