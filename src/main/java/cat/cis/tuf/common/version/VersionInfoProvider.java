package cat.cis.tuf.common.version;

/**
 * Tells the version of a jar.
 *
 */
public interface VersionInfoProvider
{
   public String getImplVersion();

   /**
    * @return title, version and vendor as one text
    */
   public String getVersionInfo();
}
