package cat.cis.tuf.common.logging;

/**
 * An event of severity Fatal. Creating one logs it.
 */
public class FatalEvent
{
	public FatalEvent(String app, int code, String className, String method, String message)
	{
		this(app, code, className, method, message, null);
	}

	public FatalEvent(String app, int code, String className, String method, String message, Throwable t)
	{
		EventDispatcher.getCurrent().dispatch(Severity.FATAL, app, code, className, method, message, t);
	}
}
