// Stand-in for the app's news server (not served here): start-up data and news (ct=index,
// advertisement, news, week_hot, entertainment, and HapiServices' initconf/country).
// A deleted news item answers 5004.
package stubserver;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import stubserver.StubServer.Api;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Ok;
import stubserver.StubServer.Req;

final class Feeds {

    static final String CHANNEL_VERSION = "1";
    static final String HTML_HEADER = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>body{font-size:17px;line-height:1.6;margin:12px;color:#222}h1{font-size:22px}.src{color:#888;font-size:13px}img{max-width:100%;height:auto}</style></head><body>";
    static final String HTML_FOOTER = "</body></html>";

    static void register(Map<String, Api> api, Store s) {

        api.put("index/get_country", r -> {
            double lng, lat;
            try {
                lng = Double.parseDouble(r.p("lng"));
                lat = Double.parseDouble(r.p("lat"));
            } catch (NumberFormatException e) {
                return Store.m("country", s.areas.get(0).shortName);          // no fix: the first area
            }
            Store.Channel best = s.areas.get(0);
            double bestD = Double.MAX_VALUE;
            for (Store.Channel a : s.areas) {
                double dx = (a.lng - lng) * Math.cos(Math.toRadians((a.lat + lat) / 2)), dy = a.lat - lat, d = dx * dx + dy * dy;
                if (d < bestD) {
                    bestD = d;
                    best = a;
                }
            }
            return Store.m("country", best.shortName);
        });

        api.put("index/init", r -> {
            String userid = r.p("userid").trim();
            if (userid.isEmpty() || userid.length() > 64) userid = "d" + Long.toHexString(System.nanoTime()) + Integer.toHexString(s.nextId++);
            Store.Member mb = r.viewer();
            String[] sel = s.selections.getOrDefault(mb != null ? "m:" + mb.id : "d:" + userid, new String[]{"", ""});
            String c = knownCountry(s, r.p("country"));
            Map<String, Object> index = Store.m("select_news_channel", sel[0], "select_video_channel", sel[1], "userid", userid,
                    "version", CHANNEL_VERSION, "area_list", s.areaList(c),
                    "news_channel_list", s.channels(s.newsChannels, Store.ChannelKinds.NEWS, c),
                    "video_channel_list", s.channels(s.videoChannels, Store.ChannelKinds.VIDEO, c));
            index.put("html_header", HTML_HEADER);
            index.put("html_footer", HTML_FOOTER);
            return index;
        });

        api.put("initconf/country", r -> s.areaList(knownCountry(s, r.p("country"))));

        api.put("index/first_entry_channel_list", r -> s.channels(s.newsChannels, 2, ""));

        api.put("index/update_app", r -> {
            String version = r.p("version");
            int status = compare(version, s.minVersion) < 0 ? 2 : compare(version, s.latestVersion) < 0 ? 1 : 0;
            return Store.m("update_status", status,
                    "tip", status == 0 ? "" : "Version " + s.latestVersion + " is available" + (status == 2 ? " and required" : ""),
                    "download_url", "https://play.google.com/store/apps/details?id=com.zennorel.news");
        });

        api.put("index/keyword_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String k : topKeywords(s, 10)) {
                int type = s.searches.get(k) >= 3 ? 2 : s.searchFirst.get(k) > Store.now() - 86400 ? 1 : 0;
                list.add(Store.m("type", type, "name", k));
            }
            return Store.m("keyword_list", list);
        });

        api.put("index/search_notice", r -> {
            List<String> top = topKeywords(s, 5);
            String word = top.isEmpty() ? hottest(r, s, false).stream().findFirst().map(n -> n.title).orElse("") : top.get(0);
            return Store.m("key_word", word, "keyword_list", top);
        });

        api.put("advertisement/startup_list", r -> {
            int w = r.i("width", 0) > 0 ? r.i("width", 0) : 1080, h = r.i("height", 0) > 0 ? r.i("height", 0) : 1920;
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Store.News n : hottest(r, s, true)) {
                if (ads.size() == 3) break;
                if (n.top || ads.size() < 2) ads.add(Store.m("type", 1, "content", n.id, "img_url", s.abs(Store.img("ad-" + n.id, w, h))));
            }
            return Store.page(ads, 1, ads.size());
        });

        api.put("news/get_list", r -> {
            Store.Member viewer = r.viewer();
            String who = r.who();
            List<Store.News> list = new ArrayList<>();
            Set<String> countries = Store.csv(r.p("filter_countrys")), channels = Store.csv(r.p("filter_channels"));
            String country = r.p("country");
            boolean main = "1".equals(r.p("is_main"));
            int channel = r.i("channel", -1);
            for (Store.News n : s.news.values()) {
                if (!s.visible(n, viewer, who) || ("2".equals(r.p("type")) && n.type != 2)) continue;
                if (!country.isEmpty()) {
                    if (!country.equals(n.country) || (!channels.isEmpty() && !channels.contains(String.valueOf(n.channel)))) continue;
                } else {
                    if (!main && n.channel != channel) continue;
                    if (!countries.isEmpty() && !n.country.isEmpty() && !countries.contains(n.country)) continue;
                }
                list.add(n);
            }
            list.sort(Comparator.comparing((Store.News n) -> !n.top).thenComparing(n -> -n.issue));
            int size = r.i("page_size", 20) > 0 ? r.i("page_size", 20) : 20, pageNo = Math.max(0, r.i("page_no", 0));
            int from = Math.min(list.size(), pageNo * size);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.News n : list.subList(from, Math.min(list.size(), from + size))) out.add(s.newsJson(n, viewer));
            String feed = who + "|" + r.p("type") + "|" + (country.isEmpty() ? main ? "main" : "c" + channel : country);
            int count = out.size();
            if ("down".equals(r.p("pull"))) {
                Long last = s.lastPull.put(feed, Store.now());
                if (last != null) {
                    count = 0;
                    for (Store.News n : list.subList(from, Math.min(list.size(), from + size))) if (n.issue > last) count++;
                }
            }
            Map<String, Object> bean = Store.m("list", out, "count", count);
            if (pageNo == 0 && country.isEmpty() && !"2".equals(r.p("type"))) {
                if (main && !out.isEmpty()) {
                    List<Map<String, Object>> hot = new ArrayList<>();
                    for (Store.News n : hottest(r, s, false)) if (hot.size() < 5) hot.add(s.newsJson(n, viewer));
                    out.add(0, Store.m("id", "hot_list_news_id", "title", "Today's hot", "type", 6, "style_num", 6, "list", hot,
                            "issue_time", Store.now(), "cover_img", new ArrayList<>(), "video_time", "00:00"));
                }
                if (!main && !out.isEmpty()) {                // a channel's banner: its three most read news
                    List<Map<String, Object>> banner = new ArrayList<>();
                    list.stream().sorted(Comparator.comparing((Store.News n) -> -n.browse)).limit(3).forEach(n -> {
                        Map<String, Object> b = s.newsJson(n, viewer);
                        b.put("news_desc", n.title);
                        b.put("img_url", s.abs(n.covers.get(0)));
                        banner.add(b);
                    });
                    out.add(0, Store.m("id", "banner_news_id", "title", "Banner", "type", 8, "style_num", 8, "list", banner,
                            "issue_time", Store.now(), "cover_img", new ArrayList<>(), "video_time", "00:00"));
                }
                if (channel == 1) {
                    List<Map<String, Object>> ranks = ranking(s, viewer, r.who());
                    bean.put("entertainment_rank_list", Store.m("channel_icon_url", s.abs(Store.img("channel-1", 96, 96)),
                            "channel_list", List.of(Store.m("id", 1, "title", "Star ranking", "rank_list", ranks.subList(0, Math.min(3, ranks.size()))))));
                }
            }
            return bean;
        });

        api.put("news/filter_app_local_cache", r -> {
            Store.Member viewer = r.viewer();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : Store.csv(r.p("ids"))) {
                Store.News n = s.news.get(id);
                boolean gone = n == null || !s.visible(n, viewer, r.who());
                boolean changed = !gone && n.update > n.issue;
                List<String> covers = new ArrayList<>();
                if (changed) for (String c : n.covers) covers.add(s.abs(c));
                out.add(Store.m("id", id, "is_del", gone ? 1 : 0, "type", 0, "title", changed ? n.title : "", "cover_img", covers));
            }
            return out;
        });

        api.put("news/uninterest", r -> {
            Store.News n = s.news(r.need("news_id", "the news"));
            Set<String> hidden = s.uninterested.computeIfAbsent(r.who(), k -> new java.util.LinkedHashSet<>());
            hidden.add(n.id);
            if (!r.p("source").isEmpty()) hidden.add("src:" + r.p("source"));
            return new Ok(Store.m("news_id", n.id), "We will show fewer items like this");
        });

        api.put("news/news_content", r -> {
            Store.News n = s.news(r.p("id"));
            return Store.m("news_id", n.id, "content", s.html(n, r.i("screen_width", 360)), "update_time", String.valueOf(n.update));
        });

        api.put("news/judge_content_update", r -> {
            Store.News n = s.news(r.p("id"));
            return Store.m("is_update", String.valueOf(n.update).equals(r.p("update_time")) ? 0 : 1);
        });

        api.put("news/detail", r -> {
            Store.Member viewer = r.viewer();
            Store.News n = s.news(r.p("id"));
            if (n.level > (viewer == null ? 0 : viewer.level)) throw new Fail(4000, "This news is for VIP level " + n.level + " members");
            n.browse++;
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Store.Section sec : n.sections) {
                Map<String, Object> first = Store.page(sectionNews(s, sec, viewer, r.who()), 1, 5);
                sections.add(Store.m("id", sec.id, "title", sec.title, "news_list", first.get("list"), "is_have_data", first.get("is_have_data"), "page", 2));   // page: the one the next "more" asks for
            }
            List<Map<String, Object>> hot = new ArrayList<>(), recom = new ArrayList<>();
            for (Store.News h : hottest(r, s, false)) if (hot.size() < 5 && !h.id.equals(n.id)) hot.add(s.newsJson(h, viewer));
            List<Store.News> related = new ArrayList<>();
            for (Store.News o : s.news.values())
                if (o != n && s.visible(o, viewer, r.who()) && (o.channel == n.channel || (!n.country.isEmpty() && n.country.equals(o.country)))) related.add(o);
            related.sort(Comparator.comparing(o -> -o.issue));
            for (Store.News o : related) if (recom.size() < 6) recom.add(s.newsJson(o, viewer));
            return Store.m("info", s.newsJson(n, viewer), "special_section_list", sections, "hot_list", hot, "recom_list", recom);
        });

        api.put("news/section_news_list", r -> {
            Store.News n = s.news(r.p("special_id"));
            for (Store.Section sec : n.sections)
                if (sec.id == r.i("section_id", -1)) return Store.page(sectionNews(s, sec, r.viewer(), r.who()), r.i("page_no", 1), 5);
            throw new Fail(4040, "No such section");
        });

        api.put("news/search_list", r -> {
            String keyword = r.need("keyword", "a keyword").toLowerCase(Locale.US);
            if (r.i("page_no", 1) <= 1) {
                s.searches.merge(keyword, 1, Integer::sum);
                s.searchFirst.putIfAbsent(keyword, Store.now());
            }
            List<String> words = Arrays.asList(keyword.split("\\s+"));
            Store.Member viewer = r.viewer();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Store.News n : hottest(r, s, false)) {
                String text = (n.title + " " + n.describe).toLowerCase(Locale.US);
                if (words.stream().allMatch(text::contains)) found.add(s.newsJson(n, viewer));
            }
            found.sort(Comparator.comparing(m -> -(Long) m.get("issue_time")));
            Map<String, Object> page = Store.page(found, r.i("page_no", 1), r.i("page_size", 20));
            page.put("key_word_list", words);
            return page;
        });

        api.put("news/hot_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.News n : hottest(r, s, false)) list.add(s.newsJson(n, r.viewer()));
            return Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
        });

        api.put("news/video_detail", r -> {
            Store.Member viewer = r.viewer();
            Store.News n = s.news(r.p("id"));
            if (r.i("page_no", 1) <= 1) n.browse++;
            List<Store.News> others = new ArrayList<>();
            for (Store.News o : s.news.values()) if (o != n && o.type == 2 && s.visible(o, viewer, r.who())) others.add(o);
            others.sort(Comparator.comparing((Store.News o) -> o.channel != n.channel).thenComparing(o -> -o.issue));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.News o : others) list.add(s.newsJson(o, viewer));
            Map<String, Object> page = Store.page(list, r.i("page_no", 1), r.i("page_size", 20));
            page.put("info", s.newsJson(n, viewer));
            return page;
        });

        api.put("news/collect", r -> {
            Store.Member mb = r.member();
            Store.News n = s.news(r.p("id"));
            Integer id = s.collectId(mb, n.id);
            if (r.i("status", 0) == 0) {                 // the app sends 0 to collect and 1 to cancel
                if (id == null) s.collects.put(id = s.nextCollect++, new String[]{mb.id, n.id});
                return new Ok(Store.m("collect_id", id, "is_collect", 1), "Collected");
            }
            if (id != null) s.collects.remove(id);
            return new Ok(Store.m("collect_id", 0, "is_collect", 0), "Collection cancelled");
        });

        api.put("news/complaint", r -> {
            Store.Member mb = r.member();
            Store.News n = s.news(r.p("id"));
            String reason = r.need("content", "a reason");
            Social.complaint(s, mb, n.id, 100, reason + " (" + (r.p("title").isEmpty() ? n.title : r.p("title")) + ")");
            return new Ok(Store.m("id", n.id), "Thank you, your report has been sent");
        });

        api.put("week_hot/get_list", r -> {
            List<Map<String, Object>> issues = new ArrayList<>();
            for (Map.Entry<LocalDate, List<Store.News>> e : weeks(s, r).entrySet()) issues.add(weekInfo(s, e.getKey(), e.getValue(), false));
            return Store.page(issues, r.i("page_no", 1), 10);
        });

        api.put("week_hot/detail", r -> {
            LocalDate week = weekId(r.p("id"));
            List<Store.News> items = weeks(s, r).get(week);
            if (items == null) throw new Fail(4040, "No such weekly issue");
            List<Map<String, Object>> sections = new ArrayList<>();
            for (Store.Channel c : s.newsChannels) {
                List<Map<String, Object>> inChannel = weekSection(s, r, items, c.id);
                if (inChannel.isEmpty()) continue;
                Map<String, Object> first = Store.page(inChannel, 1, 3);
                sections.add(Store.m("id", String.valueOf(c.id), "describe", c.name + ": the most read this week", "is_have_data", first.get("is_have_data"),
                        "page_no", 1, "news_list", first.get("list"), "title", c.name));
            }
            return Store.m("info", weekInfo(s, week, items, true), "section_list", sections);
        });

        api.put("week_hot/section_news_list", r -> {
            List<Store.News> items = weeks(s, r).get(weekId(r.p("week_hot_id")));
            if (items == null) throw new Fail(4040, "No such weekly issue");
            return Store.page(weekSection(s, r, items, r.i("section_id", -1)), r.i("page_no", 1), 3);
        });

        api.put("entertainment/detail", r -> Store.m("rank_list", ranking(s, r.viewer(), r.who())));
    }

    static String knownCountry(Store s, String c) {
        for (Store.Channel a : s.areas) if (a.shortName.equals(c)) return c;
        return "";
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<String> topKeywords(Store s, int max) {
        List<String> keys = new ArrayList<>(s.searches.keySet());
        keys.sort(Comparator.comparing((String k) -> -s.searches.get(k)).thenComparing(k -> -s.searchFirst.get(k)));
        return new ArrayList<>(keys.subList(0, Math.min(max, keys.size())));
    }

    /** What the caller may see, most read first. */
    static List<Store.News> hottest(Req r, Store s, boolean topFirst) {
        Store.Member viewer = r.viewer();
        List<Store.News> list = new ArrayList<>();
        for (Store.News n : s.news.values()) if (s.visible(n, viewer, r.who())) list.add(n);
        list.sort(Comparator.comparing((Store.News n) -> topFirst && !n.top).thenComparing(n -> -n.browse));
        return list;
    }

    static List<Map<String, Object>> sectionNews(Store s, Store.Section sec, Store.Member viewer, String who) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : sec.newsIds) {
            Store.News n = s.news.get(id);
            if (n != null && s.visible(n, viewer, who)) list.add(s.newsJson(n, viewer));
        }
        return list;
    }

    /** Entertainment ranking: each star's base score plus the reads of the news naming them. */
    static List<Map<String, Object>> ranking(Store s, Store.Member viewer, String who) {
        Map<String, Integer> score = new LinkedHashMap<>(s.stars);
        for (Store.News n : s.news.values())
            if (s.visible(n, viewer, who)) for (String star : s.stars.keySet()) if (n.title.contains(star)) score.merge(star, n.browse, Integer::sum);
        List<String> names = new ArrayList<>(score.keySet());
        names.sort(Comparator.comparing(k -> -score.get(k)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names)
            list.add(Store.m("rank", list.size() + 1, "name", name, "score", String.valueOf(score.get(name)),
                    "head_img", s.abs(Store.img("star-" + name.replace(' ', '-'), 120, 120))));
        return list;
    }

    /* weekly hot issues: the visible news grouped by the week (Monday, UTC) they were issued in */

    private static final DateTimeFormatter WEEK_ID = DateTimeFormatter.BASIC_ISO_DATE;

    static LocalDate weekId(String id) {
        try {
            return LocalDate.parse(id, WEEK_ID);
        } catch (RuntimeException e) {
            throw new Fail(4040, "No such weekly issue");
        }
    }

    static Map<LocalDate, List<Store.News>> weeks(Store s, Req r) {
        Map<LocalDate, List<Store.News>> weeks = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (Store.News n : hottest(r, s, false)) {
            LocalDate monday = Instant.ofEpochSecond(n.issue).atZone(ZoneOffset.UTC).toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            weeks.computeIfAbsent(monday, k -> new ArrayList<>()).add(n);
        }
        return weeks;
    }

    static Map<String, Object> weekInfo(Store s, LocalDate week, List<Store.News> items, boolean full) {
        List<String> covers = new ArrayList<>();
        int reads = 0;
        for (Store.News n : items) {
            reads += n.browse;
            if (covers.size() < 3 && !n.covers.isEmpty()) covers.add(s.abs(n.covers.get(0)));
        }
        long time = week.atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        String id = week.format(WEEK_ID), title = "Week of " + week.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)) + ": " + items.get(0).title;
        Map<String, Object> info = Store.m("id", id, "title", title, "cover_img", covers, "detail_url", s.base + "h5/news/" + items.get(0).id, "issue_time", time);
        if (full) {
            info.put("browse_total_str", Store.count(reads));
            info.put("issue_date", week.toString());
            info.put("level_id", 0);
            info.put("source", "Weekly hot");
        }
        return info;
    }

    static List<Map<String, Object>> weekSection(Store s, Req r, List<Store.News> items, int channel) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.News n : items) if (n.channel == channel) list.add(s.newsJson(n, r.viewer()));
        return list;
    }
}
