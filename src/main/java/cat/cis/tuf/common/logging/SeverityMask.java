/*
 * Keeps the severities one log writes, in the order they were added.
 */
package cat.cis.tuf.common.logging;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The set of severities a log writes.
 */
public class SeverityMask
{
	private final Vector severities = new Vector();

	public void add(Severity severity)
	{
		// A severity added twice is kept once, so elements() never repeats an entry.
		if (!severities.contains(severity))
			severities.addElement(severity);
	}

	public boolean contains(Severity severity) { return severities.contains(severity); }

	public Enumeration elements() { return severities.elements(); }

	public String toString() { return severities.toString(); }
}
