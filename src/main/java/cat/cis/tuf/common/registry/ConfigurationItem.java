/*
 * Pairs a key with a value of any type, both fixed at construction; ServiceAdaptor and
 * SecurityWrapper list settings as these.
 */
package cat.cis.tuf.common.registry;

/**
 * One configuration entry of a service.
 *
 */
public class ConfigurationItem
{
   private final String key;
   private final Object value;

   public ConfigurationItem(String key, Object value)
   {
      this.key = key;
      this.value = value;
   }

   public String getKey()
   {
      return key;
   }

   public Object getValue()
   {
      return value;
   }
}
