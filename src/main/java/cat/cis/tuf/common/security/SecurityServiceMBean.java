package cat.cis.tuf.common.security;

import cat.cis.tuf.mbean.TUFMBean;

import java.util.Properties;

/**
 * MBean for the "Security" service.
 *
 */
public interface SecurityServiceMBean extends TUFMBean
{
   /**
    * Passed to TUFMBeanImpl as this bean's identification. MBeanService registers the bean under
    * it, prefixed with application and module names, unless the props set defines a configId for
    * the bean.
    */
   public static final String NAME = "TUFSecurityServiceMBean";

   /**
    * Returns the current underlying provider's configuration.
    * 
    * @return configuration keys mapped to their values
    */
   public Properties getSecurityConfig();

   /**
    * Access authorization test.
    * 
    * @param uid
    * @param resource
    * @return results of test
    * 
    * @throws UnsupportedOperationException if the underlying provider does not 
    *         support resource authorization
    */
   public Boolean hasResourceAccess(String uid, String resource);

   /**
    * Group membership authorization test.
    * 
    * @param uid
    * @param usergroup
    * @return results of test
    */
   public Boolean isGroupMember(String uid, String usergroup);

   /**
    * Local group membership authorization test.
    * 
    * @param uid
    * @param usergroup
    * @return results of test
    */
   public Boolean isLocalGroupMember(String uid, String usergroup);
   
   /**
    * Force reload of the security wrapper.
    */
   public void refreshWrapper();         
}
