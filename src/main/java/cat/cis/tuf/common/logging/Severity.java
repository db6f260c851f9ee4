package cat.cis.tuf.common.logging;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The severities an event can have. Compare them with ==.
 */
public class Severity
{
	public static final Severity FATAL = new Severity("Fatal");
	public static final Severity INFORMATIONAL = new Severity("Informational");

	private static final Vector ALL = new Vector();
	static {
		ALL.addElement(FATAL);
		ALL.addElement(INFORMATIONAL);
	}

	private final String name;

	private Severity(String name) { this.name = name; }

	/**
	 * @return Enumeration of all severities.
	 */
	public static Enumeration elements() { return ALL.elements(); }

	public String toString() { return name; }
}
