// Stand-in for the Tapsell Plus core's ClassAvailability (not served here): whether a network SDK class is linked.
package ir.tapsell.plus;

public class ClassAvailability {
    public static boolean isAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
