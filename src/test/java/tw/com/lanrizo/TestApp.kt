package tw.com.lanrizo

import android.app.Application
import android.view.WindowManagerGlobal
import java.lang.reflect.Method
import org.robolectric.TestLifecycleApplication

/**
 * The manifest's plain Application as the tests run it (robolectric.properties), whose windows leave
 * when each test ends. A reply still in flight then comes on its request's thread and is posted to
 * the main looper (ApiTools.mainHandler); whenever it runs, also in the next test's setup, its screen
 * is off the window and lays out no more.
 */
class TestApp : Application(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) =
        WindowManagerGlobal.getInstance().run { windowViews.forEach { removeView(it, true) } }
}
