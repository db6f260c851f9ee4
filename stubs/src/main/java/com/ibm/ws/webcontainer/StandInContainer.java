// Stand-in for the application server: the start. It does the web container's part for one
// servlet that is loaded at start, and no more.
package com.ibm.ws.webcontainer;

import com.ibm.ws.webcontainer.facade.ServletContextFacade;
import com.ibm.ws.webcontainer.webapp.WebAppConfiguration;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * Usage: StandInContainer servletClass application module [initParam=value ...]
 * <br>
 * Starts the servlet as a load-on-startup servlet of the given web module, then keeps the JVM up
 * for JMX clients until it is stopped.
 */
public class StandInContainer
{
   public static void main(String[] args) throws Exception
   {
      if (args.length < 3) {
         System.err.println
            ("Usage: StandInContainer servletClass application module [initParam=value ...]");
         System.exit(2);
      }
      Properties params = new Properties();
      for (int i = 3; i < args.length; i++) {
         int eq = args[i].indexOf('=');
         params.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
      start(args[0], args[1], args[2], params);
      System.out.println("Started " + args[0] + " in " + args[1] + "/" + args[2]
         + "; stop with Ctrl-C.");
      synchronized (StandInContainer.class) {
         StandInContainer.class.wait();
      }
   }

   /**
    * Loads the servlet class and initializes an instance of it with the module's context and the
    * given init parameters.
    */
   public static Servlet start
      (
         final String servletClass,
         String application,
         String module,
         final Properties initParams
      )
      throws ServletException, ReflectiveOperationException
   {
      final ServletContext context =
         new ServletContextFacade(new WebAppConfiguration(application, module));
      Servlet servlet = (Servlet) Class.forName(servletClass).newInstance();
      servlet.init
         (
            new ServletConfig()
            {
               public String getServletName()
               {
                  return servletClass;
               }

               public ServletContext getServletContext()
               {
                  return context;
               }

               public String getInitParameter(String name)
               {
                  return initParams.getProperty(name);
               }

               public Enumeration getInitParameterNames()
               {
                  return initParams.propertyNames();
               }
            }
         );
      return servlet;
   }
}
