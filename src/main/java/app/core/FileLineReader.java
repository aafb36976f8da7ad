/*
 * Reads an asset file line by line; readLine appends "\n" to each line so joined text keeps its
 * breaks, and returns null at end of file.
 */
package app.core;

import game.core.AssetFiles;

import java.io.BufferedReader;

public class FileLineReader extends LineSource {
    public BufferedReader reader;

    public FileLineReader(String fileName) {
        if (AssetFiles.isMissing(fileName)) {
            return;
        }
        this.reader = new BufferedReader(AssetFiles.getFile(fileName).t());
    }

    @Override
    public void close() throws Exception {
        this.reader.close();
    }

    @Override
    public String readLine() throws Exception {
        String readLine = this.reader.readLine();
        if (readLine == null) {
            return readLine;
        }
        return readLine + "\n";
    }
}
