package cat.cis.tuf.common.pool;

import java.util.Enumeration;
import java.util.Properties;

/**
 * One configured object pool, built from its <i>[name].[key]</i> entries in the set tuf-pools:
 * <i>[name].debug</i>, <i>[name].jdbc</i> and <i>[name].system</i> give its flags.
 */
public class PoolWrapper
{
	private final String name;
	private final Properties properties = new Properties();
	private boolean debuggingEnabled;
	private final PoolStats poolStats = new PoolStats();
	private int activeObjectCount;
	private int idleObjectCount;
	private int reapObjectCount;

	PoolWrapper(String name, Properties set)
	{
		this.name = name;
		String prefix = name+".";
		Enumeration keys = set.propertyNames();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith(prefix))
				properties.setProperty(key.substring(prefix.length()), set.getProperty(key));
		}
		debuggingEnabled = isSet("debug");
	}

	private boolean isSet(String flag) { return Boolean.valueOf(properties.getProperty(flag)).booleanValue(); }

	public String getName() { return name; }

	/**
	 * @return the pool's entries, without the <i>[name].</i> prefix.
	 */
	public Properties getProperties() { return properties; }

	public boolean isDebuggingEnabled() { return debuggingEnabled; }

	public void setDebuggingEnabled(boolean debuggingEnabled) { this.debuggingEnabled = debuggingEnabled; }

	public boolean isJDBCPool() { return isSet("jdbc"); }

	public boolean isSystem() { return isSet("system"); }

	public int getActiveObjectCount() { return activeObjectCount; }

	public int getIdleObjectCount() { return idleObjectCount; }

	/**
	 * @return idle objects waiting for the reaper.
	 */
	public int getReapObjectCount() { return reapObjectCount; }

	public PoolStats getPoolStats() { return poolStats; }

	/**
	 * Drops the objects waiting for the reaper.
	 */
	synchronized void reap() { reapObjectCount = 0; }
}
