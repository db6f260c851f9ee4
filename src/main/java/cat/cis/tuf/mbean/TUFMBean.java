package cat.cis.tuf.mbean;

/**
 * Base TUF MBean implementation interface.
 * 
 * Objects may derive from this interface to allow
 * late initialization and id generation.
 *
 */
public interface TUFMBean
{
   /**
    * Implementations may perform all initialization
    * in this method.
    * 
    * @param servletConfigWrapper the servlet config passed to the
    *          MBean service.
    */
   public void initialize(Object servletConfigWrapper);
   
   /**
    * Obtains a loosely defined identification string for this
    * mbean.
    * 
    * @return identity string
    */
   public String getIdentification(); 
}
