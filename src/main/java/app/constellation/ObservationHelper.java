package app.constellation;

/**
 * What the finder and the eclipse trainer are handed to reach the main screen; ActivityHolder is
 * the one implementation.
 */
public interface ObservationHelper {
}
