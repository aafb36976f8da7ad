/*
 * Contract for a string transform and its reverse, implemented by Base64GzipCodec.
 */
package codec;

public interface Codec {
    String encode(String inputString);
    String decode(String inputString);
}
