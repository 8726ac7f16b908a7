/*
 * Provides shared steps and the member tests for the social part of the app. The steps log in
 * through the real login screen, open home on a chosen bottom tab, search the shown view tree for
 * text, follow started activities and answer the album picker. `api` calls the harness server
 * directly, as the current member, so the tests can check or prepare data apart from the UI. The
 * member tests share server accounts, so each one either accepts what another has left behind or
 * restores it (follow state, password, nickname).
 */
package com.zennorel.news.jobs

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zennorel.news.AppHarness
import com.zennorel.news.FYNewsApplication
import com.zennorel.news.R
import com.zennorel.news.ui.circle.CircleFansActivity
import com.zennorel.news.ui.circle.CircleFollowActivity
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.login.LoginActivity
import com.zennorel.news.ui.news.CommentActivity
import com.zennorel.news.ui.news.UserCommentCenterActivity
import com.zennorel.news.ui.news.fragment.MyCommentListFragment
import com.zennorel.news.ui.news.fragment.UserCommentFragment
import com.zennorel.news.ui.setting.NicknameEditActivity
import com.zennorel.news.ui.setting.PasswordEditActivity
import com.zennorel.news.ui.setting.PersonalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/* Steps shared by the social job tests (MemberJobsTest, CircleJobsTest). */

internal val app: Application get() = RuntimeEnvironment.getApplication()

/** Logs in through the login screen, as a user would. */
internal fun logIn(account: String, password: String) {
    // This bare read does nothing except touch the harness server before the login screen starts.
    AppHarness.server
    val login = AppHarness.launch(LoginActivity::class.java).get()
    AppHarness.logIn(login, account, password)
    // The login counts as done only when the app's account shows the member who was asked for, so
    // an earlier login of another member is not taken as success.
    assertTrue(AppHarness.until { FYNewsApplication.instance.account?.member_info?.account == account })
    AppHarness.idle(300)
    // Every activity start recorded since the login is taken and dropped, so later `next` or
    // `follow` calls do not pick up screens that logging in opened.
    while (shadowOf(login).nextStartedActivity != null) Unit
}

/** Home, with bottom tab [tab] tapped. */
internal fun home(tab: Int): MainActivity {
    AppHarness.server
    // The storage permissions are granted up front, so screens that read or write pictures do not
    // stop at a permission request.
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val main = AppHarness.launch(MainActivity::class.java).get()
    main.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(tab).performClick()
    AppHarness.idle(500)
    return main
}

/** The view of home tab [tab]. */
internal fun tab(main: MainActivity, tab: Int): View = main.mFragments[tab].view!!

/** The first shown view under [root] that [test] accepts. */
internal fun find(root: View, test: (View) -> Boolean): View? {
    // A subtree that is not shown is never searched, so only views the user could see can match.
    // The search is depth-first, and the first match found wins.
    if (!root.isShown) return null
    if (test(root)) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
    return null
}

internal fun text(root: View, text: String) = find(root) { it is TextView && it.text.toString() == text }

internal fun contains(activity: Activity, text: String) = AppHarness.screenTexts(activity).any { it.contains(text) }

/** The shown row of a RecyclerView in [root] that shows [text]. */
internal fun row(root: View, text: String): View? {
    // This first finds a shown list that has the text anywhere in it, then checks only that list's
    // attached children. A row that is scrolled out of view is not found.
    val list = find(root) { it is RecyclerView && text(it, text) != null } as RecyclerView? ?: return null
    for (i in 0 until list.childCount) if (text(list.getChildAt(i), text) != null) return list.getChildAt(i)
    return null
}

/** Waits until the activity [from] starts another one, and starts it. */
internal fun next(from: Activity): Activity {
    var next: Activity? = null
    // Polls `AppHarness.follow` until it returns the started screen, and fails the test if none
    // appears within the wait.
    assertTrue(AppHarness.until { next = AppHarness.follow(from); next != null })
    AppHarness.idle(500)
    return next!!
}

/** A call to the stand-in server as the given token's member, its data as JSON. */
internal fun api(ctAc: String, vararg params: Pair<String, String>): JsonObject {
    // `ctAc` has the form "ct/ac". Any part after a second slash is ignored, and a value with no
    // slash fails.
    val (ct, ac) = ctAc.split("/")
    // The token comes from the member the app has logged in, or is empty when no one is. Only
    // values are URL-encoded, so `api("comment/index", "member_id" to "7")` gives
    // `ct=comment&ac=index&_token=…&member_id=7`.
    val query = (listOf("ct" to ct, "ac" to ac, "_token" to (FYNewsApplication.instance.account?.member_info?.token ?: "")) + params)
            .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
    val conn = URL(AppHarness.server.baseUrl() + "?" + query).openConnection() as HttpURLConnection
    val body = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    val json = JsonParser().parse(body).asJsonObject
    // Any answer whose code is not 200 fails the test, with the raw body shown as the message.
    assertEquals(body, 200, json.get("code").asInt)
    return json.getAsJsonObject("data")
}

/** A picture file on the device, as the album would hand it back. */
internal fun picture(name: String): Uri {
    // A file with the same name is overwritten, so repeated calls with one name give the same URI.
    val file = File(app.cacheDir, "$name.png")
    val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(0xff3366aa.toInt())
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** Answers the album picker [activity] opened with [uris]. */
internal fun pickFromAlbum(activity: Activity, vararg uris: Uri) {
    var pick: Intent? = null
    assertTrue(AppHarness.until {
        // Started activities are taken one at a time, and any that are not `ACTION_GET_CONTENT`
        // are dropped, until the picker request shows up or the queue is empty for this poll.
        do pick = shadowOf(activity).nextStartedActivityForResult?.intent while (pick != null && pick!!.action != Intent.ACTION_GET_CONTENT)
        pick != null
    })
    val data = Intent()
    // One URI goes back as `data`, and several go back as `clipData` with the first as its base
    // item. At least one URI must be given, because `uris[0]` is always read.
    if (uris.size == 1) data.data = uris[0]
    else data.clipData = android.content.ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data)
}

/** Selects the first options-menu item of [activity] if it is enabled; false when it is not. */
internal fun menuAction(activity: Activity): Boolean {
    val item = shadowOf(activity).optionsMenu.getItem(0)
    // A disabled item is never selected, which lets callers check that a screen refuses to submit.
    if (!item.isEnabled) return false
    activity.onOptionsItemSelected(item)
    return true
}

internal fun memberId(account: String): String {
    // Only page 1 of the post feed is searched, as the member who is logged in now. The author's
    // nickname is compared with `account` ignoring case.
    val feed = api("member_publish/dynamic_list", "page_no" to "1")
    feed.getAsJsonArray("list").forEach {
        val info = it.asJsonObject.getAsJsonObject("member_info")
        if (info.get("nickname").asString.equals(account, true)) return info.get("id").asString
    }
    throw AssertionError("no post by $account")
}

@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {

    /** Job 30: a circle avatar opens the member's page; follow is held by the server; the lists toggle follows. */
    @Test
    fun memberPageFollowAndLists() {
        logIn("demo", "demo1234")
        // Tab 3 lists circle posts. The test waits for a row by the expected author, then taps
        // that row's avatar.
        val main = home(3)
        assertTrue(AppHarness.until { row(main.window.decorView, "Alice") != null })
        row(main.window.decorView, "Alice")!!.findViewById<View>(R.id.iv_avatar).performClick()
        val page = next(main) as UserCommentCenterActivity
        val alice = memberId("Alice")
        val index = api("comment/index", "member_id" to alice)
        val fans = page.findViewById<TextView>(R.id.tv_fans_count)
        // The page's counters must equal what `comment/index` reports for the same member.
        assertTrue(AppHarness.until { fans.text.toString() == index.get("fans_count").asString })
        assertEquals(index.get("focus_count").asString, page.findViewById<TextView>(R.id.tv_focus_count).text.toString())
        assertTrue(AppHarness.until { contains(page, "Morning run by the river") })
        val follow = page.findViewById<View>(R.id.tv_follow)
        // An enabled follow button means that this member already follows; the test first brings
        // both the button and the server back to not following.
        if (follow.isEnabled) {     // followed before (another job's test): unfollow first
            follow.performClick()
            assertTrue(AppHarness.until { !follow.isEnabled })
        }
        assertEquals(0, api("comment/index", "member_id" to alice).get("is_focus").asInt)
        follow.performClick()
        assertTrue(AppHarness.until { follow.isEnabled })
        assertEquals(1, api("comment/index", "member_id" to alice).get("is_focus").asInt)

        page.findViewById<View>(R.id.ll_fans).performClick()
        val fanList = next(page) as CircleFansActivity
        assertTrue(AppHarness.until { contains(fanList, "Demo") })

        // The follow list opened is that of the member who is logged in, which at this point
        // contains the member just followed.
        CircleFollowActivity.launch(page, FYNewsApplication.instance.account!!.memberId)
        val followList = next(page) as CircleFollowActivity
        assertTrue(AppHarness.until { row(followList.window.decorView, "Alice") != null })
        val toggle = row(followList.window.decorView, "Alice")!!.findViewById<View>(R.id.tv_follow)
        assertTrue(toggle.isEnabled)
        toggle.performClick()
        assertTrue(AppHarness.until { api("comment/index", "member_id" to alice).get("is_focus").asInt == 0 })
        // The list looks its row up again after the server changes, so the disabled state is read
        // from the row as it is redrawn.
        assertTrue(AppHarness.until { !row(followList.window.decorView, "Alice")!!.findViewById<View>(R.id.tv_follow).isEnabled })
    }

    /** Job 31: the Mine header's comment count opens my posts and comments from the server; a comment row opens its news. */
    @Test
    fun myPostsAndComments() {
        // a new member replies 22 times to a comment of alice's: their comments and her replies page on past 20
        logIn("alice", "alice1234")
        val busNews = AppHarness.server.publishNews(1, 2, "Night buses run later")
        val aliceComment = api("comment/add_comment", "foreign_id" to busNews, "content" to "About time.").get("id").asString
        // The nanosecond clock modulo 1000000 gives a different new account on each run; for
        // example, a value ending in 482913 gives `kai482913`.
        val kai = "kai" + System.nanoTime() % 1000000
        api("member/register", "account" to kai, "password" to "pw$kai", "email" to "$kai@example.com")
        logIn(kai, "pw$kai")
        // Twenty-two replies are more than the first page of 20, so paging has to be used to see
        // them all.
        repeat(22) { api("comment/reply_comment", "comment_id" to aliceComment, "content" to "Reply $it") }
        val kaiHome = home(4)
        tab(kaiHome, 4).findViewById<View>(R.id.tv_comment).performClick()
        val kaiLists = next(kaiHome) as CommentActivity
        // Pager page 1 holds this member's comments; its fragment is found by type among the
        // activity's fragments.
        kaiLists.findViewById<android.support.v4.view.ViewPager>(R.id.view_pager).currentItem = 1
        val kaiComments = kaiLists.supportFragmentManager.fragments.filterIsInstance<UserCommentFragment>()[0]
        assertTrue(AppHarness.until { kaiComments.mAdapter.data.size == 20 })
        kaiComments.mRecyclerView.scrollToPosition(kaiComments.mAdapter.itemCount - 1)
        // Scrolling to the end loads the second page, which takes the list from 20 to exactly 22.
        assertTrue(AppHarness.until { kaiComments.mAdapter.data.size == 22 })
        // The member switches back to the author of the comment, whose reply list now holds those
        // replies.
        logIn("alice", "alice1234")
        val main = home(4)
        tab(main, 4).findViewById<View>(R.id.tv_comment).performClick()
        val comments = next(main) as CommentActivity
        assertTrue(AppHarness.until { contains(comments, "Morning run by the river") })
        comments.findViewById<android.support.v4.view.ViewPager>(R.id.view_pager).currentItem = 1
        AppHarness.idle(300)
        assertTrue(AppHarness.until { contains(comments, "Good to see more jobs coming here.") })
        val news = row(comments.window.decorView, "Good to see more jobs coming here.")!!
        // Tapping the news part of a comment row opens that article, checked by its title.
        news.findViewById<View>(R.id.llt_news).performClick()
        val opened = next(comments)
        assertTrue(AppHarness.until { contains(opened, "New chip plant opens outside Hsinchu") })
        comments.findViewById<android.support.v4.view.ViewPager>(R.id.view_pager).currentItem = 2
        val replies = comments.supportFragmentManager.fragments.filterIsInstance<MyCommentListFragment>()[0]
        assertTrue(AppHarness.until { replies.mAdapter.data.size == 20 })
        replies.mRecyclerView.scrollToPosition(replies.mAdapter.itemCount - 1)
        // The check is `>=` 22 because earlier runs may have added more replies to the same
        // comment.
        assertTrue(AppHarness.until { replies.mAdapter.data.size >= 22 })
    }

    /** Job 32: logged out the Mine tab offers login; logged in it shows the member and refreshes from the server on re-select. */
    @Test
    fun mineTabHeader() {
        // While logged out, the Mine tab shows the register and login choices.
        val out = home(4)
        assertNotNull(find(out.window.decorView) { it.id == R.id.rb_register })
        find(out.window.decorView) { it.id == R.id.rb_login }!!.performClick()
        assertTrue(next(out) is LoginActivity)

        logIn("demo", "demo1234")
        val main = home(4)
        assertTrue(AppHarness.until { text(main.window.decorView, "Demo") != null })
        assertTrue(contains(main, "VIP.2"))
        // The comment count is taken before a comment is added through `api`, so the refreshed
        // header must show exactly one more.
        val before = FYNewsApplication.instance.account!!.member_info.comment_count
        val post = api("member_publish/dynamic_list", "page_no" to "1").getAsJsonArray("list")[0].asJsonObject
        api("comment/add_comment", "foreign_id" to post.get("id").asString, "content" to "Counted in the header")
        // Selecting tab 4 again is what makes the header fetch the member from the server once
        // more.
        main.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(4).performClick()
        assertTrue(AppHarness.until { FYNewsApplication.instance.account!!.member_info.comment_count == before + 1 })
        assertTrue(AppHarness.until { contains(main, main.getString(R.string.comment_label, (before + 1).toString())) })
    }

    /** Job 33: profile edits (nickname, gender, avatar, password) are held by the server and shown at once. */
    @Test
    fun editProfile() {
        logIn("demo", "demo1234")
        val main = home(4)
        tab(main, 4).findViewById<View>(R.id.iv_edit).performClick()
        val personal = next(main) as PersonalActivity

        personal.findViewById<View>(R.id.rl_nickname).performClick()
        val nickname = next(personal) as NicknameEditActivity
        // The save item is disabled before any nickname is typed.
        assertFalse(menuAction(nickname))
        nickname.findViewById<EditText>(R.id.et_nickname).setText(" Demo Two ")
        // The padded input is saved trimmed, and the server returns it without the outer spaces.
        assertTrue(menuAction(nickname))
        assertTrue(AppHarness.until { nickname.isFinishing })
        assertEquals("Demo Two", api("member_center/index").get("nickname").asString)
        assertTrue(contains(personal, "Demo Two"))
        assertTrue(contains(main, "Demo Two"))

        personal.findViewById<View>(R.id.rl_sex).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rlt_man).performClick()
        // Choosing the first gender option in the dialog saves `sex` 1 on the server, and the
        // screen then shows the first entry of the gender array.
        assertTrue(AppHarness.until { api("member_center/index").get("sex").asInt == 1 })
        assertTrue(AppHarness.until { contains(personal, personal.resources.getStringArray(R.array.array_gender)[0]) })

        personal.findViewById<View>(R.id.rl_avatar).performClick()
        val album = personal.getString(R.string.select_from_album)
        text(ShadowDialog.getLatestDialog().window!!.decorView, album)!!.performClick()
        pickFromAlbum(personal, picture("avatar"))
        // The avatar upload counts as done only when the server's `head_img` points under
        // `upload/`; the app's account must then hold that same value.
        assertTrue(AppHarness.until { api("member_center/index").get("head_img").asString.contains("upload/") })
        assertEquals(api("member_center/index").get("head_img").asString, FYNewsApplication.instance.account!!.member_info.head_img)

        personal.findViewById<View>(R.id.rl_password).performClick()
        val password = next(personal) as PasswordEditActivity
        password.findViewById<EditText>(R.id.et_old_password).setText("wrong")
        password.findViewById<EditText>(R.id.et_new_password).setText("demo5678")
        assertTrue(menuAction(password))
        // With the wrong old password, the screen must still be open after a second.
        AppHarness.idle(1000)
        assertFalse(password.isFinishing)
        password.findViewById<EditText>(R.id.et_old_password).setText("demo1234")
        assertTrue(menuAction(password))
        assertTrue(AppHarness.until { password.isFinishing })
        // The password and nickname are set back through `api`, so other tests can still log in
        // with the usual details and find the usual name.
        api("member_center/edit_password", "old_password" to "demo5678", "new_password" to "demo1234")
        api("member_center/edit_nickname", "name" to "Demo")
    }
}
