/*
 * Browser kinds a WebConfiguration can report, one for each of the four configuration classes.
 */
package com.cyleto.utils;

public enum Browser {
    FIREFOX,
    CHROME,
    EDGE,
    REMOTE
}
