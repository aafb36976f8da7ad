package app.core;

import java.io.IOException;

/**
 * Reads a resource through TextResources and hands it out line by line, each with its "\n" kept,
 * as FileLineReader does for files.
 */
public class ResourceLineReader extends LineSource {
    public String text;
    public int position;

    public ResourceLineReader(String resourcePath) throws IOException {
        this.text = TextResources.readText(resourcePath);
    }

    @Override
    public void close() throws Exception {
        this.text = null;
    }

    @Override
    public String readLine() throws Exception {
        if (this.text == null || this.position >= this.text.length()) {
            return null;
        }
        int end = this.text.indexOf('\n', this.position);
        String line = end < 0 ? this.text.substring(this.position) + "\n" : this.text.substring(this.position, end + 1);
        this.position = end < 0 ? this.text.length() : end + 1;
        return line;
    }
}
