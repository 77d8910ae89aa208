/*
 * Holds the app's fixed names and links and one mutable static, IMAGE_PATH, through which the
 * saving code hands the saved file to the preview screen, which reads it when it opens.
 */
package com.evtavia.anniversarydualphoto;

/**
 * Values shared by the app's screens.
 */
public class AppConstants {

    // The file of the saved image; the code that saves an image sets it before the preview opens.
    public static String IMAGE_PATH;

    // A font file inside the app's assets.
    public static final String FONT_PATH = "fonts/DejaVuSans.ttf";

    /**
     * Image shares send this name followed by " Create By : " and APP_URL as their text.
     */
    public static final String APP_NAME = "Anniversary Dual Photo";

    // The app's own store page.
    public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.evtavia.anniversarydualphoto";

    // The app's URL is appended directly.
    public static final String SHARE_TEXT = "Make anniversary dual photos with " + APP_NAME + ": ";

    public static final String SUPPORT_EMAIL = "support@evtavia.com";

    public static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Evtavia";
}
