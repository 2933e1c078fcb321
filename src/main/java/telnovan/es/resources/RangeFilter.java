package telnovan.es.resources;

/**
 * One parsed range of a DataFilter: the indices from start to stop, both inclusive, every
 * increment'th one.
 */
public class RangeFilter {
	private int start;
	private int stop;
	private int increment;

	public RangeFilter(int start, int stop) {
		this(start, stop, 1);
	}

	public RangeFilter(int start, int stop, int increment) {
		this.start = start;
		this.stop = stop;
		this.increment = increment;
	}

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}

	public int getIncrement() {
		return increment;
	}
}
