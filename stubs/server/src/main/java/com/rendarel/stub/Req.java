/*
 * Parses a recorded MockWebServer request once, in the constructor. It keeps non-empty path
 * segments and query parameters, then reads body parameters by Content-Type: multipart fields,
 * URL-encoded forms, or a JSON body whose primitive top-level values are added. A body that is not
 * JSON but contains "=" is parsed as a form instead. Body parameters overwrite query ones of the
 * same name, and multipart parts with a filename become Part entries rather than parameters. The
 * accessors p, i, d and has read the merged map, so a missing or unparsable value gives an empty
 * string or the given default.
 */
package com.rendarel.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One parsed request: method, path segments, and the parameters merged from the query string,
 * a form body or a JSON object body (the app sends all three kinds), plus multipart parts.
 */
final class Req {
    final String method;
    final List<String> seg = new ArrayList<>();
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> query = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();
    final String bodyText;
    final byte[] body;
    final String authorization;
    final String cookie;
    JsonElement json;

    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    Req(RecordedRequest r) {
        method = r.getMethod();
        HttpUrl url = r.getRequestUrl();
        for (String s : url.pathSegments()) if (!s.isEmpty()) seg.add(s);
        for (String n : url.queryParameterNames()) {
            String v = url.queryParameter(n);
            query.put(n, v == null ? "" : v);
        }
        params.putAll(query);
        body = r.getBody().readByteArray();
        bodyText = new String(body, StandardCharsets.UTF_8);
        authorization = r.getHeader("Authorization");
        cookie = r.getHeader("Cookie");
        String type = r.getHeader("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText);
        } else if (!bodyText.trim().isEmpty()) {
            // JSON bodies come as application/json or text/plain (scalar String bodies)
            try {
                json = JsonParser.parseString(bodyText);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (v.isJsonPrimitive()) params.put(e.getKey(), v.getAsString());
                    }
                }
            } catch (RuntimeException notJson) {
                if (bodyText.contains("=")) parseForm(bodyText);
            }
        }
    }

    String path() {
        return String.join("/", seg);
    }

    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    int i(String name, int def) {
        try {
            return (int) Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String name, double def) {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean has(String name) {
        return !p(name).isEmpty();
    }

    JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            String ct = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();
            }
            if (fileName == null) params.put(name, new String(data, StandardCharsets.UTF_8));
            else parts.add(new Part(name, fileName, ct, data));
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        String marker = key + "=\"";
        int at = -1;
        int from = 0;
        while ((at = headers.indexOf(marker, from)) >= 0) {
            // skip "filename=" when looking for "name="
            if (at == 0 || !Character.isLetter(headers.charAt(at - 1))) break;
            from = at + 1;
        }
        if (at < 0) return null;
        int end = headers.indexOf('"', at + marker.length());
        return end < 0 ? null : headers.substring(at + marker.length(), end);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
