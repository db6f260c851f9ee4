package cat.cis.tuf.server.security;

/**
 * The parameters of one security test.
 *
 */
public interface SecurityTestContext
{
   /**
    * @return the parameter's value, or null
    */
   public Object getParameter(String name);
}
