package tw.com.lanrizo.view

import android.content.Intent
import java.io.File
import tw.com.lanrizo.util.PhotoHelper

// The names the post, edit and reply screens use for reading the pictures picked in the gallery
// (PhotoHelper.extractBitmaps: one saved file per picked picture).

val PhotoHelper.Companion.instance: PhotoHelper.Companion
    get() = this

fun PhotoHelper.Companion.handlePickResult(intent: Intent?, f: (ArrayList<File>) -> Unit) =
    PhotoHelper.extractBitmaps(intent, f)

fun PhotoHelper.Companion.processBitmaps(intent: Intent?, f: (ArrayList<File>) -> Unit) =
    PhotoHelper.extractBitmaps(intent, f)
