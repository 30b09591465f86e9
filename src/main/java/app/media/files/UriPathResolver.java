/*
 * Resolves a Uri in three steps: a file Uri returns its own path directly. An external-storage
 * document Uri is mapped onto the external storage root. Anything else, including a media document
 * rewritten into an image or video content Uri, is queried for the _data column. Null comes back
 * when the query yields no row.
 */
package app.media.files;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a picker hands back into a file path: a file Uri's own path, a media or
 * external-storage document's file, or the MediaStore _data column of a content Uri.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form "type:rest"; split[0] is the type and split[1] the part
            // after the colon, so an id without a colon makes split[1] throw.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The type part is not checked; only the part after the colon is appended to the
                // external storage root.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Any type other than "image", audio included, is looked up in the video table.
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The rewritten content Uri falls through to the query below; document Uris from
                // other authorities are queried unchanged.
                uri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
            }
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The cursor is closed by try-with-resources; a null cursor or one with no rows leads to
        // the null return.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
