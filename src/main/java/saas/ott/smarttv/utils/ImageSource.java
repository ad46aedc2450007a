package saas.ott.smarttv.utils;

/**
 * Defines a unified source for image loading in the app.
 */
public enum ImageSource {
    /**
     * The declared order fixes the ordinal() values, so add new sources at the end.
     */
    DRAWABLE,   // Android drawable resources
    ASSETS,     // Files from the assets folder
    SERVER;     // Remote server images
}
