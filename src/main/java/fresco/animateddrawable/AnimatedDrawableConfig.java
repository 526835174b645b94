package fresco.animateddrawable;

/**
 * Build config values for the animated drawable module.
 */
public final class AnimatedDrawableConfig {
  /** Debug flag. */
  public static final boolean DEBUG = false;

  /** Package name. */
  public static final String PACKAGE_NAME = "com.facebook.animated.drawable";

  /** @deprecated Legacy package name. */
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.facebook.animated.drawable";

  /** Version code. */
  public static final int VERSION_CODE = -1;

  /** Version name. */
  public static final String VERSION_NAME = "";

  /** Build type. */
  public static final String BUILD_TYPE = "release";

  /** Flavor. */
  public static final String FLAVOR = "";
}
