package cat.cis.tuf.common.registry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The services running in this application, in the order they were added.
 *
 */
public class Registry
{
   private static final Registry DEFAULT = new Registry();

   private final Vector services = new Vector();

   public static Registry getDefault()
   {
      return DEFAULT;
   }

   public void addService(Service service)
   {
      services.addElement(service);
   }

   public Enumeration getServices()
   {
      return ((Vector) services.clone()).elements();
   }
}
