// Stand-in for the CircleProgressView library's TextMode: what the centre text shows.
package at.grabner.circleprogress;

/**
 * Lacks the library's VALUE mode.
 */
public enum TextMode {
    // the value as a percentage of the maximum (100)
    PERCENT,
    // the text given to setText
    TEXT
}
