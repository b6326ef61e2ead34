/*
 * Opens a system chooser for picking gallery images, taking a photo, or both, and starts it for a
 * result from the stored activity. launchImageChooser builds a pick intent and a capture intent,
 * expands each into one copy per app that can handle it, and folds the list into a chooser. The
 * capture intent writes to a fixed file under filesDir/images, shared through FileProvider.
 * cameraFile and cameraUri keep that file and its Uri across calls, so a result handler can read
 * them via getCameraFile. initActivity must run first, because the file paths and the launch both
 * use activity.
 */
package tw.com.lanrizo.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import tw.com.lanrizo.activity.ActivityAppCompat
import java.io.File

class ImagePicker {

    companion object ImagePickerAccess{
        var activity: AppCompatActivity = AppCompatActivity()
        private var pendingType = ""

        private var cameraUri : Uri? = null
        private var cameraFile : File? = null

        fun initActivity(act: AppCompatActivity){
            ImagePicker.activity = act
        }

        private fun addResolvedIntents(
            context: Context,
            intentList: MutableList<Intent>,
            intent: Intent
        ): MutableList<Intent> {
            // Appends one copy of the intent for each resolving app, pinned to that app's package,
            // and returns the same list it was given.
            context.packageManager.queryIntentActivities(intent, 0).forEach { resolve ->
                val packageName = resolve.activityInfo.packageName
                val newIntent = Intent(intent).apply { `package` = packageName }
                intentList.add(newIntent)
            }
            return intentList
        }

        fun setCameraFile(value : File?){
            cameraFile = value
        }

        fun getCameraFile(): File?{
            return cameraFile
        }

        private fun createCameraUri(): Uri {
            // Image temp file
            val imagePath = File(activity.applicationContext.filesDir, "images")
            // If the images directory is missing and cannot be created, the Uri from an earlier
            // call is returned; if there is none yet, the !! throws.
            if(!imagePath.exists() && !imagePath.mkdirs()){
                return cameraUri!!}
            // Every call uses the same file name, so each capture overwrites the last one.
            val file = File(imagePath.path, "postCamera_msg.jpg")
            file.let{
                setCameraFile(it)
            }

            try {
                cameraUri = FileProvider.getUriForFile(
                    activity.applicationContext,
                    activity.applicationContext.packageName + ".fileprovider",
                    getCameraFile()!!
                )
            }catch (ignored: NullPointerException){}

            return cameraUri!!
        }

        fun launchImageChooser(type: String, requestCode: Int) {
            var imgCaptureIntent: Intent? = null
            var allIntents: MutableList<Intent> = ArrayList()

            // image pick
            val intentUpload = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            intentUpload.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intentUpload.type = "image/*"
            // image capture
            val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera file and its Uri are prepared for every type, including pic_upload.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri())

            when (type) {
                "pic_upload" -> allIntents = addResolvedIntents(
                    ActivityAppCompat.currentActivity() as Context,
                    allIntents,
                    intentUpload
                )
                "pic_camera" -> allIntents = addResolvedIntents(
                    ActivityAppCompat.currentActivity() as Context,
                    allIntents,
                    takePhotoIntent
                )
                "all" -> {
                    allIntents = addResolvedIntents(
                        ActivityAppCompat.currentActivity() as Context,
                        allIntents,
                        intentUpload
                    )
                    allIntents = addResolvedIntents(
                        ActivityAppCompat.currentActivity() as Context,
                        allIntents,
                        takePhotoIntent
                    )
                }
            }
            if (allIntents.isNotEmpty()) {
                // The last resolved intent becomes the chooser's target and the rest are shown
                // alongside it. For example, with type all, two gallery apps and one camera app,
                // the camera intent is the target and both gallery intents go into
                // EXTRA_INITIAL_INTENTS.
                imgCaptureIntent = Intent.createChooser(allIntents.removeAt(allIntents.size - 1), "")
                val parcelableExtras = allIntents.toTypedArray<Parcelable>()
                imgCaptureIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, parcelableExtras)
            }
            // An unknown type or no resolving apps leaves the list empty, so nothing is launched.
            if (imgCaptureIntent != null) activity.startActivityForResult(imgCaptureIntent, requestCode)
        }
    }
}
