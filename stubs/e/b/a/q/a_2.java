// Stand-in for libGDX's Music (obfuscated e.b.a.q.a_2). There is no audio device: it records what
// was played, paused, looped and stopped and at what volume, for the caller to read back.
package e.b.a.q;

public class a_2 {
    /** OnCompletionListener. */
    public interface a_3 {
        void a(a_2 music);
    }

    /** The file played, as its path. */
    public final String path;
    public boolean playing;
    public boolean looping;
    public boolean disposed;
    public float volume = 1f;
    public int plays;
    public int stops;
    public a_3 listener;

    public a_2(String path) {
        this.path = path;
    }

    public void play() {
        playing = true;
        plays++;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        stops++;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** setLooping. */
    public void f(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** setOnCompletionListener. */
    public void v(a_3 listener) {
        this.listener = listener;
    }

    /** dispose. */
    public void a() {
        playing = false;
        disposed = true;
    }
}
