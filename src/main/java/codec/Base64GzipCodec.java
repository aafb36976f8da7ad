/*
 * Implements Codec by gzip-compressing text and passing the bytes through Base64Utils; decode
 * applies the reverse pair of calls.
 */
package codec;

import com.google.android.gms.common.util.Base64Utils;

public class Base64GzipCodec implements Codec {

    @Override
    public String encode(String inputString) {
        return Base64Utils.b(GzipUtils.compress(inputString));
    }

    @Override
    public String decode(String inputString) {
        return GzipUtils.decompress(Base64Utils.a(inputString));
    }
}
