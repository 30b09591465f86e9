/*
 * Inherits every step of SecondProgressCallback unchanged.
 */
package app.ui.adapter;

/**
 * Progress of an "f" row's download, shown as for "p"/"l" rows.
 */
public class FirstProgressCallback extends SecondProgressCallback {

    public FirstProgressCallback(ShareDownloadClickListener listener) {
        super(listener);
    }
}
