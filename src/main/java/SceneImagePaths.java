/**
 * Holds five PNG resource paths in one public static final array.
 */
public final class SceneImagePaths {
    public static final String[] scenePaths = {"/txt_toysfactory.png", "/txt_santashome.png", "/txt_workcity.png", "/txt_desert.png", "/txt_homealone.png"};
}
