/*
 * Single-method listener type that DownloadTask keeps in its pauseCallback field.
 */
package app.download;

/**
 * Told when a download is paused.
 */
public interface PauseCallback {
    void onPause();
}
