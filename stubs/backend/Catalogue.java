/*
 * Stand-in for the app's backend content data (ROP): the invented sample catalogue read from
 * stubs/backend/catalogue.json, and the JSON shapes (AlbumVo, AlbumResVo/ResVo, ArtistVo, SectVo,
 * ElementVo, TagInfo, PageBean) that the app's classes read. Part of the backend stand-in server.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Catalogue {

    final JsonObject root;
    final Map<String, JsonObject> albums = new LinkedHashMap<>();
    final Map<String, JsonObject> artists = new LinkedHashMap<>();
    final Map<String, JsonObject> sections = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    /** episode code -> episode; episodeAlbum: episode code -> album code */
    final Map<String, JsonObject> episodes = new LinkedHashMap<>();
    final Map<String, String> episodeAlbum = new LinkedHashMap<>();
    final Map<String, JsonObject> pages = new LinkedHashMap<>();

    Catalogue(JsonObject root) {
        this.root = root;
        for (JsonElement e : root.getAsJsonArray("sections")) sections.put(str(e, "code"), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("artists")) artists.put(str(e, "code"), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("tags")) tags.put(str(e, "tagId"), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            albums.put(str(a, "code"), a);
            for (JsonElement r : a.getAsJsonArray("episodes")) {
                episodes.put(str(r, "code"), r.getAsJsonObject());
                episodeAlbum.put(str(r, "code"), str(a, "code"));
            }
        }
        for (JsonElement e : root.getAsJsonArray("pages")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("codes")) pages.put(c.getAsString(), e.getAsJsonObject());
        }
    }

    /**
     * Reads the catalogue: the file named by the system property ott.backend.catalogue, else
     * stubs/backend/catalogue.json under the working directory, else the class path resource
     * backend/catalogue.json.
     */
    static Catalogue load() throws IOException {
        String prop = System.getProperty("ott.backend.catalogue");
        Path p = prop != null ? Paths.get(prop) : Paths.get("stubs", "backend", "catalogue.json");
        if (Files.exists(p)) {
            try (InputStream in = Files.newInputStream(p)) {
                return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        InputStream in = Catalogue.class.getResourceAsStream("/backend/catalogue.json");
        if (in == null) throw new IOException("catalogue not found: " + p.toAbsolutePath());
        try (InputStream r = in) {
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(r, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    // ---- small JSON helpers ----

    static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement e = o.getAsJsonObject().get(key);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonArray()) return e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsString() : null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonElement o, String key, int def) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A field that the app sends either as one string, an array, or a comma-separated string. */
    static List<String> list(JsonElement o, String key) {
        List<String> out = new ArrayList<>();
        if (o == null || !o.isJsonObject()) return out;
        JsonElement e = o.getAsJsonObject().get(key);
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        } else {
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    // ---- addresses on this server ----

    static String image(String base, String kind, String key) {
        return base + "/img/" + kind + "/" + key + ".png";
    }

    String mediaUrl(String base, String resCode) {
        JsonObject album = albums.get(episodeAlbum.get(resCode));
        boolean audio = album != null && num(album, "mediaType", 1) == 2;
        return base + "/media/" + resCode + (audio ? ".mp3" : ".mp4");
    }

    // ---- value objects ----

    JsonObject imgs(String url) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"wh34", "wh169", "wh11", "hd", "sd"}) o.addProperty(k, url);
        return o;
    }

    String artistNames(JsonObject album) {
        List<String> names = new ArrayList<>();
        for (String c : list(album, "artists")) {
            JsonObject a = artists.get(c);
            if (a != null) names.add(str(a, "name"));
        }
        return String.join(" / ", names);
    }

    /** AlbumVo (also read as AlbumResVo where an album list is parsed into that class). */
    JsonObject albumVo(String base, JsonObject a) {
        String code = str(a, "code");
        String img = image(base, "album", code);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("albumCode", code);
        o.addProperty("eleValue", code);
        o.addProperty("id", code);
        o.addProperty("name", str(a, "name"));
        o.addProperty("subTitle", str(a, "subTitle"));
        o.addProperty("des", str(a, "des"));
        o.addProperty("img", img);
        o.addProperty("image", img);
        o.addProperty("imgsec", img);
        o.add("imgs", imgs(img));
        o.addProperty("sect", str(a, "sect"));
        o.addProperty("artistName", artistNames(a));
        o.addProperty("artistCode", String.join(",", list(a, "artists")));
        o.addProperty("totalNum", a.getAsJsonArray("episodes").size());
        o.addProperty("score", str(a, "score"));
        o.addProperty("freeFlag", num(a, "freeFlag", 0));
        o.addProperty("freeLimit", num(a, "freeLimit", 0));
        o.addProperty("newFlag", num(a, "newFlag", 0));
        o.addProperty("mediaType", num(a, "mediaType", 1));
        int all = 0;
        for (JsonElement r : a.getAsJsonArray("episodes")) all += num(r, "allTime", 0);
        // an album's length in ms (its lists show it as such); an episode's (resVo) stays in seconds
        o.addProperty("allTime", all * 1000);
        o.addProperty("sort", 0);
        return o;
    }

    /** AlbumResVo / ResVo of one episode. */
    JsonObject resVo(String base, String resCode) {
        JsonObject r = episodes.get(resCode);
        JsonObject a = albums.get(episodeAlbum.get(resCode));
        JsonObject o = new JsonObject();
        o.addProperty("code", resCode);
        o.addProperty("name", str(r, "name"));
        o.addProperty("albumCode", str(a, "code"));
        o.addProperty("sort", num(r, "sort", 0));
        o.addProperty("allTime", num(r, "allTime", 0));
        String img = image(base, "res", resCode);
        o.addProperty("image", img);
        o.addProperty("img", img);
        o.addProperty("artistName", artistNames(a));
        o.addProperty("artistCode", String.join(",", list(a, "artists")));
        o.addProperty("sect", str(a, "sect"));
        o.addProperty("freeFlag", num(a, "freeFlag", 0));
        o.addProperty("flag", 0);
        o.addProperty("process", 0);
        o.addProperty("videoType", num(a, "mediaType", 1) == 2 ? "audio" : "video");
        return o;
    }

    JsonObject artistVo(String base, JsonObject ar) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : ar.entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("cnName", str(ar, "name"));
        o.addProperty("image", image(base, "artist", str(ar, "code")));
        return o;
    }

    JsonObject sectVo(String base, JsonObject s) {
        JsonObject o = new JsonObject();
        String code = str(s, "code");
        o.addProperty("code", code);
        o.addProperty("name", str(s, "name"));
        o.addProperty("isset", num(s, "isset", 0));
        o.add("imgs", imgs(image(base, "sect", code)));
        int total = 0;
        for (JsonObject a : albums.values()) if (code.equals(str(a, "sect"))) total++;
        o.addProperty("albumTotal", total);
        return o;
    }

    JsonObject tagInfo(String base, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("tagId", num(t, "tagId", 0));
        o.addProperty("typeId", num(t, "typeId", 0));
        o.addProperty("name", str(t, "name"));
        o.addProperty("des", str(t, "des"));
        String img = image(base, "tag", str(t, "tagId"));
        o.addProperty("imgstr", img);
        o.add("imgs", imgs(img));
        return o;
    }

    /** ElementVo of a page floor: the catalogue gives eleType/eleValue, the rest comes from the item. */
    JsonObject element(String base, JsonObject src, JsonObject floor, int index) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) o.add(e.getKey(), e.getValue());
        String type = str(src, "eleType");
        String value = str(src, "eleValue");
        String name = str(src, "imgDesA");
        String img = image(base, "element", value);
        int free = 0;
        if ("album".equals(type) && albums.containsKey(value)) {
            JsonObject a = albums.get(value);
            name = str(a, "name");
            img = image(base, "album", value);
            free = num(a, "freeFlag", 0);
            o.addProperty("resType", num(a, "mediaType", 1));
            o.addProperty("totalNum", a.getAsJsonArray("episodes").size());
            o.addProperty("score", Double.parseDouble(str(a, "score")));
        } else if ("art".equals(type) && artists.containsKey(value)) {
            name = str(artists.get(value), "name");
            img = image(base, "artist", value);
        } else if ("tag".equals(type) && tags.containsKey(value)) {
            name = str(tags.get(value), "name");
            img = image(base, "tag", value);
        }
        o.addProperty("eleId", str(floor, "partId") + "_" + (index + 1));
        if (!o.has("eleName")) o.addProperty("eleName", name);
        if (!o.has("displayName")) o.addProperty("displayName", name);
        if (!o.has("imgDesA")) o.addProperty("imgDesA", name);
        o.addProperty("imageVA", img);
        o.addProperty("imageVB", img);
        if (!o.has("markWords")) o.addProperty("markWords", "");
        o.addProperty("freeFlag", free);
        o.addProperty("freeLimit", 0);
        if (!o.has("layoutSeq")) o.addProperty("layoutSeq", index + 1);
        if (!o.has("partType")) o.addProperty("partType", str(floor, "partType"));
        o.addProperty("partSeq", num(floor, "partSeq", 0));
        o.addProperty("bannerAd", false);
        return o;
    }

    /** The page with its floors; layrecs/dynrecs/extrecs/pagerecs gathered from the floors by part type. */
    JsonObject page(String base, String code) {
        JsonObject p = pages.get(code);
        JsonObject o = new JsonObject();
        o.addProperty("pageId", code);
        o.addProperty("alias", p == null ? "" : str(p, "alias"));
        o.addProperty("bgImage", "");
        o.addProperty("notice", "");
        o.addProperty("type", 0);
        o.addProperty("orderFlag", 0);
        JsonArray floors = new JsonArray();
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (String t : new String[]{"layrec", "dynrec", "extrec", "pagerec"}) byType.put(t, new JsonArray());
        if (p != null) {
            for (JsonElement fe : p.getAsJsonArray("floors")) {
                JsonObject f = fe.getAsJsonObject();
                JsonObject floor = new JsonObject();
                for (String k : new String[]{"partId", "partName", "partType"}) floor.addProperty(k, str(f, k));
                floor.addProperty("partSeq", num(f, "partSeq", 0));
                JsonArray data = new JsonArray();
                JsonArray src = f.getAsJsonArray("data");
                for (int i = 0; i < src.size(); i++) {
                    JsonObject el = element(base, src.get(i).getAsJsonObject(), f, i);
                    data.add(el);
                    JsonArray bucket = byType.get(str(el, "partType"));
                    if (bucket != null) bucket.add(el);
                }
                floor.addProperty("dataNum", String.valueOf(data.size()));
                floor.addProperty("lineNum", "1");
                floor.add("data", data);
                floors.add(floor);
            }
        }
        o.add("floors", floors);
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) o.add(e.getKey() + "s", e.getValue());
        return o;
    }

    // ---- queries ----

    List<JsonObject> albumsWhere(java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums.values()) if (p.test(a)) out.add(a);
        return out;
    }

    /** Matches the initials typed on the T9/26-key keyboard, or a part of the name. */
    static boolean matchesLetters(String name, String letters) {
        if (letters == null || letters.trim().isEmpty()) return true;
        String l = letters.trim().toUpperCase(Locale.ROOT);
        StringBuilder initials = new StringBuilder();
        for (String w : name.split("\\s+")) if (!w.isEmpty()) initials.append(Character.toUpperCase(w.charAt(0)));
        String plain = name.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
        return initials.toString().contains(l) || plain.contains(l);
    }

    List<String> episodeCodes(JsonObject album) {
        List<String> out = new ArrayList<>();
        for (JsonElement r : album.getAsJsonArray("episodes")) out.add(str(r, "code"));
        return out;
    }

    /** PageBean {cur,pageSize,totalCount,totalPage,start,first,last,pre,next,dataList}. */
    static JsonObject pageBean(List<JsonObject> all, int cur, int pageSize) {
        if (pageSize <= 0) pageSize = 20;
        if (cur <= 0) cur = 1;
        int total = all.size();
        int totalPage = (total + pageSize - 1) / pageSize;
        int last = Math.max(1, totalPage);
        int from = Math.min(total, (cur - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        JsonArray data = new JsonArray();
        for (JsonObject o : all.subList(from, to)) data.add(o);
        JsonObject pb = new JsonObject();
        pb.addProperty("cur", cur);
        pb.addProperty("pageSize", pageSize);
        pb.addProperty("totalCount", total);
        pb.addProperty("totalPage", totalPage);
        pb.addProperty("start", from);
        pb.addProperty("first", 1);
        pb.addProperty("last", last);
        pb.addProperty("pre", Math.max(1, cur - 1));
        pb.addProperty("next", Math.min(last, cur + 1));
        pb.add("dataList", data);
        return pb;
    }

    static <T> List<T> first(List<T> l, int n) {
        if (n <= 0 || l.size() <= n) return l;
        return new ArrayList<>(l.subList(0, n));
    }

    static List<JsonObject> none() {
        return Collections.emptyList();
    }
}
