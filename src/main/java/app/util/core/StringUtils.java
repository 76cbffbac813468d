/*
 * Null-safe string helpers; substringBefore("a.b", ".") gives "a", and a missing separator returns
 * the whole string.
 */
package app.util.core;

public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return (cs == null || cs.length() == 0);
    }
    public static String substringBefore(String str, String separator) {
        if (isEmpty(str)) return "";
        int pos = str.indexOf(separator);
        if (pos == -1) return str;
        return str.substring(0, pos);
    }
}
