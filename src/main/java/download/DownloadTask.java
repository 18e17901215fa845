/*
 * Runs one chain of satellite element downloads on whichever thread executes it. It fetches each
 * request's address. A reply with a name line followed by lines starting "1 " and "2 " goes to the
 * downloader's onElements. next() then yields the following request, and when it returns null,
 * onFinished is called. A non-200 status or any IOException ends the chain through onFailure.
 */
package download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import app.constellation.SatelliteRequest;

/**
 * Fetches the satellites' element sets one after another on a background thread, from the given
 * request on, and hands each to the downloader.
 */
public final class DownloadTask implements Runnable {
    /** Error codes: the HTTP status, or these. */
    public static final int NO_DATA = -1, NETWORK_ERROR = -999;
    public final SatelliteRequest request;
    public final int kind;

    public DownloadTask(SatelliteRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        SatelliteRequest current = request;
        try {
            while (current != null) {
                HttpURLConnection connection = (HttpURLConnection) current.url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Sends the request; the 15-second limits turn a stalled connect or read into an
                // IOException.
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    // Returns at once, so later entries are not fetched and onFinished is not
                    // reached.
                    current.downloader.onFailure(status);
                    return;
                }
                String[] lines;
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    // trim drops the trailing newline so no empty last line is counted; the
                    // pattern splits both CRLF and LF endings.
                    lines = body.toString(StandardCharsets.UTF_8.name()).trim().split("\\r?\\n");
                }
                if (lines.length >= 3 && lines[1].startsWith("1 ") && lines[2].startsWith("2 ")) {
                    current.downloader.onElements(current.index, lines[0].trim(), lines[1], lines[2]);
                } else {
                    // e.g. "No GP data found": reported, nothing stored
                    current.downloader.onError(NO_DATA);
                }
                current = current.next();
            }
            // Uses the first request's downloader; next() hands that same one down the chain.
            request.downloader.onFinished();
        } catch (IOException e) {
            request.downloader.onFailure(NETWORK_ERROR);
        }
    }
}
