/*
 * Encodes a map as a form body and POSTs it with HttpURLConnection. The response body is read
 * fully as UTF-8 text. Any non-200 status and any exception both yield "", so callers cannot tell
 * an empty reply from a failure.
 */
package tab10.inventory.onestock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POST used by the image uploads. Call it off the UI thread.
 */
public class RequestHandler {

    /**
     * Sends params as application/x-www-form-urlencoded UTF-8 and returns the response body, or
     * "" when the request fails.
     */
    public String postRequest(String requestURL, HashMap<String, String> params) {
        try {
            StringBuilder data = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Joins pairs with "&" in HashMap iteration order; {a=1, b="x y"} becomes
                // "a=1&b=x+y".
                if (data.length() > 0) {
                    data.append("&");
                }
                data.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                data.append("=");
                data.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(data.toString().getBytes("UTF-8"));
            os.close();
            // Only HTTP 200 counts as success; even other 2xx codes return "".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            // Reads in 1024-char chunks until end of stream, so the body can be any length.
            while ((n = reader.read(buf)) != -1) {
                result.append(buf, 0, n);
            }
            reader.close();
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
