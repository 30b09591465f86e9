/*
 * Inherits every step of SecondErrorCallback unchanged.
 */
package app.ui.adapter;

/**
 * Failure of an "f" row's download, handled as for "p"/"l" rows.
 */
public class FirstErrorCallback extends SecondErrorCallback {

    public FirstErrorCallback(ShareDownloadClickListener listener) {
        super(listener);
    }
}
