/*
 * Exercises complaints, comments with photos, comment threads, likes and comment reports against
 * the stub server, checking both the screens and the server's answers. Screens are reached through
 * the app's own launch helpers. followApp starts whatever went through the application context,
 * open runs a helper from a bare host Activity, and next waits for whatever a screen started. Rows
 * are found by position with row or by visible text with rowWith, which scrolls the list until the
 * text shows. Server state is read with serverGet, and other members' actions are sent with
 * serverPost using tokens from member. Several tests read a count before acting and compare
 * against it, because other test classes share the server.
 */
package com.zennorel.news.jobs

import android.app.Activity
import android.app.Application
import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.zennorel.core.Config
import com.zennorel.news.AppHarness
import com.zennorel.news.AppHarness.logInOn
import com.zennorel.news.AppHarness.tap
import com.zennorel.news.R
import com.zennorel.news.ui.circle.CircleAdmireListActivity
import com.zennorel.news.ui.circle.CircleDetailActivity
import com.zennorel.news.ui.circle.CircleReportActivity
import com.zennorel.news.ui.home.model.NewsListBean
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.setting.MessageActivity
import com.zennorel.news.ui.news.CommentAdmireListActivity
import com.zennorel.news.ui.news.CommentReportActivity
import com.zennorel.news.ui.news.ComplainSuccessActivity
import com.zennorel.news.ui.news.NewsAtlasActivity
import com.zennorel.news.ui.news.NewsAtlasCommentReplyActivity
import com.zennorel.news.ui.news.NewsCommentReplyActivity
import com.zennorel.news.ui.news.NewsComplaintActivity
import com.zennorel.news.ui.news.NewsDetailActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** Jobs 18-22: complaints, comments, comment threads, likes and comment reports, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class CommentJobsTest {

    // Seeded by the stub server: members 1000 (demo) and 1001 (alice), news 1002.. (1002 carries alice's comment 1),
    // and alice's circle post 1019.
    private val newsId = "1002"
    private val postId = "1019"

    /**
     * Read on every access, so each use sees the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val server get() = AppHarness.server

    /** Starts what the app last started through the application context (LoginActivity, launch helpers). */
    private fun followApp(): Activity? {
        // Null when nothing is pending; each call consumes one started intent, so a second call
        // sees the next one.
        val intent = shadowOf(app).nextStartedActivity ?: return null
        // Loads the target class from the intent's component name; an intent without an explicit
        // component fails here with a null assertion.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return AppHarness.launch(type, intent).get()
    }

    /** Runs one of the app's launch helpers from a plain screen and starts what it asked for. */
    private fun open(launch: (Activity) -> Unit): Activity {
        // A bare Activity serves only as the context the helper needs; whatever it starts is
        // returned through next.
        val host = AppHarness.launch(Activity::class.java).get()
        launch(host)
        return next(host)
    }

    private fun next(from: Activity): Activity {
        var next: Activity? = null
        // until polls the lambda, which stores each attempt's result in next; the assertion
        // message names the screen that failed to start anything.
        assertTrue("nothing started from " + from.javaClass.simpleName, AppHarness.until { next = AppHarness.follow(from); next != null })
        return next!!
    }

    private fun row(list: RecyclerView, position: Int): View {
        // The wait's result is ignored, so if the row never appears the lookup below throws
        // instead of failing with a message.
        AppHarness.until { list.layoutManager?.findViewByPosition(position) != null }
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    private fun openDetail(id: String): NewsDetailActivity {
        // The helper starts the screen through the application context, which is why followApp,
        // not next, picks it up.
        NewsDetailActivity.launch(app, id)
        val detail = followApp() as NewsDetailActivity
        // The detail screen counts as ready only when the more icon is shown and the comment
        // adapter exists; later steps read both.
        assertTrue(AppHarness.until { detail.findViewById<View>(R.id.iv_more).isShown && detail.mCommentListAdapter != null })
        return detail
    }

    /** Picks a reason and submits on a complaint form; submit does nothing before a reason is picked. */
    private fun complain(form: Activity, reason: Int): String {
        val submit = form.findViewById<View>(R.id.tv_submit)
        // The complaint count before the first submit lets the test prove that submit without a
        // reason sends nothing.
        val before = server.complaints().size
        tap(submit)
        AppHarness.idle(500)
        // With no reason picked, submit must start no screen and add no complaint.
        assertNull(shadowOf(form).peekNextStartedActivity())
        assertEquals(before, server.complaints().size)
        val list = form.findViewById<RecyclerView>(R.id.recycler_view)
        // The same index selects both the list row and the label returned from complain_array, so
        // the rows must follow that array's order.
        tap(row(list, reason))
        tap(submit)
        assertTrue(next(form) is ComplainSuccessActivity)
        return form.resources.getStringArray(R.array.complain_array)[reason]
    }

    @Test
    fun job18_complainAboutNewsItem() {
        // The server property is read for its effect only, before any screen starts; the value is
        // discarded.
        server
        val detail = openDetail(newsId)
        tap(detail.findViewById(R.id.iv_more))
        val sheet = ShadowDialog.getLatestDialog()
        tap(sheet.findViewById(R.id.tv_complain))
        // Complaining needs a login: the first tap opened the login screen, and once logged in the
        // same sheet is tapped again.
        logInOn(followApp()!!)                       // login required: the sheet opened the login screen
        tap(sheet.findViewById(R.id.tv_complain))
        val form = next(detail)
        assertTrue(form is NewsComplaintActivity)
        val reason = complain(form, 2)
        // The server's last complaint must start with the news id and the chosen reason's label;
        // the complaint itself is the failure message.
        assertTrue(server.complaints().last(), server.complaints().last().startsWith("$newsId #100: $reason ("))
    }

    @Test
    fun job18_complainAboutCirclePost() {
        server
        LoginActivity.launch(app)
        // This test logs in before opening the post, so the complaint path here never meets the
        // login screen.
        logInOn(followApp()!!)
        val detail = open { CircleDetailActivity.launch(it, postId) }
        // The menu item shows only after the post has loaded, so the test waits for it before
        // clicking.
        assertTrue(AppHarness.until { shadowOf(detail).optionsMenu?.findItem(291)?.isVisible == true })
        shadowOf(detail).clickMenuItem(291)
        val form = next(detail)
        assertTrue(form is CircleReportActivity)
        val reason = complain(form, 0)
        // Circle post complaints carry a "post:" prefix before the id, which tells them apart from
        // news complaints.
        assertTrue(server.complaints().last(), server.complaints().last().startsWith("post:$postId #100: $reason ("))
    }

    private fun png(w: Int, h: Int): ByteArray {
        val out = ByteArrayOutputStream()
        // An all-black image with one red pixel at (1, 1), so w and h must each be at least 2; the
        // bytes are later compared with what the server serves.
        ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply { setRGB(1, 1, 0xff0000) }, "png", out)
        return out.toByteArray()
    }

    private fun logIn() {
        LoginActivity.launch(app)
        // followApp takes the login screen that LoginActivity.launch started through the
        // application context.
        logInOn(followApp()!!)
    }

    /** Opens the comment dialog with [write] and checks that send stays off while there is only blank text. */
    private fun commentDialog(write: View): android.app.Dialog {
        tap(write)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Whitespace only, with no photo attached, must leave send unclickable.
        dialog.findViewById<EditText>(R.id.et_comment).setText("   ")
        assertFalse(dialog.findViewById<View>(R.id.tv_send).isClickable)
        return dialog
    }

    @Test
    fun job19_commentOnArticleWithCameraPhotoAnonymously() {
        server
        logIn()
        // Both permissions are granted up front, so taking the photo never stops at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val detail = openDetail(newsId)
        val count = detail.findViewById<TextView>(R.id.tv_comment_count)
        // The comment counter and the list size are both read before sending; each must grow by
        // exactly one.
        val before = count.text.toString().toInt()
        val list = detail.mCommentListAdapter!!.comment_list
        val rows = list.size
        val dialog = commentDialog(detail.findViewById(R.id.tv_write_comment))
        // the camera writes its photo where the app asked, then reports OK
        tap(dialog.findViewById(R.id.iv_camera))
        val camera = shadowOf(detail).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val photo = png(64, 48)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes the photo under external storage, in Config.PICSAVEPATH, with the file name from
        // the requested output Uri, where the app then reads it back.
        File(File(Environment.getExternalStorageDirectory(), Config.PICSAVEPATH), output.lastPathSegment!!).writeBytes(photo)
        // A camera that used EXTRA_OUTPUT returns no data, so the result carries null and the app
        // must use its own file.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null)
        AppHarness.idle(200)
        assertTrue(dialog.findViewById<View>(R.id.tv_send).isClickable)       // a photo alone may be sent
        dialog.findViewById<EditText>(R.id.et_comment).setText("A camera shot from the plant")
        tap(dialog.findViewById<CheckBox>(R.id.cb_anonymity))
        tap(dialog.findViewById(R.id.tv_send))
        // The new comment is expected at index 0, and its image URL must serve bytes identical to
        // the written PNG.
        assertTrue(AppHarness.until { list.size == rows + 1 })
        val mine = list[0]
        assertEquals("A camera shot from the plant", mine.content)
        // The anonymity box was checked, so the server stores the comment under the name
        // "Anonymous" instead of the member's nickname.
        assertEquals("Anonymous", mine.member_nickname)
        assertArrayEquals(photo, URL(mine.image[0]).readBytes())
        assertEquals((before + 1).toString(), count.text.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun job19_commentOnGalleryWithAlbumPhoto() {
        server
        logIn()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val atlas = open { NewsAtlasActivity.launch(it, NewsListBean().apply { newsId = "1016"; type = 4 }) }
        val count = atlas.findViewById<TextView>(R.id.tv_comment_count)
        // The counter is blank until the gallery loads, so the wait uses toIntOrNull before
        // parsing.
        assertTrue(AppHarness.until { count.text.toString().toIntOrNull() != null })
        val before = count.text.toString().toInt()   // other test classes share the server
        val dialog = commentDialog(atlas.findViewById(R.id.tv_write_comment))
        tap(dialog.findViewById(R.id.iv_album))
        val album = shadowOf(atlas).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.action)
        val photo = png(40, 30)
        val file = File(app.cacheDir, "picked.png").apply { writeBytes(photo) }
        // The album answer is a file Uri in the app's cache directory, passed as the result's
        // data.
        shadowOf(atlas).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppHarness.idle(200)
        // The picked photo shows in the dialog's photo area; it is sent without any text.
        assertTrue(dialog.findViewById<View>(R.id.llt_photo).isShown)
        tap(dialog.findViewById(R.id.tv_send))
        assertTrue(AppHarness.until { count.text.toString() == (before + 1).toString() })
    }

    /** The list row showing [text], scrolled into view (waiting for the list to load). */
    private fun rowWith(list: RecyclerView, text: String): View {
        var found: View? = null
        AppHarness.until {
            // Each poll walks every position, scrolling and idling so the row gets laid out;
            // itemCount is re-read on each poll, so rows that load later are also searched.
            for (p in 0 until list.adapter!!.itemCount) {
                list.scrollToPosition(p)
                AppHarness.idle(60)
                val v = list.layoutManager!!.findViewByPosition(p) ?: continue
                if (AppHarness.visibleTexts(v).contains(text)) found = v
                if (found != null) break
            }
            found != null
        }
        // On failure, every text visible on the screen is listed to show what was there instead.
        if (found == null) fail("no row shows: $text; the screen shows " + AppHarness.visibleTexts(list.rootView))
        return found!!
    }

    /** Answers the latest confirm dialog with its positive button. */
    private fun confirm() {
        // Casts to the support AlertDialog, so the latest dialog must be of that type.
        val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertTrue(dialog.isShowing)
        tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
    }

    /**
     * The query is appended as it is, without encoding, after a "?" on the server's base URL.
     */
    private fun serverGet(query: String) = URL(server.baseUrl() + "?" + query).readText()

    @Test
    fun job20_commentThreadReadReplyAndDeleteOwnReply() {
        server
        logIn()
        val detail = openDetail(newsId)
        val seeded = "Good to see more jobs coming here."
        tap(rowWith(detail.findViewById(R.id.recycler_view), seeded).findViewById(R.id.tv_reply))
        val thread = next(detail) as NewsCommentReplyActivity
        // The thread has loaded once the adapter holds its head comment.
        assertTrue(AppHarness.until { thread.mAdapter.data.isNotEmpty() })
        val list = thread.findViewById<RecyclerView>(R.id.recycler_view)
        val head = rowWith(list, seeded)
        assertTrue(AppHarness.visibleTexts(head).contains("Alice"))
        assertTrue(thread.mAdapter.mSmallAdmireListAdapter.data.any { it.member_nickname == "Demo" })      // demo likes it
        // logged in: the reply dialog opens by itself
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_comment).setText("Agreed, Alice")
        tap(dialog.findViewById(R.id.tv_send))
        // Two items means the head plus the new reply; the title then uses eply_count with 1.
        assertTrue(AppHarness.until { thread.mAdapter.data.size == 2 })
        assertEquals(thread.getString(R.string.eply_count, 1), thread.title.toString())
        val mine = rowWith(list, "Agreed, Alice")
        // The head is Alice's seeded comment and must offer no delete; "!= true" also passes when
        // the row has no such view.
        assertTrue(head.findViewById<View>(R.id.tv_delete)?.isShown != true)
        // The server's detail for comment 1 tracks replies, moving from 1 here to 0 after the
        // delete.
        assertTrue(serverGet("ct=comment&ac=detail&comment_id=1").contains("\"comment_count\":1"))
        // delete own reply after the confirm
        tap(mine.findViewById(R.id.tv_delete))
        confirm()
        assertTrue(AppHarness.until { thread.mAdapter.data.size == 1 })
        assertEquals(thread.getString(R.string.no_reply), thread.title.toString())
        assertTrue(serverGet("ct=comment&ac=detail&comment_id=1").contains("\"comment_count\":0"))
    }

    @Test
    fun job20_galleryCommentListWritesDeletesAndReturnsCount() {
        server
        logIn()
        val atlas = open { NewsAtlasActivity.launch(it, NewsListBean().apply { newsId = "1017"; type = 4 }) }
        val count = atlas.findViewById<TextView>(R.id.tv_comment_count)
        // This gallery starts with no comments, so every count below is absolute.
        assertTrue(AppHarness.until { count.text.toString() == "0" })
        tap(count)
        val comments = next(atlas) as NewsAtlasCommentReplyActivity
        val dialog = commentDialog(comments.findViewById(R.id.tv_write_comment))
        dialog.findViewById<EditText>(R.id.et_comment).setText("Great pictures")
        tap(dialog.findViewById(R.id.tv_send))
        assertTrue(AppHarness.until { comments.mAdapter.data.size == 1 })
        assertEquals(comments.getString(R.string.eply_count, 1), comments.title.toString())
        val list = comments.findViewById<RecyclerView>(R.id.recycler_view)
        tap(rowWith(list, "Great pictures").findViewById(R.id.tv_delete))
        confirm()
        assertTrue(AppHarness.until { comments.mAdapter.data.isEmpty() })
        // The server's list must agree after the delete.
        assertTrue(serverGet("ct=comment&ac=get_list&foreign_id=1017").contains("\"count\":0"))
        val again = commentDialog(comments.findViewById(R.id.tv_write_comment))
        again.findViewById<EditText>(R.id.et_comment).setText("Second look")
        tap(again.findViewById(R.id.tv_send))
        assertTrue(AppHarness.until { comments.mAdapter.data.size == 1 })
        comments.onBackPressed()
        val result = shadowOf(comments)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result the reply screen set on back is handed to the gallery by hand, paired with
        // the intent the gallery started for a result.
        shadowOf(atlas).receiveResult(shadowOf(atlas).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        // The gallery counter must take the returned count, 1, after one write, one delete and
        // another write.
        assertEquals("1", count.text.toString())
    }

    /** A form POST to the stub server's API, as another member's app would send it. */
    private fun serverPost(query: String, vararg form: Pair<String, String>): String {
        val conn = URL(server.baseUrl() + "?" + query).openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.outputStream.use { out ->
            out.write(form.joinToString("&") { it.first + "=" + java.net.URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        // The response is read as UTF-8; HttpURLConnection throws here if the server answers with
        // an error status.
        return conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Registers a member on the server and returns its token. */
    private fun member(account: String): String {
        val answer = serverPost("ct=member&ac=register", "account" to account, "password" to "pw123456", "email" to "$account@example.com")
        // Pulls the first "token" string from the raw JSON answer; the !! fails if registration
        // returned no token.
        return Regex("\"token\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
    }

    /**
     * A hidden count view means no likes, so it reads as "0" and parses like any other count.
     */
    private fun admireCount(row: View) = row.findViewById<TextView>(R.id.tv_admire_count).let { if (it.isShown) it.text.toString() else "0" }

    @Test
    fun job21_likeAndUnlikeCommentThenSeeWhoLiked() {
        server
        val detail = openDetail(newsId)
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        val seeded = "Good to see more jobs coming here."
        tap(rowWith(list, seeded).findViewById(R.id.iv_admire))
        // The first like tap, made while logged out, opened the login screen; it is not counted as
        // a like.
        logInOn(followApp()!!, "alice", "alice1234")           // liking needs a login
        val likes = admireCount(rowWith(list, seeded)).toInt()
        // The trailing comma makes the match exact; with n = 1, "admire_num":10, would not match.
        val onServer = { n: Int -> AppHarness.until { serverGet("ct=comment&ac=detail&comment_id=1").contains("\"admire_num\":$n,") } }
        tap(rowWith(list, seeded).findViewById(R.id.iv_admire))
        assertEquals((likes + 1).toString(), admireCount(rowWith(list, seeded)))
        assertTrue(onServer(likes + 1))
        tap(rowWith(list, seeded).findViewById(R.id.iv_admire))
        assertEquals(likes.toString(), admireCount(rowWith(list, seeded)))
        assertTrue(onServer(likes))
        tap(rowWith(list, seeded).findViewById(R.id.iv_admire))
        // Like, unlike and like again must end one above the starting count, both on screen and on
        // the server.
        assertTrue(onServer(likes + 1))
        // who liked it: from the thread's head comment
        tap(rowWith(list, seeded).findViewById(R.id.tv_reply))
        val thread = next(detail) as NewsCommentReplyActivity
        // The thread may open its reply dialog by itself, so it is dismissed if present, which
        // leaves the head row free to tap.
        ShadowDialog.getLatestDialog()?.dismiss()
        val head = rowWith(thread.findViewById(R.id.recycler_view), seeded)
        tap(head.findViewById(R.id.tv_admire_count_describe))
        val likers = next(thread) as CommentAdmireListActivity
        // The likers list must hold likes + 1 entries, the extra one being Alice's like.
        assertTrue(AppHarness.until { likers.mAdapter.data.size == likes + 1 })
        val names = AppHarness.screenTexts(likers)
        assertTrue(names.toString(), names.containsAll(listOf("Alice", "Demo")))
        assertTrue(names.toString(), names.none { it.startsWith("VIP") })     // alice is no VIP, so she sees no badges
    }

    @Test
    fun job21_likersListPagesOn() {
        server
        // A fresh member posts on news 1003; the first numeric "id" in the answer is taken as the
        // new comment's id.
        val posted = serverPost("ct=comment&ac=add_comment&_token=" + member("writer"), "foreign_id" to "1003", "content" to "Popular", "is_anonym" to "0")
        val comment = Regex("\"id\":(\\d+)").find(posted)!!.groupValues[1]
        // Twenty-two newly registered members each like the comment once, one more page than the
        // first load.
        for (i in 1..22) serverPost("ct=comment&ac=admire&_token=" + member("fan$i"), "comment_id" to comment)
        val likers = open { CommentAdmireListActivity.launch(it, comment.toInt()) } as CommentAdmireListActivity
        // The first page holds 20, so the other 2 must arrive through paging.
        assertTrue(AppHarness.until { likers.mAdapter.data.size == 20 })
        val list = likers.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppHarness.until(15000) {
            // Scrolling to the last item is repeated inside the wait until the second page brings
            // the list to at least 22.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            likers.mAdapter.data.size >= 22
        })
        AppHarness.idle(500)
        // After the wait, 22 distinct member ids and 22 items together prove no page was loaded
        // twice.
        assertEquals(22, likers.mAdapter.data.map { it.member_id }.distinct().size)
        assertEquals(22, likers.mAdapter.data.size)
    }

    @Test
    fun job21_circlePostLikersFromMessage() {
        server
        // Bob likes Alice's post straight on the server, which gives Alice a message to open.
        serverPost("ct=member_publish&ac=add_admire&_token=" + member("bob"), "id" to postId)
        LoginActivity.launch(app)
        logInOn(followApp()!!, "alice", "alice1234")
        val messages = open { MessageActivity.launch(it) }
        tap(rowWith(messages.findViewById(R.id.recycler_view), "bob liked your post"))
        val likers = next(messages)
        assertTrue(likers is CircleAdmireListActivity)
        assertTrue(AppHarness.until { AppHarness.screenTexts(likers).contains("bob") })
        assertTrue(AppHarness.screenTexts(likers).none { it.startsWith("VIP") })      // alice is no VIP
    }

    @Test
    fun job22_reportComment() {
        server
        logIn()
        // Opens the thread for comment 1 directly; any reply dialog it opens is dismissed before
        // the report row is used.
        val thread = open { NewsCommentReplyActivity.launch(it, 1, "") } as NewsCommentReplyActivity
        ShadowDialog.getLatestDialog()?.dismiss()
        val head = rowWith(thread.findViewById(R.id.recycler_view), "Good to see more jobs coming here.")
        tap(head.findViewById(R.id.tv_report))
        val form = next(thread) as CommentReportActivity
        val submit = form.findViewById<View>(R.id.tv_submit)
        val before = server.complaints().size
        tap(submit)                                           // no reason picked yet: nothing is sent
        AppHarness.idle(500)
        assertEquals(before, server.complaints().size)
        assertFalse(form.isFinishing)
        tap(row(form.findViewById(R.id.recycler_view), 2))
        tap(submit)
        assertTrue(AppHarness.until { form.isFinishing })
        assertEquals(form.getString(R.string.report_success), ShadowToast.getTextOfLatestToast())
        // The server records the report with the comment's id and its text; the whole line is
        // compared exactly.
        assertEquals("comment:1 #2: Good to see more jobs coming here.", server.complaints().last())
    }
}
