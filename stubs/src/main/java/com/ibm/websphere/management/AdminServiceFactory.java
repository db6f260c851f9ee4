// Stand-in for the application server's class of the same name: only what this project calls.
package com.ibm.websphere.management;

/**
 * Hands out the server's one MBeanFactory.
 */
public class AdminServiceFactory
{
   private static final MBeanFactory FACTORY = new MBeanFactory();

   public static MBeanFactory getMBeanFactory()
   {
      return FACTORY;
   }
}
