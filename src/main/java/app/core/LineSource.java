package app.core;

/**
 * A text source read one line at a time. readLine returns each line with its "\n" kept and null at
 * the end of the input.
 */
public abstract class LineSource {
    public abstract String readLine() throws Exception;

    public abstract void close() throws Exception;
}
