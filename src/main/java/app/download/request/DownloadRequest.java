/*
 * Immutable value holding where to fetch from and where to write; DownloadTask builds both its
 * final and its temp path from folder and fileName.
 */
package app.download.request;

/**
 * What to download: the URL, the folder to write to and the file name inside it.
 */
public class DownloadRequest {
    public final String url;
    public final String folder;
    public final String fileName;

    public DownloadRequest(String url, String folder, String fileName) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
    }
}
