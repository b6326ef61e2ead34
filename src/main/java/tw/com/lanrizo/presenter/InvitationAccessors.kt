package tw.com.lanrizo.presenter

import android.view.View
import android.widget.*
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity

/*
 * Java-style getters and setters some files call on Kotlin rows and holders, reading and writing
 * the properties of those names.
 */
fun ViewMatchmakingDetailActivity.getBusinessType(): String = businessType
fun ViewMatchmakingDetailActivity.getMatchmakingId(): Int = matchmakingId
