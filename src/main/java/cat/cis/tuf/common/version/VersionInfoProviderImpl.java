package cat.cis.tuf.common.version;

/**
 * Reads the version from the manifest of the jar that holds the reference class: its
 * Implementation-Title, Implementation-Version and Implementation-Vendor entries.
 *
 */
public class VersionInfoProviderImpl implements VersionInfoProvider
{
   private final Package pkg;

   public VersionInfoProviderImpl(Class ref)
   {
      pkg = ref.getPackage();
   }

   public String getImplVersion()
   {
      return pkg.getImplementationVersion();
   }

   public String getVersionInfo()
   {
      return new StringBuffer
            (
               String.valueOf(pkg.getImplementationTitle())
            ).append(
               " "
            ).append(
               getImplVersion()
            ).append(
               " ("
            ).append(
               pkg.getImplementationVendor()
            ).append(
               ")"
            ).toString();
   }
}
