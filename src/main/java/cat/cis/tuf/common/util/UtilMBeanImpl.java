/*
 * Backs the utility MBean with operations on cached properties files, resources and the registry.
 * Cached files are listed and reset through TUFUtils, property sets are fetched through
 * TUFServerUtil, and resources are located through TUFUtils and read through
 * DefaultPlatformUtilityImpl. Most failures are logged as a FatalEvent and then rethrown inside a
 * RuntimeException. A configuration value that cannot be converted is instead replaced by message
 * text, so a listing still completes. getResource only opens the Reader; getLines reads it to the
 * end and always closes it.
 */
package cat.cis.tuf.common.util;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.Registry;
import cat.cis.tuf.common.registry.Service;
import cat.cis.tuf.mbean.TUFMBeanImpl;
import cat.cis.tuf.server.util.TUFServerUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * Implementation of the TUF Util MBean interface.
 *
 */
public class UtilMBeanImpl 
   extends TUFMBeanImpl
   implements UtilMBean
{
   public UtilMBeanImpl()
   {
      super(NAME);
   }

   /**
    * The array keeps the order of the enumeration, and an empty cache gives an empty array.
    */
   public String[] getCachedPropsFiles()
   {
      ArrayList filelst = new ArrayList();
      Enumeration files = 
         TUFUtils.getInstance().getCachedPropertyFileNames();
      
      while (files.hasMoreElements()) {
         filelst.add(files.nextElement());
      }
      
      // Because toArray is given a String[], it throws ArrayStoreException if any cached name is
      // not a String.
      return (String[]) filelst.toArray(new String[filelst.size()]);
   }
   
   /**
    * A failure is logged with the file name and rethrown, with the original exception kept as the
    * cause.
    */
   public Properties getProps(String name)
   {
      try {
         return TUFServerUtil.getInstance().getProperties(name);
      } catch (Throwable t) {
         new FatalEvent
               (
                  "tuf", 
                  0, 
                  this.getClass().getName(), 
                  "getProps", 
                  new StringBuffer
                        (
                           "Error getting props for file='"
                        ).append(
                           name
                        ).append(
                           "'"
                        ).toString(),
                  t
               );
         throw new RuntimeException(t);
      }
   }
   
   public void resetCachedProps(String name) 
   {
      try {
         // The informational event is logged only after the reset returns without throwing.
         TUFUtils.getInstance().resetPropertyFile(name);
         new InformationalEvent
               (
                  "tuf", 
                  0, 
                  this.getClass().getName(), 
                  "resetCachedProps", 
                  new StringBuffer
                      (
                         "File='"
                      ).append(name).append(
                         "' reset."
                      ).toString()
                );
      } catch (Throwable t) {
         new FatalEvent
               (
                  "tuf", 
                  0, 
                  this.getClass().getName(), 
                  "resetCachedProps", 
                  new StringBuffer
                      (
                         "File='"
                      ).append(name).append(
                         "' NOT reset."
                      ).toString(),
                   t
               );
         throw new RuntimeException(t);
      }
   }

   public String locateResource(String name)
   {
      // No exception handling here, so a failure reaches the caller unwrapped and is not logged by
      // this class.
      return 
         TUFUtils.getInstance().locateResource(name);
   }
   
   /**
    * Both a failure to open the resource and a missing resource end in a logged FatalEvent and a
    * RuntimeException. The not-found case logs under the method name "getLines" and carries no
    * cause.
    */
   public String[] getResource(String name)
   {
      Reader reader = null;
      
      try {
         reader = DefaultPlatformUtilityImpl.getInstance().getReader(name);
      } catch (Throwable t) {
         new FatalEvent
                  (
                     "tuf", 
                     0, 
                     this.getClass().getName(), 
                     "getResource", 
                     new StringBuffer
                              (
                                 "Exception getting resource name='"
                              ).append(
                                 name
                              ).append(
                                 "'"
                              ).toString(),
                        t
                  );   
         throw new RuntimeException
                        (
                           new StringBuffer
                                  (
                                     "Exception getting resource name='"
                                  ).append(
                                     name
                                  ).append(
                                     "'"
                                  ).toString(),
                           t
                        );
      }
      
      // A null reader means the resource was not found, and without this check getLines would fail
      // on readLine.
      if (reader == null) {
         new FatalEvent
                  (        
                     "tuf", 
                     0, 
                     this.getClass().getName(), 
                     "getLines", 
                     new StringBuffer
                              (
                                 "Resource name='"
                              ).append(
                                 name
                              ).append(
                                 "' NOT FOUND."
                              ).toString()
                  );   
         throw new RuntimeException
                        (
                           new StringBuffer
                                  (
                                     "Resource name='"
                                  ).append(
                                     name
                                  ).append(
                                     "' NOT FOUND"
                                  ).toString()
                        );
      }
      // From here on, getLines owns the reader and closes it.
      return getLines(reader, name);
   }

   /**
    * Reads every line, with line terminators stripped, until readLine returns null. For example,
    * content "a\nb\n" gives ["a", "b"], and an empty resource gives an empty array.
    */
   private String[] getLines(Reader reader, String name)
   {
      ArrayList lines = new ArrayList();
      
      try {    
         BufferedReader br = new BufferedReader(reader);
         String line = br.readLine();
         
         while (line != null) {
            lines.add(line);
            line = br.readLine();
         }
         
         return 
            (String[]) lines.toArray(new String[lines.size()]);
      } catch (Throwable t) {
         // lines.size() counts the lines read before the failure, so a failure while reading the
         // third line reports "at line=2".
         new FatalEvent
                  (        
                     "tuf", 
                     0, 
                     this.getClass().getName(), 
                     "getLines", 
                     new StringBuffer
                              (
                                 "Error while reading resource name='"
                              ).append(
                                 name
                              ).append(
                                 "', at line="
                              ).append(
                                 lines.size()
                              ).toString(),
                     t
                  );   
         throw new RuntimeException
                        (
                           new StringBuffer
                                  (
                                     "Error while reading resource name='"
                                  ).append(
                                     name
                                  ).append(
                                     "', at line="
                                  ).append(
                                     lines.size()
                                  ).toString(),
                           t
                        );
      } finally {
         // Runs on success and on failure. Errors from close are ignored so they cannot replace
         // the result or the original exception.
         try {
            reader.close();
         } catch (IOException e) {
         }
      }
   }
   
   /**
    * Map keys keep the registry's enumeration order. If two services share a description, the
    * later one's properties replace the earlier one's but keep the first key's position.
    */
   public LinkedHashMap getTUFConfig()
   {
      LinkedHashMap result = new LinkedHashMap();
      Service svc = null;
      Properties props = null;
      Enumeration svcs = Registry.getDefault().getServices();
      
      while (svcs.hasMoreElements()) {
         // A fresh set is made for each service; it is only stored if the service has at least one
         // item.
         props = new Properties();
         svc = (Service) svcs.nextElement();
         Enumeration items = svc.getConfiguration();
         
         // only services with configuration items are listed
         if (items.hasMoreElements()) {
            // The map holds a reference, so the properties added below appear in the stored entry.
            result.put(svc.getDescription(), props);
            while (items.hasMoreElements()) {
               ConfigurationItem cfg = 
                  (ConfigurationItem) items.nextElement();
               // Properties.setProperty rejects a null key, and that exception is not caught here.
               props.setProperty(cfg.getKey(), getTUFConfigValue(cfg));
            }
         }
      }
      
      return result;
   }
   
   /**
    * A null value is shown as the text "null". A failing toString is logged and replaced by
    * "EXCEPTION OBTAINING VALUE:" plus the exception message.
    */
   private String getTUFConfigValue(ConfigurationItem item)
   {
      String result;
      
      if (item.getValue() == null) {
         result = "null";
      } else {
         try {
            result = item.getValue().toString();
         } catch (Throwable t) {
            new FatalEvent
                  (        
                     "tuf", 
                     0, 
                     this.getClass().getName(), 
                     "getTUFConfigValue", 
                     new StringBuffer
                        (
                           "Exception getting value for config key='"
                        ).append(
                           item.getKey()
                        ).append(
                           "'."
                        ).toString(),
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
      }
      
      return result;
   }   
}
