/*
 * Stores the id passed to the constructor and returns it as the identification; initialize does
 * nothing unless a subclass overrides it.
 */
package cat.cis.tuf.mbean;

/**
 * Base MBean implementation class.
 *
 */
public abstract class TUFMBeanImpl 
   implements TUFMBean
{
   private String name;
   
   public TUFMBeanImpl(String id)
   {
      setIdentification(id);
   }

   public String getIdentification()
   {
      return name;
   }
   
   public void initialize(Object servletConfig)
   {
         // NOOP
   }
   
   private void setIdentification(String name)
   {
      this.name = name;
   }
}
