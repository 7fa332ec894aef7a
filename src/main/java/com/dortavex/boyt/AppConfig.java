package com.dortavex.boyt;

/**
 * Application settings, read from the MIDlet attributes at start.
 */
public final class AppConfig {
    public static String aboutTitle;
    public static String aboutSubtitle;
    public static String developerName;
    public static String smId;
    public static String stats;
    public static String iofFlag;
    public static int smIdNumber;
}
