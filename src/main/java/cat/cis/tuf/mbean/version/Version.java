package cat.cis.tuf.mbean.version;

import cat.cis.tuf.common.version.VersionInfoProvider;
import cat.cis.tuf.common.version.VersionInfoProviderImpl;

/**
 * Version MBean.
 */
public class Version {
  
  /**
   * Built once when the class loads, so both static getters share the same provider.
   */
  private static final Version INSTANCE = new Version();
  
  private VersionInfoProvider provider;
  
  /**
   * Returns the current version.
   * @return the current version.
   */
  public static String getVersion() {
    return INSTANCE.getProvider().getImplVersion();
  }
  
  /**
   * Returns the version info.
   * @return the version info.
   */
  public static String getVersionInfo() {
    return INSTANCE.getProvider().getVersionInfo();    
  }
  
  /**
   * Creates the instance with a version info provider using the Version class as reference.
   */
  private Version() {
    // The static field creates the only instance, so getClass() is always Version here and the
    // provider is tied to this class.
    provider = new VersionInfoProviderImpl(getClass());
  }
  
  /**
   * Returns the version info provider.
   * @return the version info provider.
   */
  private VersionInfoProvider getProvider() {
    return provider;
  }
  
  /**
   * Sets the version info provider.
   * @param provider the version info provider.
   */
  private void setProvider(VersionInfoProvider provider) {
    this.provider = provider;
  }
}
