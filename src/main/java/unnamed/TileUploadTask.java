/*
 * Uploads one named tile as a multipart form request, but only when bl.a allows it. It fetches the
 * tile data through tileUploader.a.a and opens a channel from tileUploader.c. It writes a single
 * JPEG file part built from the data's a, c or b fields, checks the response code, and then calls
 * tileUploader.a.b with the name.
 */
package unnamed;

import com.appdynamics.eumagent.runtime.CollectorChannel;
import com.appdynamics.eumagent.runtime.logging.ADLog;
import com.appdynamics.eumagent.runtime.private_.bh;
import com.appdynamics.eumagent.runtime.private_.bj;
import com.appdynamics.eumagent.runtime.private_.bl;
import com.appdynamics.eumagent.runtime.private_.co;

import java.io.IOException;
import java.io.OutputStream;

public final class TileUploadTask implements Runnable {
    private bl tileUploader;
    private String tileName;

    TileUploadTask(bl tileUploader, String tileName) {
        this.tileUploader = tileUploader;
        this.tileName = tileName;
    }

    /**
     * The final tileUploader.a.b call also runs after IO failures and non-200 responses, since
     * those are only logged. Only a RuntimeException, such as the missing-data case or null tile
     * data, returns before it.
     */
    public final void run() {
        if (!bl.a(this.tileUploader)) {
            ADLog.logVerbose("Skipping tile upload because its not okay to upload now");
        } else {
            ADLog.log(1, "Uploading tile: %s", new Object[]{this.tileName});
            bj tileData = this.tileUploader.a.a(this.tileName);
            try {
                bh collector = this.tileUploader.c;
                try {
                    CollectorChannel connection = collector.a.a();
                    connection.addRequestProperty("Content-type", "multipart/form-data; boundary=screenshotTile");
                    OutputStream os = connection.getOutputStream();
                    try {
                    // The boundary text must match the boundary in the Content-type header. The
                    // part is framed as the opening boundary, headers, a blank line, the image
                    // bytes, and then the closing boundary with trailing dashes.
                    String preParametersLine = "--screenshotTile\r\n";
                    os.write(preParametersLine.getBytes());
                    String parameterString = "Content-Disposition: form-data; name=\"file\"; filename=\"" + tileData.a + ".jpg" + "\"\r\n";
                    os.write(parameterString.getBytes());
                    String postParameterLine = "Content-Type: image/jpeg\r\n\r\n";
                    os.write(postParameterLine.getBytes());
                    // The c field takes priority and is passed with the stream to co.a. The byte
                    // array b is the fallback, and with neither the upload is aborted through the
                    // RuntimeException handler below.
                    if (tileData.c != null) {
                        co.a(tileData.c, os);
                    } else if (tileData.b != null) {
                        os.write(tileData.b);
                    } else {
                        throw new RuntimeException("No InputStream or Bitmap to write!");
                    }
                    os.write("\r\n--screenshotTile--\r\n".getBytes());
                    os.flush();
                    } finally {
                        // Closes the stream even when writing fails, before the response code is
                        // read.
                        os.close();
                    }
                    try {
                        int response = connection.getResponseCode();
                        // Any code other than 200 is logged as an app error, with no retry.
                        if (response != 200) {
                            String str = "Upload tile request returned response code: ";
                            ADLog.logAppError(str + response);
                        }
                    } catch (IOException e) {
                        ADLog.logAgentError("Failed to upload tile", e);
                    }
                } catch (IOException e2) {
                    ADLog.logAgentError("Failed to upload tile", e2);
                }
            } catch (RuntimeException e3) {
                ADLog.logAgentError("Failed to upload tile", e3);
                return;
            }
            this.tileUploader.a.b(this.tileName);
        }
    }
}
