// Stand-in for the application server's class of the same name: only what this project calls.
// The other ServletContext methods answer as a web module without resources, servlets or
// attributes would.
package com.ibm.ws.webcontainer.facade;

import com.ibm.ws.webcontainer.webapp.WebAppConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;

/**
 * The servlet context the web container gives each servlet of a web module.
 */
public class ServletContextFacade implements ServletContext
{
   private final WebAppConfiguration config;

   public ServletContextFacade(WebAppConfiguration config)
   {
      this.config = config;
   }

   public WebAppConfiguration getWebAppConfig()
   {
      return config;
   }

   /**
    * The servlet API gives the deployment descriptor's display name here; this stub gives the
    * module name.
    */
   public String getServletContextName()
   {
      return config.getModuleName();
   }

   public void log(String msg)
   {
      System.out.println(msg);
   }

   public void log(Exception exception, String msg)
   {
      log(msg, exception);
   }

   public void log(String message, Throwable throwable)
   {
      log(message);
      throwable.printStackTrace(System.out);
   }

   public ServletContext getContext(String uripath)
   {
      return null;
   }

   public String getContextPath()
   {
      return "";
   }

   public int getMajorVersion()
   {
      return 2;
   }

   public int getMinorVersion()
   {
      return 5;
   }

   public String getMimeType(String file)
   {
      return null;
   }

   public Set getResourcePaths(String path)
   {
      return null;
   }

   public URL getResource(String path)
   {
      return null;
   }

   public InputStream getResourceAsStream(String path)
   {
      return null;
   }

   public RequestDispatcher getRequestDispatcher(String path)
   {
      return null;
   }

   public RequestDispatcher getNamedDispatcher(String name)
   {
      return null;
   }

   public Servlet getServlet(String name)
   {
      return null;
   }

   public Enumeration getServlets()
   {
      return Collections.enumeration(Collections.EMPTY_LIST);
   }

   public Enumeration getServletNames()
   {
      return Collections.enumeration(Collections.EMPTY_LIST);
   }

   public String getRealPath(String path)
   {
      return null;
   }

   public String getServerInfo()
   {
      return "application server stand-in";
   }

   public String getInitParameter(String name)
   {
      return null;
   }

   public Enumeration getInitParameterNames()
   {
      return Collections.enumeration(Collections.EMPTY_LIST);
   }

   public Object getAttribute(String name)
   {
      return null;
   }

   public Enumeration getAttributeNames()
   {
      return Collections.enumeration(Collections.EMPTY_LIST);
   }

   /**
    * Ignores the attribute, so getAttribute still gives null; the servlet API's context keeps it
    * and returns it from getAttribute.
    */
   public void setAttribute(String name, Object object)
   {
   }

   public void removeAttribute(String name)
   {
   }
}
