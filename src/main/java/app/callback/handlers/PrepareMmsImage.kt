/*
 * Turns an image picked by the user into the JPEG file used for MMS and returns that file's URI.
 * prepareMmsImage opens the source three times: once for the bounds, once for subsampled pixels
 * and once for the EXIF orientation. It then scales and rotates in a loop, and toJpeg lowers the
 * quality within each pass. The result goes to a temp file, which is renamed over the target.
 */
package app.callback.handlers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import com.example.callbacksms.MainActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

private const val MAX_SIDE = 1280
/**
 * 300 * 1024 = 307_200 bytes, the limit for both the quality loop and the scale loop.
 */
private const val MAX_BYTES = 300 * 1024
private const val UNREADABLE = "이미지를 읽을 수 없습니다."

/**
 * Writes the picked image as the app's one MMS attachment, attachments/callback-mms.jpg: a JPEG
 * whose longest side is at most 1280 px, its quality and then its size lowered until it fits in
 * 300 KiB. Blocks; run it on the IO dispatcher.
 */
internal fun MainActivity.prepareMmsImage(source: Uri): Uri {
    val dir = File(filesDir, "attachments")
    dir.mkdirs()
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    val stream = contentResolver.openInputStream(source) ?: throw IOException(UNREADABLE)
    // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
    stream.use { BitmapFactory.decodeStream(it, null, bounds) }
    val longest = maxOf(bounds.outWidth, bounds.outHeight)
    // An undecodable stream leaves the bounds at zero or below, so it is reported as unreadable.
    if (longest <= 0) throw IOException(UNREADABLE)
    var sample = 1
    // Subsampling stops while the side is still at least MAX_SIDE; the matrix does the exact
    // resize. Example: a 5000 px side gives 5000/2 = 2500 ≥ 1280, so sample becomes 2; then 5000/4
    // = 1250 stops the loop.
    while (longest / (sample * 2) >= MAX_SIDE) sample *= 2
    val options = BitmapFactory.Options().apply { inSampleSize = sample }
    val decoded = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, options) }
        ?: throw IOException(UNREADABLE)
    // EXIF is optional: a missing stream or any read failure means no rotation.
    val degrees = runCatching {
        contentResolver.openInputStream(source)?.use {
            when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        }
    }.getOrNull() ?: 0f

    // Example: a 2500 px decoded side gives scale 0.512. Each pass still over 300 KiB at quality
    // 40 multiplies the scale by 0.8.
    var scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(decoded.width, decoded.height))
    var bytes: ByteArray
    try {
        while (true) {
            val matrix = Matrix().apply {
                postScale(scale, scale)
                postRotate(degrees)
            }
            // createBitmap can return decoded itself when nothing changes, so recycling is guarded
            // by the identity check.
            val bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            try {
                bytes = bitmap.toJpeg()
            } finally {
                if (bitmap !== decoded) bitmap.recycle()
            }
            if (bytes.size <= MAX_BYTES) break
            scale *= 0.8f
        }
    } finally {
        // The decoded bitmap is recycled even when compression throws.
        decoded.recycle()
    }

    val target = File(dir, "callback-mms.jpg")
    val temp = File(dir, "callback-mms.jpg.tmp")
    // The target changes only when a complete file is renamed over it.
    temp.writeBytes(bytes)
    if (!temp.renameTo(target)) {
        temp.delete()
        throw IOException("이미지를 저장할 수 없습니다.")
    }
    return Uri.fromFile(target)
}

// Lowers the JPEG quality from 85 to 40 until the bytes fit; returns the last try either way.
private fun Bitmap.toJpeg(): ByteArray {
    // Tries quality 85, 70, 55 and 40; a failed compress is reported with the unreadable message.
    var quality = 85
    while (true) {
        val out = ByteArrayOutputStream()
        if (!compress(Bitmap.CompressFormat.JPEG, quality, out)) throw IOException(UNREADABLE)
        if (out.size() <= MAX_BYTES || quality <= 40) return out.toByteArray()
        quality -= 15
    }
}
