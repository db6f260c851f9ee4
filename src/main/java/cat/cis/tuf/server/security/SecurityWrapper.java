package cat.cis.tuf.server.security;

import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.util.TUFStringUtils;
import cat.cis.tuf.common.util.TUFUtils;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The security settings, read from the props set tuf-security:
 * <i>group.[group]</i>, <i>localgroup.[group]</i> and <i>resource.[resource]</i>, each a comma
 * separated list of the user ids that belong to the group or may reach the resource.
 *
 */
public class SecurityWrapper
{
   private static final String PROPS = "tuf-security";

   private static SecurityWrapper instance;

   private Properties settings;

   private SecurityWrapper()
   {
      settings = TUFServerUtil.getInstance().getProperties(PROPS);
   }

   /**
    * @throws java.util.MissingResourceException if there is no set tuf-security
    */
   public static synchronized SecurityWrapper getInstance()
   {
      if (instance == null) {
         instance = new SecurityWrapper();
      }
      return instance;
   }

   /**
    * @return one ConfigurationItem per entry of the settings
    */
   public synchronized Collection getConfiguration()
   {
      ArrayList items = new ArrayList();
      Enumeration keys = settings.propertyNames();

      while (keys.hasMoreElements()) {
         String key = (String) keys.nextElement();
         items.add(new ConfigurationItem(key, settings.getProperty(key)));
      }

      return items;
   }

   /**
    * @return a strategy that answers from the settings as they are now
    */
   public synchronized SecurityTestStrategy getTestStrategy()
   {
      final Properties current = settings;

      return new SecurityTestStrategy()
      {
         public Boolean performTest(SecurityTestContext ctx)
         {
            SecurityTestType type = (SecurityTestType) ctx.getParameter("test.type");
            String users =
               current.getProperty(type + "." + ctx.getParameter(type.getSubjectParameter()));

            return Boolean.valueOf
               (
                  users != null
                  && TUFStringUtils
                        .getInstance()
                        .listToCollection(users, ",")
                        .contains(ctx.getParameter("userid"))
               );
         }
      };
   }

   /**
    * Reads the set again, so edits to it apply.
    */
   public synchronized void refresh()
   {
      TUFUtils.getInstance().resetPropertyFile(PROPS);
      settings = TUFServerUtil.getInstance().getProperties(PROPS);
   }
}
