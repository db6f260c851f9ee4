/*
 * Exposes the logger configurations of the current EventDispatcher and the severity masks of the
 * current LoggerServiceProvider as management operations. Log ids are the configuration keys; each
 * per-log operation first checks the id with findLog, which records a FatalEvent and throws a
 * RuntimeException for an unknown id. Mask details are rendered as "mask.<severity>" entries set
 * to "true" or "false", while setLogFileMask turns severity names back into a SeverityMask for the
 * provider and records an InformationalEvent. getAllLogFileDetails chains getLogs into
 * getLogFileDetails, so one log that cannot be found fails the whole call.
 */
package cat.cis.tuf.common.logging;

import cat.cis.tuf.mbean.TUFMBeanImpl;
import cat.cis.tuf.server.tools.logging.LoggerServiceProvider;
import cat.cis.tuf.server.tools.logging.LoggerServiceProviderFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * MBean for manipulating Loggers.
 */
public class LoggingMBeanImpl extends TUFMBeanImpl implements LoggingMBean
{

	/**
	 * Constructor. Just calls super().
	 */
	public LoggingMBeanImpl() { super(NAME); }


	//
	// -- implements LoggingMBean --
	//


	public String[] getLogs()
	{
		// One entry per configuration key, in enumeration order; no configurations gives an empty
		// array.
		ArrayList tlist = new ArrayList();
		Enumeration configurations = EventDispatcher.getCurrent().getConfigurations();
		while (configurations.hasMoreElements()) {
			LoggerConfiguration lc = (LoggerConfiguration) configurations.nextElement();
			tlist.add(lc.getKey());
		}
		return (String[]) tlist.toArray(new String[tlist.size()]);
	}


	public void setLogFileMask(String log, String[] mask)
	{
		// The returned configuration is discarded; the call only aborts with a RuntimeException
		// before the provider is touched.
		findLog(log, "setLogFileMask");

		Severity severity = null;
		SeverityMask newmask = new SeverityMask();
		// The loop runs over the known severities, not over the mask, so a mask name that matches
		// no severity is ignored and a repeated name adds its severity once; a null mask throws
		// NullPointerException once a severity is checked.
		Enumeration enumeration = Severity.elements();
		while (enumeration.hasMoreElements()) {
			severity = (Severity) enumeration.nextElement();
			if (findString(severity.toString(), mask))
			newmask.add(severity);
		}
		// The provider is looked up through the factory on every call.
		getProvider().setLogFileMask(log, newmask);
		new InformationalEvent("tuf", 0, getClass().getName(), "setLogFileMask",
			"Log file mask for log='"+log+"' set to '"+newmask.toString()+"'.");
	}


	/**
	 * Locates a logger configuration by id; logs a fatal event and throws a RuntimeException
	 * if no such configuration exists.
	 *@param log - String log identifier.
	 *@param caller - Description of method calling this.
	 */
	private LoggerConfiguration findLog(String log, String caller)
	{
		Enumeration configurations = EventDispatcher.getCurrent().getConfigurations();
		while (configurations.hasMoreElements()) {
			LoggerConfiguration lc = (LoggerConfiguration) configurations.nextElement();
			if (lc.getKey().equals(log))
				return lc;
		}
		// The event names the failing operation as caller+".findLog", for example
		// "setLogFileMask.findLog".
		new FatalEvent("tuf", 0, getClass().getName(), caller+".findLog", "Log='"+log+"' not found.");
		throw new RuntimeException("Log = '"+log+"' not found");
	}


	private boolean findString(String astring, String[] strings)
	{
		// Exact, case-sensitive match; a null element in strings throws NullPointerException when
		// reached.
		for (int ii = 0; ii < strings.length; ii++) {
			if (strings[ii].equals(astring))
				return true;
		}
		return false;
	}

	public Properties getLogFileDetails(String log)
	{
		// The caller label is "getLogFileMask", so an unknown id is reported under that name.
		findLog(log, "getLogFileMask");		// Just using for validation.

		Properties props = new Properties();
		props.setProperty("id", log);
		// Mask keys all start with "mask.", so they cannot replace the "id" entry.
		props.putAll(getLogFileMaskProps(log));
		return props;
	}


	private Properties getLogFileMaskProps(String log)
	{
		Properties props = new Properties();

		// Every known severity is first set to "false", then the provider's mask flips its members
		// to "true"; with severities S1, S2, S3 and mask {S2} the result is mask.S1=false,
		// mask.S2=true, mask.S3=false.
		String[] sevNames = getSeverities();
		for (int ii = 0; ii < sevNames.length; ii++)
			props.setProperty("mask."+sevNames[ii], String.valueOf(false));

		Enumeration enumeration = getProvider().getLogMask(log).elements();
		while (enumeration.hasMoreElements()) {
			String sevName = ((Severity) enumeration.nextElement()).toString();
			props.setProperty("mask."+sevName, String.valueOf(true));
		}

		return props;
	}


	private LoggerServiceProvider getProvider()
	{
		return LoggerServiceProviderFactory.getCurrent().getProvider();
	}


	/**
	 * Names come from Severity.toString in Severity.elements order; setLogFileMask and
	 * getLogFileMaskProps match on these same strings.
	 */
	public String[] getSeverities()
	{
		ArrayList al = new ArrayList();
		Enumeration enumeration = Severity.elements();
		while (enumeration.hasMoreElements()) {
			Severity s = (Severity) enumeration.nextElement();
			al.add(s.toString());
		}
		return (String[]) al.toArray(new String[al.size()]);
	}


	/**
	 * @return an array of Properties details objects for each log file.
	 */
	public Properties[] getAllLogFileDetails()
	{
		// Each listed log is checked again by getLogFileDetails, which rescans the configurations.
		ArrayList al = new ArrayList();
		String[] logs = getLogs();
		for (int ii = 0; ii < logs.length; ii++)
			al.add(getLogFileDetails(logs[ii]));
		return (Properties[]) al.toArray(new Properties[al.size()]);
	}


}
