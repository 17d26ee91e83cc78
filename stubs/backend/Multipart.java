package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a multipart/form-data body into the request's params: a text part under its name; a file
 * part under its name as the ISO-8859-1 text of its bytes (one char per byte, so
 * {@code getBytes(ISO_8859_1)} gives the bytes back) and its file name under name + ".filename".
 */
public class Multipart {
    static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public static void parse(String contentType, byte[] body, Map<String, String> params) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        if (boundary.contains(";")) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        boundary = boundary.replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                params.put(name.group(1), content);
                params.put(name.group(1) + ".filename", fileName.group(1));
            } else {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
