package cat.cis.tuf.mbean;

import cat.cis.tuf.common.registry.Registry;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.ws.webcontainer.StandInContainer;

import java.io.File;
import java.io.FileWriter;
import java.lang.management.ManagementFactory;
import java.util.Enumeration;
import java.util.Properties;

import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

import static org.junit.Assert.fail;

/**
 * The application as the stand-in container starts it, once per test JVM, with the beans it
 * registers reached the way a JMX client reaches them.
 */
public class Started
{
   /**
    * Bean ids begin with the application and module names that service() gives the container,
    * testapp and web, joined by slashes.
    */
   public static final String PREFIX = "testapp/web/";

   private static MBeanService service;

   public static synchronized MBeanService service() throws Exception
   {
      // synchronized with this null check means the container is started only once, however many
      // tests call in; if no MBeanService is registered, the field stays null.
      if (service == null) {
         Properties params = new Properties();
         // Names the extension props set, test-ext-mbeans.properties on the class path, that adds
         // ExtUtil and the skipped beans.
         params.setProperty("tuf.mbean.extensions", "test-ext-mbeans");
         StandInContainer.start(MBeanInitializerServlet.class.getName(), "testapp", "web", params);
         Enumeration services = Registry.getDefault().getServices();
         while (services.hasMoreElements()) {
            Object svc = services.nextElement();
            if (svc instanceof MBeanService) {
               service = (MBeanService) svc;
            }
         }
      }
      return service;
   }

   public static ObjectName bean(String configId) throws Exception
   {
      service();
      // Gives null when no bean was activated under the prefixed id.
      return AdminServiceFactory.getMBeanFactory().findMBean(PREFIX + configId);
   }

   public static Object get(String configId, String attribute) throws Exception
   {
      return ManagementFactory.getPlatformMBeanServer().getAttribute(bean(configId), attribute);
   }

   public static Object call(String configId, String operation, Object[] args) throws Exception
   {
      String[] signature = new String[args.length];
      for (int i = 0; i < args.length; i++) {
         // The signature is built from the arguments' runtime classes, so a null argument throws
         // NullPointerException here, and an id must be passed as an Integer object.
         signature[i] = args[i].getClass().getName();
      }
      return ManagementFactory.getPlatformMBeanServer()
         .invoke(bean(configId), operation, args, signature);
   }

   /**
    * @return the exception the operation throws
    */
   public static RuntimeException failure(String configId, String operation, Object[] args)
      throws Exception
   {
      try {
         call(configId, operation, args);
      } catch (RuntimeMBeanException e) {
         // The MBean server wraps a runtime exception thrown by the operation in
         // RuntimeMBeanException, and this unwraps it; checked failures propagate to the caller
         // instead.
         return e.getTargetException();
      }
      fail(operation + " did not fail");
      // fail throws AssertionError, so this return only satisfies the return type.
      return null;
   }

   /**
    * Writes the props set 'name' where the class path finds it.
    */
   public static void writeSet(String name, String content) throws Exception
   {
      // The path is relative to the working directory; target/test-classes is on the test class
      // path, and any existing set of that name is overwritten.
      FileWriter out = new FileWriter(new File("target/test-classes", name + ".properties"));
      out.write(content);
      out.close();
   }
}
