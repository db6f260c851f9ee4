package cat.cis.tuf.common.pool;

import cat.cis.tuf.mbean.TUFMBean;

import java.util.Properties;

/**
 * MBean to administer Pooling.
 */
public interface PoolMBean extends TUFMBean {

	/**
	 * PoolMBeanImpl passes this to the TUFMBeanImpl constructor. Keep it distinct from the NAME
	 * constants of the other MBeans.
	 */
	public static final String NAME = "TUFPoolMBean";


	/**
	* @return String[] of all active pool ids.
	*/
	public String[] getPools();

	/**
	* @param pool String pool id.
	* @return Properties mapping certain basic properties (or at least, those the pool wants to reveal).
	*/
	public Properties getPoolProperties(String pool);

	/**
	* @return Properties[] containing ALL properties for ALL pools.
	*/
	public Properties[] getAllPoolProperties();

	/**
	* Resets specified pool.
	* @param pool String pool id.
	*/
	public void resetPool(String pool);

	/**
	* Clears all pools currently active.
	*/
	public void resetAllPools();

	/**
	* Turns debug on or off for specified pool.
	* @param pool String pool id.
	* @param onoff Boolean to turn on/off debug.
	*/
	public void setDebug(String pool, Boolean onoff);

}
