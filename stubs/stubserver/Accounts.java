// Stand-in for the app's news server (not served here): accounts, profile, messages, feedback,
// collections and following (ct=member, member_center, member_focus).
// Codes: 4001 no _token, 4002 token unknown or expired, 4003 no such account, 4004 wrong password,
// 4005 wrong or expired e-mail code, 4000 a field missing or refused.
package stubserver;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import stubserver.StubServer.Api;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Ok;
import stubserver.StubServer.Req;

final class Accounts {

    private static final Random RANDOM = new Random();

    static void register(Map<String, Api> api, Store s, StubServer server) {

        api.put("member/login", r -> {
            String name = r.need("username", "your account"), password = r.p("password");
            Store.Member mb = find(s, name);
            if (mb == null) throw new Fail(4003, "This account does not exist");
            if (!mb.password.equals(password)) throw new Fail(4004, "Wrong account or password");
            return new Ok(user(s, mb, s.issueToken(mb), r.p("country")), "Logged in");
        });

        api.put("member/register", r -> {
            String account = r.need("account", "an account"), password = r.need("password", "a password"), email = r.need("email", "an e-mail address");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(4000, "Please enter a valid e-mail address");
            if (find(s, account) != null) throw new Fail(4000, "This account is already taken");
            if (find(s, email) != null) throw new Fail(4000, "This e-mail address is already registered");
            Store.Member mb = s.addMember(account, password, email, account, 0);
            String[] deviceSel = s.selections.get("d:" + r.p("userid"));
            if (deviceSel != null) s.selections.put("m:" + mb.id, deviceSel.clone());
            return new Ok(user(s, mb, s.issueToken(mb), r.p("country")), "Registered");
        });

        api.put("member/send_email", r -> {
            String email = r.need("email", "your e-mail address").toLowerCase(Locale.US);
            Store.Member mb = find(s, email);
            if (mb == null || !mb.email.equalsIgnoreCase(email)) throw new Fail(4003, "No account uses this e-mail address");
            String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
            s.mailCodes.put(email, new String[]{code, String.valueOf(Store.now() + 30 * 60)});
            s.outbox.add(new String[]{email, "Your verification code", "Hello " + mb.nickname + ", your code to reset the password is " + code + ". It is valid for 30 minutes."});
            return new Ok(Store.m("email", email), "The code has been sent to " + email);
        });

        api.put("member/forget_password", r -> {
            String email = r.need("email", "your e-mail address").toLowerCase(Locale.US), password = r.need("password", "a new password");
            String[] code = s.mailCodes.get(email);
            if (code == null || !code[0].equals(r.p("code").trim())) throw new Fail(4005, "Wrong verification code");
            if (Long.parseLong(code[1]) < Store.now()) throw new Fail(4005, "The verification code has expired");
            Store.Member mb = find(s, email);
            mb.password = password;
            s.mailCodes.remove(email);
            s.dropTokens(mb.id);
            return new Ok(Store.m("email", email), "Your password has been reset, please log in");
        });

        api.put("member/change_select_channel", r -> {
            String[] sel = s.selections.computeIfAbsent(r.who(), k -> new String[]{"", ""});
            sel[r.i("type", 1) == 2 ? 1 : 0] = r.p("sort_channels");
            return new Ok(Store.m("type", r.i("type", 1), "sort_channels", r.p("sort_channels")), "Saved");
        });

        Api logout = r -> {
            Store.Member mb = r.member();
            s.tokens.remove(r.query.get("_token"));
            s.tokenExpiry.remove(r.query.get("_token"));
            return new Ok(Store.m("id", mb.id), "Logged out");
        };
        api.put("member/logout", logout);
        api.put("logout", logout);

        api.put("member_center/token_user_info", r -> {
            Store.Member mb = r.member();
            return user(s, mb, r.query.get("_token"), r.p("country"));
        });

        api.put("member_center/index", r -> {
            Store.Member mb = r.member();
            return s.memberInfo(mb, r.query.get("_token"));
        });

        api.put("member_center/edit_nickname", r -> {
            Store.Member mb = r.member();
            String name = r.need("name", "a nickname");
            for (Store.Member o : s.members.values())
                if (o != mb && o.nickname.equalsIgnoreCase(name)) throw new Fail(4000, "This nickname is already used");
            mb.nickname = name;
            return new Ok(Store.m("nickname", name), "Nickname changed");
        });

        api.put("member_center/edit_sex", r -> {
            Store.Member mb = r.member();
            int sex = r.i("sex", -1);
            if (sex < 0 || sex > 2) throw new Fail(4000, "Please choose a gender");
            mb.sex = sex;
            return new Ok(Store.m("sex", sex), "Gender changed");
        });

        api.put("member_center/edit_password", r -> {
            Store.Member mb = r.member();
            if (!mb.password.equals(r.p("old_password"))) throw new Fail(4004, "The old password is wrong");
            mb.password = r.need("new_password", "a new password");
            return new Ok(Store.m("id", mb.id), "Password changed");
        });

        api.put("member_center/edit_head_img", r -> {
            Store.Member mb = r.member();
            Map<String, Object> up = server.saveUpload(r);
            mb.headImg = (String) up.get("filelink");
            return new Ok(up, "Avatar changed");
        });

        api.put("member_center/set_message_notice", r -> {
            Store.Member mb = r.member();
            mb.replyNotice = r.i("set_notice", 0) == 1 ? 1 : 0;
            return new Ok(Store.m("reply_msg_notice", mb.replyNotice), mb.replyNotice == 1 ? "Reply notices on" : "Reply notices off");
        });

        api.put("member_center/add_show_levels", r -> {
            Store.Member mb = r.member();
            for (String l : Store.csv(r.p("levels"))) {
                int level;
                try {
                    level = Integer.parseInt(l);
                } catch (NumberFormatException e) {
                    throw new Fail(4000, "Unknown level " + l);
                }
                if (level < 0 || level > mb.level) throw new Fail(4000, "Your membership does not include level " + level);
            }
            mb.showLevels = String.join(",", Store.csv(r.p("levels")));
            return new Ok(Store.m("show_level_ids", mb.showLevels), "Saved");
        });

        api.put("member_center/add_feedback", r -> {
            Store.Member mb = r.viewer();
            Store.Feedback f = new Store.Feedback();
            f.id = s.nextFeedback++;
            f.who = r.who();
            f.content = r.need("content", "your advice");
            String img = r.p("img").trim();
            if (img.startsWith("[")) {
                for (Object o : new Gson().fromJson(img, List.class)) f.img.addAll(Store.csv(String.valueOf(o)));
            } else f.img.addAll(Store.csv(img));
            f.time = Store.now();
            f.reply = "Thank you for your feedback (" + f.content.length() + " characters, " + f.img.size() + " pictures). We have passed it on.";
            f.replyTime = f.time;
            s.feedbacks.add(f);
            if (mb != null) s.message(mb.id, 2, String.valueOf(f.id), "Feedback received", f.reply);
            return new Ok(Store.m("id", f.id), "Thank you for your feedback");
        });

        api.put("member_center/message_list", r -> {
            Store.Member mb = r.member();
            List<Store.Message> mine = new ArrayList<>();
            for (Store.Message msg : s.messages) if (msg.memberId.equals(mb.id)) mine.add(msg);
            Collections.reverse(mine);
            Map<String, Object> page = Store.page(mine, r.i("page_no", 1), r.i("page_size", 20));
            Map<String, List<Object>> byDate = new LinkedHashMap<>();
            for (Object o : (List<?>) page.get("list")) {
                Store.Message msg = (Store.Message) o;
                byDate.computeIfAbsent(Store.date(msg.time, "yyyy-MM-dd"), k -> new ArrayList<>()).add(Store.m("id", String.valueOf(msg.id),
                        "type", msg.type, "is_read", msg.read ? 1 : 0, "foreign_id", msg.foreignId, "title", msg.title,
                        "describe", msg.describe, "remark", msg.remark, "create_time", msg.time));
            }
            List<Object> groups = new ArrayList<>();
            byDate.forEach((date, items) -> groups.add(Store.m("date", date, "list", items)));
            page.put("list", groups);
            return page;
        });

        api.put("member_center/system_detail", r -> {
            Store.Message msg = message(s, r, 1);
            return Store.m("title", msg.title, "describe", msg.describe);
        });

        api.put("member_center/feedback_detail", r -> {
            Store.Message msg = message(s, r, 2);
            for (Store.Feedback f : s.feedbacks)
                if (String.valueOf(f.id).equals(msg.foreignId)) {
                    List<String> img = new ArrayList<>();
                    for (String i : f.img) img.add(s.abs(i));
                    return Store.m("id", String.valueOf(f.id), "img", img, "content", f.content, "reply", f.reply,
                            "create_time", f.time, "reply_time", f.replyTime);
                }
            throw new Fail(4040, "This feedback no longer exists");
        });

        api.put("member_center/complaint_detail", r -> {
            Store.Message msg = message(s, r, 3);
            for (Store.Complaint c : s.complaints)
                if (String.valueOf(c.id).equals(msg.foreignId))
                    return Store.m("content", c.content, "type", c.type, "reply", c.reply, "reply_time", c.replyTime);
            throw new Fail(4040, "This report no longer exists");
        });

        api.put("member_center/get_collect", r -> {
            Store.Member mb = r.member();
            List<Map<String, Object>> list = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(s.collects.keySet());
            Collections.reverse(ids);
            for (Integer id : ids) {
                String[] c = s.collects.get(id);
                Store.News n = s.news.get(c[1]);
                if (c[0].equals(mb.id) && n != null && !n.deleted) list.add(s.newsJson(n, mb));
            }
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("member_center/del_collect", r -> {
            Store.Member mb = r.member();
            List<Integer> removed = new ArrayList<>();
            for (String id : Store.csv(r.p("ids"))) {
                try {
                    String[] c = s.collects.get(Integer.parseInt(id));
                    if (c != null && c[0].equals(mb.id)) {
                        s.collects.remove(Integer.parseInt(id));
                        removed.add(Integer.parseInt(id));
                    }
                } catch (NumberFormatException ignored) {
                    // not a collect id
                }
            }
            if (removed.isEmpty()) throw new Fail(4000, "Nothing to delete");
            return new Ok(Store.m("ids", removed), "Deleted");
        });

        api.put("member_focus/my_focus", r -> {
            Store.Member who = s.member(r.p("member_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : s.followed(who.id)) list.add(s.fanJson(s.members.get(id), r.viewer()));
            Collections.reverse(list);
            return Store.page(list, r.i("page_no", 1), 20);
        });

        api.put("member_focus/my_fans", r -> {
            Store.Member who = s.member(r.p("member_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : s.fans(who.id)) list.add(s.fanJson(s.members.get(id), r.viewer()));
            return Store.page(list, r.i("page_no", 1), 20);
        });

        api.put("member_focus/add_focus", r -> {
            Store.Member mb = r.member();
            Store.Member other = s.member(r.p("member_id"));
            if (other == mb) throw new Fail(4000, "You cannot follow yourself");
            s.followed(mb.id).add(other.id);
            return new Ok(Store.m("member_id", other.id, "is_focus", 1), "Followed");
        });

        api.put("member_focus/del_focus", r -> {
            Store.Member mb = r.member();
            Store.Member other = s.member(r.p("member_id"));
            s.followed(mb.id).remove(other.id);
            return new Ok(Store.m("member_id", other.id, "is_focus", 0), "Unfollowed");
        });
    }

    static Store.Member find(Store s, String name) {
        for (Store.Member mb : s.members.values())
            if (mb.account.equalsIgnoreCase(name) || mb.email.equalsIgnoreCase(name)) return mb;
        return null;
    }

    /** UserBean: the member with its token, plus the channel lists and its saved selection. */
    static Map<String, Object> user(Store s, Store.Member mb, String token, String country) {
        String[] sel = s.selections.getOrDefault("m:" + mb.id, new String[]{"", ""});
        String c = Feeds.knownCountry(s, country);
        return Store.m("member_info", s.memberInfo(mb, token), "userid", mb.id, "area_list", s.areaList(c),
                "news_channel_list", s.channels(s.newsChannels, Store.ChannelKinds.NEWS, c),
                "video_channel_list", s.channels(s.videoChannels, Store.ChannelKinds.VIDEO, c),
                "select_news_channel", sel[0], "select_video_channel", sel[1], "version", Feeds.CHANNEL_VERSION);
    }

    /** The member's message named by message_id (or by id, which the app also sends), marked read. */
    static Store.Message message(Store s, Req r, int type) {
        Store.Member mb = r.member();
        for (String key : new String[]{r.p("message_id"), r.p("id")})
            for (Store.Message msg : s.messages)
                if (msg.memberId.equals(mb.id) && String.valueOf(msg.id).equals(key) && msg.type == type) {
                    msg.read = true;
                    return msg;
                }
        for (Store.Message msg : s.messages)
            if (msg.memberId.equals(mb.id) && msg.type == type && msg.foreignId.equals(r.p("id"))) {
                msg.read = true;
                return msg;
            }
        throw new Fail(4040, "This message no longer exists");
    }
}
