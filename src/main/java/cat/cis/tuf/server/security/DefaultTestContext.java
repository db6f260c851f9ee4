/*
 * Keeps test parameters by name; adding a name again replaces its value, and an unknown name reads
 * as null.
 */
package cat.cis.tuf.server.security;

import java.util.Hashtable;

/**
 * Security test context holding its parameters by name.
 *
 */
public class DefaultTestContext implements SecurityTestContext
{
   private final Hashtable parameters = new Hashtable();

   public void addParameter(String name, Object value)
   {
      // Hashtable rejects a null name or value.
      parameters.put(name, value);
   }

   public Object getParameter(String name)
   {
      return parameters.get(name);
   }
}
