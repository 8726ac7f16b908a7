// Stand-in for the app's news server (not served here): the in-memory state of the stand-in, its
// seed data made by code, and the JSON views of it, with the field names of the app's own model
// classes (NewsListBean, MemberInfoBean, NewsCommentListBean, CircleModel, ...).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class Member {
        String id, account, password, email, nickname, headImg, interest = "", profession = "", showLevels = "";
        int sex, level, replyNotice = 1;
        long created;
    }

    static final class Channel {
        int id, isFix, isDefault, type;
        String name, shortName = "";
        double lat, lng;
        Channel(int id, String name, int isFix, int isDefault, int type) {
            this.id = id; this.name = name; this.isFix = isFix; this.isDefault = isDefault; this.type = type;
        }
    }

    static final class Section {
        int id;
        String title, describe;
        List<String> newsIds = new ArrayList<>();
    }

    static final class News {
        String id, title, source, country = "", video = "", describe;
        int channel, type, level, browse, videoSecs;
        boolean top, deleted;
        long issue, update;
        List<String> covers = new ArrayList<>();
        List<String[]> atlas = new ArrayList<>();
        List<String> paras = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
    }

    static final class Comment {
        int id, kind, parent;
        String foreign, memberId, content;
        boolean anonym, deleted;
        long time;
        List<String> images = new ArrayList<>();
        Set<String> admirers = new LinkedHashSet<>();
    }

    static final class Post {
        String id, memberId, content, video = "";
        List<String> images = new ArrayList<>();
        long time;
        int browse, share;
        boolean deleted;
        Set<String> admirers = new LinkedHashSet<>();
    }

    static final class Message {
        int id, type;
        String memberId, foreignId, title, describe, remark = "";
        long time;
        boolean read;
    }

    static final class Feedback {
        int id;
        String who, content, reply;
        List<String> img = new ArrayList<>();
        long time, replyTime;
    }

    static final class Complaint {
        int id, type;
        String who, target, content, reply;
        long time, replyTime;
    }

    static final class Upload {
        String name, type;
        byte[] data;
        int width, height;
    }

    final String base;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // token -> member id
    final Map<String, Long> tokenExpiry = new HashMap<>();
    final List<Channel> newsChannels = new ArrayList<>(), videoChannels = new ArrayList<>(), areas = new ArrayList<>();
    final Map<String, News> news = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final Map<Integer, String[]> collects = new LinkedHashMap<>();   // collect id -> {member id, news id}
    final Map<String, Set<String>> uninterested = new HashMap<>();    // who -> news or post ids
    final Map<String, Set<String>> follows = new HashMap<>();         // member id -> followed member ids
    final Map<String, String[]> selections = new HashMap<>();         // who -> {news channels, video channels}
    final Map<String, Long> lastPull = new HashMap<>();
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final Map<String, Long> searchFirst = new HashMap<>();
    final Map<String, String[]> mailCodes = new HashMap<>();          // email -> {code, expiry seconds}
    final List<String[]> outbox = new ArrayList<>();                  // {to, subject, text}
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Integer> stars = new LinkedHashMap<>();         // entertainment ranking: name -> base score
    String latestVersion = "1.4.2", minVersion = "1.0.0";
    int nextId = 1000, nextComment = 1, nextMessage = 1, nextCollect = 1, nextFeedback = 1, nextComplaint = 1;

    Store(String base) {
        this.base = base;
        seed();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Absolute URL of a path this server answers, or the value itself when it is already absolute. */
    String abs(String u) {
        return u == null || u.isEmpty() || u.startsWith("http://") || u.startsWith("https://") ? u : base + u;
    }

    static String img(String label, int w, int h) {
        return "img/" + label + ".png?w=" + w + "&h=" + h;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000));
    }

    static String count(int n) {
        return n >= 10000 ? String.format(Locale.US, "%.1fw", n / 10000.0) : n >= 1000 ? String.format(Locale.US, "%.1fk", n / 1000.0) : String.valueOf(n);
    }

    /* ------------------------------------------------------------ members */

    Member memberByToken(String token) {
        if (token == null || token.isEmpty()) throw new StubServer.Fail(4001, "Please log in first");
        String id = tokens.get(token);
        Long until = tokenExpiry.get(token);
        if (id == null || until == null) throw new StubServer.Fail(4002, "Login has expired, please log in again");
        if (until < now()) {
            tokens.remove(token);
            tokenExpiry.remove(token);
            throw new StubServer.Fail(4002, "Login has expired, please log in again");
        }
        return members.get(id);
    }

    String issueToken(Member mb) {
        String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime()) + mb.id;
        tokens.put(token, mb.id);
        tokenExpiry.put(token, now() + 30L * 24 * 3600);
        return token;
    }

    void dropTokens(String memberId) {
        tokens.values().removeIf(memberId::equals);
        tokenExpiry.keySet().retainAll(tokens.keySet());
    }

    Member member(String id) {
        Member mb = members.get(id);
        if (mb == null) throw new StubServer.Fail(4040, "No such member");
        return mb;
    }

    Member addMember(String account, String password, String email, String nickname, int level) {
        Member mb = new Member();
        mb.id = newId();
        mb.account = account;
        mb.password = password;
        mb.email = email;
        mb.nickname = nickname;
        mb.headImg = img("avatar-" + mb.id, 120, 120);
        mb.level = level;
        mb.created = now();
        members.put(mb.id, mb);
        message(mb.id, 1, mb.id, "Welcome, " + nickname, "Your account " + account + " was created on " + date(mb.created, "yyyy-MM-dd") + ".");
        return mb;
    }

    Set<String> followed(String memberId) {
        return follows.computeIfAbsent(memberId, k -> new LinkedHashSet<>());
    }

    List<String> fans(String memberId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(memberId)) list.add(e.getKey());
        return list;
    }

    int admiresReceived(String memberId) {
        int n = 0;
        for (Comment c : comments.values()) if (!c.deleted && memberId.equals(c.memberId)) n += c.admirers.size();
        for (Post p : posts.values()) if (!p.deleted && memberId.equals(p.memberId)) n += p.admirers.size();
        return n;
    }

    int commentsBy(String memberId) {
        int n = 0;
        for (Comment c : comments.values()) if (!c.deleted && memberId.equals(c.memberId)) n++;
        return n;
    }

    int unread(String memberId) {
        int n = 0;
        for (Message msg : messages) if (msg.memberId.equals(memberId) && !msg.read) n++;
        return n;
    }

    /** MemberInfoBean of the member itself (with token and private fields). */
    Map<String, Object> memberInfo(Member mb, String token) {
        return m("id", mb.id, "account", mb.account, "email", mb.email, "nickname", mb.nickname, "head_img", abs(mb.headImg),
                "sex", mb.sex, "level_id", mb.level, "show_level_ids", mb.showLevels, "interest", mb.interest,
                "profession", mb.profession, "is_bind_potato", 0, "potato_username", "", "reply_msg_notice", mb.replyNotice,
                "token", token == null ? "" : token, "unread_msg_count", unread(mb.id),
                "admire_count", admiresReceived(mb.id), "comment_count", commentsBy(mb.id));
    }

    /** MemberInfoModel: what others see of a member. */
    Map<String, Object> memberPublic(Member mb) {
        return m("id", mb.id, "level_id", mb.level, "sex", mb.sex, "nickname", mb.nickname, "head_img", abs(mb.headImg));
    }

    void message(String memberId, int type, String foreignId, String title, String describe) {
        Message msg = new Message();
        msg.id = nextMessage++;
        msg.memberId = memberId;
        msg.type = type;
        msg.foreignId = foreignId;
        msg.title = title;
        msg.describe = describe;
        msg.time = now();
        messages.add(msg);
    }

    /* ------------------------------------------------------------ channels */

    Map<String, Object> channelJson(Channel c, int itemType, String country) {
        boolean isDefault = c.isDefault == 1 || (!c.shortName.isEmpty() && c.shortName.equals(country));
        Map<String, Object> json = m("id", c.id, "is_fix", c.isFix, "name", c.name, "itemType", itemType, "en_short_name", c.shortName.isEmpty() ? null : c.shortName,
                "is_default", isDefault ? 1 : 0, "type", c.type, "image_url", abs(img("channel-" + c.id, 96, 96)));
        if (!c.shortName.isEmpty()) {          // an area's weather header: no forecast is held here, so no text
            json.put("weather_icon", abs(img("weather-" + c.id, 48, 48)));
            json.put("weather_desc", "");
        }
        return json;
    }

    List<Map<String, Object>> channels(List<Channel> list, int itemType, String country) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Channel c : list) out.add(channelJson(c, itemType, country));
        return out;
    }

    List<Map<String, Object>> areaList(String country) {
        List<Channel> sorted = new ArrayList<>(areas);
        sorted.sort((a, b) -> Boolean.compare(!a.shortName.equals(country), !b.shortName.equals(country)));
        return channels(sorted, ChannelKinds.PLACE, country);
    }

    interface ChannelKinds {
        int MY = 1, NEWS = 3, VIDEO = 4, PLACE = 5;
    }

    /* ------------------------------------------------------------ news */

    News news(String id) {
        News n = news.get(id);
        if (n == null || n.deleted) throw new StubServer.Fail(5004, "This news has been deleted");
        return n;
    }

    /** VIP filter: level above the viewer's is hidden, and a member's chosen levels narrow the rest. */
    boolean visible(News n, Member viewer, String who) {
        if (n.deleted) return false;
        int level = viewer == null ? 0 : viewer.level;
        if (n.level > level) return false;
        if (viewer != null && !viewer.showLevels.isEmpty()
                && !Arrays.asList(viewer.showLevels.replace(" ", "").split(",")).contains(String.valueOf(n.level))) return false;
        Set<String> hidden = uninterested.get(who);
        return hidden == null || !(hidden.contains(n.id) || hidden.contains("src:" + n.source));
    }

    int styleOf(News n) {
        switch (n.type) {
            case 2: return 4;
            case 3: return 1;
            case 4: return 5;
            default: return n.covers.size() >= 3 ? 3 : 2;
        }
    }

    Integer collectId(Member viewer, String newsId) {
        if (viewer == null) return null;
        for (Map.Entry<Integer, String[]> e : collects.entrySet())
            if (e.getValue()[0].equals(viewer.id) && e.getValue()[1].equals(newsId)) return e.getKey();
        return null;
    }

    int commentCount(String foreign) {
        int n = 0;
        for (Comment c : comments.values()) if (!c.deleted && c.parent == 0 && foreign.equals(c.foreign)) n++;
        return n;
    }

    /** NewsListBean (also the shape of HotListBean). */
    Map<String, Object> newsJson(News n, Member viewer) {
        List<String> covers = new ArrayList<>();
        for (String c : n.covers) covers.add(abs(c));
        List<Map<String, Object>> atlas = new ArrayList<>();
        for (String[] a : n.atlas) atlas.add(m("img", abs(a[0]), "desc", a[1], "news_id", n.id));
        Integer collect = collectId(viewer, n.id);
        return m("id", n.id, "title", n.title, "is_top", n.top ? 1 : 0, "is_hot", n.browse >= 1000 ? 1 : 0, "type", n.type,
                "browse_total", n.browse, "browse_total_str", count(n.browse), "source", n.source, "issue_time", n.issue,
                "issue_date", date(n.issue, "yyyy-MM-dd HH:mm"), "style_num", styleOf(n), "cover_img", covers, "atlas", atlas,
                "video", abs(n.video), "is_collect", collect == null ? 0 : 1, "collect_id", collect == null ? 0 : collect,
                "read", 0, "status", 1, "logo_url", abs(img("source-" + n.source.replace(' ', '-'), 64, 64)),
                "detail_url", base + "h5/news/" + n.id, "copy_url", base + "h5/news/" + n.id, "content", n.describe,
                "video_time", String.format(Locale.US, "%02d:%02d", n.videoSecs / 60, n.videoSecs % 60), "describe", n.describe,
                "subtitle", n.describe, "level_id", n.level,
                "video_size", n.type == 2 ? String.format(Locale.US, "%.1f", n.videoSecs * 0.25) : "", "video_size_unit", n.type == 2 ? "MB" : "",
                "comment_count", commentCount(n.id), "source_url", base + "h5/news/" + n.id, "is_show_source", "1", "member_id", viewer == null ? "" : viewer.id);
    }

    String html(News n, int screenWidth) {
        StringBuilder sb = new StringBuilder("<div class=\"news\"><h1>").append(esc(n.title)).append("</h1><p class=\"src\">")
                .append(esc(n.source)).append(" ").append(date(n.issue, "yyyy-MM-dd HH:mm")).append("</p>");
        int w = screenWidth > 0 ? screenWidth : 360;
        for (int i = 0; i < n.paras.size(); i++) {
            sb.append("<p>").append(esc(n.paras.get(i))).append("</p>");
            if (i < n.covers.size()) sb.append("<p><img src=\"").append(abs(n.covers.get(i).replaceAll("\\?.*", "") + "?w=" + w * 2 + "&h=" + w * 9 / 8))
                    .append("\" width=\"").append(w).append("\"/></p>");
        }
        return sb.append("</div>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /* ------------------------------------------------------------ comments and posts */

    Comment comment(int id) {
        Comment c = comments.get(id);
        if (c == null || c.deleted) throw new StubServer.Fail(-1, "This comment has been deleted");
        return c;
    }

    /** NewsCommentListBean. */
    Map<String, Object> commentJson(Comment c, Member viewer) {
        Member author = members.get(c.memberId);
        int replies = 0;
        for (Comment r : comments.values()) if (!r.deleted && r.parent == c.id) replies++;
        List<String> images = new ArrayList<>();
        for (String i : c.images) images.add(abs(i));
        Map<String, Object> json = m("id", c.id, "news_id", c.foreign, "member_id", c.memberId, "reply_total", replies,
                "content", c.content, "admire_num", c.admirers.size(), "create_time", c.time,
                "create_date", date(c.time, "yyyy-MM-dd HH:mm"),
                "member_head_img", c.anonym ? abs(img("avatar-anonymous", 120, 120)) : abs(author.headImg),
                "member_nickname", c.anonym ? "Anonymous" : author.nickname, "member_level_id", c.anonym ? 0 : author.level,
                "is_admire", viewer != null && c.admirers.contains(viewer.id) ? 1 : 0, "image", images);
        News n = c.kind == 1 ? news.get(c.foreign) : null;
        if (n != null && !n.deleted) json.put("news_info", newsJson(n, viewer));
        return json;
    }

    /** AdmireListBean. */
    Map<String, Object> admirer(int commentId, String memberId) {
        Member mb = members.get(memberId);
        return m("comment_id", commentId, "member_id", mb.id, "member_head_img", abs(mb.headImg),
                "member_nickname", mb.nickname, "member_level_id", mb.level);
    }

    Post post(String id) {
        Post p = posts.get(id);
        if (p == null || p.deleted) throw new StubServer.Fail(5004, "This post has been deleted");
        return p;
    }

    /** CircleModel. */
    Map<String, Object> postJson(Post p, Member viewer) {
        List<Map<String, Object>> images = new ArrayList<>();
        for (String u : p.images) {
            Upload up = uploadOf(u);
            int[] size = up != null ? new int[]{up.width, up.height} : sizeInUrl(u);
            images.add(m("height", size[1], "width", size[0], "url", abs(u), "g", 0));
        }
        return m("id", p.id, "member_id", p.memberId, "video", abs(p.video), "content", p.content,
                "copy_url", base + "h5/circle/" + p.id, "browse_total", count(p.browse), "share_total", p.share, "image", images,
                "admire_total", p.admirers.size(), "create_time", p.time,
                "is_focus", viewer != null && followed(viewer.id).contains(p.memberId) ? 1 : 0,
                "is_admire", viewer != null && p.admirers.contains(viewer.id) ? 1 : 0, "comment_count", commentCount(p.id),
                "member_info", memberPublic(members.get(p.memberId)), "createTimeStr", "");
    }

    Upload uploadOf(String url) {
        int i = url.indexOf("upload/");
        return i < 0 ? null : uploads.get(url.substring(i + 7));
    }

    static int[] sizeInUrl(String u) {
        int[] size = {200, 200};
        java.util.regex.Matcher w = java.util.regex.Pattern.compile("[?&]w=(\\d+)").matcher(u), h = java.util.regex.Pattern.compile("[?&]h=(\\d+)").matcher(u);
        if (w.find()) size[0] = Integer.parseInt(w.group(1));
        if (h.find()) size[1] = Integer.parseInt(h.group(1));
        return size;
    }

    /** CircleFansModel as the viewer sees it. */
    Map<String, Object> fanJson(Member mb, Member viewer) {
        return m("id", mb.id, "is_focus", viewer != null && followed(viewer.id).contains(mb.id) ? 1 : 0, "level_id", mb.level,
                "nickname", mb.nickname, "head_img", abs(mb.headImg));
    }

    /* ------------------------------------------------------------ paging */

    static Map<String, Object> page(List<?> all, int pageNo, int size) {
        if (size <= 0) size = 20;
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        List<?> list = from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
        return m("is_have_data", from + size < all.size() ? 1 : 0, "count", (long) all.size(), "list", new ArrayList<>(list));
    }

    /* ------------------------------------------------------------ seed */

    private void seed() {
        long t = now();
        int[][] nc = {{0, 1, 1}, {1, 0, 1}, {2, 0, 1}, {3, 0, 1}, {4, 0, 0}, {5, 0, 0}};
        String[] nn = {"Top", "Entertainment", "Technology", "Sports", "Finance", "Travel"};
        for (int i = 0; i < nc.length; i++) newsChannels.add(new Channel(nc[i][0], nn[i], nc[i][1], nc[i][2], 1));
        videoChannels.add(new Channel(0, "Top", 1, 1, 0));
        videoChannels.add(new Channel(11, "Funny", 0, 1, 0));
        videoChannels.add(new Channel(12, "Music", 0, 1, 0));
        videoChannels.add(new Channel(13, "Sports clips", 0, 0, 0));
        Object[][] ar = {{67, "Taiwan", "tw", 25.03, 121.56}, {68, "United States", "us", 38.90, -77.04}, {69, "Malaysia", "my", 3.14, 101.69},
                {70, "Singapore", "sg", 1.35, 103.82}, {71, "Hong Kong", "hk", 22.32, 114.17}};
        for (Object[] a : ar) {
            Channel c = new Channel((Integer) a[0], (String) a[1], 0, 0, 1);
            c.shortName = (String) a[2];
            c.lat = (Double) a[3];
            c.lng = (Double) a[4];
            areas.add(c);
        }

        Member demo = addMember("demo", "demo1234", "demo@example.com", "Demo", 2);
        Member alice = addMember("alice", "alice1234", "alice@example.com", "Alice", 0);
        followed(alice.id).add(demo.id);

        // {type, channel, country, title, source, level}
        Object[][] items = {
                {1, 2, "tw", "New chip plant opens outside Hsinchu", "Tech Daily", 0},
                {1, 2, "us", "Open source assistant tops the app charts", "Tech Daily", 0},
                {1, 3, "us", "Late goal sends the home side to the final", "Sports Wire", 0},
                {1, 3, "my", "Badminton pair wins the open in straight games", "Sports Wire", 0},
                {1, 4, "sg", "Central bank keeps rates on hold", "Market Post", 0},
                {1, 4, "hk", "Harbour shares close higher for a third day", "Market Post", 1},
                {1, 5, "my", "Ten quiet beaches for the long weekend", "Travel Notes", 0},
                {1, 1, "tw", "Singer Lin Yu announces an island tour", "Star News", 0},
                {1, 1, "us", "Film festival names its opening picture", "Star News", 0},
                {1, 0, "", "City trial of night buses extended", "City Desk", 0},
                {2, 11, "tw", "Cat learns to open the fridge", "Clip Central", 0},
                {2, 12, "us", "Street piano draws a crowd at the station", "Clip Central", 0},
                {2, 13, "my", "Best saves of the week", "Sports Wire", 0},
                {2, 12, "sg", "Choir sings in the rain", "Clip Central", 2},
                {4, 5, "tw", "Lantern festival in pictures", "Travel Notes", 0},
                {4, 3, "us", "Marathon morning, mile by mile", "Sports Wire", 0},
                {3, 2, "", "Special: the year in technology", "Tech Daily", 0},
        };
        String[] starNames = {"Lin Yu", "Mae Tan", "Jon Park", "Ana Reyes", "Ken Ho"};
        for (int i = 0; i < starNames.length; i++) stars.put(starNames[i], 900 - i * 130);
        List<News> plain = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            Object[] it = items[i];
            News n = new News();
            n.id = newId();
            n.type = (Integer) it[0];
            n.channel = (Integer) it[1];
            n.country = (String) it[2];
            n.title = (String) it[3];
            n.source = (String) it[4];
            n.level = (Integer) it[5];
            n.issue = t - (long) i * 26 * 3600 - 600;          // spread over the last three weeks
            n.update = n.issue;
            n.browse = 120 + (items.length - i) * 97;
            n.top = i == 0;
            n.describe = n.title + ". " + n.source + " reports from " + (n.country.isEmpty() ? "around the world" : n.country.toUpperCase(Locale.US)) + ".";
            int covers = n.type == 1 && i % 3 == 1 ? 3 : 1;
            for (int c = 0; c < covers; c++) n.covers.add(img("news-" + n.id + "-" + c, 640, 360));
            for (int p = 0; p < 3; p++) n.paras.add(n.title + " (part " + (p + 1) + "). " + n.describe + " More on this story as it develops.");
            if (n.type == 2) {
                n.video = "media/video-" + n.id + ".mp4";
                n.videoSecs = 45 + i * 17;
            }
            if (n.type == 4) for (int a = 0; a < 4; a++) n.atlas.add(new String[]{img("atlas-" + n.id + "-" + a, 1080, 720), n.title + ", picture " + (a + 1)});
            news.put(n.id, n);
            if (n.type != 3) plain.add(n);
            else {
                String[] titles = {"Chips and factories", "Apps and people"};
                for (int s = 0; s < 2; s++) {
                    Section sec = new Section();
                    sec.id = s + 1;
                    sec.title = titles[s];
                    sec.describe = titles[s] + " in " + n.title;
                    for (News p : plain) if (p.channel == 2 || (s == 1 && p.type == 2)) sec.newsIds.add(p.id);
                    n.sections.add(sec);
                }
            }
        }
        News first = plain.get(0);
        Comment c = new Comment();
        c.id = nextComment++;
        c.kind = 1;
        c.foreign = first.id;
        c.memberId = alice.id;
        c.content = "Good to see more jobs coming here.";
        c.time = t - 3000;
        c.admirers.add(demo.id);
        comments.put(c.id, c);

        Post p = new Post();
        p.id = newId();
        p.memberId = alice.id;
        p.content = "Morning run by the river, the lanterns are still up.";
        p.images.add(img("post-" + p.id + "-0", 800, 600));
        p.time = t - 5000;
        p.browse = 35;
        posts.put(p.id, p);

        for (String k : new String[]{"chip", "final", "lantern", "chip", "beach"}) {
            searches.merge(k, 1, Integer::sum);
            searchFirst.putIfAbsent(k, t - 86400 * 2);
        }
    }

    /** Used by the dispatcher's outbox: the last e-mail code sent to an address, if any. */
    String lastCode(String email) {
        String[] c = mailCodes.get(email.toLowerCase(Locale.US));
        return c == null ? null : c[0];
    }

    static Set<String> csv(String s) {
        Set<String> set = new LinkedHashSet<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) set.add(x.trim());
        return set;
    }
}
