/*
 * Groups the media router's dimension resource IDs as compile-time integer constants in one final
 * class with a private constructor, so it is only read through its static fields and never
 * instantiated.
 */
package app.resources;

/**
 * Resource IDs for the media router's dimension resources.
 */
public final class MediaRouterDimenIds {
  /**
   * The four chooser list item padding IDs, from bottom through top, take consecutive values,
   * 2131166130 to 2131166133.
   */
  public static final int mediarouter_chooser_list_item_padding_bottom = 2131166130;
  public static final int mediarouter_chooser_list_item_padding_end = 2131166131;
  public static final int mediarouter_chooser_list_item_padding_start = 2131166132;
  public static final int mediarouter_chooser_list_item_padding_top = 2131166133;
  /**
   * The values skip by three here, from 2131166133 to 2131166136, so IDs in this class are not
   * contiguous overall; from this field to the end each rises by one.
   */
  public static final int mr_cast_group_volume_seekbar_height = 2131166136;
  public static final int mr_cast_meta_art_size = 2131166137;
  public static final int mr_cast_meta_subtitle_text_size = 2131166138;
  public static final int mr_cast_route_volume_seekbar_height = 2131166139;
  public static final int mr_cast_seekbar_thumb_size = 2131166140;
  public static final int mr_controller_volume_group_list_item_height = 2131166141;
  public static final int mr_controller_volume_group_list_item_icon_size = 2131166142;
  public static final int mr_controller_volume_group_list_max_height = 2131166143;
  public static final int mr_controller_volume_group_list_padding_top = 2131166144;
  public static final int mr_controller_wifi_icon_size = 2131166145;
  public static final int mr_dialog_fixed_width_major = 2131166146;
  public static final int mr_dialog_fixed_width_minor = 2131166147;
  public static final int mr_dynamic_dialog_header_text_size = 2131166148;
  public static final int mr_dynamic_dialog_route_text_size = 2131166149;
  public static final int mr_dynamic_dialog_row_height = 2131166150;
  public static final int mr_dynamic_volume_group_list_item_height = 2131166151;

  /**
   * Private so no instance can be made; every member is static.
   */
  private MediaRouterDimenIds() {
  }
}
