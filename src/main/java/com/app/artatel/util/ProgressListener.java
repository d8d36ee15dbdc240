/*
 * Receives upload progress as a whole-number percentage.
 */
package com.app.artatel.util;

public interface ProgressListener {
    public void setProgress(int progress);
}
