/*
 * Stateless Android helpers that convert between text, bytes and Base64. They cover bitmaps to and
 * from Base64, string Base64 encoding and decoding, an MD5 hex digest, repeated URL decoding and
 * single URL encoding, a printable-ASCII rotation paired with Base64, cyclic byte padding, and
 * zlib inflation of Base64 data into UTF-8 text. Several methods report failure by returning an
 * empty string or null rather than throwing.
 */
package daldenex.poolmonitor.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.InflaterOutputStream;

public class libEncryption {
    public static String imageToBase64(String imagePath)
    {
        // BitmapFactory.decodeFile returns null for a file it cannot read or decode, and the
        // one-argument bitmapToBase64 then yields an empty string.
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        return bitmapToBase64(bitmap);
    }
    public static Bitmap base64ToBitmap(String encodedImage)
    {
        try {
            // Any failure, including malformed Base64, is caught and reported as null.
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            return decodedByte;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Always compresses as PNG, whatever the caller wants; only quality is passed through.
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality)
    {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return encodedImage;
    }
    public static String bitmapToBase64(Bitmap bitmap)
    {
        // A null bitmap gives an empty string; otherwise the bitmap is encoded as PNG at quality
        // 100.
        if (bitmap == null) return "";
        return bitmapToBase64(bitmap,100);
    }
    public static String stringEncode64(String data)
    {
        // Uses the platform default charset for both the input bytes and the resulting text;
        // Base64.DEFAULT inserts line breaks into long output.
        byte[] my_string_bytes = Base64.encode(data.getBytes(),Base64.DEFAULT);
        return new String(my_string_bytes);
    }

    public static String stringEncode64(String data, int flag)
    {
        byte[] my_string_bytes = Base64.encode(data.getBytes(),flag);
        return new String(my_string_bytes);
    }
    public static String stringDecode64(String data)
    {
        byte[] converted_byte = Base64.decode(data, Base64.DEFAULT);
        return new String(converted_byte);
    }
    /**
     * Returns an empty string when decoding fails, whereas the one-argument form lets the
     * exception propagate.
     */
    public static String stringDecode64(String data, int flag)
    {
        try {
            byte[] converted_byte = Base64.decode(data, flag);
            return new String(converted_byte);
        }
        catch(Exception e) { return ""; }
    }
    public static byte[] stringDecode64ToBytes(String data)
    {
        return Base64.decode(data, Base64.DEFAULT);

    }
    /**
     * Builds a 32-character lowercase hex MD5 digest. Adding 0x100 before formatting and dropping
     * the first character keeps a leading zero: byte 0x0A becomes 0x10A, then '10a', then '0a'.
     */
    public static String createHash(String phrase){
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(phrase.getBytes());
            final byte[] resultByte = messageDigest.digest();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < resultByte.length; ++i)
            {
                sb.append(Integer.toString((resultByte[i] & 0xff) + 0x100, 16)
                        .substring(1));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        { e.printStackTrace();}
        return "";
    }
    public static String createHash(String raw, int length) {
        // Throws StringIndexOutOfBoundsException when length exceeds 32, or when the digest came
        // back empty and length is positive.
        return createHash(raw).substring(0, length);
    }
    public static String UriDecode (String str){
        try{
            String uri = str;
            String prevUri = "";
            // decode repeatedly until the value no longer changes or can no longer be decoded
            while(!prevUri.equals(uri)){
                prevUri = uri;
                try {
                    uri = URLDecoder.decode(uri, "UTF-8");
                } catch (IllegalArgumentException e) {
                    break;
                }
            }
            // URLDecoder turns '+' into a space, so every space is turned back into '+' after the
            // loop; a space that was percent-encoded also ends up as '+'.
            uri = uri.replace(" ","+");
            return uri;
        }

        catch(UnsupportedEncodingException e){
            return "Issue while decoding" +e.getMessage();
        }

    }

    public static String UriEncode (String str){
        try{
            String uri = URLEncoder.encode(str, "UTF-8");
            return uri;
        }

        catch(UnsupportedEncodingException e){
            return "Issue while encoding" +e.getMessage();
        }

    }

    /**
     * Base64-decodes the input, then applies the same printable rotation as rot47 to the bytes.
     * Codes 33 to 126 shift by 47 within that range: 'A' (65) plus 14 is 79, 79 % 94 is 79, and
     * adding 33 gives 112, 'p'. Other bytes, including negative ones, pass through unchanged.
     */
    public static String myDecode(String data)
    {
        byte[] converted_byte = Base64.decode(data, Base64.DEFAULT);

        byte[] b = new byte[converted_byte.length];
        for (int i = 0; i < converted_byte.length; i++) {
            int c = converted_byte[i];
            if ((c>32)&&(c<=126)) {
                c += 14;
                c = c % 94;
                b[i] = (byte)(c+33);
            }
            else b[i] =(byte) c;
        }
        return new String(b);
    }

    /**
     * Applies rot47 to the text first and then Base64-decodes it; any failure gives an empty
     * string.
     */
    public static String SimpleEncryptionDecode(String data)
    {
        try {
            byte[] converted_byte = Base64.decode(rot47(data), Base64.DEFAULT);
            return new String(converted_byte);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * The rotation is its own inverse, because 47 is half of the 94 printable codes, so applying
     * it twice returns the input.
     */
    public static String rot47(String x) {
        byte [] a = x.getBytes();
        byte[] b = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            int c = a[i];
            if ((c>32)&&(c<=126)) {
                c += 14;
                c = c % 94;
                b[i] = (byte)(c+33);
            }
            else b[i] =(byte) c;
        }
        return new String(b);
    }
    /**
     * Repeats data cyclically to fill exactly length bytes: {1,2,3} with length 7 gives
     * 1,2,3,1,2,3,1, and a longer array is cut short. An empty data array with a positive length
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] paddingData(byte[] data, int length){
        byte[] s_data = new byte[length];
        for (int i=0, j=0; i < length; ++i)
        {
            s_data[i] = data[j];
            ++j;

            if (j == data.length)
            {
                j = 0;
            }
        }
        return s_data;
    }

    /**
     * Base64-decodes the input, inflates it as zlib data and returns the inflated bytes as UTF-8
     * text; if the input cannot be inflated, the exception is caught and an empty string is
     * returned.
     */
    public static String myEncodeCompressed(String data) {
        byte[] b = stringDecode64ToBytes(data);

        ByteArrayOutputStream byteout = new ByteArrayOutputStream();
        String convert_str = "";
        try {
            OutputStream out = new InflaterOutputStream(byteout);
            out.write(b);

            byte[] compress_bytearray = byteout.toByteArray();
            convert_str = new String(compress_bytearray, StandardCharsets.UTF_8);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convert_str;

    }
}
