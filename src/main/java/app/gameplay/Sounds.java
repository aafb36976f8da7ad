package app.gameplay;

/**
 * Audio state the splash scene records: musicReady once its sounds are loaded, mode 1 when the
 * first run goes on to the prologue.
 */
public class Sounds {
    public static boolean musicReady;
    public static int mode;
}
