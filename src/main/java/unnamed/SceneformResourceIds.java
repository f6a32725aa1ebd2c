/*
 * Gathers seven int constants named after Sceneform availability and camera-permission cases; the
 * private constructor keeps the class from being instantiated.
 */
package unnamed;

public final class SceneformResourceIds {

  private SceneformResourceIds() {}

  public static final int sceneform_camera_permission_required = 2131912017;
  public static final int sceneform_failed_to_create_ar_session = 2131912018;
  public static final int sceneform_unavailable_sdk_too_old = 2131912022;

  public static final int sceneform_unavailable_device_not_compatible = 2131912021;
  public static final int sceneform_unavailable_apk_too_old = 2131912019;
  public static final int sceneform_add_camera_permission_via_settings = 2131912016;
  public static final int sceneform_unavailable_arcore_not_installed = 2131912020;
}
