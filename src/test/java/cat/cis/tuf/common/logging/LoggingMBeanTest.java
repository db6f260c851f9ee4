/*
 * Drives the logging MBean through the Started helper: reads the severities, the logs and each
 * log's details, then changes the "file" log's mask. It checks through the file that the log
 * writes that only events allowed by the mask at that moment were appended. It depends on test
 * settings with logs "console" and "file", where console's mask leaves out Fatal and file writes
 * target/tuf-test.log.
 */
package cat.cis.tuf.common.logging;

import cat.cis.tuf.mbean.Started;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoggingMBeanTest
{
   @Test
   public void showsTheLogsAndChangesWhatALogWrites() throws Exception
   {
      // The order follows Severity.elements(): Fatal, then Informational.
      assertEquals(Arrays.asList(new String[] { "Fatal", "Informational" }),
         Arrays.asList((String[]) Started.get(LoggingMBean.NAME, "Severities")));
      // The order follows the test settings' tuf.logs list.
      assertEquals(Arrays.asList(new String[] { "console", "file" }),
         Arrays.asList((String[]) Started.get(LoggingMBean.NAME, "Logs")));
      Properties console = (Properties) Started.call(LoggingMBean.NAME, "getLogFileDetails", new Object[] { "console" });
      assertEquals("console", console.getProperty("id"));
      assertEquals("false", console.getProperty("mask.Fatal"));
      assertEquals(2, ((Properties[]) Started.get(LoggingMBean.NAME, "AllLogFileDetails")).length);

      // With only Fatal allowed, the informational event below is dropped for "file" and the fatal
      // one is written.
      Started.call(LoggingMBean.NAME, "setLogFileMask", new Object[] { "file", new String[] { "Fatal" } });
      Properties file = (Properties) Started.call(LoggingMBean.NAME, "getLogFileDetails", new Object[] { "file" });
      assertEquals("true", file.getProperty("mask.Fatal"));
      assertEquals("false", file.getProperty("mask.Informational"));
      new InformationalEvent("test", 0, getClass().getName(), "test", "informational while masked");
      new FatalEvent("test", 0, getClass().getName(), "test", "fatal while masked");

      Started.call(LoggingMBean.NAME, "setLogFileMask", new Object[] { "file", new String[] { "Fatal", "Informational" } });
      new InformationalEvent("test", 0, getClass().getName(), "test", "informational unmasked");

      String written = new String(Files.readAllBytes(new File("target/tuf-test.log").toPath()));
      assertFalse(written.contains("informational while masked"));
      assertTrue(written.contains("fatal while masked"));
      assertTrue(written.contains("informational unmasked"));
   }

   @Test
   public void rejectsAnUnknownLog() throws Exception
   {
      // An unknown log name is refused with this exact message.
      assertEquals("Log = 'nolog' not found",
         Started.failure(LoggingMBean.NAME, "setLogFileMask", new Object[] { "nolog", new String[] { "Fatal" } }).getMessage());
   }
}
