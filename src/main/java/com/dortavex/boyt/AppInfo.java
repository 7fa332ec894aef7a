/*
 * Holds static text the app shows or links to: a privacy policy address, a short description, and
 * help on moving with the navigation keys and throwing with the fire key.
 */
package com.dortavex.boyt;

public final class AppInfo {
    public static String privacyUrl = "http://appmaker.example/privacypolicy.html";
    public static String description = "The games have been developed by Example Studio for bringing fun and" +
                                    "joy to mobile users.";
    public static String helpText = "Tap on the screen to throw the ballon. Use navigation keys to move the character." +
                                    "Press enter/fire key to throw the ballon.";
}
