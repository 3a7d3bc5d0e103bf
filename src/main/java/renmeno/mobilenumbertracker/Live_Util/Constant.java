/*
 * Shared URL strings; they are static but not final, so any class can reassign them at runtime.
 */
package renmeno.mobilenumbertracker.Live_Util;

public class Constant {

    public static String DATA_URL_First = "";
    public static String DATA_URL_Exit = "";
    public static String DATA_URL_Two = "";
    public static String DATA_URL_Three = "";
    public static String DATA_URL_Four = "";
    public static String DATA_URL_F1 = "";
    public static String DATA_URL_F2 = "";
    public static String DATA_URL_F3 = "";
}
