/*
 * Holds one LoggerServiceProvider for the whole application, so the masks EventDispatcher
 * registers are the same ones its later log calls check.
 */
package cat.cis.tuf.server.tools.logging;

/**
 * Hands out the logger service provider in use.
 */
public class LoggerServiceProviderFactory
{
	private static final LoggerServiceProviderFactory CURRENT = new LoggerServiceProviderFactory();

	private final LoggerServiceProvider provider = new LoggerServiceProvider();

	public static LoggerServiceProviderFactory getCurrent() { return CURRENT; }

	public LoggerServiceProvider getProvider() { return provider; }
}
