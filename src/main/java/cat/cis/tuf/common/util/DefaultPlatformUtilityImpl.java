package cat.cis.tuf.common.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Platform utilities: access to the application's class path resources.
 *
 */
public class DefaultPlatformUtilityImpl
{
   private static final DefaultPlatformUtilityImpl INSTANCE = new DefaultPlatformUtilityImpl();

   public static DefaultPlatformUtilityImpl getInstance()
   {
      return INSTANCE;
   }

   /**
    * @return a reader on the class path resource, or null when it is not found
    */
   public Reader getReader(String name)
   {
      InputStream in = getClass().getClassLoader().getResourceAsStream(name);

      return in == null ? null : new InputStreamReader(in);
   }
}
