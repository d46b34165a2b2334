/*
 * Stand-in for the free-draw library's PathRedoUndoCountChangeListener (com.rm.freedrawview),
 * which is not served by Maven Central. Written from the app's callers only.
 */
package com.rm.freedrawview;

/**
 * Told how many strokes can be undone and redone after each change.
 */
public interface PathRedoUndoCountChangeListener {
    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
