/*
 * Posts events over HTTPS as one JSON document and reports the outcome to the callback. send
 * builds the body with toJsonBody. sendRequest then opens a POST connection, writes the body and
 * reads the reply. A status of 400 or more becomes an IOException, so it takes the same failure
 * path as network and JSON errors. Each connection step is reported to the AppDynamics
 * instrumentation callbacks, and network errors are reported there before they are rethrown.
 */
package com.jalsanex.a.sending;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.a.logging.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpEventSender implements Sender {

    private String url;

    public HttpEventSender(String url) {
        this.setUrl(url);
    }

    @Override
    public void send(List<EventPayload> list, SendCallback listener) {
        try {
            sendRequest(getUrl(), toJsonBody(list));
            // Reached only for completed responses below 400; higher statuses throw from
            // readResponse.
            listener.onSuccess(list);
        } catch (IOException e) {
            Logger.error("CooladataSender | sendData | I/O ERROR: " + e.getMessage());
            listener.onFailure();
        } catch (JSONException e) {
            Logger.error("CooladataSender | sendData | JSON ERROR: " + e.getMessage());
            listener.onFailure();
        } catch (Exception e) {
            // Reached for any other exception, such as a ClassCastException when the URL does not
            // open an HTTPS connection, so those errors also end in onFailure instead of escaping
            // send.
            Logger.error("CooladataSender | sendData | ERROR: " + e.getMessage());
            listener.onFailure();
        }
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getUrl() {
        return url;
    }

    /**
     * Each toJsonString must parse as a JSON object or a JSONException is thrown. Two events give
     * {"events":[{...},{...}]}, and an empty list gives {"events":[]}.
     */
    private String toJsonBody(final List<EventPayload> events) throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray array = new JSONArray();
        for (EventPayload item : events) {
            JSONObject object = new JSONObject(item.toJsonString());
            array.put(object);
        }
        body.put("events", array);
        return body.toString();
    }

    @SuppressWarnings("UnusedReturnValue")
    private Response sendRequest(String urlString, String bodyData) throws IOException {

        Logger.debug("CooladataSender | sendEventsRequest | URL: " + urlString);
        Logger.debug("CooladataSender | sendEventsRequest | BodyData: " + bodyData);

        // Opened outside the try, so failures while opening propagate without a disconnect.
        HttpsURLConnection connection = openConnection(urlString);

        try {
            writeBody(connection, bodyData);

            return readResponse(connection);
        } catch (IOException e) {
            // Releases the connection on a write or read failure before the exception goes up to
            // send.
            connection.disconnect();
            throw e;
        }
    }


    private HttpsURLConnection openConnection(String urlString) throws IOException {

        URL url = new URL(getUrl());
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Needed so getOutputStream can be used for the POST body.
        connection.setDoOutput(true);

        return connection;
    }

    private void writeBody(HttpsURLConnection connection, String bodyData) throws IOException {

        InstrumentationCallbacks.requestAboutToBeSent(connection);

        OutputStream wr;
        try {
            wr = connection.getOutputStream();
            InstrumentationCallbacks.requestSent(connection);

        } catch (IOException e) {
            InstrumentationCallbacks.networkError(connection, e);
            throw e;
        }

        // Encodes the body with the platform default charset.
        OutputStreamWriter out = new OutputStreamWriter(wr);
        BufferedWriter writer = new BufferedWriter(out);
        try {
            writer.write(bodyData);
            writer.flush();
        } finally {
            // Closing the writer also closes the connection's output stream, which ends the body.
            writer.close();
        }
    }


    private Response readResponse(HttpsURLConnection connection) throws IOException {

        int statusCode;

        InstrumentationCallbacks.requestAboutToBeSent(connection);

        try {
            // getResponseCode waits for the reply and returns its status; the request is reported
            // as harvestable only after this succeeds.
            statusCode = connection.getResponseCode();
            InstrumentationCallbacks.requestHarvestable(connection);

        } catch (IOException e) {
            InstrumentationCallbacks.networkError(connection, e);
            throw e;
        }

        Logger.debug("CooladataSender | processResponse | Status code: " + statusCode);

        InputStream is;
        // Statuses of 400 and above are read from the error stream, because the normal input
        // stream throws for them.
        if (statusCode >= 400) {
            is = InstrumentationCallbacks.getErrorStream(connection);
        } else {
            is = InstrumentationCallbacks.getInputStream(connection);
        }

        StringBuilder readLine = new StringBuilder();
        BufferedReader inputBuffer = new BufferedReader(new InputStreamReader(is));

        String line;
        try {
            // readLine strips line breaks, so a reply of "ok\ndone" becomes "okdone".
            while ((line = inputBuffer.readLine()) != null) {
                readLine.append(line);
            }
        } finally {
            inputBuffer.close();
        }

        Response response = new Response(this, statusCode, readLine.toString());

        Logger.debug("CooladataSender | processResponse | Response: " + response.getBody());

        // Thrown after the body is logged, so the error reply still shows in the debug log.
        if (statusCode >= 400) {
            throw new IOException("HTTP status " + statusCode);
        }

        return response;
    }

}
