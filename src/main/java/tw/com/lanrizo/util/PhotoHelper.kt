/*
 * Produces image files and rounded bitmaps for the app. bindActivity must be called first, because
 * saving writes under the bound activity's files directory. extractBitmaps takes a picker result
 * holding either one URI or a clip list, decodes each image, saves it as a JPEG through
 * saveBitmap, and gives the saved files to a callback. roundBitmap works alone and needs no
 * activity.
 */
package tw.com.lanrizo.util

import android.database.Cursor
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PhotoHelper {
    companion object {
        var activity = AppCompatActivity()

        /**
         * Must run before saveBitmap or extractBitmaps, which use activity for the files directory
         * and the content resolver.
         */
        fun bindActivity(act: AppCompatActivity) {
            this.activity = act
        }

        /**
         * Draws a rounded rectangle with corner radius p as a mask on a transparent canvas of the
         * same size, then paints the source only where the mask is; e.g. p = 20 on a 100x100
         * bitmap leaves each corner transparent in a radius of 20 pixels.
         */
        fun roundBitmap(bitmap: Bitmap, p: Float): Bitmap {
            val output = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(output)
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            val paint = Paint()
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -0xbdbdbe
            canvas.drawRoundRect(rectF, p, p, paint)
            // SRC_IN keeps source pixels only where the mask was drawn, so the mask colour never
            // shows in the output.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)
            return output
        }

        fun saveBitmap(bitmap: Bitmap): File? {
            try {
                // mkdir creates just this one level, which is enough because filesDir already
                // exists.
                val imagePath = File("${activity.filesDir}/Images")
                if (!imagePath.exists()) {
                    imagePath.mkdir()
                }
                // The name comes from the current milliseconds, so two saves in the same
                // millisecond get the same name and the later write replaces the earlier file.
                val bitmapFile = File(imagePath.absolutePath, "IMG_${System.currentTimeMillis()}.jpg")
                val fileOutputStream = FileOutputStream(bitmapFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                return bitmapFile
            } catch (e: IOException) {
                // An IOException yields null, and callers skip that image.
                return null
            }
        }

        fun extractBitmaps(intent: Intent?, fResult: (ArrayList<File>)->Unit) {
            val bitmapFiles = ArrayList<File>()
            if (intent != null) {
                val filePathCol = arrayOf(MediaStore.MediaColumns.DATA)
                var cursor: Cursor? = null
                var uri: Uri? = null
                try {
                    val resolver = activity.applicationContext.contentResolver
                    // Without clip data (a single pick, or an API level below JELLY_BEAN) the
                    // single URI in intent.data is used; otherwise every clip item is read.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || intent.clipData == null) {
                        uri = intent.data
                        if (uri != null) {
                            cursor = resolver.query(uri, filePathCol, null, null, null)
                            // The DATA column is queried only to check that the URI resolves to a
                            // row before decoding; the path in it is never read.
                            if (cursor != null && cursor.moveToFirst()) {
                                val bitmap = MediaStore.Images.Media.getBitmap(resolver, uri)
                                val file = saveBitmap(bitmap)
                                if (file != null) {
                                    bitmapFiles.add(file)
                                }
                            }
                        }
                    } else {
                        val clipData = intent.clipData!!
                        for (i in 0 until clipData.itemCount) {
                            // Each clip item has its own try, so one image that fails to decode or
                            // save does not stop the rest.
                            try {
                                val item = clipData.getItemAt(i)
                                uri = item.uri
                                val bitmap = MediaStore.Images.Media.getBitmap(resolver, uri)
                                val file = saveBitmap(bitmap)
                                if (file != null) {
                                    bitmapFiles.add(file)
                                }
                            } catch (e: Exception) {
                                DebugLog.logDebug("exception:${e.toString()}")
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.logDebug("exception:${e.toString()}")
                    e.printStackTrace()
                } finally {
                    // The cursor exists only on the single-URI path; closing it here covers both
                    // the normal and the exception case.
                    cursor?.close()
                }
            }
            // The callback runs only when at least one file was saved; with no image the caller
            // gets no call at all.
            if (bitmapFiles.size > 0) {
                fResult(bitmapFiles)
            }
        }
    }
}
