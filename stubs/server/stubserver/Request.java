// Stands in for the school's education server (stubs/server): one parsed request.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Method, path, action (last two path segments), parameters of query and body, uploaded files. */
final class Request {

    /** A file part of a multipart body. */
    static final class Upload {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final String action;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Upload> files = new ArrayList<>();

    Request(String method, String path, String query, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        String[] segments = path.replaceAll("^/+|/+$", "").split("/+");
        int n = segments.length;
        this.action = n >= 2 ? segments[n - 2] + "/" + segments[n - 1] : segments[n - 1];
        parseForm(query);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(contentType, body);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    String param(String name) {
        return params.get(name);
    }

    /** Whether the parameter is missing or only white space. */
    boolean blank(String name) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty();
    }

    int intParam(String name) {
        return Integer.parseInt(params.get(name).trim());
    }

    long longParam(String name) {
        return Long.parseLong(params.get(name).trim());
    }

    /** The last path segment, e.g. the file name of a GET. */
    String lastSegment() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            addPart(headers, Arrays.copyOfRange(body, headersEnd + 4, next - 2)); // CRLF before the delimiter
            start = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (fileName != null) {
            files.add(new Upload(name, fileName, type, content));
        } else if (name != null) {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String key) {
        for (String part : header.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
