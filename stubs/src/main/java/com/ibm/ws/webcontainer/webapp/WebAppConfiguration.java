// Stand-in for the application server's class of the same name: only what this project calls.
package com.ibm.ws.webcontainer.webapp;

/**
 * Names of the deployed application and of its web module.
 */
public class WebAppConfiguration
{
   private final String applicationName;
   private final String moduleName;

   public WebAppConfiguration(String applicationName, String moduleName)
   {
      this.applicationName = applicationName;
      this.moduleName = moduleName;
   }

   public String getApplicationName()
   {
      return applicationName;
   }

   public String getModuleName()
   {
      return moduleName;
   }
}
