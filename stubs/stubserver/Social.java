// Stand-in for the app's news server (not served here): comments, the circle feed and uploads
// (ct=comment, member_publish, upload, and HapiServices' image/upload). A deleted comment answers -1,
// a deleted post 5004.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubserver.StubServer.Api;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Ok;
import stubserver.StubServer.Req;

final class Social {

    static void register(Map<String, Api> api, Store s, StubServer server) {

        api.put("upload/index", r -> {
            r.member();
            return new Ok(server.saveUpload(r), "Uploaded");
        });
        api.put("image/upload", r -> new StubServer.Raw(server.saveUpload(r)));

        /* ------------------------------------------------ comments */

        api.put("comment/get_list", r -> {
            String foreign = r.p("foreign_id");
            target(s, foreign);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Comment c : newestFirst(s)) if (c.parent == 0 && foreign.equals(c.foreign)) list.add(s.commentJson(c, r.viewer()));
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("comment/detail", r -> {
            Store.Comment c = s.comment(r.i("comment_id", -1));
            Store.Member viewer = r.viewer();
            read(s, viewer, r.p("message_id"));
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Store.Comment reply : s.comments.values()) if (!reply.deleted && reply.parent == c.id) replies.add(s.commentJson(reply, viewer));
            Map<String, Object> page = Store.page(replies, r.i("page_no", 1), r.i("page_size", 20));
            List<Map<String, Object>> admirers = new ArrayList<>();
            List<String> ids = new ArrayList<>(c.admirers);
            Collections.reverse(ids);
            for (String id : ids.subList(0, Math.min(10, ids.size()))) admirers.add(s.admirer(c.id, id));
            Map<String, Object> head = s.commentJson(c, viewer);
            head.put("is_head", true);
            return Store.m("comment_info", head, "is_have_data", page.get("is_have_data"), "comment_count", replies.size(),
                    "reply_list", page.get("list"), "admire_list", admirers);
        });

        api.put("comment/add_comment", r -> {
            Store.Member mb = r.member();
            String foreign = r.need("foreign_id", "what to comment on");
            Object target = target(s, foreign);
            Store.Comment c = comment(s, r, mb, foreign, target instanceof Store.Post ? 2 : 1, 0);
            if (target instanceof Store.Post) notifyReply(s, c, ((Store.Post) target).memberId, c.id, "commented on your post");
            return new Ok(s.commentJson(c, mb), "Comment sent");
        });

        api.put("comment/reply_comment", r -> {
            Store.Member mb = r.member();
            Store.Comment to = s.comment(r.i("comment_id", -1));
            Store.Comment head = to.parent == 0 ? to : s.comment(to.parent);
            Store.Comment c = comment(s, r, mb, to.foreign, to.kind, head.id);
            notifyReply(s, c, to.memberId, head.id, "replied to your comment");
            return new Ok(s.commentJson(c, mb), "Reply sent");
        });

        api.put("comment/del_comment", r -> {
            Store.Member mb = r.member();
            Store.Comment c = s.comment(r.i("comment_id", -1));
            if (!c.memberId.equals(mb.id)) throw new Fail(4000, "You can only delete your own comments");
            c.deleted = true;
            for (Store.Comment reply : s.comments.values()) if (reply.parent == c.id) reply.deleted = true;
            return new Ok(Store.m("comment_id", c.id), "Deleted");
        });

        api.put("comment/report_comment", r -> {
            Store.Member mb = r.member();
            Store.Comment c = s.comment(r.i("comment_id", -1));
            int type = r.i("type", 0);
            if (type < 1) throw new Fail(4000, "Please choose a reason");
            complaint(s, mb, "comment:" + c.id, type - 1, c.content);     // the app sends reason index + 1
            return new Ok(Store.m("comment_id", c.id), "Thank you, your report has been sent");
        });

        api.put("comment/admire_list", r -> {
            Store.Comment c = s.comment(r.i("comment_id", -1));
            read(s, r.viewer(), r.p("message_id"));
            List<String> ids = new ArrayList<>(c.admirers);
            Collections.reverse(ids);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids) list.add(s.admirer(c.id, id));
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("comment/admire", r -> {
            Store.Member mb = r.member();
            Store.Comment c = s.comment(r.i("comment_id", -1));
            if (c.admirers.add(mb.id) && !c.memberId.equals(mb.id))
                s.message(c.memberId, 5, String.valueOf(c.id), mb.nickname + " liked your comment", c.content);
            return new Ok(Store.m("comment_id", c.id, "admire_num", c.admirers.size()), "Liked");
        });

        api.put("comment/cancel_admire", r -> {
            Store.Member mb = r.member();
            Store.Comment c = s.comment(r.i("comment_id", -1));
            c.admirers.remove(mb.id);
            return new Ok(Store.m("comment_id", c.id, "admire_num", c.admirers.size()), "Like cancelled");
        });

        api.put("comment/member_comment", r -> {
            Store.Member who = s.member(r.p("member_id"));
            Store.Member viewer = r.viewer();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Comment c : newestFirst(s))
                if (c.memberId.equals(who.id) && (!c.anonym || who == viewer)) list.add(s.commentJson(c, viewer));
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("comment/reply_my_comment", r -> {
            Store.Member mb = r.member();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Comment c : newestFirst(s)) {
                Store.Comment parent = s.comments.get(c.parent);
                if (parent != null && !parent.deleted && parent.memberId.equals(mb.id) && !c.memberId.equals(mb.id)) list.add(s.commentJson(c, mb));
            }
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("comment/wonder_comment", r -> {
            List<Store.Comment> top = newestFirst(s);
            top.removeIf(c -> c.parent != 0);
            top.sort(Comparator.comparing(c -> -c.admirers.size()));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Comment c : top) list.add(s.commentJson(c, r.viewer()));
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("comment/index", r -> {
            Store.Member who = s.member(r.p("member_id"));
            Store.Member viewer = r.viewer();
            Map<String, Object> info = s.memberPublic(who);
            boolean hasData = s.commentsBy(who.id) > 0;
            for (Store.Post p : s.posts.values()) hasData |= !p.deleted && p.memberId.equals(who.id);
            return Store.m("member_info", info, "fans_count", s.fans(who.id).size(), "comment_count", s.commentsBy(who.id),
                    "focus_count", s.followed(who.id).size(), "admire_count", s.admiresReceived(who.id), "is_have_data", hasData ? 1 : 0,
                    "is_focus", viewer != null && s.followed(viewer.id).contains(who.id) ? 1 : 0);
        });

        /* ------------------------------------------------ circle */

        api.put("member_publish/dynamic_list", r -> posts(s, r, null, null));

        api.put("member_publish/member_dynamic", r -> posts(s, r, s.member(r.p("member_id")).id, null));

        api.put("member_publish/search_list", r -> posts(s, r, null, r.need("keyword", "a keyword").toLowerCase(Locale.US)));

        api.put("member_publish/add_publish", r -> {
            Store.Member mb = r.member();
            Store.Post p = new Store.Post();
            p.content = r.p("content").trim();
            p.images.addAll(Store.csv(r.p("image")));
            p.video = r.p("video").trim();
            if (p.content.isEmpty() && p.images.isEmpty() && p.video.isEmpty()) throw new Fail(4000, "Please enter your thoughts");
            if (p.images.size() > 9) throw new Fail(4000, "At most 9 pictures");
            p.id = s.newId();
            p.memberId = mb.id;
            p.time = Store.now();
            s.posts.put(p.id, p);
            return new Ok(s.postJson(p, mb), "Posted");
        });

        api.put("member_publish/detail", r -> {
            Store.Post p = s.post(r.p("id"));
            p.browse++;
            return s.postJson(p, r.viewer());
        });

        api.put("member_publish/admire_list", r -> {
            Store.Post p = s.post(r.p("id"));
            read(s, r.viewer(), r.p("message_id"));
            List<String> ids = new ArrayList<>(p.admirers);
            Collections.reverse(ids);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : ids) list.add(s.admirer(0, id));
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("member_publish/add_admire", r -> {
            Store.Member mb = r.member();
            Store.Post p = s.post(r.p("id"));
            if (p.admirers.add(mb.id) && !p.memberId.equals(mb.id))
                s.message(p.memberId, 6, p.id, mb.nickname + " liked your post", p.content);
            return new Ok(Store.m("id", p.id, "admire_total", p.admirers.size()), "Liked");
        });

        api.put("member_publish/del_publish", r -> {
            Store.Member mb = r.member();
            Store.Post p = s.post(r.p("id"));
            if (!p.memberId.equals(mb.id)) throw new Fail(4000, "You can only delete your own posts");
            p.deleted = true;
            return new Ok(Store.m("id", p.id), "Deleted");
        });

        api.put("member_publish/complaint", r -> {
            Store.Member mb = r.member();
            Store.Post p = s.post(r.p("id"));
            complaint(s, mb, "post:" + p.id, 100, r.need("content", "a reason") + " (" + p.content + ")");
            return new Ok(Store.m("id", p.id), "Thank you, your report has been sent");
        });

        api.put("member_publish/uninterest", r -> {
            Store.Post p = s.post(r.p("publish_id"));
            s.uninterested.computeIfAbsent(r.who(), k -> new java.util.LinkedHashSet<>()).add(p.id);
            return new Ok(Store.m("id", p.id), "We will show fewer posts like this");
        });
    }

    /** The news item or post a comment hangs on (they share one id space). */
    static Object target(Store s, String foreign) {
        Store.News n = s.news.get(foreign);
        if (n != null && !n.deleted) return n;
        return s.post(foreign);
    }

    static List<Store.Comment> newestFirst(Store s) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : s.comments.values()) if (!c.deleted) list.add(c);
        Collections.reverse(list);
        return list;
    }

    static Store.Comment comment(Store s, Req r, Store.Member mb, String foreign, int kind, int parent) {
        Store.Comment c = new Store.Comment();
        c.content = r.p("content").trim();
        for (String i : Store.csv(r.p("image"))) c.images.add(s.uploads.containsKey(i) ? "upload/" + i : i);
        if (c.content.isEmpty() && c.images.isEmpty()) throw new Fail(4000, "Please write something");
        c.id = s.nextComment++;
        c.kind = kind;
        c.parent = parent;
        c.foreign = foreign;
        c.memberId = mb.id;
        c.anonym = "1".equals(r.p("is_anonym"));
        c.time = Store.now();
        s.comments.put(c.id, c);
        return c;
    }

    /** A reply notice (message type 4, opening the comment thread) unless the owner turned them off. */
    static void notifyReply(Store s, Store.Comment c, String ownerId, int threadId, String what) {
        Store.Member owner = s.members.get(ownerId);
        if (owner != null && !owner.id.equals(c.memberId) && owner.replyNotice == 1)
            s.message(owner.id, 4, String.valueOf(threadId), (c.anonym ? "Anonymous" : s.members.get(c.memberId).nickname) + " " + what, c.content);
    }

    static void read(Store s, Store.Member viewer, String messageId) {
        if (viewer != null) for (Store.Message m : s.messages) if (m.memberId.equals(viewer.id) && String.valueOf(m.id).equals(messageId)) m.read = true;
    }

    /** Stores a report and answers it with a complaint message (type 3). type indexes the app's report reasons. */
    static void complaint(Store s, Store.Member mb, String target, int type, String content) {
        Store.Complaint c = new Store.Complaint();
        c.id = s.nextComplaint++;
        c.who = mb.id;
        c.target = target;
        c.type = type;
        c.content = content;
        c.time = Store.now();
        c.reply = "We received your report on " + Store.date(c.time, "yyyy-MM-dd HH:mm") + " and will review it.";
        c.replyTime = c.time;
        s.complaints.add(c);
        s.message(mb.id, 3, String.valueOf(c.id), "Report received", c.reply);
    }

    static Map<String, Object> posts(Store s, Req r, String memberId, String keyword) {
        Store.Member viewer = r.viewer();
        java.util.Set<String> hidden = s.uninterested.getOrDefault(r.who(), Collections.emptySet());
        List<String> words = keyword == null ? Collections.emptyList() : Arrays.asList(keyword.split("\\s+"));
        List<Map<String, Object>> list = new ArrayList<>();
        List<Store.Post> all = new ArrayList<>(s.posts.values());
        Collections.reverse(all);
        for (Store.Post p : all) {
            if (p.deleted || (memberId == null ? hidden.contains(p.id) : !p.memberId.equals(memberId))) continue;
            String text = (p.content + " " + s.members.get(p.memberId).nickname).toLowerCase(Locale.US);
            if (words.stream().allMatch(text::contains)) list.add(s.postJson(p, viewer));
        }
        return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
    }
}
