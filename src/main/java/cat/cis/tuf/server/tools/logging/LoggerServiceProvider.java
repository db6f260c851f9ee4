package cat.cis.tuf.server.tools.logging;

import cat.cis.tuf.common.logging.LoggerConfiguration;
import cat.cis.tuf.common.logging.Severity;
import cat.cis.tuf.common.logging.SeverityMask;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Writes events to the logs, each log obeying its current mask.
 */
public class LoggerServiceProvider
{
	private final Hashtable masks = new Hashtable();

	public void setLogFileMask(String log, SeverityMask mask) { masks.put(log, mask); }

	public SeverityMask getLogMask(String log) { return (SeverityMask) masks.get(log); }

	/**
	 * Appends the text to the log's file, or writes it to standard output if it has none, when
	 * the log's current mask holds the severity.
	 */
	public synchronized void log(LoggerConfiguration log, Severity severity, String text)
	{
		if (!getLogMask(log.getKey()).contains(severity))
			return;
		if (log.getFile() == null) {
			System.out.println(text);
			return;
		}
		try {
			PrintWriter out = new PrintWriter(new FileWriter(log.getFile(), true));
			out.println(text);
			out.close();
		}
		catch (IOException e) {
			System.err.println("Cannot write to log '"+log.getKey()+"' file '"+log.getFile()+"': "+e);
			System.err.println(text);
		}
	}
}
