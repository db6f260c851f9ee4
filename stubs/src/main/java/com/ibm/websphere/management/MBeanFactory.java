// Stand-in for the application server's class of the same name: only what this project calls.
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Registers user MBeans in the JVM's platform MBean server, where any JMX client sees them.
 */
public class MBeanFactory
{
   private static final String DOMAIN = "WebSphere";

   private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

   MBeanFactory()
   {
   }

   /**
    * Registers the collaborator's object as a standard MBean of the interface named by the
    * TUFinterface key property, under DOMAIN:type=[type],name=[id],[keyProps].
    */
   public ObjectName activateMBean
      (
         String type,
         RuntimeCollaborator collaborator,
         String id,
         String descriptor,
         Properties keyProps
      )
      throws JMException, ClassNotFoundException
   {
      Object mbean = ((UserMBeanCollaborator) collaborator).getMBean();
      Class intf = Class.forName
         (keyProps.getProperty("TUFinterface"), true, mbean.getClass().getClassLoader());
      Hashtable keys = new Hashtable(keyProps);
      keys.put("type", type);
      keys.put("name", id);
      ObjectName name = new ObjectName(DOMAIN, keys);
      server.registerMBean(new StandardMBean(mbean, intf), name);
      return name;
   }

   /**
    * @return the name of the MBean activated under id, or null
    */
   public ObjectName findMBean(String id) throws JMException
   {
      Iterator it = server.queryNames(new ObjectName(DOMAIN + ":*"), null).iterator();
      while (it.hasNext()) {
         ObjectName name = (ObjectName) it.next();
         if (id.equals(name.getKeyProperty("name"))) {
            return name;
         }
      }
      return null;
   }

   public void deactivateMBean(ObjectName name) throws JMException
   {
      if (name == null) {
         throw new InstanceNotFoundException("No MBean name given");
      }
      server.unregisterMBean(name);
   }
}
