package cat.cis.tuf.mbean;

import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.common.registry.Registry;
import cat.cis.tuf.common.registry.Service;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Initialization servlet that creates the MBean service, which
 * registers all configured mbeans, and adds it to the registry.
 * <br><br>
 * <b>MBean Props File Syntax</b><br>
 * <i>tuf.mbeans</i> comma separated list of mbean names<br>
 * <i>[name].interface</i> the mbean's interface class name<br>
 * <i>[name].impl</i> the mbean's implementation class name
 * <br><br>
 *
 */
public class MBeanInitializerServlet extends HttpServlet
{
   public MBeanInitializerServlet()
   {
      super();
   }
   
   /**
    * The service is initialized before it is added to the registry. Its configuration items,
    * including the registration counts, are therefore already present when it enters the registry.
    */
   public void init(ServletConfig cfg) throws ServletException
   {
      super.init(cfg);
      
      Service service = new MBeanService();
      
      service.initialize(cfg);
      
      Registry.getDefault().addService(service);        
      
      new InformationalEvent
            (
               "tuf", 
               0, 
               this.getClass().getName(), 
               "init", 
               "MBean servlet initialization complete."
            );
   }
}
