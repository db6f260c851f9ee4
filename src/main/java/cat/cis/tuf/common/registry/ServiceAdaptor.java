package cat.cis.tuf.common.registry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base service that keeps its configuration items in the order they are added.
 *
 */
public abstract class ServiceAdaptor implements Service
{
   private final Vector configuration = new Vector();

   public void initialize(Object obj)
   {
      // NOOP
   }

   public void addConfigurationItem(ConfigurationItem item)
   {
      configuration.addElement(item);
   }

   public Enumeration getConfiguration()
   {
      return ((Vector) configuration.clone()).elements();
   }
}
