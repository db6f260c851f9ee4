package cat.cis.tuf.common.logging;

import cat.cis.tuf.common.util.TUFStringUtils;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;

/**
 * One configured log of the set tuf-logging:
 * <i>[name].file</i> the file it appends to, standard output if none;
 * <i>[name].mask</i> comma separated severities it writes, all if none.
 */
public class LoggerConfiguration
{
	private final String key;
	private final String file;
	private final SeverityMask mask = new SeverityMask();

	LoggerConfiguration(String key, Properties set)
	{
		this.key = key;
		file = set.getProperty(key+".file");
		String names = set.getProperty(key+".mask");
		Collection allowed = names == null ? null : TUFStringUtils.getInstance().listToCollection(names, ",");
		Enumeration enumeration = Severity.elements();
		while (enumeration.hasMoreElements()) {
			Severity severity = (Severity) enumeration.nextElement();
			if (allowed == null || allowed.contains(severity.toString()))
				mask.add(severity);
		}
	}

	/**
	 * @return the log's name.
	 */
	public String getKey() { return key; }

	/**
	 * @return the file path, or null for standard output.
	 */
	public String getFile() { return file; }

	/**
	 * @return the mask the log starts with.
	 */
	public SeverityMask getMask() { return mask; }
}
