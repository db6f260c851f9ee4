package cat.cis.tuf.mbean;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.registry.ConfigurationItem;
import cat.cis.tuf.common.registry.ServiceAdaptor;
import cat.cis.tuf.common.util.TUFStringUtils;
import cat.cis.tuf.mbean.version.Version;
import cat.cis.tuf.server.util.TUFServerUtil;

import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.MBeanFactory;
import com.ibm.websphere.management.RuntimeCollaborator;
import com.ibm.websphere.management.UserMBeanCollaborator;
import com.ibm.ws.webcontainer.facade.ServletContextFacade;
import com.ibm.ws.webcontainer.webapp.WebAppConfiguration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.management.InstanceNotFoundException;
import javax.management.ObjectName;
import javax.servlet.ServletConfig;

/**
 * Implementation of the management bean service.
 * <br><br>
 * <b>Properties</b><br>
 * <i>tuf-mbeans</i> default mbean property set<br>
 * <i>app-mbeans</i> application specific mbean property set<br> 
 * <b>Servlet Properties</b><br>
 * <i>tuf.mbean.extensions</i> optional comma separated list of extended
 * mbeans property set names<br>
 * <i>app.mbean.extensions</i> optional comma separated list of extended 
 * application mbeans property set names<br>
 * 
 * <b>MBean Props File Syntax</b><br>
 * <i>tuf.mbeans</i> comma separated list of mbean names<br>
 * <i>[name].interface</i> the mbean's interface class name<br>
 * <i>[name].impl</i> the mbean's implementation class name.<br>
 * <i>[name].configId</i> optional mbean configuration
 * identification. Default is the TUFMBean identification or
 * else the implementation class name.
 * <br><br>
 *
 */
public class MBeanService extends ServiceAdaptor
{
   /**
    * Key of the configuration item that holds Version.getVersionInfo().
    */
   private static final String MBEAN_CONFIG_TEXT =
      "TUF MBean JAR version";
    
   /**
    * Stored as the TUFtype key property of beans from the tuf-mbeans set and from the
    * tuf.mbean.extensions sets.
    */
   private static final String TUF_TYPE_TUF = "TUFMBean";
   /**
    * Stored as the TUFtype key property of beans from the app-mbeans set and from the
    * app.mbean.extensions sets.
    */
   private static final String TUF_TYPE_APP = "APPMBean";

   /**
    * Set from the web container in initialize and read by mangleId. Until then it is null, which
    * mangleId renders as "null".
    */
   private String appName;
   private String moduleName;
   
   public MBeanService()
   {
      super();
   }
   
   public String getDescription() 
   {
      return "TUF MBean service adaptor";
   }
   
    /**
     * Initializes the MBean service and activates all configured
     * MBeans. The number of MBeans registered per source is added
     * to the service configuration.
     */
   public void initialize(Object obj)
   {
      // obj must be a ServletConfig. Any other type throws ClassCastException here, before any
      // bean is registered.
      ServletConfig sc = (ServletConfig) obj;
      super.initialize(obj);
      // Must run before any initMBeans call, because every registration id is built by mangleId
      // from the application and module names.
      extractInfoFromServletContext(sc);
      HashMap items = new HashMap();
      items.put
            (
               "TUF MBeans registered", 
               new Integer(initMBeans("tuf-mbeans", TUF_TYPE_TUF, obj, true))
            );
      // fatal is false here, so a missing app-mbeans set counts as 0 without a fatal event. The
      // tuf-mbeans set and the extension sets do log one.
      items.put
            (
               "APP MBeans registered",
               new Integer(initMBeans("app-mbeans", TUF_TYPE_APP, obj, false))
            );
      items.put
            (
               "TUF Extension MBeans registered",
               new Integer
               (
                  initExtMBeans("tuf.mbean.extensions", TUF_TYPE_TUF, sc)
               )
            );
      items.put
            (
               "APP Extension MBeans registered", 
               new Integer
               (
                  initExtMBeans("app.mbean.extensions", TUF_TYPE_APP, sc)
               )
            );
      addConfigItems(items);
      new InformationalEvent
            (
               "tuf", 
               0, 
               this.getClass().getName(), 
               "initialize", 
               new StringBuffer
                     (
                        "TUF MBean service initialization complete, stats="
                     ).append(
                        items.toString()
                     ).toString()
            );
   }
  
   /**
    * Loads each props set named in the comma-separated init parameter and returns the total number
    * of beans registered. A missing or empty parameter gives 0. StringTokenizer skips empty
    * tokens, so "a,,b" loads two sets. Tokens are not trimmed, so " b" is looked up with its
    * leading space.
    */
   private int initExtMBeans(String parm, String tufType, ServletConfig sc)
   {
      String propFileNames = sc.getInitParameter(parm);
      
      if (propFileNames == null || propFileNames.length() == 0) {
         return 0;
      } 
      
      StringTokenizer st = new StringTokenizer(propFileNames, ",");
      int total = 0;
      
      while (st.hasMoreTokens()) {
         total += 
            initMBeans(st.nextToken(), tufType, sc, true);
      }
      
      return total;
   }

   /**
    * The version item is added first. The counts follow in HashMap order, which is unspecified.
    */
   private void addConfigItems(HashMap items)
   {
      addConfigurationItem
      (
         new ConfigurationItem
         (
            MBEAN_CONFIG_TEXT,            
            Version.getVersionInfo()
         )
      );
      
      Map.Entry me = null;
      
      Iterator it = items.entrySet().iterator();
      
      while (it.hasNext()) {
         me = (Map.Entry) it.next();
         addConfigurationItem
            (
               new ConfigurationItem
               (
                  (String)me.getKey(),
                  me.getValue()
               )
            );
      }
   }

   /**
    * Depends on the WebSphere web container classes. A servlet context of another type makes the
    * cast throw, and that exception is not caught in initialize.
    */
   private void extractInfoFromServletContext(ServletConfig sc)
   {
      WebAppConfiguration config =
         (WebAppConfiguration) 
            ((ServletContextFacade) sc.getServletContext()).getWebAppConfig();
            
      setAppName(config.getApplicationName());
      setModuleName(config.getModuleName());
   }

   /**
     * Register all mbeans found within the given properties set.
     * 
     * @param propsName properties set name key
     * @return number of mbeans activated
     */
   private int initMBeans
      (
         String propsName, 
         String tufType, 
         Object obj, 
         boolean fatal
      )
   {
      // The per-bean loop catches its own failures, so this catch mostly sees failures to load or
      // read the props set. In that case the set counts as 0.
      Properties props;
              
      try {
         props =
            TUFServerUtil
               .getInstance()
               .getProperties(propsName);

         return initMBeans(props, obj, tufType);
      } catch (Throwable t) {
         if (fatal) {
            new FatalEvent
                     (
                        "tuf", 
                        0, 
                        this.getClass().getName(), 
                        "initialize", 
                        new StringBuffer
                                 (
                                    "No TUF MBeans initialized, "
                                 + "exception locating props='"
                                 ).append(
                                    propsName
                                 ).append(
                                    "'"
                                 ).toString(),
                           t
                     );   
         }
         return 0;
      }
   }   

   /**
    * Returns how many beans were activated. For example, "a,b,c" with b lacking an .impl entry
    * gives 2. createImpl, initImpl and activateMBean log their own fatal events, so a skipped bean
    * is not logged again here.
    */
   private int initMBeans(Properties props, Object obj, String tufType)
   {
      int activateCount = 0;
      
      Iterator it =
         TUFStringUtils
            .getInstance()
            .listToCollection
               (
                 props.getProperty("tuf.mbeans"), 
                 ","
               )
            .iterator();
      
      while (it.hasNext()) {
         try {
            String name = (String)it.next();
            Object impl = 
               createImpl
                  (
                     name, 
                     props.getProperty(name + ".impl")
                  );
            String configId = 
               initImpl
                  (
                     impl, 
                     obj,
                     props.getProperty(name + ".configId")
                  );
            // The interface name is checked only in activateMBean. A bean without one has already
            // been created and initialized before it is rejected.
            String intf = 
               props.getProperty(name + ".interface");
                           
            activateMBean(configId, intf, impl, tufType);
            activateCount += 1;
         } catch (Throwable t) {
            // a failing mbean is skipped and not counted
         }
      }
      
      return activateCount;   
   }   
   
   /**
     * Creates the MBean implementation class.
     * 
     * @param name prop name of mbean
     * @param implClassName implementation class name
     * @return mbean implementation class instance
     */
   private Object createImpl(String name, String implClassName) 
   {
      // Class.forName resolves the name with this class's loader. newInstance requires an
      // accessible no-argument constructor.
      Object impl = null;
      
      if (implClassName == null) {
         String message =
            new StringBuffer
                  (
                     "No implementation class name "
                   + "defined for mbean '" 
                   ).append(
                     name
                   ).append(
                     "'"
                   ).toString();
         new FatalEvent
               (
                  "tuf", 
                  0,
                  this.getClass().getName(),
                  "createImpl",
                  message
                ); 
         throw new RuntimeException(message);
      } 
      
      try {
         Class cImpl = Class.forName(implClassName);
         impl = cImpl.newInstance();
      } catch (Throwable t) {
         String message =
            new StringBuffer
                  (
                     "Exception creating mbean impl class:'"
                   ).append(
                     implClassName
                   ).append(
                     "'"
                   ).toString();
         new FatalEvent
               (
                  "tuf", 
                  0,
                  this.getClass().getName(),
                  "createImpl",
                  message,
                  t
               );          
         throw new RuntimeException(message, t);
      } 
      
      return impl;
   }   
   
   /**
    * Initializes the MBean implementation class. If
    * it implements TUFMBean, the initialize(...) method is
    * called with the servlet config passed to this service
    * when it was initialized.
    * <br><br>
    * @param impl implementation to initialize
    * @param obj servlet config
    * @param configId optional configuration id.
    * @return configId if not null, otherwise impl.getIdentification()
    *         for TUFMBean implementations, otherwise the impl class name
    */
   private String initImpl(Object impl, Object obj, String configId)
   {
      // The class name is the default id. For a TUFMBean, initialize runs before
      // getIdentification, so the identification may depend on initialization. A configured
      // configId wins in every case.
      String id = impl.getClass().getName();
      
      if (isTUFMBeanType(impl.getClass())) {
         try {
            TUFMBean tufImpl = (TUFMBean) impl;
            tufImpl.initialize(obj);
            id = tufImpl.getIdentification(); 
         } catch (Throwable t) {
            new FatalEvent
                  (
                     "tuf", 
                     0,
                     this.getClass().getName(),
                     "initImpl",
                     new StringBuffer
                           (
                              "Init failed for MBean impl class '"
                           ).append(
                              impl
                           ).append(
                              "'"
                           ).toString(),
                     t
                  );
            throw new RuntimeException
                  (
                     new StringBuffer
                           (
                              "Init failed for MBean impl class '"
                           ).append(
                              impl
                           ).append(
                              "'"
                           ).toString(),
                     t
                     );
         }
      }
      
      if (configId != null) {
         id = configId;
      }
      
      return id;
   }

   private boolean isTUFMBeanType(Class cls)
   {
      return TUFMBean.class.isAssignableFrom(cls);
   }
   
   /**
    * Removes a bean already registered under the same mangled id, so the new activation does not
    * clash with it. Not found is not an error. Other failures are logged but not thrown, so
    * activation still goes ahead.
    */
   private void deactivate(String configId)
   {
      String mangledId = mangleId(configId);
      MBeanFactory mbfactory = 
         AdminServiceFactory.getMBeanFactory();
      
      try {
         
         if (mbfactory.findMBean(mangledId) != null) {
            // Passes the unmangled id, because deactivateMBean mangles it again.
            deactivateMBean(configId);
         }
         
      } catch (InstanceNotFoundException e) {
         // nothing to deactivate
      } catch (Exception e) {
         new FatalEvent
                  (
                     "tuf", 
                     0,
                     this.getClass().getName(),
                     "deactivate",
                     new StringBuffer
                              (
                                 "MBean '"
                              ).append(configId)
                              .append("' deactivation FAILED:").toString(), e
                  );
      }
   }

   /**
     * 
     * @param configId the unique name identifying the mbean properties so 
     *                    as not to clash with any other mbeans loaded by 
     *                    any other application.
     *                    NOTE that the mbean is registered under the provided
     *                    configId <b>with</b> the application and module name
     *                    prepended to the name.
     * @param intf interface class name
     * @param obj MBean implementation instance
     * @return object name that may be used to reference the MBean
     * @throws Exception registering the given mbean
     */   
   public ObjectName activateMBean(String configId, String intf, Object obj)
      throws Exception
   {
      // Public entry for application code. Beans registered this way get TUFtype "app-mbean",
      // which differs from the TUFMBean and APPMBean types given to configured beans.
      return activateMBean(configId, intf, obj, "app-mbean");
   }

   /**
     * 
     * @param configId unique name identifying the mbean properties so 
     *                    as not to clash with any other mbeans loaded by 
     *                    any other application.
     * @param intf interface class name
     * @param obj MBean implementation instance
     * @param tufType mbean type stored in the key properties
     * @return object name that may be used to reference the MBean
     * @throws Exception registering the given mbean
     */
   private ObjectName activateMBean
         (
            String configId, 
            String intf, 
            Object obj,
            String tufType
         ) 
         throws Exception
   {     
      try {
         ObjectName oname = null;
         
         if (intf != null) {
            String mangledId = mangleId(configId);
            MBeanFactory mbfactory = 
               AdminServiceFactory.getMBeanFactory();
            // Clears any earlier registration under the same mangled id before activating the new
            // bean.
            deactivate(configId);
            RuntimeCollaborator runtimeCollab = 
               new UserMBeanCollaborator(obj);
            // The descriptor name comes from the unmangled configId, while the id passed alongside
            // is mangled. For example, configId "TUFUtilMBean" gives "TUFUtilMBean.xml".
            oname = 
               mbfactory.activateMBean
                  (
                     configId, 
                     runtimeCollab,
                     mangledId,
                     new StringBuffer
                           (
                              String.valueOf(configId)
                           ).append(
                              ".xml"
                           ).toString(),
                     createKeyProps(intf, obj.getClass(), tufType)
                );
            
            new InformationalEvent
                  (
                     "tuf", 
                     0, 
                     this.getClass().getName(), 
                     "activateMBean", 
                     new StringBuffer
                        (
                            ">>> "
                        ).append(
                           mangledId
                        ).append(
                           " activation COMPLETED! --|"
                        ).append(
                           oname
                        ).append(
                           "|--"
                        ).toString()
                  );
            
            return oname;
         } 
         
         // Reached only when intf is null. The catch below logs this failure like any other and
         // rethrows it.
         throw new Exception
            (
               new StringBuffer
                     (
                        "No interface name defined for mbean '"
                     ).append(
                        configId
                     ).append("'").toString()
            );
      } catch (Exception e) {
         new FatalEvent
               (
                  "tuf", 
                  0, 
                  this.getClass().getName(), 
                  "activateMBean", 
                  new StringBuffer
                     (
                        ">>> "
                     ).append(
                        configId
                     ).append(
                        " activation FAILED:"
                     ).toString(), 
                  e
               );         
         // Rethrows the original exception after logging, so callers see the same type that was
         // thrown.
         throw e;
      }
   }   

   /**
    * intf is never null here, because activateMBean checks it first. Properties would reject a
    * null value.
    */
   private Properties createKeyProps(String intf, Class implClass, String tufType)
   {
      Properties res = new Properties();
      
      res.setProperty(
         "TUFinterface", intf);
      
      res.setProperty(
         "TUFimpl", implClass.getName());
      
      res.setProperty(
         "TUFtype", tufType);
         
      return res;
   }
   
   /**
    * Prefixes the config id with the application and module name.
    */
   private String mangleId(String configId)
   {
      String mangledId =
         new StringBuffer
               (
                  String.valueOf(getAppName())
               ).append(
                  "/"
               ).append(
                  getModuleName()
               ).append(
                  "/"
               ).append(
                  configId
               ).toString();
      
      return mangledId;
   }
    
   /**
    * Deactivates the mbean identified by the given configId.
    * 
    * @param configId unique name identifying the mbean properties so 
    *                  as not to clash with any other mbeans loaded by 
    *                  any other application.
    * @throws Exception deactivating the given mbean
    */
   public void deactivateMBean(String configId) throws Exception
   {
      // Failures are logged and rethrown unchanged.
      try {        
         String mangledId = mangleId(configId); 
         MBeanFactory mbfactory = 
            AdminServiceFactory.getMBeanFactory();
         ObjectName oname = mbfactory.findMBean(mangledId);
         
         mbfactory.deactivateMBean(oname);
         
         new InformationalEvent
               (
                  "tuf", 
                  0, 
                  this.getClass().getName(), 
                  "deactivateMBean", 
                  new StringBuffer
                        (
                           ">>> "
                        ).append(
                           mangledId
                        ).append(
                           " deactivation COMPLETED!"
                        ).toString()
               );
      } catch (Exception e) {
         new FatalEvent
               (
                  "tuf", 
                  0, 
                  this.getClass().getName(), 
                  "deactivateMBean", 
                  new StringBuffer
                        (
                           ">>> "
                        ).append(
                           configId
                        ).append(
                           " deactivation FAILED:"
                        ).toString(), e
                );
         throw e;
      }     
   }
   
   public String getAppName() {
      return appName;
   }
   
   public void setAppName(String appName) {
      this.appName = appName;
   }
   
   public String getModuleName() {
      return moduleName;
   }
   
   public void setModuleName(String moduleName) {
      this.moduleName = moduleName;
   }
}
