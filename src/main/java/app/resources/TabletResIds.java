package app.resources;

/**
 * Resource IDs for boolean resources.
 */
public final class TabletResIds {
  public static final int is_tablet = 2131034115;

  /**
   * Private so this holder of constants is never instantiated.
   */
  private TabletResIds() {
  }
}
