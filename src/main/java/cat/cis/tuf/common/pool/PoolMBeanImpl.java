/*
 * Administers the pools held by the current PoolManager. Pool ids are PoolWrapper names; per-pool
 * operations fetch the wrapper through findPool, which records a FatalEvent and throws a
 * RuntimeException when the manager returns null. getPoolProperties flattens a wrapper into one
 * Properties: "id", then the wrapper's own properties, then "is.*" flags, "count.*" object counts
 * and "stat.*" statistics, with later entries replacing earlier ones that share a key. Reset
 * operations record a FatalEvent and rethrow any Throwable as a RuntimeException, and successful
 * changes record an InformationalEvent.
 */
package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.mbean.TUFMBeanImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * MBean to administer Pooling.
 */
public class PoolMBeanImpl extends TUFMBeanImpl implements PoolMBean {

	/**
	 * Constructor. Just calls super().
	 */
	public PoolMBeanImpl() { super(NAME); }


	//
	// -- implements PoolMBean --
	//


	public String[] getPools() {
		// Names are returned in the manager's enumeration order; no pools gives an empty array.
		ArrayList al = new ArrayList();
		Enumeration pools = PoolManager.getCurrent().getPools();
		while (pools.hasMoreElements()) {
			PoolWrapper pool = (PoolWrapper) pools.nextElement();
			al.add(pool.getName());
		}
		return (String[]) al.toArray(new String[al.size()]);
	}


	public Properties getPoolProperties(String pool) {
		// An unknown id throws here, before any properties are built.
		PoolWrapper pw = findPool(pool, "getPoolProperties");

		Properties props = new Properties();
		props.setProperty("id", pool);
		// Because putAll runs after "id" is set, a wrapper property keyed "id" would replace the
		// requested id.
		props.putAll(pw.getProperties());
		props.putAll(getBoolProperties(pw));
		props.putAll(getCountProperties(pw));
		props.putAll(getStatProperties(pw));
		return props;
	}


	/**
	 * A pool removed between getPools and getPoolProperties makes findPool throw, failing the
	 * whole call.
	 */
	public Properties[] getAllPoolProperties() {
		ArrayList al = new ArrayList();
		String[] poolNames = getPools();
		for (int ii = 0; ii < poolNames.length; ii++)
			al.add(getPoolProperties(poolNames[ii]));
		return (Properties[]) al.toArray(new Properties[al.size()]);
	}


	private Properties getBoolProperties(PoolWrapper pool) {
		Properties props = new Properties();
		// String.valueOf renders each flag as "true" or "false".
		props.setProperty("is.debug", String.valueOf(pool.isDebuggingEnabled()));
		props.setProperty("is.jdbc", String.valueOf(pool.isJDBCPool()));
		props.setProperty("is.system", String.valueOf(pool.isSystem()));
		return props;
	}


	private Properties getCountProperties(PoolWrapper pool) {
		Properties props = new Properties();
        // Counts are rendered as plain integers, for example "3".
        props.setProperty("count.activeObjects", Integer.toString(pool.getActiveObjectCount()));
        props.setProperty("count.idleObjects", Integer.toString(pool.getIdleObjectCount()));
        props.setProperty("count.pendingReapObjects", Integer.toString(pool.getReapObjectCount()));
		return props;
	}


	private Properties getStatProperties(PoolWrapper pool) {
        Properties props = new Properties();
        // Each value comes from its own getPoolStats() call, in the order listed; Double.toString
        // widens whole numbers, so a count of 5 appears as "5.0".
        props.setProperty("stat.totalAllocationRequests", Double.toString(pool.getPoolStats().getAllocRqsts()));
        props.setProperty("stat.totalSuccessfulAllocations", Double.toString(pool.getPoolStats().getTotalAllocs()));
        props.setProperty("stat.totalAllocatedTime", Double.toString(pool.getPoolStats().getTotalAllocatedTime()));
        props.setProperty("stat.timeAllocatedPerRequest", Double.toString(pool.getPoolStats().getAllocatedTimePerRequest()));
        props.setProperty("stat.totalAllocationTime", Double.toString(pool.getPoolStats().getTotalAllocationTime()));
        props.setProperty("stat.timeToAllocatePerRequest", Double.toString(pool.getPoolStats().getAllocationTimePerRequest()));
        props.setProperty("stat.totalRequestTimeouts", Double.toString(pool.getPoolStats().getTimeouts()));
        props.setProperty("stat.requestTimeoutAverage", Double.toString(pool.getPoolStats().getAvgNumberTimeouts()));
        props.setProperty("stat.requestsCurrentlyQueued", Double.toString(pool.getPoolStats().getCurrentQueued()));
        props.setProperty("stat.maxSimultaneouslyQueued", Double.toString(pool.getPoolStats().getMaxQueued()));
        props.setProperty("stat.timeQueuedPerQueuedRequest", Double.toString(pool.getPoolStats().getQueuedTimePerRqst()));
        props.setProperty("stat.totalQueueExceptions", Double.toString(pool.getPoolStats().getTotalQueueExceptions()));
        props.setProperty("stat.totalIdleReallocated", Double.toString(pool.getPoolStats().getTotalIdleAllocated()));
        props.setProperty("stat.averageIdleReallocated", Double.toString(pool.getPoolStats().getAvgIdleAllocated()));
        props.setProperty("stat.maxActivePoolSize", Double.toString(pool.getPoolStats().getMaxActivePoolSize()));
		return props;
	}


	public void resetPool(String pool) {
		// The id is checked outside the try block, so an unknown pool raises findPool's "NOT
		// FOUND" exception rather than the "FAILED" one below.
		findPool(pool, "resetPool");
		try {
			PoolManager.getCurrent().resetPool(pool);
			new InformationalEvent("tuf", 0, getClass().getName(), "resetPool", "Reset pool='"+pool+"' SUCCESS.");
		}
		catch (Throwable t) {
			// The Throwable is passed to the event and kept as the cause of the rethrown
			// exception.
			new FatalEvent("tuf", 0, getClass().getName(), "resetPool", "Reset pool='"+pool+"' FAILED.", t);
			throw new RuntimeException("Reset pool='"+pool+"' FAILED", t);
		}
	}


	public void resetAllPools() {
		try {
            // Release, initialize and reaper scheduling run in this order; if one step throws, the
            // later steps are skipped and the failure is reported as a whole.
            PoolManager.getCurrent().release();
            PoolManager.getCurrent().initialize();
            PoolManager.getCurrent().scheduleReaperTask();
			new InformationalEvent("tuf", 0, getClass().getName(), "resetAllPools", "Reset all pools SUCCESS.");
        }
		catch (Throwable t) {
			new FatalEvent("tuf", 0, getClass().getName(), "resetAllPools", "Reset all pools FAILED.", t);
			throw new RuntimeException("Reset all pools FAILED", t);
        }
	}


	public void setDebug(String pool, Boolean onoff) {
		// An unknown pool throws before the debug setting changes.
		findPool(pool, "setDebug").setDebuggingEnabled(onoff);
		new InformationalEvent("tuf", 0, getClass().getName(), "setDebug", "Debug set to '"+onoff+"' for pool='"+pool+"'.");
	}


	private PoolWrapper findPool(String pool, String caller) {
		// The lookup signals an unknown pool by returning null.
		PoolWrapper pw = PoolManager.getCurrent().getPoolWrapper(pool);
		if (pw == null) {
			new FatalEvent("tuf", 0, getClass().getName(), caller+".findPool", "Pool='"+pool+"' NOT FOUND.");
			throw new RuntimeException("Pool='"+pool+"' NOT FOUND.");
		}
		return pw;
	}


}
