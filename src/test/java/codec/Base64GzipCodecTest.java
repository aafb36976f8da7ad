/*
 * Checks that Base64GzipCodec round-trips text: a two-line JSON string with a non-ASCII key is
 * changed by encoding and comes back unchanged from decoding.
 */
package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64GzipCodecTest {

    @Test
    public void encodedTextDecodesBackToTheSameText() {
        Codec codec = new Base64GzipCodec();
        String text = "{\"event\":\"rewarded_ad\",\"ü\":1}\n{\"event\":\"pack_click\"}";
        String encoded = codec.encode(text);
        // The encoded form must differ from the input.
        assertNotEquals(text, encoded);
        assertEquals(text, codec.decode(encoded));
    }
}
