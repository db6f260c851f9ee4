/*
 * Tests the pool MBean through the platform MBean server as a JMX client would. Before each test,
 * configurePools writes the tuf-pools props set, clears the util MBean's cached copy of it, and
 * then rebuilds all pools, so the pools come from the file just written. The tests check the pool
 * names and per-pool properties, a runtime flag that is lost on rebuild, the single reaper task,
 * and a failing reset.
 */
package cat.cis.tuf.common.pool;

import cat.cis.tuf.common.scheduler.BatchSchedulerMBean;
import cat.cis.tuf.common.util.UtilMBean;
import cat.cis.tuf.mbean.Started;

import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PoolMBeanTest
{
	/**
	 * Two pools: orders sets debug, jdbc and max=10, and customers sets only system, so orders
	 * reads is.system=false.
	 */
	private static final String POOLS = "tuf.pools=orders, customers\norders.debug=true\norders.jdbc=true\norders.max=10\ncustomers.system=true\n";

	@Before
	public void configurePools() throws Exception
	{
		// Runs before every test, so a flag changed by setDebug in one test doesn't reach the
		// next.
		resetAllPoolsFrom(POOLS);
	}

	private void resetAllPoolsFrom(String set) throws Exception
	{
		Started.writeSet("tuf-pools", set);
		Started.call(UtilMBean.NAME, "resetCachedProps", new Object[] { "tuf-pools" });
		Started.call(PoolMBean.NAME, "resetAllPools", new Object[0]);
	}

	private Properties pool(String name) throws Exception
	{
		return (Properties) Started.call(PoolMBean.NAME, "getPoolProperties", new Object[] { name });
	}

	@Test
	public void showsThePoolsWithSettingsFlagsCountsAndStatistics() throws Exception
	{
		// The names come back in the order of the tuf.pools list.
		assertEquals(Arrays.asList(new String[] { "orders", "customers" }), Arrays.asList((String[]) Started.get(PoolMBean.NAME, "Pools")));
		Properties orders = pool("orders");
		assertEquals("orders", orders.getProperty("id"));
		assertEquals("10", orders.getProperty("max"));
		assertEquals("true", orders.getProperty("is.debug"));
		assertEquals("true", orders.getProperty("is.jdbc"));
		assertEquals("false", orders.getProperty("is.system"));
		assertEquals("0", orders.getProperty("count.activeObjects"));
		// Statistics come back as doubles rendered as text, so an empty pool shows "0.0" rather
		// than "0".
		assertEquals("0.0", orders.getProperty("stat.totalAllocationRequests"));
		assertEquals("true", pool("customers").getProperty("is.system"));
		assertEquals(2, ((Properties[]) Started.get(PoolMBean.NAME, "AllPoolProperties")).length);
	}

	@Test
	public void debugFlagChangesUntilThePoolIsRebuilt() throws Exception
	{
		Started.call(PoolMBean.NAME, "setDebug", new Object[] { "orders", Boolean.FALSE });
		assertEquals("false", pool("orders").getProperty("is.debug"));
		// resetPool rebuilds orders from the props set, where orders.debug=true undoes the runtime
		// setDebug(false).
		Started.call(PoolMBean.NAME, "resetPool", new Object[] { "orders" });
		assertEquals("true", pool("orders").getProperty("is.debug"));
	}

	@Test
	public void resetAllPoolsReadsTheEditedSetAndKeepsOneReaper() throws Exception
	{
		// Properties.load keeps the last value of a repeated key, so the appended tuf.pools line
		// gives orders, customers, sessions: 3 pools.
		resetAllPoolsFrom(POOLS + "tuf.pools=orders, customers, sessions\n");
		assertEquals(3, ((String[]) Started.get(PoolMBean.NAME, "Pools")).length);
		Properties tasks = (Properties) Started.get(BatchSchedulerMBean.NAME, "Tasks");
		// Tasks maps task id to task name, so this counts the scheduler tasks named PoolReaper
		// after a second resetAllPools.
		assertEquals(1, Collections.frequency(tasks.values(), "PoolReaper"));
	}

	@Test
	public void unknownPoolFailsBeforeAnythingChanges() throws Exception
	{
		assertEquals("Pool='nopool' NOT FOUND.", Started.failure(PoolMBean.NAME, "resetPool", new Object[] { "nopool" }).getMessage());
		// Still 2 pools shows the failed reset neither removed nor rebuilt anything.
		assertEquals(2, ((String[]) Started.get(PoolMBean.NAME, "Pools")).length);
	}
}
