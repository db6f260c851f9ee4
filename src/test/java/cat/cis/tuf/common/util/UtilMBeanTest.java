/*
 * Tests the util MBean: props sets that are cached until reset, resources looked up and read from
 * the class path, and the configuration report of the MBean service. Missing sets and resources
 * are checked as well, as failures or null.
 */
package cat.cis.tuf.common.util;

import cat.cis.tuf.mbean.Started;

import com.sun.management.UnixOperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilMBeanTest
{
   /**
    * No props file of this name exists on the class path.
    */
   private static final Object[] NO_SET = { "no-such-set" };

   @Test
   public void readsAndReloadsPropsSets() throws Exception
   {
      Started.writeSet("util-test", "answer=1\n");
      Properties props = (Properties) Started.call(UtilMBean.NAME, "getProps", new Object[] { "util-test" });
      assertEquals("1", props.getProperty("answer"));
      List cached = Arrays.asList((String[]) Started.get(UtilMBean.NAME, "CachedPropsFiles"));
      // Besides the set just read, the cache already holds tuf-mbeans.
      assertTrue(cached.toString(), cached.containsAll(Arrays.asList(new String[] { "util-test", "tuf-mbeans" })));

      Started.writeSet("util-test", "answer=2\n");
      props = (Properties) Started.call(UtilMBean.NAME, "getProps", new Object[] { "util-test" });
      // The file now says 2, but getProps still serves the cached copy.
      assertEquals("cached until reset", "1", props.getProperty("answer"));
      Started.call(UtilMBean.NAME, "resetCachedProps", new Object[] { "util-test" });
      props = (Properties) Started.call(UtilMBean.NAME, "getProps", new Object[] { "util-test" });
      assertEquals("2", props.getProperty("answer"));

      // Both operations fail with a runtime exception whose cause is MissingResourceException,
      // both for reading a missing set and for resetting one that was never cached.
      assertTrue(Started.failure(UtilMBean.NAME, "getProps", NO_SET).getCause() instanceof MissingResourceException);
      assertTrue(Started.failure(UtilMBean.NAME, "resetCachedProps", NO_SET).getCause() instanceof MissingResourceException);
   }

   @Test
   public void findsAndReadsResources() throws Exception
   {
      String location = (String) Started.call(UtilMBean.NAME, "locateResource", new Object[] { "test-ext-mbeans.properties" });
      assertTrue(location, location.endsWith("/test-classes/test-ext-mbeans.properties"));
      List lines = Arrays.asList((String[]) Started.call(UtilMBean.NAME, "getResource", new Object[] { "test-ext-mbeans.properties" }));
      assertEquals("# One bean that registers and three that are skipped.", lines.get(0));
      assertTrue(lines.contains("good.configId=ExtUtil"));
      // The cast needs the com.sun extension of the OS MXBean, which is present on Unix-like JVMs;
      // it gives the count of open file descriptors.
      UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
      long open = os.getOpenFileDescriptorCount();
      for (int i = 0; i < 100; i++) {
         Started.call(UtilMBean.NAME, "getResource", new Object[] { "test-ext-mbeans.properties" });
      }
      // 100 reads must raise the open count by fewer than 10, which holds only if getResource
      // closes what it opens.
      assertTrue("the resource is closed after reading", os.getOpenFileDescriptorCount() < open + 10);

      // A missing resource gives null from locateResource but an exception with this message from
      // getResource.
      assertNull(Started.call(UtilMBean.NAME, "locateResource", new Object[] { "missing.txt" }));
      assertEquals("Resource name='missing.txt' NOT FOUND",
         Started.failure(UtilMBean.NAME, "getResource", new Object[] { "missing.txt" }).getMessage());
   }

   @Test
   public void showsTheServicesConfiguration() throws Exception
   {
      // Sections of the report map to Properties, so the counts that MBeanServiceTest reads as
      // Integers show up here as text: "5" and "1".
      LinkedHashMap config = (LinkedHashMap) Started.get(UtilMBean.NAME, "TUFConfig");
      Properties items = (Properties) config.get("TUF MBean service adaptor");
      assertEquals("5", items.getProperty("TUF MBeans registered"));
      assertEquals("1", items.getProperty("TUF Extension MBeans registered"));
      assertTrue(items.containsKey("TUF MBean JAR version"));
   }
}
