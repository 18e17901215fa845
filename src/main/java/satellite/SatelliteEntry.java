package satellite;

/** A tracked satellite: its name and its catalogue number (NORAD CATNR). */
public final class SatelliteEntry {
    public final String name;
    /**
     * Kept as a String, so leading zeros pass through unchanged.
     */
    public final String catalogNumber;

    public SatelliteEntry(String name, String catalogNumber) {
        this.name = name;
        this.catalogNumber = catalogNumber;
    }
}
