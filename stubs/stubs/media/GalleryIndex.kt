// Stands in for the device's MediaStore image index: Robolectric has no media provider, so the
// start command and the tests register this one for the authority "media". A query lists the
// image files on external storage with the MediaStore image columns; selection, sort order and
// projection are not applied.
package stubs.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

class GalleryIndex : ContentProvider() {
    private val mimeTypes = mapOf("jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
        "bmp" to "image/bmp", "webp" to "image/webp", "heic" to "image/heic")

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf("_id", "_data", "_display_name", "_size", "mime_type", "date_added", "date_modified",
            "date_taken", "bucket_display_name"))
        // Like the media scanner, hidden folders and folders holding .nomedia are left out.
        Environment.getExternalStorageDirectory().walkTopDown().onEnter { !it.name.startsWith(".") && !java.io.File(it, ".nomedia").exists() }
            .filter { it.isFile && mimeTypes.containsKey(it.extension.lowercase()) }
            .forEachIndexed { i, f ->
                cursor.addRow(arrayOf(i + 1L, f.path, f.name, f.length(), mimeTypes[f.extension.lowercase()], f.lastModified() / 1000,
                    f.lastModified() / 1000, f.lastModified(), f.parentFile?.name))
            }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
