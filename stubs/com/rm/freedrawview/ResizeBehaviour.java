/*
 * Stand-in for the free-draw library's ResizeBehaviour (com.rm.freedrawview), which is not served
 * by Maven Central. Written from the app's callers only.
 */
package com.rm.freedrawview;

/**
 * What happens to the strokes when the view changes size: CLEAR drops them, FIT_XY stretches them
 * to the new size, CROP keeps them as they are.
 */
public enum ResizeBehaviour {
    CLEAR, FIT_XY, CROP
}
