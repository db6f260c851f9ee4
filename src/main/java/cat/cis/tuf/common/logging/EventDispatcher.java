/*
 * Builds one LoggerConfiguration per name in tuf.logs and registers each log's starting mask with
 * the shared LoggerServiceProvider. Each event is then formatted once into a text and handed to
 * that provider once per configured log, and the provider decides per log whether its mask lets
 * the severity through. getCurrent creates the dispatcher on the first event, reading tuf-logging
 * at that moment.
 */
package cat.cis.tuf.common.logging;

import cat.cis.tuf.common.util.TUFStringUtils;
import cat.cis.tuf.server.tools.logging.LoggerServiceProvider;
import cat.cis.tuf.server.tools.logging.LoggerServiceProviderFactory;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Hands each event to the configured logs, read from the props set tuf-logging:
 * <i>tuf.logs</i> comma separated list of log names, then the entries LoggerConfiguration reads.
 */
public class EventDispatcher
{
	private static EventDispatcher current;

	private final Vector configurations = new Vector();

	private EventDispatcher(Properties set)
	{
		Iterator it = TUFStringUtils.getInstance().listToCollection(set.getProperty("tuf.logs"), ",").iterator();
		while (it.hasNext()) {
			LoggerConfiguration lc = new LoggerConfiguration((String) it.next(), set);
			configurations.addElement(lc);
			// The provider's log() looks up a mask by this key, so every configured log needs its
			// mask registered here before the first dispatch.
			getProvider().setLogFileMask(lc.getKey(), lc.getMask());
		}
	}

	public static synchronized EventDispatcher getCurrent()
	{
		if (current == null)
			current = new EventDispatcher(TUFServerUtil.getInstance().getProperties("tuf-logging"));
		return current;
	}

	/**
	 * @return Enumeration of LoggerConfiguration, in the order of tuf.logs.
	 */
	public Enumeration getConfigurations() { return configurations.elements(); }

	void dispatch(Severity severity, String app, int code, String className, String method, String message, Throwable t)
	{
		StringBuffer text = new StringBuffer();
		// For example: "<date> Fatal tuf[0] x.PoolManager.initialize: No pools initialized...",
		// with the severity written by its toString.
		text.append(new Date()).append(' ').append(severity).append(' ').append(app).append('[').append(code)
			.append("] ").append(className).append('.').append(method).append(": ").append(message);
		if (t != null) {
			StringWriter trace = new StringWriter();
			t.printStackTrace(new PrintWriter(trace));
			// The stack trace starts on the next line, so one event can span many lines in a log.
			text.append(System.getProperty("line.separator")).append(trace);
		}
		Enumeration enumeration = getConfigurations();
		while (enumeration.hasMoreElements())
			getProvider().log((LoggerConfiguration) enumeration.nextElement(), severity, text.toString());
	}

	private LoggerServiceProvider getProvider()
	{
		return LoggerServiceProviderFactory.getCurrent().getProvider();
	}
}
