package cat.cis.tuf.common.logging;

/**
 * An event of severity Informational. Creating one logs it.
 */
public class InformationalEvent
{
	public InformationalEvent(String app, int code, String className, String method, String message)
	{
		EventDispatcher.getCurrent().dispatch(Severity.INFORMATIONAL, app, code, className, method, message, null);
	}
}
