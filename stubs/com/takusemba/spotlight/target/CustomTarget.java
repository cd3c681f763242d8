package com.takusemba.spotlight.target;

/**
 * Replacement (stubs/) for the Spotlight library, which no registry here serves: a type the
 * tutorial's listener names; nothing here makes one.
 */
public class CustomTarget {
}
