package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.scheduler.BatchScheduler;
import cat.cis.tuf.common.scheduler.Task;
import cat.cis.tuf.common.util.TUFStringUtils;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * Manages the object pools configured in the props set tuf-pools:
 * <i>tuf.pools</i> comma separated list of pool names, then each pool's entries (see PoolWrapper).
 */
public class PoolManager
{
	private static final String PROPS = "tuf-pools";
	private static final long REAPER_INTERVAL = 60000;

	private static PoolManager current;

	private final LinkedHashMap pools = new LinkedHashMap();
	private Task reaper;

	/**
	 * @return the pool manager, initialized with its reaper scheduled on first use.
	 */
	public static synchronized PoolManager getCurrent()
	{
		if (current == null) {
			current = new PoolManager();
			current.initialize();
			current.scheduleReaperTask();
		}
		return current;
	}

	/**
	 * Builds one pool for each name in tuf.pools. A missing set is logged and leaves no pools.
	 */
	public synchronized void initialize()
	{
		try {
			Properties set = TUFServerUtil.getInstance().getProperties(PROPS);
			Iterator it = TUFStringUtils.getInstance().listToCollection(set.getProperty("tuf.pools"), ",").iterator();
			while (it.hasNext()) {
				String name = (String) it.next();
				pools.put(name, new PoolWrapper(name, set));
			}
		}
		catch (Throwable t) {
			new FatalEvent("tuf", 0, getClass().getName(), "initialize", "No pools initialized from props='"+PROPS+"'.", t);
		}
	}

	/**
	 * @return Enumeration of PoolWrapper, in the order of tuf.pools.
	 */
	public synchronized Enumeration getPools() { return Collections.enumeration(new ArrayList(pools.values())); }

	/**
	 * @return the pool, or null if there is none of that name.
	 */
	public synchronized PoolWrapper getPoolWrapper(String name) { return (PoolWrapper) pools.get(name); }

	/**
	 * Rebuilds the pool from its configuration.
	 */
	public synchronized void resetPool(String name)
	{
		pools.put(name, new PoolWrapper(name, TUFServerUtil.getInstance().getProperties(PROPS)));
	}

	/**
	 * Drops all pools and removes the reaper task.
	 */
	public synchronized void release()
	{
		pools.clear();
		if (reaper != null)
			BatchScheduler.getInstance().removeTask(reaper);
		reaper = null;
	}

	/**
	 * Adds the reaper, which drops the objects each pool holds for reaping, as a task to BatchScheduler.
	 */
	public synchronized void scheduleReaperTask()
	{
		reaper = new Task("PoolReaper", "Reaps idle pooled objects", getClass().getName(), new Runnable() {
			public void run() {
				Enumeration enumeration = getPools();
				while (enumeration.hasMoreElements())
					((PoolWrapper) enumeration.nextElement()).reap();
			}
		}, REAPER_INTERVAL);
		BatchScheduler.getInstance().addTask(reaper);
	}
}
