package app.constellation;

import java.net.MalformedURLException;
import java.net.URL;

/** One download of a tracked satellite's elements: the address and the entry it is for. */
public final class SatelliteRequest {
    public static final String DEFAULT_SERVICE = "https://celestrak.org/NORAD/elements/gp.php";
    /** The orbital-elements service's address; a run may point it elsewhere. */
    public static String serviceAddress = DEFAULT_SERVICE;
    public final SatelliteDownloader downloader;
    public final URL url;
    public final int index;

    public SatelliteRequest(SatelliteDownloader downloader, String address, int index) throws MalformedURLException {
        this.downloader = downloader;
        // Swaps the default service prefix for serviceAddress, so an address built on the default
        // follows an override. Other addresses pass unchanged.
        this.url = new URL(address.replace(DEFAULT_SERVICE, serviceAddress));
        this.index = index;
    }

    /** The request for the next entry, or null after the last one. */
    public SatelliteRequest next() throws MalformedURLException {
        int nextIndex = index + 1;
        // A null here ends DownloadTask's loop.
        if (nextIndex >= downloader.entries.length) {
            return null;
        }
        // From index 0 this builds serviceAddress + "?CATNR=20580" for index 1.
        return new SatelliteRequest(downloader, serviceAddress + "?CATNR=" + downloader.entries[nextIndex].catalogNumber, nextIndex);
    }
}
