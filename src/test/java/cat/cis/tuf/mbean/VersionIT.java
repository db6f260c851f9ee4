package cat.cis.tuf.mbean;

import cat.cis.tuf.mbean.version.Version;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Runs on the packaged jar, whose manifest holds the version.
 */
public class VersionIT
{
   @Test
   public void readsTheVersionFromTheJarsManifest()
   {
      String expected = System.getProperty("expected.version");
      assertEquals(expected, Version.getVersion());
      assertEquals("TUF MBeans " + expected + " (cat.cis.tuf)", Version.getVersionInfo());
   }
}
