/*
 * Stand-in for the backend's per-user state (ROP play history and collection, UBP members signed
 * in through the stand-in login page). Kept in memory for the life of the stand-in server.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserState {

    /** One play record (playhisId) as user/play/add/res creates it. */
    static class Play {
        String playhisId;
        String playlogId;
        String userId;
        String resCode;
    }

    /** Progress of one episode for one user. */
    static class Progress {
        String resCode;
        String albumCode;
        int sort;
        int process;   // seconds
        int allTime;   // seconds
        long lastPlayed;
    }

    private final Map<String, Play> plays = new HashMap<>();
    /** userId -> resCode -> progress */
    private final Map<String, Map<String, Progress>> progress = new HashMap<>();
    /** userId -> album codes in the order they were collected */
    private final Map<String, List<String>> collections = new HashMap<>();
    /** memberId -> name; name -> memberId */
    private final Map<String, String> members = new LinkedHashMap<>();
    private final Map<String, String> memberByName = new HashMap<>();
    private final java.util.Set<String> signedIn = new java.util.HashSet<>();
    private long clock;
    private int nextId;

    /** A strictly increasing time, so two plays in one millisecond keep their order. */
    private long now() {
        long t = System.currentTimeMillis();
        clock = Math.max(clock + 1, t);
        return clock;
    }

    // ---- history ----

    synchronized Play addPlay(String userId, String resCode, String albumCode, int sort, int allTime, int stopTime) {
        Play p = new Play();
        nextId++;
        p.playhisId = "h" + nextId;
        p.playlogId = "l" + nextId;
        p.userId = userId;
        p.resCode = resCode;
        plays.put(p.playhisId, p);
        Progress pr = progress.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(resCode, k -> new Progress());
        pr.resCode = resCode;
        pr.albumCode = albumCode;
        pr.sort = sort;
        if (allTime > 0) pr.allTime = allTime;
        if (stopTime > 0) pr.process = stopTime; // the app starts each play record at 0: the progress stays till an update
        pr.lastPlayed = now();
        return p;
    }

    /** Returns false when the playhisId is unknown. */
    synchronized boolean updateProgress(String playhisId, int playTime, int allTime) {
        Play p = plays.get(playhisId);
        if (p == null) return false;
        Progress pr = progress.computeIfAbsent(p.userId, k -> new LinkedHashMap<>()).get(p.resCode);
        if (pr == null) return false;
        pr.process = Math.max(0, playTime);
        if (allTime > 0) pr.allTime = allTime;
        pr.lastPlayed = now();
        return true;
    }

    /** The episode last played in the album, or null. */
    synchronized Progress lastInAlbum(String userId, String albumCode) {
        Progress best = null;
        for (Progress p : progressOf(userId)) {
            if (albumCode.equals(p.albumCode) && (best == null || p.lastPlayed > best.lastPlayed)) best = p;
        }
        return best;
    }

    /** The user's progress in one episode; with no userId, the latest of any user on this server. */
    synchronized Progress progressOf(String userId, String resCode) {
        if (userId != null && !userId.isEmpty()) return progress.getOrDefault(userId, new HashMap<>()).get(resCode);
        Progress best = null;
        for (Map<String, Progress> m : progress.values()) {
            Progress p = m.get(resCode);
            if (p != null && (best == null || p.lastPlayed > best.lastPlayed)) best = p;
        }
        return best;
    }

    /** Episodes played, newest first. */
    synchronized List<Progress> episodesPlayed(String userId) {
        List<Progress> l = new ArrayList<>(progressOf(userId));
        l.sort((a, b) -> Long.compare(b.lastPlayed, a.lastPlayed));
        return l;
    }

    /** Albums played, newest first, each with its last played episode. */
    synchronized List<Progress> albumsPlayed(String userId) {
        Map<String, Progress> byAlbum = new LinkedHashMap<>();
        for (Progress p : episodesPlayed(userId)) byAlbum.putIfAbsent(p.albumCode, p);
        return new ArrayList<>(byAlbum.values());
    }

    /** Deletes all history (all) or the records of the given album or episode codes. */
    synchronized void deleteHistory(String userId, boolean all, List<String> codes) {
        Map<String, Progress> m = progress.get(userId);
        if (m == null) return;
        if (all) {
            m.clear();
            return;
        }
        m.values().removeIf(p -> codes.contains(p.albumCode) || codes.contains(p.resCode));
    }

    private List<Progress> progressOf(String userId) {
        Map<String, Progress> m = progress.get(userId);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.values());
    }

    // ---- collection ----

    /** 0 added (or already there), 1 the collection is full. */
    synchronized int collect(String userId, String albumCode, int limit) {
        List<String> l = collections.computeIfAbsent(userId, k -> new ArrayList<>());
        if (l.contains(albumCode)) return 0;
        if (l.size() >= limit) return 1;
        l.add(albumCode);
        return 0;
    }

    synchronized void uncollect(String userId, boolean all, List<String> codes) {
        List<String> l = collections.get(userId);
        if (l == null) return;
        if (all) l.clear();
        else l.removeAll(codes);
    }

    /** Collected album codes, newest first. */
    synchronized List<String> collected(String userId) {
        List<String> l = new ArrayList<>(collections.getOrDefault(userId, new ArrayList<>()));
        java.util.Collections.reverse(l);
        return l;
    }

    /** After a member signs in: the device user's history and collection join the member's. */
    synchronized void merge(String fromUserId, String toUserId, int limit) {
        if (fromUserId == null || toUserId == null || fromUserId.equals(toUserId)) return;
        Map<String, Progress> from = progress.get(fromUserId);
        if (from != null) {
            Map<String, Progress> to = progress.computeIfAbsent(toUserId, k -> new LinkedHashMap<>());
            for (Progress p : from.values()) {
                Progress q = to.get(p.resCode);
                if (q == null || q.lastPlayed < p.lastPlayed) to.put(p.resCode, p);
            }
        }
        for (String code : new ArrayList<>(collections.getOrDefault(fromUserId, new ArrayList<>()))) {
            collect(toUserId, code, limit);
        }
    }

    // ---- page setting (the sections a user picked) ----

    private final Map<String, List<String>> sectChoice = new HashMap<>();

    synchronized void chooseSects(String userId, List<String> sects) {
        sectChoice.put(userId, new ArrayList<>(sects));
    }

    /** The user's picked sections, or null when the user never saved a choice. */
    synchronized List<String> chosenSects(String userId) {
        List<String> l = sectChoice.get(userId);
        return l == null ? null : new ArrayList<>(l);
    }

    // ---- members (stand-in sign-in) ----

    /** The memberId of the name, issued on its first sign-in: an 11-digit mobile number is its own id. */
    synchronized String signIn(String name) {
        String id = memberByName.get(name);
        if (id == null) {
            id = name.matches("1[3-9]\\d{9}") ? name : "m" + (members.size() + 1);
            members.put(id, name);
            memberByName.put(name, id);
        }
        signedIn.add(id);
        return id;
    }

    /** Signed in here and not signed out since. */
    synchronized boolean signedIn(String memberId) {
        return memberId != null && signedIn.contains(memberId);
    }

    synchronized void signOut(String memberId) {
        signedIn.remove(memberId);
    }

    synchronized String memberName(String memberId) {
        return memberId == null ? null : members.get(memberId);
    }

    /** The member's session token and account uid, issued with its memberId. */
    synchronized String userToken(String memberId) {
        return members.containsKey(memberId) ? "token-" + memberId : "";
    }

    synchronized long uid(String memberId) {
        int n = new ArrayList<>(members.keySet()).indexOf(memberId);
        return n < 0 ? 0 : 100001 + n;
    }

    /** The member whose account uid this is, or null. */
    synchronized String memberOfUid(long uid) {
        for (String m : members.keySet()) if (uid(m) == uid) return m;
        return null;
    }

    // ---- coupons: a device user holds the welcome coupons unbound (to no member) until a member
    // signed in on that device has them bound to the member ----

    static class Coupon {
        String couponId;
        int status;        // 0 unused, 1 used, 2 expired
        long expireDate;   // ms
    }

    /** holder (memberId or device userId) -> its coupons */
    private final Map<String, List<Coupon>> coupons = new HashMap<>();

    private Coupon coupon(String couponId, int validDays) {
        Coupon c = new Coupon();
        c.couponId = couponId;
        c.expireDate = System.currentTimeMillis() + validDays * 86_400_000L;
        return c;
    }

    /** The coupons the holder has; a device user (no member) is given the welcome coupons first. */
    synchronized List<Coupon> coupons(String holder, Map<String, Integer> welcome) {
        List<Coupon> l = coupons.get(holder);
        if (l == null) {
            l = new ArrayList<>();
            if (!members.containsKey(holder)) {
                for (Map.Entry<String, Integer> w : welcome.entrySet()) l.add(coupon(w.getKey(), w.getValue()));
            }
            coupons.put(holder, l);
        }
        return new ArrayList<>(l);
    }

    /** The device's unbound coupons become the member's; returns how many. */
    synchronized int bindCoupons(String deviceUser, String memberId, Map<String, Integer> welcome) {
        if (!members.containsKey(memberId) || deviceUser == null || deviceUser.isEmpty() || members.containsKey(deviceUser)) return 0;
        List<Coupon> unbound = coupons(deviceUser, welcome);
        List<Coupon> mine = new ArrayList<>(coupons(memberId, welcome));
        mine.addAll(unbound);
        coupons.put(memberId, mine);
        coupons.put(deviceUser, new ArrayList<>());
        return unbound.size();
    }

    /** false when the holder has that coupon already */
    synchronized boolean receiveCoupon(String holder, String couponId, int validDays, Map<String, Integer> welcome) {
        for (Coupon c : coupons(holder, welcome)) if (c.couponId.equals(couponId)) return false;
        coupons.get(holder).add(coupon(couponId, validDays));
        return true;
    }

    // ---- coins and coin missions (act/coin/task) per user ----

    static class Coins {
        int coins;
        /** days the new-member gift was taken (yyyy-MM-dd), oldest first */
        final List<String> giftDays = new ArrayList<>();
        String signDay = "";
        int signStreak;
        String watchDay = "";
        int watchCoins;
    }

    private final Map<String, Coins> coins = new HashMap<>();

    synchronized Coins coins(String userId) {
        return coins.computeIfAbsent(userId == null ? "" : userId, k -> new Coins());
    }
}
