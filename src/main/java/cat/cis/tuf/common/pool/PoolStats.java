/*
 * Holds one pool's statistics as private fields, each with a getter and none with a setter.
 * PoolWrapper creates one per pool, so a pool rebuilt by PoolManager.resetPool gets a fresh object
 * whose values start again at zero.
 */
package cat.cis.tuf.common.pool;

/**
 * Statistics of one pool, starting at zero when the pool is built.
 */
public class PoolStats
{
	private long allocRqsts;
	private long totalAllocs;
	/**
	 * The time values and the per-request values are doubles, so they can hold fractions; the
	 * counters beside them are long.
	 */
	private double totalAllocatedTime;
	private double allocatedTimePerRequest;
	private double totalAllocationTime;
	private double allocationTimePerRequest;
	private long timeouts;
	private double avgNumberTimeouts;
	/**
	 * The queue and size values are int, unlike the long running totals.
	 */
	private int currentQueued;
	private int maxQueued;
	private double queuedTimePerRqst;
	private long totalQueueExceptions;
	private long totalIdleAllocated;
	private double avgIdleAllocated;
	private int maxActivePoolSize;

	public long getAllocRqsts() { return allocRqsts; }

	public long getTotalAllocs() { return totalAllocs; }

	public double getTotalAllocatedTime() { return totalAllocatedTime; }

	public double getAllocatedTimePerRequest() { return allocatedTimePerRequest; }

	public double getTotalAllocationTime() { return totalAllocationTime; }

	public double getAllocationTimePerRequest() { return allocationTimePerRequest; }

	public long getTimeouts() { return timeouts; }

	public double getAvgNumberTimeouts() { return avgNumberTimeouts; }

	public int getCurrentQueued() { return currentQueued; }

	public int getMaxQueued() { return maxQueued; }

	public double getQueuedTimePerRqst() { return queuedTimePerRqst; }

	public long getTotalQueueExceptions() { return totalQueueExceptions; }

	public long getTotalIdleAllocated() { return totalIdleAllocated; }

	public double getAvgIdleAllocated() { return avgIdleAllocated; }

	public int getMaxActivePoolSize() { return maxActivePoolSize; }
}
