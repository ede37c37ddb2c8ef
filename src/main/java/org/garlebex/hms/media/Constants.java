/*
 * Holds shared static settings: an activity class name, an application id, ad position ids and two
 * boolean switches, none final, so any code can reassign them at runtime.
 */
package org.garlebex.hms.media;

public class Constants {
    /**
     * Fully qualified activity class name kept as a plain string, not a class reference.
     */
    public static String MAIN_ACTIVITY = "org.garlebex.player.PlayerMainActivity";

     public static String APP_ID = "YOUR_APP_ID";
    public static String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    public static String LAND_SPLASH_POS_ID = "0";
     public static String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    public static String REWARDED_VIDEO_POS_ID = "YOUR_REWARDED_VIDEO_POS_ID";

     public static String NATIVE_BANNER_POS_ID = "0";
     public static String NATIVE_POS_ID = "YOUR_NATIVE_POS_ID";
     public static String NATIVE_INTER_POS_ID = "YOUR_NATIVE_POS_ID";
     public static String NATIVE_VIDEO_POS_ID = "0";


public static boolean IS_BANNER_LOOP = false;

public static boolean IS_TEST =false ;
}
