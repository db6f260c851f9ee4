package cat.cis.tuf.common.util;

import cat.cis.tuf.mbean.TUFMBean;

import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * TUF Utilities interface.
 *
 */
public interface UtilMBean extends TUFMBean
{
   /**
    * Passed to TUFMBeanImpl as this bean's identification. MBeanService registers the bean under
    * it, prefixed with application and module names, unless the props set defines a configId for
    * the bean.
    */
   public static final String NAME = "TUFUtilMBean";

   /**
    * Produces a list of cached properties files.
    * 
    * @return cached properties file list.
    */
   public String[] getCachedPropsFiles();

   /**
    * Retrieves the properties from within the given name
    * key.
    * 
    * @param name of properties file to retrieve
    * @return the properties
    */
   public Properties getProps(String name);

   /**
    * Reloads the indicated props file and its contents.
    * 
    * @param name of file to reset.
    */
   public void resetCachedProps(String name);
   
   /**
    * Locates a resource and returns the resolved path.
    *  
    * @param name path of resource
    * @return the location of the resolved resource
    */
   public String locateResource(String name);
   
   /**
    * Reads a single resource and returns its data line by line
    * for display.
    * 
    * @param name full name of resource
    * @return lines of resource data to be displayed
    */
   public String[] getResource(String name);
   
   /**
    * Returns the TUF service configuration as retrieved from the registry.
    * 
    * @return map whose keys are the service descriptions and values
    *         are property sets containing the config data associated with
    *         the service.
    */
   public LinkedHashMap getTUFConfig();   
}
