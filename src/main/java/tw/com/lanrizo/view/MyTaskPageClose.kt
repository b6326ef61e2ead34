package tw.com.lanrizo.view

import tw.com.lanrizo.activity.ActivityAppCompat

/*
 * The point and store screens close themselves with a transition (Routes.backPage(),
 * Routes.closeAction()): ActivityAppCompat.closeWithTransition.
 */
fun ActivityAppCompat.finishPage(transition: Int) = closeWithTransition(transition)

fun ActivityAppCompat.closePage(transition: Int) = closeWithTransition(transition)
