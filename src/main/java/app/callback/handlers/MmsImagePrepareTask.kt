/*
 * Compresses a picked image into an MMS attachment on an IO dispatcher, stores its URI in prefs,
 * and refreshes the preview and status line. On any exception it clears the stored URI, deletes
 * the cached attachment file and blanks the preview. The pick button is re-enabled in every case.
 */
package app.callback.handlers

import android.net.Uri
import android.widget.Toast
import com.example.callbacksms.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.runMmsImagePrepareTask(sourceUri: Uri) {
    try {
        val prepared = withContext(Dispatchers.IO) { prepareMmsImage(sourceUri) }
        prefs.setImageUri(prepared.toString())
        // Clearing first makes the view reload even when the prepared URI equals the one already
        // shown.
        imagePreview.setImageURI(null); imagePreview.setImageURI(prepared)
        updateImagePreview()
        prefs.setLastSendStatus("첨부 이미지 준비 완료: MMS용으로 압축 저장했습니다.")
        updateLastSendStatus()
        Toast.makeText(this, "이미지를 MMS용으로 준비했습니다.", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        prefs.setImageUri(null)
        runCatching {
            val dir = File(filesDir, "attachments")
            File(dir, "callback-mms.jpg").delete()
        }
        imagePreview.setImageDrawable(null)
        updateImagePreview()
        prefs.setLastSendStatus("첨부 이미지 처리 실패: ${e.localizedMessage ?: "알 수 없는 오류"}")
        updateLastSendStatus()
        Toast.makeText(this, "이미지를 처리하지 못했습니다.", Toast.LENGTH_LONG).show()
    } finally {
        pickImageButton.isEnabled = true
    }
}
