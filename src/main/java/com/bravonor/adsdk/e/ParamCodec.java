/*
 * toQueryString joins a sorted map into key=value pairs in key order, URL-encoding only the values
 * as UTF-8. encode turns the query's UTF-8 bytes into uppercase hex, two characters per byte.
 * RequestParams.buildResourceUrl chains the two to build its p parameter. For example, the query
 * ts=5 becomes the bytes 74 73 3D 35, which encode to "74733D35".
 */
package com.bravonor.adsdk.e;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.SortedMap;

/**
 * The query of the signed GET requests: "key=value&..." in key order, carried as one hex value (a TextEncoder).
 */
public class ParamCodec {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toQueryString(SortedMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Keys are appended as they are. A null value becomes the text "null", and a space
                // in a value becomes "+".
                query.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    public static String encode(String query) {
        return new TextEncoder() {
            @Override
            protected void encodeAtom(OutputStream out, byte[] data, int offset, int length) {
                // Masking with 0xf after the shift clears sign extension, so a negative byte such
                // as 0xE4 still gives "E" and then "4".
                printStream.print(HEX[(data[offset] >> 4) & 0xf]);
                printStream.print(HEX[data[offset] & 0xf]);
            }

            @Override
            protected int getBytesPerAtom() {
                // Each atom is a single byte, so encodeAtom only ever reads data[offset].
                return 1;
            }

            @Override
            protected int getBytesPerLine() {
                return 1 << 16;
            }
        }.encode(query.getBytes(StandardCharsets.UTF_8));
    }
}
