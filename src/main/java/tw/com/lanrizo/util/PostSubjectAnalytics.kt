package tw.com.lanrizo.util

import com.google.firebase.analytics.FirebaseAnalytics
import tw.com.lanrizo.activity.ActivityAppCompat

// The names the like, favourite and follow handlers of posts and topics use for the screen's
// Firebase Analytics (ActivityAppCompat.getFirebaseAnalytics).

fun ActivityAppCompat.analytics(): FirebaseAnalytics = getFirebaseAnalytics()

val ActivityAppCompat.analytics: FirebaseAnalytics
    get() = getFirebaseAnalytics()
