package cat.cis.tuf.common.registry;

import java.util.Enumeration;

/**
 * A framework service kept in the Registry.
 *
 */
public interface Service
{
   /**
    * @param obj what the service is started with, for example a servlet config
    */
   public void initialize(Object obj);

   public String getDescription();

   /**
    * @return the service's ConfigurationItems
    */
   public Enumeration getConfiguration();
}
