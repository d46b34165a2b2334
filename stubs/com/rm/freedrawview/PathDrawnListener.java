/*
 * Stand-in for the free-draw library's PathDrawnListener (com.rm.freedrawview), which is not
 * served by Maven Central. Written from the app's callers only.
 */
package com.rm.freedrawview;

/**
 * Told when a stroke starts and when it has been drawn.
 */
public interface PathDrawnListener {
    void onNewPathDrawn();

    void onPathStart();
}
