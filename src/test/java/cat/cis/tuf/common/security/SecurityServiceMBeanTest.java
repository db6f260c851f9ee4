/*
 * Checks that the security service MBean answers group, local group and resource tests, each from
 * its own key prefix in the tuf-security props set, and that refreshWrapper rereads an edited set.
 */
package cat.cis.tuf.common.security;

import cat.cis.tuf.mbean.Started;

import java.util.Properties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SecurityServiceMBeanTest
{
   /**
    * bob is in group admins but not in localgroup admins, and only bob has the reports resource.
    */
   private static final String SETTINGS =
      "group.admins=alice, bob\nlocalgroup.admins=alice\nresource.reports=bob\n";

   private Object test(String operation, String uid, String name) throws Exception
   {
      // Both arguments are Strings, so Started.call invokes the operation with signature (String,
      // String): uid first, then the group or resource name.
      return Started.call(SecurityServiceMBean.NAME, operation, new Object[] { uid, name });
   }

   @Test
   public void answersEachTestFromItsOwnEntriesAndRefreshes() throws Exception
   {
      Started.writeSet("tuf-security", SETTINGS);
      Started.call(SecurityServiceMBean.NAME, "refreshWrapper", new Object[0]);
      Properties config = (Properties) Started.get(SecurityServiceMBean.NAME, "SecurityConfig");
      assertEquals("alice, bob", config.getProperty("group.admins"));

      assertEquals(Boolean.TRUE, test("isGroupMember", "bob", "admins"));
      assertEquals(Boolean.FALSE, test("isLocalGroupMember", "bob", "admins"));
      assertEquals(Boolean.TRUE, test("isLocalGroupMember", "alice", "admins"));
      assertEquals(Boolean.TRUE, test("hasResourceAccess", "bob", "reports"));
      assertEquals(Boolean.FALSE, test("hasResourceAccess", "alice", "reports"));
      // reports exists only as a resource key, so the group test doesn't fall back to other
      // prefixes.
      assertEquals(Boolean.FALSE, test("isGroupMember", "bob", "reports"));

      // The appended localgroup.admins line wins over the earlier one on load, which adds bob once
      // refreshWrapper reads it.
      Started.writeSet("tuf-security", SETTINGS + "localgroup.admins=alice, bob\n");
      Started.call(SecurityServiceMBean.NAME, "refreshWrapper", new Object[0]);
      assertEquals(Boolean.TRUE, test("isLocalGroupMember", "bob", "admins"));
   }
}
