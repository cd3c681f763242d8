// Replacement, in stubs/, for the Spotlight library (com.takusemba.spotlight), which no registry here serves (see README).
package com.takusemba.spotlight.target;

/**
 * A type the tutorial's listener names; nothing here makes one.
 */
public class CustomTarget {
}
