/*
 * Exposes the SecurityWrapper singleton through the Security MBean: it reads the wrapper's
 * configuration, runs authorization tests and can reload the wrapper. Each authorization method
 * builds a DefaultTestContext holding a "test.type" and a "userid", plus either a "resource" or a
 * "group" parameter. It hands that context to the wrapper's current test strategy and returns the
 * strategy's Boolean. An UnsupportedOperationException reaches the caller unchanged, and every
 * other failure is wrapped in a RuntimeException with a message naming the operation.
 */
package cat.cis.tuf.common.security;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.mbean.TUFMBeanImpl;
import cat.cis.tuf.server.security.DefaultTestContext;
import cat.cis.tuf.server.security.SecurityTestContext;
import cat.cis.tuf.server.security.SecurityTestStrategy;
import cat.cis.tuf.server.security.SecurityTestType;
import cat.cis.tuf.server.security.SecurityWrapper;

import java.util.Iterator;
import java.util.Properties;

/**
 * Implementation of the "Security" MBean.
 *
 */
public class SecurityServiceMBeanImpl 
   extends TUFMBeanImpl
   implements SecurityServiceMBean
{
   /**
    * Reported in place of a configuration value that is null.
    */
   private static final String NOT_AVAILABLE = "N/A";

   public SecurityServiceMBeanImpl()
   {
      // The interface's NAME becomes the identification that getIdentification returns.
      super(NAME);
   }

   /**
    * Turns one item's value into display text so that a single bad item cannot abort the whole
    * listing. If toString throws, the failure is logged and the text becomes "EXCEPTION OBTAINING
    * VALUE:" followed by the exception message.
    */
   private String getConfigValue(ConfigurationItem item)
   {
      Object result = item.getValue();
      if (result != null) {
         try {
            result = result.toString();
         } catch (Throwable t) {
            new FatalEvent
                  (
                     "tuf", 
                     0,
                     this.getClass().getName(),
                     "getConfigValue",
                     new StringBuffer
                           (
                              "Exception getting value for config key='"
                           ).append(
                              item.getKey()
                           ).append("'.").toString(),
                     t
                  );
            result = 
               new StringBuffer
                     (
                        "EXCEPTION OBTAINING VALUE:"
                     ).append(
                        t.getMessage()
                     ).toString();
         }
      } else {
         result = NOT_AVAILABLE;
      }
                  
      // Every branch has stored a String in result by this point, so the cast holds.
      return (String) result;
   }
   
   /**
    * Group and local-group tests use the same parameter layout and differ only in the test type
    * passed in.
    */
   private SecurityTestContext getGroupTestContext
      (
         SecurityTestType type,
         String           userid,
         String           usergroup
      )
   {
      DefaultTestContext ctx;
      
      ctx = new DefaultTestContext();
      
      ctx.addParameter("test.type", type);
      ctx.addParameter("userid", userid);
      ctx.addParameter("group", usergroup);
      
      return ctx;
   }
   
   public Properties getSecurityConfig()
   {
      try {
         // Any failure in this block is wrapped below, including from getInstance. Properties.put
         // rejects a null key or value, so an item with a null key also ends up as the wrapped
         // RuntimeException.
         Iterator cfg = 
            SecurityWrapper
               .getInstance()
               .getConfiguration()
               .iterator();
         Properties result = new Properties();
         ConfigurationItem item = null;
         while (cfg.hasNext()) {
            item = (ConfigurationItem) cfg.next();
            result.put(item.getKey(), getConfigValue(item));
         }
         return result;
      } catch (Throwable t) {
         throw new RuntimeException
                        (
                           "An error occurred retrieving the "
                         + "security wrapper configuration.",
                           t
                        );
      }
   }
   
   public Boolean hasResourceAccess(String userid, String resource)
   {
      try {
         DefaultTestContext ctx;
         
         ctx = new DefaultTestContext();
         
         ctx
            .addParameter
               (
                  "test.type", 
                  SecurityTestType.RESOURCE
               );
         ctx.addParameter("userid", userid);
         ctx.addParameter("resource", resource);
      
         // The strategy is looked up again on every call, so after refreshWrapper the next test
         // uses whatever strategy the wrapper then holds.
         return getTestStrategy().performTest(ctx); 
      } catch (UnsupportedOperationException e) {
         // This catch must come before the Throwable catch, so callers see the documented
         // UnsupportedOperationException rather than a wrapped one.
         throw e;
      } catch (Throwable t) {
         throw new RuntimeException
                        (
                           "An error occurred performing the resource "
                         + "authorization security test.",
                           t
                        );
      }
   }
   
   public Boolean isGroupMember(String userid, String usergroup)
   {
      try {
         return getTestStrategy().performTest
            (getGroupTestContext(SecurityTestType.GROUP, userid, usergroup)); 
      } catch (UnsupportedOperationException e) {
         throw e;
      } catch (Throwable t) {
         throw new RuntimeException
                        (
                           "An error occurred performing the group member "
                         + "security test.",
                           t
                        );
      }
   }
   
   public Boolean isLocalGroupMember(String userid, String usergroup)
   {
      try {
         return getTestStrategy().performTest
            (getGroupTestContext(SecurityTestType.LOCAL_GROUP, userid, usergroup)); 
      } catch (UnsupportedOperationException e) {
         throw e;
      } catch (Throwable t) {
         throw new RuntimeException
                        (
                           "An error occurred performing the local group member "
                         + "security test.",
                           t
                        );
      }
   }
   
   public void refreshWrapper()
   {
      try {
         // Wrapping the failure keeps the cause, so a management client can see why the reload
         // failed.
         SecurityWrapper.getInstance().refresh();
      } catch (Throwable t) {
         throw new RuntimeException
                        (
                           "An error occurred refreshing the security wrapper.",
                           t
                        );
      }
   }
   
   /**
    * There is no caching here, so each call reflects the wrapper's current state.
    */
   private SecurityTestStrategy getTestStrategy()
   {
      return SecurityWrapper.getInstance().getTestStrategy();
   }
}
