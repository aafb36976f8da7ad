/*
 * Converts between UTF-8 strings and gzip bytes in memory. decompress reads the stream in 256-byte
 * chunks until end of stream and returns null on an IOException, such as input that is not gzip
 * data. compress closes the gzip stream before taking the bytes, because the gzip trailer is only
 * written on close. It returns an empty array on failure, including null input.
 */
package codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static String decompress(byte[] compressed) {
        try
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
            try (GZIPInputStream gis = new GZIPInputStream(bis))
            {
                byte[] buffer = new byte[256];
                int bytesRead;
                while((bytesRead = gis.read(buffer)) >= 0)
                {
                    os.write(buffer, 0, bytesRead);
                }
            }
            return new String(os.toByteArray(), StandardCharsets.UTF_8);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] compress(String str) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[]{};
        }
    }
}
