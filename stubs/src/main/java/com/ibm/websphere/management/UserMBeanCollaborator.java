// Stand-in for the application server's class of the same name: only what this project calls.
package com.ibm.websphere.management;

/**
 * Carries an application's own MBean object to MBeanFactory.activateMBean.
 */
public class UserMBeanCollaborator extends RuntimeCollaborator
{
   private final Object mbean;

   public UserMBeanCollaborator(Object mbean)
   {
      this.mbean = mbean;
   }

   Object getMBean()
   {
      return mbean;
   }
}
