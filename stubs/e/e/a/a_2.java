// Stand-in for the ANR watchdog library's error type (obfuscated e.e.a.a_2): the error an ANR
// report carries, passed to AnrListener.onCrash.
package e.e.a;

public class a_2 extends Error {
    public a_2(String message) {
        super(message);
    }
}
