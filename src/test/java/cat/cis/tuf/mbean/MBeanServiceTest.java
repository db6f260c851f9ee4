/*
 * Tests the MBean service started by Started: the five core beans and the one valid bean of the
 * test extension set are registered with their key properties, and the configuration items report
 * those counts. Application beans are activated, replaced under the same id, and deactivated, and
 * invalid calls are rejected.
 */
package cat.cis.tuf.mbean;

import cat.cis.tuf.common.logging.LoggingMBean;
import cat.cis.tuf.common.logging.LoggingMBeanImpl;
import cat.cis.tuf.common.pool.PoolMBean;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.scheduler.BatchSchedulerMBean;
import cat.cis.tuf.common.security.SecurityServiceMBean;
import cat.cis.tuf.common.util.UtilMBean;
import cat.cis.tuf.common.util.UtilMBeanImpl;

import java.lang.management.ManagementFactory;
import java.util.Enumeration;
import java.util.HashMap;

import javax.management.ObjectName;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MBeanServiceTest
{
   @Test
   public void registersTheConfiguredBeansAndCountsThem() throws Exception
   {
      // The first call in the JVM starts the container, so the beans exist before they are looked
      // up.
      MBeanService service = Started.service();
      String[] names =
         {
            UtilMBean.NAME, LoggingMBean.NAME, PoolMBean.NAME, BatchSchedulerMBean.NAME,
            SecurityServiceMBean.NAME
         };
      for (int i = 0; i < names.length; i++) {
         ObjectName name = Started.bean(names[i]);
         assertTrue(names[i], ManagementFactory.getPlatformMBeanServer().isRegistered(name));
         // Core beans carry TUFtype=TUFMBean, while application beans get app-mbean.
         assertEquals("TUFMBean", name.getKeyProperty("TUFtype"));
      }
      // the extension set: no .impl, a class that can't be made and no .interface are skipped
      assertEquals(UtilMBean.class.getName(), Started.bean("ExtUtil").getKeyProperty("TUFinterface"));
      // NoInterface is configured in the extension set but has no name, so findMBean returns null.
      assertNull(Started.bean("NoInterface"));

      HashMap items = new HashMap();
      // The configuration is copied into a map by key so the counts can be looked up by label.
      Enumeration config = service.getConfiguration();
      while (config.hasMoreElements()) {
         ConfigurationItem item = (ConfigurationItem) config.nextElement();
         items.put(item.getKey(), item.getValue());
      }
      assertTrue(items.containsKey("TUF MBean JAR version"));
      // 5 are the five core beans checked above, and the extension count of 1 is ExtUtil alone.
      assertEquals(new Integer(5), items.get("TUF MBeans registered"));
      assertEquals(new Integer(0), items.get("APP MBeans registered"));
      assertEquals(new Integer(1), items.get("TUF Extension MBeans registered"));
      assertEquals(new Integer(0), items.get("APP Extension MBeans registered"));
   }

   @Test
   public void activatesReplacesAndDeactivatesAnApplicationBean() throws Exception
   {
      MBeanService service = Started.service();
      service.activateMBean("AppBean", UtilMBean.class.getName(), new UtilMBeanImpl());
      assertEquals("app-mbean", Started.bean("AppBean").getKeyProperty("TUFtype"));

      // Activating an id that is already active replaces the bean: the pattern matches any domain
      // and any other keys for that name, and finds one bean, with the new interface.
      service.activateMBean("AppBean", LoggingMBean.class.getName(), new LoggingMBeanImpl());
      ObjectName query = new ObjectName("*:name=" + Started.PREFIX + "AppBean,*");
      assertEquals(1, ManagementFactory.getPlatformMBeanServer().queryNames(query, null).size());
      assertEquals(LoggingMBean.class.getName(), Started.bean("AppBean").getKeyProperty("TUFinterface"));

      service.deactivateMBean("AppBean");
      assertNull(Started.bean("AppBean"));
      try {
         // The second deactivation fails because the id is no longer registered.
         service.deactivateMBean("AppBean");
         fail("an unknown id was deactivated");
      } catch (Exception expected) {
      }
      try {
         // A null interface name is refused with this message before anything is registered.
         service.activateMBean("NoInterface", null, new UtilMBeanImpl());
         fail("a bean with no interface was activated");
      } catch (Exception expected) {
         assertEquals("No interface name defined for mbean 'NoInterface'", expected.getMessage());
      }
   }
}
