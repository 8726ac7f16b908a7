/*
 * Drives the circle feed screens end to end under Robolectric, checking each outcome both on
 * screen and through api reads of the same post. Every test logs in as demo, calls home(3), then
 * acts on feed rows that it finds by their text. Server state is read back through postOf and
 * alicePostId, so the counts on screen are compared with the server's own. New posts go through
 * CircleCreateActivity; the service intent it starts is captured and run synchronously before the
 * feed is checked. The refused-post test clears the saved draft key when it ends.
 */
package com.zennorel.news.jobs

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.zennorel.news.AppHarness
import com.zennorel.news.R
import com.zennorel.news.global.Global
import com.blankj.utilcode.util.SPUtils
import com.zennorel.news.ui.circle.CircleCreateActivity
import com.zennorel.news.ui.circle.CircleDetailActivity
import com.zennorel.news.ui.circle.CircleSearchActivity
import com.zennorel.news.ui.circle.model.CircleModel
import com.zennorel.news.ui.circle.service.CircleCreateService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CircleJobsTest {

    /**
     * Text of the post that most feed tests locate by row. It contains both "morning run", which
     * alicePostId searches for, and "lanterns", which circleSearch searches for.
     */
    private val aliceText = "Morning run by the river, the lanterns are still up."

    /**
     * Reads one post's server detail by id; the tests compare its admire_total, is_admire,
     * is_focus, copy_url and comment_count with what the row shows.
     */
    private fun postOf(id: String) = api("member_publish/detail", "id" to id)

    /**
     * Takes the first hit on page 1 of a keyword search, so it assumes the post with aliceText
     * ranks first for "morning run".
     */
    private fun alicePostId() = api("member_publish/search_list", "keyword" to "morning run", "page_no" to "1")
            .getAsJsonArray("list")[0].asJsonObject.get("id").asString

    /** Job 39: the circle tab pages the feed from the server; like, follow, share, delete own, open. */
    @Test
    fun circleFeed() {
        logIn("demo", "demo1234")
        val ownText = "My own post to delete, day/night"    // shown whole, "/n" included
        // The own post is created on the server before the feed is opened, so the first page the
        // feed loads already holds it and its row can offer delete.
        val own = api("member_publish/add_publish", "content" to ownText, "image" to "", "video" to "").get("id").asString
        val main = home(3)
        val root = main.window.decorView
        // Both rows must appear before any row is touched; row returns null until the list has
        // bound the matching text.
        assertTrue(AppHarness.until { row(root, aliceText) != null && row(root, ownText) != null })
        val id = alicePostId()

        // The like count is read first and every later check is relative to it, because the
        // server's count may already be above zero.
        val likes = postOf(id).get("admire_total").asInt
        row(root, aliceText)!!.findViewById<View>(R.id.tv_like).performClick()
        // The server is polled until it records the like; only then are the total and the row text
        // compared, both expected to equal likes + 1.
        assertTrue(AppHarness.until { postOf(id).get("is_admire").asInt == 1 })
        assertEquals(likes + 1, postOf(id).get("admire_total").asInt)
        assertEquals("${likes + 1}", row(root, aliceText)!!.findViewById<TextView>(R.id.tv_like).text.toString())
        (row(root, aliceText)!!.parent as RecyclerView).adapter!!.notifyDataSetChanged()    // a rebound row keeps the new count
        // Gives the adapter time to rebind after notifyDataSetChanged, so the next lookup reads a
        // freshly bound row rather than the one that was tapped.
        AppHarness.idle(300)
        assertEquals("${likes + 1}", row(root, aliceText)!!.findViewById<TextView>(R.id.tv_like).text.toString())

        // Follow is a toggle, so the test records the current state and expects the server and the
        // button to flip away from it, whichever way it started.
        val followed = postOf(id).get("is_focus").asInt == 1
        row(root, aliceText)!!.findViewById<View>(R.id.tv_follow).performClick()
        assertTrue(AppHarness.until { (postOf(id).get("is_focus").asInt == 1) != followed })
        assertTrue(AppHarness.until { row(root, aliceText)!!.findViewById<View>(R.id.tv_follow).isEnabled != followed })

        row(root, aliceText)!!.findViewById<View>(R.id.tv_share).performClick()
        // The share tap starts a chooser; the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(main).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals(Intent.ACTION_SEND, share.action)
        // Shared text is the server's copy_url, a "#" and the post text; for example
        // "<copy_url>#Morning run by the river, the lanterns are still up."
        assertEquals(postOf(id).get("copy_url").asString + "#" + aliceText, share.getStringExtra(Intent.EXTRA_TEXT))

        row(root, ownText)!!.findViewById<View>(R.id.tv_delete).performClick()
        // Delete asks for confirmation first; the idle lets the dialog show before its positive
        // button is pressed.
        AppHarness.idle(300)
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.until { row(root, ownText) == null })
        // Besides the row disappearing, a server search for the post's keywords must return an
        // empty list, proving the delete reached the server.
        assertTrue(api("member_publish/search_list", "keyword" to "own post to delete", "page_no" to "1").getAsJsonArray("list").size() == 0)

        row(root, aliceText)!!.performClick()
        // Tapping a row body, not one of its buttons, starts CircleDetailActivity, which must show
        // the same text once it has loaded.
        val detail = next(main) as CircleDetailActivity
        assertTrue(AppHarness.until { contains(detail, aliceText) })
    }

    /** Job 40: a new post with text and a picture shows at the top of the feed as the server's post. */
    @Test
    fun newPost() {
        logIn("demo", "demo1234")
        // An older own post is created first, so that deleting it later proves the new post above
        // it survives that row's removal.
        api("member_publish/add_publish", "content" to "An older own post", "image" to "", "video" to "")
        val main = home(3)
        tab(main, 3).findViewById<View>(R.id.tv_add).performClick()
        val create = next(main) as CircleCreateActivity
        val input = create.findViewById<EditText>(R.id.et_input)
        // Whitespace-only text counts as empty: menuAction must report that no post was sent.
        input.setText("   ")
        assertFalse(menuAction(create))
        // With unsent input, back shows a dialog instead of finishing the screen; the dialog is
        // dismissed so the same screen can be reused.
        create.onBackPressed()
        AppHarness.idle(300)
        assertFalse(create.isFinishing)
        ShadowDialog.getLatestDialog().dismiss()

        input.setText("A picture from the harbour")
        create.findViewById<View>(R.id.iv_picture).performClick()
        // Returns a picked picture to the create screen as if it came from the album; the idle
        // lets the screen attach it before sending.
        pickFromAlbum(create, picture("harbour"))
        AppHarness.idle(300)
        assertTrue(menuAction(create))
        assertTrue(create.isFinishing)

        // The create screen hands the upload to CircleCreateService; the intent is taken from the
        // application's started services and run synchronously with handleIntent.
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildIntentService(CircleCreateService::class.java, intent).create().handleIntent()
        val list = tab(main, 3).findViewById<RecyclerView>(R.id.recyclerview)
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // A non-empty id on the first item shows the feed now holds the server's post rather than
        // a local placeholder, with the same content at the top.
        assertTrue(AppHarness.until { (adapter.data.firstOrNull() as CircleModel?)?.id?.isNotEmpty() == true
                && (adapter.data[0] as CircleModel).content == "A picture from the harbour" })
        val post = postOf((adapter.data[0] as CircleModel).id)
        assertEquals("A picture from the harbour", post.get("content").asString)
        // The server must hold exactly one image for the post, the picture picked above.
        assertEquals(1, post.getAsJsonArray("image").size())
        AppHarness.idle(300)
        assertTrue(contains(main, "A picture from the harbour"))
        // deleting the older own post below the new one removes that post's row
        row(main.window.decorView, "An older own post")!!.findViewById<View>(R.id.tv_delete).performClick()
        AppHarness.idle(300)
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the older post's row must vanish; the next assertion checks that the new post is
        // still shown.
        assertTrue(AppHarness.until { row(main.window.decorView, "An older own post") == null })
        assertTrue(contains(main, "A picture from the harbour"))
    }

    /** Job 40, failure: a post the server refuses leaves the feed, and its text comes back on the next new post. */
    @Test
    fun newPostRefusedKeepsDraft() {
        logIn("demo", "demo1234")
        val main = home(3)
        tab(main, 3).findViewById<View>(R.id.tv_add).performClick()
        val create = next(main) as CircleCreateActivity
        create.findViewById<EditText>(R.id.et_input).setText("A draft the server refuses")
        // menuAction returns true here because the text is not blank, so the service intent is
        // queued.
        assertTrue(menuAction(create))
        api("member/logout")        // the session ends on the server before the post is sent
        // The queued service runs only after logout, so the server refuses the post while the
        // create screen has already finished.
        Robolectric.buildIntentService(CircleCreateService::class.java, shadowOf(app).nextStartedService).create().handleIntent()
        // On refusal the text is saved under Global.CIRCLE_CREATE_CONTENT in SPUtils; the test
        // polls until it appears there.
        assertTrue(AppHarness.until { SPUtils.getInstance().getString(Global.CIRCLE_CREATE_CONTENT) == "A draft the server refuses" })
        AppHarness.idle(300)
        val adapter = tab(main, 3).findViewById<RecyclerView>(R.id.recyclerview).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // The refused post must not be left in the feed adapter, not even as a local entry.
        assertTrue(adapter.data.none { (it as CircleModel).content == "A draft the server refuses" })

        tab(main, 3).findViewById<View>(R.id.tv_add).performClick()
        val again = next(main) as CircleCreateActivity
        // A new create screen starts from the saved draft text, which is polled for because it may
        // be filled in after the screen starts.
        assertTrue(AppHarness.until { again.findViewById<EditText>(R.id.et_input).text.toString() == "A draft the server refuses" })
        // Clears the saved draft so that later create screens start empty.
        SPUtils.getInstance().put(Global.CIRCLE_CREATE_CONTENT, "")
    }

    /** Job 41: a feed row opens the post with its comments; a comment is held by the server and the feed's count follows. */
    @Test
    fun postDetailAndComments() {
        logIn("demo", "demo1234")
        val main = home(3)
        val root = main.window.decorView
        assertTrue(AppHarness.until { row(root, aliceText) != null })
        row(root, aliceText)!!.performClick()
        val detail = next(main) as CircleDetailActivity
        assertTrue(AppHarness.until { contains(detail, aliceText) })
        detail.findViewById<View>(R.id.tv_write).performClick()
        AppHarness.idle(300)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_comment).setText("Lovely river")
        dialog.findViewById<View>(R.id.tv_send).performClick()
        val id = alicePostId()
        assertTrue(AppHarness.until { api("comment/get_list", "foreign_id" to id, "page_no" to "1").getAsJsonArray("list")
                .any { it.asJsonObject.get("content").asString == "Lovely river" } })
        assertTrue(AppHarness.until { contains(detail, "Lovely river") })
        val count = postOf(id).get("comment_count").asInt
        assertTrue(AppHarness.until { row(root, aliceText)?.findViewById<TextView>(R.id.tv_comment)?.text.toString() == "$count" })
    }

    /** Job 42: the feed's search finds posts by keyword and keeps the keyword in the history. */
    @Test
    fun circleSearch() {
        logIn("demo", "demo1234")
        val main = home(3)
        // The search entry lives on the same fragment view that tab(main, 3) returns.
        tab(main, 3).findViewById<View>(R.id.tv_search).performClick()
        val search = next(main) as CircleSearchActivity
        val box = search.findViewById<EditText>(R.id.et_search)
        box.setText("  ")
        // Search is triggered through the keyboard's search action, not a button, both for the
        // blank keyword and for the real one.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHarness.idle(500)
        // A blank keyword must not list results; the idle gives any search time to answer before
        // the absence is checked.
        assertNull(row(search.window.decorView, aliceText))
        box.setText("lanterns")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppHarness.until { row(search.window.decorView, aliceText) != null })
        // Emptying the box brings back the history view, which must now list "lanterns", the
        // keyword searched just before.
        box.setText("")
        assertTrue(AppHarness.until { text(search.window.decorView, "lanterns") != null })
    }
}
