package cat.cis.tuf.server.security;

/**
 * The kinds of security test. Compare them with ==.
 *
 */
public class SecurityTestType
{
   /** May the user reach the resource named by the "resource" parameter. */
   public static final SecurityTestType RESOURCE = new SecurityTestType("resource", "resource");
   /** Is the user in the group named by the "group" parameter. */
   public static final SecurityTestType GROUP = new SecurityTestType("group", "group");
   /** Is the user in the local group named by the "group" parameter. */
   public static final SecurityTestType LOCAL_GROUP = new SecurityTestType("localgroup", "group");

   private final String name;
   private final String subjectParameter;

   private SecurityTestType(String name, String subjectParameter)
   {
      this.name = name;
      this.subjectParameter = subjectParameter;
   }

   /**
    * @return the name of the context parameter that names what is tested
    */
   public String getSubjectParameter()
   {
      return subjectParameter;
   }

   public String toString()
   {
      return name;
   }
}
