/*
 * Converts request text to and from the backend's wire form and keeps the API key in preferences.
 * encodePayload gzips and Base64-encodes the text, inserts random alphanumerics inside and around
 * it, and URL-encodes the result. decodePayload undoes the same steps on a response. Failures are
 * swallowed and come back as null or an empty string instead of exceptions.
 */
package app.weather.net;

import android.content.Context;
import android.util.Base64;

import common.utils.PreferenceHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class PayloadCodec {
    /**
     * Returns null if compression or UTF-8 encoding throws; the stream must be closed before
     * toByteArray so that the gzip trailer is written.
     */
    private static byte[] gzipCompress(String text) {
        byte[] bytes = null;

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(text.length());
            GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(text.getBytes("UTF-8"));
            gzipStream.close();
            bytes = byteStream.toByteArray();
            byteStream.close();
            return bytes;
        } catch (Exception e) {
            bytes = null;
        }
        return bytes;
    }

    // Strips the random padding added by encodePayload, then Base64-decodes and gunzips
    static String decodePayload(String payload) {
        if (payload == null || payload.isEmpty()) {
            return null;
        }
        try {
            // The input must be at least 25 characters long, because five are cut from each end
            // and five more after the tenth; shorter input throws and yields null. Example: a
            // 43-character payload becomes 38, then 33, then 28 Base64 characters.
            payload = payload.substring(0, payload.length() - 5);
            payload = payload.substring(5);
            // URL-decoding happens after gunzip, on the plain text.
            return urlDecode(gzipDecompress(Base64.decode(payload.substring(0, 10) + payload.substring(15), Base64.DEFAULT)));
        } catch (Exception ex) {
            return null;
        }
    }

    static String encodePayload(String text) {
        byte[] compressed = gzipCompress(text.trim());
        // Base64.DEFAULT inserts line breaks, which are stripped below. The gzip header and
        // trailer alone are 18 bytes, so the string exceeds ten characters and no line break falls
        // within the first ten.
        String base64 = Base64.encodeToString(compressed, Base64.DEFAULT);
        base64 = base64.substring(0, 10) + randomAlphanumeric(5) + base64.substring(10);
        String padded = randomAlphanumeric(5) + base64 + randomAlphanumeric(5);
        return urlEncode(padded.replace("\n", ""));
    }

    private static String gzipDecompress(byte[] data) {
        String empty = "";
        // Null or empty data gives an empty string, which urlDecode passes through unchanged.
        if ((data == null) || (data.length == 0)) {
            return empty;
        }
        BufferedReader reader = null;
        try {
            if (isGzipped(data)) {
                GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(data));
                InputStreamReader streamReader = new InputStreamReader(gzipStream, "UTF-8");
                reader = new BufferedReader(streamReader);
                StringBuffer buffer = new StringBuffer();
                while (true) {
                    // readLine drops line terminators, so a multi-line body comes back joined
                    // without newlines.
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                return buffer.toString();
            }
            // Data without the gzip header is read as text in the platform default charset.
            return new String(data);
        } catch (Exception ex) {
            return empty;
        } catch (OutOfMemoryError e) {
            return empty;
        } finally {
            // Closing ends the gzip stream's inflater, which holds native memory until then.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // An in-memory stream has nothing left to lose here.
                }
            }
        }
    }

    static String getApiKey(Context context) {
        // Returns the value that saveApiKey stored under API_KEY, or the empty default when none
        // has been saved.
        return PreferenceHelper.getString(context, "API_KEY", "");
    }

    // Checks for the GZIP magic header
    private static boolean isGzipped(byte[] data) {
        // Checks for 0x1f then 0x8b (-117 as a signed byte). A one-byte array throws here, and
        // gzipDecompress turns that into an empty string.
        if (data[0] == 31 && data[1] == -117) {
            return true;
        }
        return false;
    }

    private static String randomAlphanumeric(int length) {
        // Each character is drawn uniformly from the 62-character alphabet, using a new
        // SecureRandom on every call.
        SecureRandom random = new SecureRandom();
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        while (i < length) {
            buffer.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(62)));
            i++;
        }
        return buffer.toString();
    }

    static void saveApiKey(Context context, String apiKey) {
        PreferenceHelper.setString(context, "API_KEY", apiKey);
    }

    static String urlDecode(String text) {
        try {
            // URLDecoder turns '+' into a space; a malformed escape throws, and the text is then
            // returned undecoded.
            return text != null ? URLDecoder.decode(text, "utf-8") : text;
        } catch (Exception ex) {
            return text;
        }
    }

    static String urlEncode(String text) {
        try {
            if (text != null) {
                text = URLEncoder.encode(text, "utf-8");
            }
            return text;
        } catch (Exception ex) {
            return text;
        }
    }
}
