/*
 * Robolectric tests that open the invitation screens against the stub server and follow each one
 * to the next screen it starts. Every test logs in first. A test then opens an activity from an
 * intent and waits until the web view's shadow has recorded the expected URL or the expected data
 * shows. It then checks the started intent's class and extras. Page content is checked by fetching
 * the link straight from the stub over HTTP, apart from the web view.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.net.Uri
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.scrollview.ScrollWebViewVertical
import java.net.URL

/** A template's page and an invitation's preview, as guests will see them. */
@RunWith(RobolectricTestRunner::class)
class ViewInvitationOpenActivityTest {

    @Before
    fun login() = Invitations.login()

    @Test
    fun showsATemplateAndStartsAnInvitationOfIt() {
        // As a template row of the invitation hub opens it.
        val link = StubServer.HOST + "/web/invitation?type=2"
        // The link, title and type extras are all this screen receives here; the same type, 2, is
        // expected to reach the editor's intent further down.
        val open = StubServer.open(ViewInvitationOpenActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewInvitationOpenActivity::class.java)
                .putExtra("link", link).putExtra("title", "森林花語").putExtra("type", 2))
        val web = open.findViewById<ScrollWebViewVertical>(R.id.wv_url)
        // The shadow only records which URL was loaded and renders nothing, so the page text is
        // read from the stub separately.
        StubServer.waitFor { shadowOf(web).lastLoadedUrl == link }
        assertTrue(URL(link).readText().contains("<h1>大明 &amp; 小美</h1>"))

        open.findViewById<View>(R.id.bt_invitation_start).performClick()
        val editor = StubServer.nextScreen(open)
        assertEquals(ViewInvitationDetailActivity::class.java.name, editor.component!!.className)
        assertEquals(2, editor.getIntExtra("type", 0))
        // Starting the editor also finishes this screen, so it is not left behind the editor.
        assertTrue(open.isFinishing)
    }

    @Test
    fun previewsTheEditedInvitation() {
        val editor = StubServer.open(ViewInvitationDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewInvitationDetailActivity::class.java).putExtra("invitation_id", "inv1"))
        // The guest name appearing means the editor has loaded inv1, so the preview is requested
        // only after that data is in place.
        StubServer.waitFor { Invitations.find(editor.window.decorView, "阿凱") != null }
        editor.findViewById<View>(R.id.ll_invitation_detail_review).performClick()
        val preview = StubServer.nextScreen(editor)
        assertEquals(ViewUrlOpenActivity::class.java.name, preview.component!!.className)
        // The preview intent carries a link on the stub host, and its served page must hold the
        // edited names and venue.
        val page = URL(preview.getStringExtra("link")).readText()
        assertTrue(page, page.contains("<h1>阿凱 &amp; 小雅</h1>") && page.contains("花園婚宴會館"))
    }

    @Test
    fun anInvitationsShareLinkOpensIt() {
        // The site's links of an invitation come to this screen
        val site = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/invitation?id=inv1"))
        // resolveActivity only matches the manifest's intent filters and starts nothing, so this
        // checks that the site's https link routes here.
        assertEquals(ViewInvitationOpenActivity::class.java.name,
            RuntimeEnvironment.getApplication().packageManager.resolveActivity(site, 0)!!.activityInfo.name)
        val link = StubServer.HOST + "/web/invitation?id=inv1"
        // Here the link arrives as ACTION_VIEW data, not as the extras used by the template test.
        val open = StubServer.open(ViewInvitationOpenActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), ViewInvitationOpenActivity::class.java))
        StubServer.waitFor { shadowOf(open.findViewById<ScrollWebViewVertical>(R.id.wv_url)).lastLoadedUrl == link }
        assertTrue(URL(link).readText().contains("<h1>阿凱 &amp; 小雅</h1>"))
    }
}
