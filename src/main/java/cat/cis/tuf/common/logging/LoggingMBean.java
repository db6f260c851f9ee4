package cat.cis.tuf.common.logging;

import cat.cis.tuf.mbean.TUFMBean;

import java.util.Properties;

/**
 * MBean for manipulating Loggers.
 */
public interface LoggingMBean extends TUFMBean {

	/** MBean name. */
	public static final String NAME = "TUFLoggingMBean";


	/**
	 * @return String[] of all supported severities.
	 */
	public String[] getSeverities();


	/**
	 * @return String[] of all configured loggers.
	 */
	public String[] getLogs();


	/**
	 * @param log String log identifier (as returned by getLogs()).
	 * @return Properties containing details about specified log file. Contents vary by provider type and supported severities
	 */
	public Properties getLogFileDetails(String log);


	/**
	 * @return Propeties[] containing details about each log file. Each Properties instance is as returned by getLogFileDetails()
	 */
	public Properties[] getAllLogFileDetails();


	/**
	 * Set current log file mask allowed severities.
	 * @param log String log identifier (as returned by getLogs()).
	 * @param mask String[] array of allowed severities to log. Should match one of the values returned above by getSeverities()
	 */
	public void setLogFileMask(String log, String[] mask);

}
