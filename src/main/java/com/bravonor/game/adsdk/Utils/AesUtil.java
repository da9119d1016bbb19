/*
 * Wraps request strings in a signed JSON envelope, AES/CBC/PKCS5Padding-encrypts them and
 * hex-encodes the result, and reverses this for responses. encryptRequest calls
 * buildSignedPayload, pads or cuts the secret key to 16 bytes with buildAesKey, encrypts, then
 * hex-encodes with bytesToHexString. decryptResponse hex-decodes, decrypts and parses the JSON,
 * and returns its data field only when the sign field matches a recomputed signature. Both
 * directions use the same IV string and the same SecretProvider key, so both sides of the exchange
 * must agree on them. Failures are printed and become an empty string instead of being thrown.
 */
package com.bravonor.game.adsdk.Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AesUtil {
    /**
     * Returns the upper-case hex ciphertext of the signed envelope, or an empty string if any step
     * throws.
     */
    public static String encryptRequest(String data){
        String result = "";
        String requestData = buildSignedPayload(data);
        try {
            String iv = "0102030405060708";
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec skeySpec = buildAesKey(SecretProvider.getSecretKey());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            // PKCS5 padding always adds 1 to 16 bytes to reach a multiple of 16, so the hex result
            // is always a multiple of 32 characters.
            byte[] encrypted = cipher.doFinal(requestData.getBytes("UTF-8"));
            result = bytesToHexString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decryptResponse(String sSrc){
        String res = "";
        try {
            byte[] encrypted = hexStringToBytes(sSrc);
            String iv = "0102030405060708";
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

            SecretKeySpec skeySpec = buildAesKey(SecretProvider.getSecretKey());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] original = cipher.doFinal(encrypted);
            String decrypted = new String(original, "UTF-8");
            JSONObject response = new JSONObject(decrypted);
            String responseData = response.getString("data");
            String responseSign = response.getString("sign");

            // The signature is recomputed over the received data plus the secret key, the same
            // recipe buildSignedPayload uses. A mismatch returns the same empty string as an
            // exception, so callers cannot tell the two cases apart.
            String signSource = responseData + SecretProvider.getSecretKey();
            String expectedSign = MD5.toMd5(signSource.getBytes());

            return expectedSign.equals(responseSign) ? responseData : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * A key shorter than 16 bytes is zero-padded and a longer one is cut, so a 20-byte key keeps
     * only its first 16 bytes; the result is always a 128-bit AES key.
     */
    private static SecretKeySpec buildAesKey(String key) {
        byte[] raw = key.getBytes();
        byte[] keyBytes = new byte[16];
        int len = raw.length < keyBytes.length ? raw.length : keyBytes.length;
        for (int i = 0; i < len; i++) {
            keyBytes[i] = raw[i];
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * 字符串转16进制字节流
     */
    private static byte[] hexStringToBytes(String hexString) {
        if (hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexString.length() / 2];
        int j = 0;
        // Reads two hex digits per byte, so an odd trailing digit is ignored and a non-hex
        // character throws NumberFormatException. For "7F", high 7 and low 15 give 7*16+15 = 127.
        for (int i = 0; i < hexString.length() / 2; i++) {
            int mid = j + 1;
            int high = Integer.parseInt(hexString.substring(j, mid), 16);
            int next = mid + 1;
            int low = Integer.parseInt(hexString.substring(mid, next), 16);
            j = next;
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
    private static String bytesToHexString(byte[] src){
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0; i<src.length; i++){
            // Masking to 0-255 avoids negative values, and a single-digit result gets a leading
            // zero, so byte 5 becomes "05" and byte -1 becomes "FF".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if(hv.length() <2){
                stringBuffer.append("0");
            }
            stringBuffer.append(hv.toUpperCase());
        }
        return stringBuffer.toString();
    }
    /**签名*/
    public static String buildSignedPayload(String requestData)
    {
        JSONObject post = null;
        try {
            // The sign is MD5.toMd5 of the request data concatenated with the secret key, which
            // decryptResponse recomputes on the way back.
            String sign = MD5.toMd5((requestData + SecretProvider.getSecretKey()).getBytes());
            post = new JSONObject();
            post.put("data", requestData);
            post.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post.toString();
    }
}
