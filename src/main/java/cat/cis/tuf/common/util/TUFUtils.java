package cat.cis.tuf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Framework utilities. Holds the one cache of props sets: a set 'name' is the class path
 * resource 'name.properties', loaded once and then served from the cache.
 *
 */
public class TUFUtils
{
   private static final TUFUtils INSTANCE = new TUFUtils();

   private final Hashtable cache = new Hashtable();

   public static TUFUtils getInstance()
   {
      return INSTANCE;
   }

   /**
    * @return the cached set, loaded first if it is not cached yet
    * @throws MissingResourceException if there is no such set
    */
   public synchronized Properties getProperties(String name)
   {
      Properties props = (Properties) cache.get(name);

      if (props == null) {
         props = load(name);
      }

      return props;
   }

   public Enumeration getCachedPropertyFileNames()
   {
      return cache.keys();
   }

   /**
    * Reads the set again now, so the next getProperties shows an edited file.
    *
    * @throws MissingResourceException if the set is no longer found
    */
   public synchronized void resetPropertyFile(String name)
   {
      load(name);
   }

   /**
    * @return the resolved location of the class path resource, or null when there is none
    */
   public String locateResource(String name)
   {
      URL url = getClass().getClassLoader().getResource(name);

      return url == null ? null : url.toString();
   }

   private Properties load(String name)
   {
      String resource = name + ".properties";
      InputStream in = getClass().getClassLoader().getResourceAsStream(resource);

      if (in == null) {
         throw new MissingResourceException
               (
                  new StringBuffer
                        (
                           "Props set '"
                        ).append(
                           name
                        ).append(
                           "' not found, no resource '"
                        ).append(
                           resource
                        ).append(
                           "'"
                        ).toString(),
                  getClass().getName(),
                  name
               );
      }

      Properties props = new Properties();

      try {
         try {
            props.load(in);
         } finally {
            in.close();
         }
      } catch (IOException e) {
         throw new RuntimeException("Error reading props set '" + name + "'", e);
      }

      cache.put(name, props);
      return props;
   }
}
