/*
 * Sends a JSON body by HTTPS POST and returns the response body as a string. doPost builds the URL
 * with query parameters, opens and configures the connection, writes the body and connects, then
 * reads the status and body. Each network step is wrapped by instrumentation callbacks that record
 * the request before, after and on an IOException, which is then rethrown.
 */
package unnamed;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

class ServerHttpClient {

    /**
     * The URL must be https, since openConnection casts to HttpsURLConnection and a plain http
     * connection would throw ClassCastException there.
     */
    public String doPost(String url, String json, Map<String, Object> params) throws IOException {
        Map<String, Object> parameters = params;

        // In case we have any parameters send them as query parameters
        url = buildUrl(url, parameters);
        NebulaLog.log("ServerHttpClient | doPost | route: " + url, 40);
        HttpsURLConnection conn = openConnection(new URL(url));
        sendRequest(conn, "POST", json);

        return readResponse(conn);
    }

    private String buildUrl(String url, Map<String, Object> parameter) {
        if (parameter != null && !parameter.isEmpty()) {
            url += "?";
            Set<Entry<String, Object>> entrySet = parameter.entrySet();
            for (Entry<String, Object> entry : entrySet) {
                url += entry.getKey() + "=" + entry.getValue() + "&";
            }
            url = url.substring(0, url.length() - 1);
        }

        return url;
    }

    private HttpsURLConnection openConnection(URL url) throws IOException {
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // The method is set here and again in sendRequest, which uses its method argument.
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        conn.setRequestProperty("Accept", "application/json;");
        conn.setDoOutput(true);
        conn.setDoInput(true);

        return conn;
    }

    private void sendRequest(HttpsURLConnection conn, String method, String json)
            throws IOException {
        conn.setRequestMethod(method);

        // The body is written before connect(). getOutputStream already opens the connection, so
        // the later connect() call is ignored.
        writeBody(conn, json);

        InstrumentationCallbacks.requestAboutToBeSent(conn);
        try {
            conn.connect();
            InstrumentationCallbacks.requestSent(conn);
        } catch (IOException e) {
            InstrumentationCallbacks.networkError(conn, e);
            throw e;
        }
    }

    private String readResponse(HttpsURLConnection conn)
            throws IOException {

        InstrumentationCallbacks.requestAboutToBeSent(conn);
        int status;
        try {
            // Blocks until the server responds.
            status = conn.getResponseCode();
            InstrumentationCallbacks.requestHarvestable(conn);
        } catch (IOException e) {
            InstrumentationCallbacks.networkError(conn, e);
            throw e;
        }
        NebulaLog.log("ServerHttpClient | getResponse | status: " + status, 40);
        InputStream is;

        // A status of 400 or above is read from the error stream, for example 404. A status such
        // as 200 uses the input stream.
        if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
            is = InstrumentationCallbacks.getErrorStream(conn);
        } else {
            is = InstrumentationCallbacks.getInputStream(conn);
        }
        StringBuilder result = new StringBuilder();
        // A missing stream gives an empty string instead of an exception.
        if (is == null) {
            return result.toString();
        }

        // Lines are joined with no separator, so "a\nb" comes back as "ab". The reader uses the
        // platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                result.append(inputLine);
            }
        } finally {
            reader.close();
        }
        return result.toString();
    }


    private void writeBody(HttpsURLConnection conn, String json) throws IOException {
        InstrumentationCallbacks.requestAboutToBeSent(conn);
        OutputStream outcoming;
        try {
            outcoming = conn.getOutputStream();
            InstrumentationCallbacks.requestSent(conn);
        } catch (IOException e) {
            InstrumentationCallbacks.networkError(conn, e);
            throw e;
        }
        // The writer uses the default charset. Closing it also closes the connection's output
        // stream.
        OutputStreamWriter os = new OutputStreamWriter(outcoming);
        BufferedWriter wr = new BufferedWriter(os);
        wr.write(json);
        wr.flush();
        wr.close();
    }
}
