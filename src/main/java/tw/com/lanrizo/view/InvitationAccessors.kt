package tw.com.lanrizo.view

import android.view.View
import android.widget.*
import tw.com.lanrizo.model.PlaybackConfig

/*
 * Java-style getters and setters some files call on Kotlin rows and holders, reading and writing
 * the properties of those names.
 */
fun PlaybackConfig.setCount(v: Int) { count = v }
fun PlaybackConfig.setLocked(v: Boolean) { locked = v }
fun PlaybackConfig.setActive(v: Boolean) { active = v }
