package cat.cis.tuf.server.util;

import cat.cis.tuf.common.util.TUFUtils;

import java.util.Properties;

/**
 * Server side utilities.
 *
 */
public class TUFServerUtil
{
   private static final TUFServerUtil INSTANCE = new TUFServerUtil();

   public static TUFServerUtil getInstance()
   {
      return INSTANCE;
   }

   /**
    * @return the props set 'name', served from the cache that TUFUtils holds
    * @throws java.util.MissingResourceException if there is no such set
    */
   public Properties getProperties(String name)
   {
      return TUFUtils.getInstance().getProperties(name);
   }
}
