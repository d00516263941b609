// Server stand-in: a small working replacement for the app's streaming server (the JSON API under
// <origin>/api/mobile/v1/, images, HLS streams, subtitles, the release file), started in-process
// by the start and by tests. State lives in memory; mailed codes and reset tokens are printed and
// kept readable; the licence endpoints always refuse; membership (billing) stays unpaid unless a
// test's own call sets it. The catalog comes from stubs/server/catalog.json.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Collator;
import java.text.Normalizer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the JSON API, media and release file from in-memory state. api() and the test-facing
 * account calls are synchronized on this instance, so requests on the four pool threads are
 * handled one at a time for the shared maps. media() reads only catalog data fixed in the
 * constructor.
 */
public class StandInServer {
    /**
     * api() receives the path after this prefix, so "auth/login/start" ends up as
     * auth("login/start").
     */
    static final String API = "/api/mobile/v1/";
    static final String HIDRM = "org.berry.hidrm.software.v1";
    static final String TRUST_ROOT = "b6WlPHA4SKrO48rdzDjRMTwDO7Y8w_Pep4P8PY7Vca0";
    /**
     * Accepted audio and subtitle codes for settings; subtitleLanguage may also be "off".
     */
    static final List<String> LANGUAGES = List.of("pt-BR", "ja-JP", "en-US", "es-419", "es-ES");
    static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    static final Pattern USERNAME = Pattern.compile("[a-zA-Z0-9_]{3,24}");
    /**
     * Profile PINs are exactly six ASCII digits, e.g. "004219"; an empty PIN means none is set.
     */
    static final Pattern PIN = Pattern.compile("[0-9]{6}");
    static final String NAME_RULE = "Informe um nome de 2 a 42 caracteres.", CODE_INVALID = "Codigo invalido ou expirado.";
    static final String USERNAME_RULE = "Use de 3 a 24 letras, numeros ou sublinhado no usuario.";
    static final String EMAIL_TAKEN = "Este e-mail ja esta cadastrado. Entre ou recupere a senha.";
    /**
     * Profile cap, membership price in cents (1490 gives "14.90" in the Pix amount), and how many
     * numbered avatar and banner images exist.
     */
    static final int MAX_PROFILES = 5, PRICE_CENTS = 1490, AVATARS = 16, BANNERS = 8;

    final List<JSONObject> animes = new ArrayList<>();
    /**
     * Filled once in the constructor and only read afterwards; animeOfEpisode maps an episode id
     * to the anime that contains it.
     */
    final Map<String, JSONObject> animeById = new HashMap<>(), episodeById = new HashMap<>(), animeOfEpisode = new HashMap<>();
    /**
     * All episodes in catalog order across every anime; nextEpisode relies on this order and then
     * checks that the neighbour belongs to the same anime.
     */
    final List<JSONObject> episodeOrder = new ArrayList<>();
    final List<JSONObject> announcements = Collections.synchronizedList(new ArrayList<>());
    final JSONObject release;
    final byte[] releaseFile;
    final SecureRandom random = new SecureRandom();

    /**
     * Verified accounts, keyed by the trimmed, lower-cased e-mail from key().
     */
    final Map<String, User> users = new HashMap<>();
    /**
     * Registrations waiting for their mailed code, keyed like users; a user moves from here to
     * users only in register/verify.
     */
    final Map<String, User> pending = new HashMap<>();
    /**
     * The last code and the last reset token mailed to each address, kept so tests can read them;
     * each new mail overwrites the entry.
     */
    final Map<String, String> lastCodes = new HashMap<>(), lastResets = new HashMap<>();
    /**
     * Reset token mapped to {normalized e-mail, expiry in epoch millis}; only a successful
     * password/reset removes it.
     */
    final Map<String, Object[]> resetTokens = new HashMap<>();
    /**
     * Both maps point at the same Session object: issueTokens files it under its current token
     * pair and revoke removes both keys.
     */
    final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    /**
     * HiDRM device id mapped to the id of the user who enrolled it.
     */
    final Map<String, String> devices = new HashMap<>();
    long accessTokenSeconds = 900;
    String checkoutUrl = "https://link.syncpayments.com.br/CHECKOUT_LINK_ID";
    HttpServer http;
    ExecutorService pool;

    static final class User {
        String id, email, name, username = "", salt, passwordHash, avatarUrl, bannerUrl = "";
        /**
         * status is "", PENDING, ACTIVE, EXPIRED or CANCELED; an empty code, subscriptionId or
         * pixCode means none is outstanding.
         */
        String code = "", deletionCode = "", subscriptionId = "", status = "", pixCode = "";
        /**
         * Epoch milliseconds; paidUntil 0 means no paid period, and membershipJson reports the
         * membership active only while paidUntil lies in the future.
         */
        long codeExpires, deletionExpires, paidUntil;
        /**
         * Wrong registration codes since the last code was mailed; the fifth drops the pending
         * registration.
         */
        int attempts;
        boolean onboarded;
        JSONObject preferences = obj("autoplay", true, "audioLanguage", "ja-JP", "subtitleLanguage", "pt-BR");
        final List<Profile> profiles = new ArrayList<>();
        final JSONArray charges = new JSONArray();
    }

    static final class Profile {
        String id, name, username = "", avatarUrl, bannerUrl = "", pin = "";
        boolean teen, isDefault;
        final LinkedHashSet<String> favorites = new LinkedHashSet<>();
        /**
         * Episode id mapped to its last progress record; progress() removes before it puts, so
         * iteration runs from least to most recently updated.
         */
        final LinkedHashMap<String, JSONObject> progress = new LinkedHashMap<>();
    }

    static final class Session {
        /**
         * profileId belongs to the session, not the user: "" until profiles/select, and reset to
         * "" when the selected profile is deleted.
         */
        String id, accessToken, refreshToken, profileId = "";
        long accessExpires, refreshExpires;
        User user;
    }

    /** An error answer: {"error":{"code","message"}} with this HTTP status. */
    static final class Fail extends RuntimeException {
        /**
         * handle() sends this as the HTTP status, with code and message in the JSON error body.
         */
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Loads the catalog from the class path (server/catalog.json) or from stubs/server/catalog.json. */
    public StandInServer() throws IOException {
        this(readCatalog());
    }

    public StandInServer(JSONObject data) {
        // Each anime may list seasons, each with episodes; a missing array is skipped by the null
        // checks in the loop conditions.
        JSONArray list = data.optJSONArray("animes");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject anime = list.optJSONObject(i);
            animes.add(anime);
            animeById.put(anime.optString("id"), anime);
            JSONArray seasons = anime.optJSONArray("seasons");
            for (int s = 0; seasons != null && s < seasons.length(); s++) {
                JSONArray episodes = seasons.optJSONObject(s).optJSONArray("episodes");
                for (int e = 0; episodes != null && e < episodes.length(); e++) {
                    // Each episode also receives a season field from its enclosing season (the set
                    // call below), which episodeJson reports later.
                    JSONObject episode = episodes.optJSONObject(e);
                    set(episode, "season", seasons.optJSONObject(s).optInt("number"));
                    // A repeated episode id keeps the later episode in both maps, while both
                    // copies stay in episodeOrder.
                    episodeById.put(episode.optString("id"), episode);
                    animeOfEpisode.put(episode.optString("id"), anime);
                    episodeOrder.add(episode);
                }
            }
        }
        JSONArray news = data.optJSONArray("announcements");
        for (int i = 0; news != null && i < news.length(); i++) {
            announcements.add(news.optJSONObject(i));
        }
        // A catalog without a release object gets an empty one, so versionCode is 0 and the
        // release file falls back to 4096 bytes.
        release = data.optJSONObject("release") == null ? new JSONObject() : data.optJSONObject("release");
        releaseFile = releaseBytes(release.optInt("versionCode"), release.optInt("bytes", 4096));
    }

    static JSONObject readCatalog() throws IOException {
        // A catalog.json beside this class on the class path wins; otherwise the file named by the
        // berry.catalog system property, or the default path, is read. A missing file surfaces as
        // the IOException from Files.readString, and malformed JSON is rewrapped with the file
        // name.
        try (InputStream in = StandInServer.class.getResourceAsStream("catalog.json")) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                : Files.readString(Path.of(System.getProperty("berry.catalog", "stubs/server/catalog.json")));
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("catalog.json: " + e.getMessage(), e);
        }
    }

    // -- life cycle and test-facing calls

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public void start() throws IOException {
        // Port 0 lets the operating system pick a free port, which origin() reports afterwards.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            // Daemon threads keep a server that was never stopped from holding the JVM open.
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        // One context covers every path; handle() does all the routing itself.
        http.createContext("/", this::handle);
        http.start();
    }

    /** http://127.0.0.1:PORT, the value for the berry.origin setting. */
    public String origin() {
        // Works only after start(); card(), watch(), releaseJson() and announcementsJson() call it
        // to build absolute URLs, so their answers carry this port.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // Stops without waiting for exchanges in progress; shutdownNow then interrupts the pool
        // threads.
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last 6-digit code mailed to this address (registration, resend or account deletion), or null. */
    public synchronized String lastCode(String email) {
        return lastCodes.get(key(email));
    }

    /** The last password reset token mailed to this address, or null. */
    public synchronized String lastResetToken(String email) {
        return lastResets.get(key(email));
    }

    /** Test-only: marks the account's membership as paid (30 days) or ends it. */
    public synchronized void setMembershipActive(String email, boolean active) {
        User user = users.get(key(email));
        if (user == null) throw new IllegalArgumentException("no account " + email);
        // Ending sets paidUntil to 0, and status to EXPIRED only when a subscription ever existed;
        // otherwise it stays "".
        if (!active) {
            user.paidUntil = 0;
            user.status = user.subscriptionId.isEmpty() ? "" : "EXPIRED";
            return;
        }
        // Activation creates a subscription if there is none, clears any Pix code and grants 30
        // days (2,592,000,000 ms) from now.
        if (user.subscriptionId.isEmpty()) user.subscriptionId = "sub-" + token(9);
        user.status = "ACTIVE";
        user.pixCode = "";
        user.paidUntil = System.currentTimeMillis() + 30L * 86400000L;
        JSONObject charge = null;
        // The loop keeps the last PENDING charge it meets; that charge is marked paid, and without
        // one a new charge is appended and marked paid.
        for (int i = 0; i < user.charges.length(); i++) {
            if ("PENDING".equals(user.charges.optJSONObject(i).optString("status"))) charge = user.charges.optJSONObject(i);
        }
        if (charge == null) user.charges.put(charge = obj("amountCents", PRICE_CENTS));
        set(charge, "status", "PAID");
        set(charge, "paidAt", Instant.now().toString());
    }

    /** Lifetime of new access tokens, in seconds (default 900). */
    public synchronized void setAccessTokenLifetime(long seconds) {
        accessTokenSeconds = seconds;
    }

    /** Expires every access token issued so far, so the app's next call gets 401 and refreshes. */
    public synchronized void expireAccessTokens() {
        // Sessions stay in both maps with their refresh tokens intact, so refresh still works
        // after this.
        for (Session session : byAccess.values()) session.accessExpires = 0;
    }

    /** The URL the checkout answer carries (default: the one the app allows). */
    public synchronized void setCheckoutUrl(String url) {
        checkoutUrl = url;
    }

    /** Creates a verified account directly (a default profile; onboarding done or not). */
    public synchronized void createAccount(String email, String name, String password, boolean onboarded) {
        // newUser plus addUser gives what a verified registration gives, without any mailed code:
        // one default profile named after the account.
        User user = newUser(key(email), name, password);
        if (onboarded) {
            user.onboarded = true;
            // Example: "Ana Lima" with two accounts already stored becomes "Ana_Lima_2", since
            // users.size() is read before addUser.
            user.username = name.replaceAll("[^a-zA-Z0-9_]", "_") + "_" + users.size();
        }
        addUser(user);
    }

    /** Test setup: adds a profile (no PIN when pin is empty) to an account, as POST profiles would. */
    public synchronized void addProfile(String email, String name, String pin) {
        User user = users.get(key(email));
        if (user == null) throw new IllegalArgumentException("no account " + email);
        Profile p = new Profile();
        p.id = "p-" + token(9);
        // Avatars cycle through the 16 images: an account with one profile gives avatar-02, one
        // with 16 profiles gives avatar-01 again.
        p.avatarUrl = assetUrl("AVATAR", 1 + user.profiles.size() % AVATARS);
        // Runs the same validation as the API, so a bad name or a PIN that is not six digits
        // throws Fail here.
        applyProfile(p, obj("name", name, "newPin", pin));
        user.profiles.add(p);
    }

    /** A snapshot of what the server stores for an account (user, profiles with favourites and progress, membership), or null. */
    public synchronized JSONObject account(String email) {
        User user = users.get(key(email));
        if (user == null) return null;
        JSONArray profiles = new JSONArray();
        for (Profile p : user.profiles) {
            // Favourites keep insertion order and progress keeps update order in the snapshot.
            profiles.put(set(set(profileJson(p), "favorites", new JSONArray(new ArrayList<>(p.favorites))),
                "progress", new JSONObject(new LinkedHashMap<String, Object>(p.progress))));
        }
        int sessions = 0;
        // Counts sessions still filed under an access token, including those whose access token
        // expired without a refresh or revoke.
        for (Session s : byAccess.values()) if (s.user == user) sessions++;
        return obj("user", userJson(user), "profiles", profiles, "membership", membershipJson(user),
            "sessions", sessions, "onboarded", user.onboarded);
    }

    /** Publishes a new announcement (newest first in GET announcements). */
    public void addAnnouncement(String title, String description) {
        // The list is a synchronized list, which matters because this method does not hold the
        // server lock.
        announcements.add(obj("id", "aviso-" + token(6), "title", title, "description", description,
            "publishedAt", Instant.now().toString()));
    }

    // -- HTTP

    void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath();
            try {
                // Only API paths parse a body; an empty body becomes an empty object, so the
                // optString calls downstream see their defaults.
                if (path.startsWith(API)) {
                    byte[] raw = exchange.getRequestBody().readAllBytes();
                    JSONObject body;
                    try {
                        body = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
                    } catch (JSONException e) {
                        // Only the Widevine licence request carries a non-JSON (binary) body.
                        if (!path.endsWith("/drm/widevine/license")) throw new Fail(400, "invalid_json", "Requisicao invalida.");
                        body = new JSONObject();
                    }
                    // The raw path after the prefix is handed on, and api() decodes each segment
                    // itself.
                    JSONObject answer = api(exchange.getRequestMethod(), path.substring(API.length()),
                        query(exchange.getRequestURI().getRawQuery()), body, exchange.getRequestHeaders());
                    sendJson(exchange, 200, answer);
                } else if (path.startsWith("/media/")) {
                    // "/media/" is seven characters, so "/media/img/poster/x.png" yields the
                    // segments img, poster and x.png.
                    media(exchange, path.substring(7).split("/"));
                } else {
                    throw notFound();
                }
            } catch (Fail fail) {
                // Expected failures carry their own status; any other runtime exception is printed
                // and answered as 500, while an IOException from writing propagates to the HTTP
                // server.
                sendJson(exchange, fail.status, obj("error", obj("code", fail.code, "message", fail.getMessage())));
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendJson(exchange, 500, obj("error", obj("code", "internal", "message", "Nao foi possivel concluir. Tente novamente.")));
            }
        }
    }

    static void sendJson(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        // Request logging happens only when the berry.server.log system property is "true".
        if (Boolean.getBoolean("berry.server.log")) {
            System.out.println("[server stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        // A length of -1 tells HttpServer no body follows; 0 would instead announce a chunked body
        // of unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        // A pair without "=" maps to an empty value and a repeated name keeps its last value:
        // "a=1&a=2&b" gives {a=2, b=""}.
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    synchronized JSONObject api(String method, String route, Map<String, String> q, JSONObject body, Headers headers) {
        // split drops trailing empty strings, so "profiles/" yields just the segment "profiles".
        String[] seg = route.split("/");
        for (int i = 0; i < seg.length; i++) seg[i] = URLDecoder.decode(seg[i], StandardCharsets.UTF_8);
        boolean get = method.equals("GET"), post = method.equals("POST");
        // Public calls.
        if (seg[0].equals("auth") && post && seg.length >= 2) return auth(route.substring(5), body);
        if (route.equals("announcements") && get) return announcementsJson();
        if (route.equals("app/release") && get) return releaseJson();
        Session session = session(headers);
        User user = session.user;
        // Account calls: a token, no profile.
        switch (seg[0]) {
            case "bootstrap":
                if (get) return bootstrap(session);
                break;
            case "onboarding":
                if (get && route.equals("onboarding/assets")) return assets(q);
                if (post && route.equals("onboarding/complete")) return completeOnboarding(user, body);
                break;
            case "profiles":
                // Every method on profiles goes to profiles(), which raises its own 404 or 405.
                return profiles(method, seg, session, body);
            case "settings":
                if (get) return obj("user", userJson(user));
                if (method.equals("PATCH")) return patchSettings(user, body);
                break;
            case "account":
                if (post && route.equals("account/deletion/request")) return requestDeletion(user);
                if (post && route.equals("account/deletion/confirm")) return confirmDeletion(user, body);
                break;
            case "flyght":
                if (get) return membershipJson(user);
                if (post) return membershipAction(user, q.getOrDefault("action", ""), body);
                break;
            case "drm":
                // The Widevine licence URL handed out by watch: a licence server that always refuses.
                if (post && route.equals("drm/widevine/license")) throw refused();
                break;
            default:
                // Everything below needs a selected profile.
                Profile profile = profile(session, headers);
                JSONObject answer = profileCall(method, seg, q, body, user, profile);
                if (answer != null) return answer;
                throw notFound();
        }
        // Reached when a known account route gets a method or sub-path it does not serve.
        throw new Fail(405, "method_not_allowed", "Operacao nao permitida.");
    }

    JSONObject profileCall(String method, String[] seg, Map<String, String> q, JSONObject body, User user, Profile profile) {
        // Returns null for anything it does not serve, which api() answers with 404.
        boolean get = method.equals("GET"), post = method.equals("POST");
        switch (seg[0]) {
            case "home":
                return get ? home(profile, q) : null;
            case "animes":
                // One segment searches, two give details, three with "favorite" toggle it;
                // visibleAnime answers 404 for titles a teen profile may not see.
                if (seg.length == 1 && get) return search(profile, q);
                if (seg.length == 2 && get) return details(profile, visibleAnime(profile, seg[1]));
                if (seg.length == 3 && post && seg[2].equals("favorite")) return favorite(profile, visibleAnime(profile, seg[1]), body);
                return null;
            case "library":
                return get ? library(profile, q) : null;
            case "simulcasts":
                if (!get) return null;
                JSONArray items = new JSONArray();
                // Simulcasts come back as one unpaged list.
                for (JSONObject anime : visible(profile)) if (anime.optBoolean("simulcast")) items.put(card(anime));
                return obj("items", items, "total", items.length());
            case "watch":
                return get && seg.length == 2 ? watch(user, profile, seg[1]) : null;
            case "progress":
                return post ? progress(profile, body) : null;
            case "hidrm":
                return post && seg.length == 2 ? hidrm(seg[1], user, body) : null;
            default:
                return null;
        }
    }

    // -- auth

    JSONObject auth(String action, JSONObject body) {
        String email = key(body.optString("email"));
        switch (action) {
            case "register/start": {
                String name = body.optString("name").trim(), password = body.optString("password");
                // Checks run in order: e-mail form and a password of 8 to 128 characters, then a
                // trimmed name of 2 to 42, then 409 for a verified address. A second
                // register/start replaces the pending user, and its earlier code stops working.
                if (!EMAIL.matcher(email).matches() || password.length() < 8 || password.length() > 128) {
                    throw new Fail(400, "invalid_request", "Informe um e-mail valido e uma senha com pelo menos 8 caracteres.");
                }
                if (name.length() < 2 || name.length() > 42) throw new Fail(400, "invalid_name", NAME_RULE);
                if (users.containsKey(email)) throw new Fail(409, "email_taken", EMAIL_TAKEN);
                User user = newUser(email, name, password);
                pending.put(email, user);
                user.code = mailCode(email, "Seu codigo de confirmacao");
                // The code lasts 15 minutes (900000 ms), matching the expiresIn of 900 seconds.
                user.codeExpires = System.currentTimeMillis() + 900000L;
                return obj("ok", true, "email", email, "expiresIn", 900);
            }
            case "register/verify": {
                User user = pending.get(email);
                // A missing, expired or wrong code all give the same 400. Each failure with a
                // pending user counts, and the fifth removes the registration, so a new
                // register/start is needed.
                if (user == null || user.codeExpires < System.currentTimeMillis() || !user.code.equals(body.optString("code").trim())) {
                    if (user != null && ++user.attempts >= 5) pending.remove(email);
                    throw new Fail(400, "code_invalid", CODE_INVALID);
                }
                pending.remove(email);
                // The address may have been taken since register/start, for example by
                // createAccount.
                if (users.containsKey(email)) throw new Fail(409, "email_taken", EMAIL_TAKEN);
                addUser(user);
                return sessionJson(newSession(user));
            }
            case "resend": {
                User user = pending.get(email);
                // resend always answers ok, and acts only when a registration is pending and mode
                // is "register" (the default); it restarts both the 15 minutes and the attempt
                // count.
                if (user != null && "register".equals(body.optString("mode", "register"))) {
                    user.code = mailCode(email, "Seu novo codigo de confirmacao");
                    user.codeExpires = System.currentTimeMillis() + 900000L;
                    user.attempts = 0;
                }
                return obj("ok", true);
            }
            case "login/start": {
                User user = users.get(email);
                // An unknown e-mail and a wrong password give the same 401; each successful login
                // opens a new session with no profile selected.
                if (user == null || !user.passwordHash.equals(hash(body.optString("password"), user.salt))) {
                    throw new Fail(401, "invalid_credentials", "E-mail ou senha incorretos.");
                }
                return sessionJson(newSession(user));
            }
            case "refresh": {
                // The refresh token is removed before its expiry is checked, so each token works
                // at most once, even when expired.
                Session session = byRefresh.remove(body.optString("refreshToken"));
                if (session == null || session.refreshExpires < System.currentTimeMillis()) {
                    throw new Fail(401, "invalid_refresh", "Sua sessao expirou. Entre novamente.");
                }
                // Rotation: the old pair stops working, a new pair is issued for the same session.
                byAccess.remove(session.accessToken);
                // The session keeps its id and selected profile; only the token pair and both
                // expiries are renewed.
                issueTokens(session);
                return sessionJson(session);
            }
            case "logout": {
                // An unknown refresh token still answers ok.
                Session session = byRefresh.get(body.optString("refreshToken"));
                if (session != null) revoke(session);
                return obj("ok", true);
            }
            case "password/forgot": {
                if (!EMAIL.matcher(email).matches()) throw new Fail(400, "invalid_email", "Informe um e-mail valido.");
                // Answers ok whether or not the account exists; only an existing account gets a
                // token, valid for one hour (3600000 ms).
                if (users.containsKey(email)) {
                    String token = token(32);
                    resetTokens.put(token, new Object[] {email, System.currentTimeMillis() + 3600000L});
                    lastResets.put(email, token);
                    mail(email, "Redefinir senha: https://lumo.example/app/reset-password?token=" + token);
                }
                return obj("ok", true);
            }
            case "password/reset": {
                Object[] reset = resetTokens.get(body.optString("token"));
                // The token must exist, be unexpired and still belong to an account. The password
                // is checked before the token is spent, so a rejected password leaves the token
                // usable.
                if (reset == null || (Long) reset[1] < System.currentTimeMillis() || !users.containsKey((String) reset[0])) {
                    throw new Fail(400, "reset_invalid", "Link invalido ou expirado. Solicite um novo link.");
                }
                String password = body.optString("password");
                if (password.length() < 8 || password.length() > 128) {
                    throw new Fail(400, "invalid_password", "Use de 8 a 128 caracteres e confirme a mesma senha.");
                }
                resetTokens.remove(body.optString("token"));
                User user = users.get((String) reset[0]);
                user.passwordHash = hash(password, user.salt);
                // Copied first because revoke removes entries from byAccess during the loop; every
                // session of the account ends, the caller's included.
                for (Session s : new ArrayList<>(byAccess.values())) if (s.user == user) revoke(s);
                return obj("ok", true);
            }
            default:
                throw notFound();
        }
    }

    User newUser(String email, String name, String password) {
        User user = new User();
        user.id = "u-" + token(9);
        user.email = email;
        user.name = name.trim();
        // Each account gets its own random 16-character salt for hash().
        user.salt = token(12);
        user.passwordHash = hash(password, user.salt);
        // New accounts start with avatar-01 and an empty banner.
        user.avatarUrl = assetUrl("AVATAR", 1);
        return user;
    }

    /**
     * The default profile copies the account's name and avatar; profiles() refuses to delete it.
     */
    void addUser(User user) {
        Profile profile = new Profile();
        profile.id = "p-" + token(9);
        profile.name = user.name;
        profile.avatarUrl = user.avatarUrl;
        profile.isDefault = true;
        user.profiles.add(profile);
        users.put(user.email, user);
    }

    Session newSession(User user) {
        Session session = new Session();
        session.id = "s-" + token(12);
        session.user = user;
        issueTokens(session);
        return session;
    }

    void issueTokens(Session session) {
        session.accessToken = token(32);
        session.refreshToken = token(32);
        // The access lifetime is read at issue time, so setAccessTokenLifetime affects only later
        // tokens; refresh tokens last 30 days.
        session.accessExpires = System.currentTimeMillis() + accessTokenSeconds * 1000L;
        session.refreshExpires = System.currentTimeMillis() + 30L * 86400000L;
        byAccess.put(session.accessToken, session);
        byRefresh.put(session.refreshToken, session);
    }

    void revoke(Session session) {
        byAccess.remove(session.accessToken);
        byRefresh.remove(session.refreshToken);
    }

    Session session(Headers headers) {
        String value = headers.getFirst("Authorization");
        // The header must begin exactly with "Bearer "; the token after those 7 characters is
        // trimmed.
        if (value == null || !value.startsWith("Bearer ")) throw new Fail(401, "unauthorized", "Entre na sua conta para continuar.");
        Session session = byAccess.get(value.substring(7).trim());
        // An unknown token and an expired one both give 401 token_expired.
        if (session == null || session.accessExpires <= System.currentTimeMillis()) {
            throw new Fail(401, "token_expired", "Sua sessao expirou. Entre novamente.");
        }
        return session;
    }

    Profile profile(Session session, Headers headers) {
        String id = headers.getFirst("X-Berry-Profile-Id");
        Profile profile = find(session.user, id == null ? "" : id);
        // The header alone is not enough: the profile must also be the one this session picked
        // through profiles/select.
        if (profile == null || !profile.id.equals(session.profileId)) {
            throw new Fail(423, "profile_required", "Escolha um perfil para continuar.");
        }
        return profile;
    }

    JSONObject sessionJson(Session session) {
        // expiresIn reports the current lifetime setting, not the time left on this token;
        // activeProfile appears only after a selection.
        JSONObject answer = obj("accessToken", session.accessToken, "refreshToken", session.refreshToken,
            "tokenType", "Bearer", "expiresIn", accessTokenSeconds, "sessionId", session.id,
            "user", userJson(session.user), "requiresOnboarding", !session.user.onboarded);
        Profile profile = find(session.user, session.profileId);
        if (profile != null) set(set(answer, "activeProfileId", profile.id), "activeProfile", profileJson(profile));
        return answer;
    }

    JSONObject bootstrap(Session session) {
        JSONArray profiles = new JSONArray();
        for (Profile p : session.user.profiles) profiles.put(profileJson(p));
        JSONObject answer = obj("requiresOnboarding", !session.user.onboarded, "user", userJson(session.user),
            "profiles", profiles, "maxProfiles", MAX_PROFILES, "sessionId", session.id);
        Profile active = find(session.user, session.profileId);
        if (active != null) set(set(answer, "activeProfileId", active.id), "activeProfile", profileJson(active));
        return answer;
    }

    static JSONObject userJson(User user) {
        // emailVerified is always true because only verified accounts ever reach users.
        return obj("id", user.id, "email", user.email, "displayName", user.name, "name", user.name, "username", user.username,
            "avatarUrl", user.avatarUrl, "bannerUrl", user.bannerUrl, "emailVerified", true, "preferences", user.preferences);
    }

    // -- onboarding and profiles

    static String assetUrl(String type, int n) {
        // Example: ("BANNER", 3) gives "/media/img/banner/banner-03.png"; any type other than
        // AVATAR is treated as banner.
        return String.format(Locale.ROOT, "/media/img/%s/%s-%02d.png", type.equals("AVATAR") ? "avatar" : "banner",
            type.equals("AVATAR") ? "avatar" : "banner", n);
    }

    /** The url of an AVATAR or BANNER asset id like "avatar-03", or null. */
    static String assetById(String type, String id) {
        String prefix = type.equals("AVATAR") ? "avatar-" : "banner-";
        // Exactly two digits are required: "avatar-3" gives null, and "avatar-17" passes the
        // pattern but gives null for exceeding 16.
        if (id == null || !id.matches(Pattern.quote(prefix) + "[0-9]{2}")) return null;
        int n = Integer.parseInt(id.substring(prefix.length()));
        return n >= 1 && n <= (type.equals("AVATAR") ? AVATARS : BANNERS) ? assetUrl(type, n) : null;
    }

    JSONObject assets(Map<String, String> q) {
        String type = q.getOrDefault("type", "");
        if (!type.equals("AVATAR") && !type.equals("BANNER")) throw new Fail(400, "invalid_type", "Tipo de imagem invalido.");
        int count = type.equals("AVATAR") ? AVATARS : BANNERS;
        // take must be 1 to 60 and page 1 to 10000, otherwise 400.
        int take = number(q, "take", 30, 1, 60), page = number(q, "page", 1, 1, 10000);
        JSONArray items = new JSONArray();
        // Example: AVATAR, take 10, page 2 gives avatar-11 to avatar-16, and hasMore is false
        // since 20 is not below 16.
        for (int n = (page - 1) * take + 1; n <= Math.min(count, page * take); n++) {
            String id = String.format(Locale.ROOT, "%s-%02d", type.equals("AVATAR") ? "avatar" : "banner", n);
            items.put(obj("id", id, "type", type, "title", (type.equals("AVATAR") ? "Avatar " : "Banner ") + n, "imageUrl", assetUrl(type, n)));
        }
        return obj("items", items, "page", page, "take", take, "total", count, "hasMore", page * take < count);
    }

    JSONObject completeOnboarding(User user, JSONObject body) {
        // Requires a 3 to 24 character username, a 2 to 42 character trimmed display name and two
        // valid asset ids; another account holding the username in any letter case gives 409.
        String username = body.optString("username").trim(), displayName = body.optString("displayName").trim();
        if (!USERNAME.matcher(username).matches()) throw new Fail(400, "invalid_username", USERNAME_RULE);
        if (displayName.length() < 2 || displayName.length() > 42) throw new Fail(400, "invalid_name", NAME_RULE);
        String avatar = assetById("AVATAR", body.optString("avatarAssetId")), banner = assetById("BANNER", body.optString("bannerAssetId"));
        if (avatar == null || banner == null) throw new Fail(400, "invalid_assets", "Preencha seu nome, usuario, avatar e banner.");
        for (User other : users.values()) {
            if (other != user && other.username.equalsIgnoreCase(username)) throw new Fail(409, "username_taken", "Este nome de usuario ja esta em uso.");
        }
        user.username = username;
        user.name = displayName;
        user.avatarUrl = avatar;
        user.bannerUrl = banner;
        user.onboarded = true;
        // Only the default profile follows the account's new name, username and images.
        for (Profile p : user.profiles) {
            if (p.isDefault) {
                p.name = displayName;
                p.username = username;
                p.avatarUrl = avatar;
                p.bannerUrl = banner;
            }
        }
        return obj("user", userJson(user), "requiresOnboarding", false);
    }

    static Profile find(User user, String id) {
        // Callers pass "" for an absent header or no selection; since every profile id starts with
        // "p-", "" finds nothing.
        for (Profile p : user.profiles) if (p.id.equals(id)) return p;
        return null;
    }

    static JSONObject profileJson(Profile p) {
        // Only whether a PIN exists is exposed, never the PIN itself.
        return obj("id", p.id, "name", p.name, "username", p.username, "avatarUrl", p.avatarUrl, "bannerUrl", p.bannerUrl,
            "isDefault", p.isDefault, "pinEnabled", !p.pin.isEmpty(), "teenProfile", p.teen);
    }

    JSONObject profiles(String method, String[] seg, Session session, JSONObject body) {
        User user = session.user;
        if (seg.length == 1 && method.equals("GET")) {
            JSONArray items = new JSONArray();
            for (Profile p : user.profiles) items.put(profileJson(p));
            return obj("items", items, "maxProfiles", MAX_PROFILES);
        }
        if (seg.length == 1 && method.equals("POST")) {
            // The limit is checked before the body, so a sixth profile gets 409 even when its name
            // is invalid.
            if (user.profiles.size() >= MAX_PROFILES) throw new Fail(409, "profile_limit", "Voce ja tem 5 perfis. Remova um para criar outro.");
            Profile p = new Profile();
            p.id = "p-" + token(9);
            p.avatarUrl = assetUrl("AVATAR", 1 + user.profiles.size() % AVATARS);
            // Without a name applyProfile would read the unset p.name, so the field is required
            // here.
            if (!body.has("name")) throw new Fail(400, "invalid_name", NAME_RULE);
            applyProfile(p, body);
            user.profiles.add(p);
            return obj("profile", profileJson(p));
        }
        if (seg.length == 2 && seg[1].equals("select") && method.equals("POST")) {
            Profile p = find(user, body.optString("profileId"));
            if (p == null) throw new Fail(404, "profile_not_found", "Perfil nao encontrado.");
            // A PIN-protected profile needs its PIN; the selection is stored on this session only.
            checkPin(p, body.optString("pin"));
            session.profileId = p.id;
            return obj("activeProfile", profileJson(p), "activeProfileId", p.id, "user", userJson(user));
        }
        Profile p = seg.length == 2 ? find(user, seg[1]) : null;
        if (p == null) throw new Fail(404, "profile_not_found", "Perfil nao encontrado.");
        if (method.equals("PATCH")) {
            // Editing or deleting a protected profile needs currentPin; newPin sets a new PIN and
            // newPin "" removes it.
            checkPin(p, body.optString("currentPin"));
            applyProfile(p, body);
            return obj("profile", profileJson(p));
        }
        if (method.equals("DELETE")) {
            if (p.isDefault) throw new Fail(409, "default_profile", "O perfil principal nao pode ser removido.");
            checkPin(p, body.optString("currentPin"));
            user.profiles.remove(p);
            // Other sessions that had selected the deleted profile lose the selection and get 423
            // on profile calls until they select again.
            for (Session s : byAccess.values()) if (s.profileId.equals(p.id)) s.profileId = "";
            return obj("ok", true, "deleted", p.id);
        }
        throw new Fail(405, "method_not_allowed", "Operacao nao permitida.");
    }

    static void checkPin(Profile p, String pin) {
        // Without a PIN any value, including none, passes.
        if (p.pin.isEmpty()) return;
        if (pin.isEmpty()) throw new Fail(403, "pin_required", "Informe o PIN deste perfil.");
        if (!p.pin.equals(pin)) throw new Fail(403, "pin_invalid", "PIN incorreto.");
    }

    /** Validates everything first, then writes the fields the body carries. */
    static void applyProfile(Profile p, JSONObject body) {
        // Fields absent from the body keep their current values, and every check runs before the
        // first write, so a rejected request changes nothing.
        String name = body.has("name") ? body.optString("name").trim() : p.name;
        String username = body.has("username") ? body.optString("username").trim() : p.username;
        // Rejects a trimmed name shorter than 2 or longer than 42 characters, or one holding a
        // control character U+0000 to U+001F.
        if (name.length() < 2 || name.length() > 42 || name.matches("(?s).*[\\x00-\\x1f].*")) {
            throw new Fail(400, "invalid_name", NAME_RULE);
        }
        if (!username.isEmpty() && !USERNAME.matcher(username).matches()) {
            throw new Fail(400, "invalid_username", USERNAME_RULE);
        }
        // A present but unknown asset id resolves to null and so gives 400.
        String avatar = body.has("avatarAssetId") ? assetById("AVATAR", body.optString("avatarAssetId")) : p.avatarUrl;
        String banner = body.has("bannerAssetId") ? assetById("BANNER", body.optString("bannerAssetId")) : p.bannerUrl;
        if (avatar == null || banner == null) throw new Fail(400, "invalid_assets", "Imagem invalida.");
        // "" clears the PIN; any other value must be six digits.
        String pin = body.has("newPin") ? body.optString("newPin") : p.pin;
        if (!pin.isEmpty() && !PIN.matcher(pin).matches()) throw new Fail(400, "invalid_pin", "Confirme um PIN de 6 digitos.");
        p.name = name;
        p.username = username;
        p.avatarUrl = avatar;
        p.bannerUrl = banner;
        p.pin = pin;
        if (body.has("teenProfile")) p.teen = body.optBoolean("teenProfile");
    }

    // -- settings, deletion, membership

    JSONObject patchSettings(User user, JSONObject body) {
        if (body.has("autoplay")) {
            // Only a JSON boolean is accepted; the string "true" gives 400.
            if (!(body.opt("autoplay") instanceof Boolean)) throw new Fail(400, "invalid_autoplay", "Valor invalido.");
            set(user.preferences, "autoplay", body.optBoolean("autoplay"));
        }
        for (String key : new String[] {"audioLanguage", "subtitleLanguage"}) {
            if (!body.has(key)) continue;
            String code = body.optString(key);
            // Both keys accept the five LANGUAGES codes; only subtitleLanguage also accepts "off".
            if (!LANGUAGES.contains(code) && !(key.equals("subtitleLanguage") && code.equals("off"))) {
                throw new Fail(400, "invalid_language", "Idioma nao suportado.");
            }
            set(user.preferences, key, code);
        }
        return obj("user", userJson(user));
    }

    JSONObject requestDeletion(User user) {
        // The deletion code goes into the same lastCodes entry as registration codes and lasts 15
        // minutes.
        user.deletionCode = mailCode(user.email, "Codigo para excluir sua conta");
        user.deletionExpires = System.currentTimeMillis() + 900000L;
        return obj("ok", true, "email", user.email);
    }

    JSONObject confirmDeletion(User user, JSONObject body) {
        // An empty code means deletion was never requested.
        if (user.deletionCode.isEmpty() || user.deletionExpires < System.currentTimeMillis()
            || !user.deletionCode.equals(body.optString("code").trim())) {
            throw new Fail(400, "code_invalid", CODE_INVALID);
        }
        // Username is compared ignoring case; an account that never finished onboarding has
        // username "", matched by an empty or absent username.
        if (!user.username.equalsIgnoreCase(body.optString("username").trim())
            || !user.passwordHash.equals(hash(body.optString("password"), user.salt))) {
            throw new Fail(403, "confirmation_invalid", "Usuario ou senha incorretos.");
        }
        // Removes the account, every session of it and every device it enrolled.
        users.remove(user.email);
        for (Session s : new ArrayList<>(byAccess.values())) if (s.user == user) revoke(s);
        devices.values().removeIf(user.id::equals);
        return obj("ok", true, "deleted", true);
    }

    JSONObject membershipJson(User user) {
        long now = System.currentTimeMillis();
        // Reading membership flips an ACTIVE status whose paid period ended to EXPIRED, so this
        // getter changes state.
        if (user.status.equals("ACTIVE") && user.paidUntil <= now) user.status = "EXPIRED";
        // active depends on paidUntil alone: a CANCELED membership stays active until its paid
        // period ends.
        boolean active = user.paidUntil > now;
        JSONObject answer = obj("active", active, "priceCents", PRICE_CENTS, "email", user.email, "checkoutEnabled", true,
            "emailVerified", true, "providerUnavailable", false, "charges", user.charges,
            "cancelable", user.status.equals("PENDING") || user.status.equals("ACTIVE"));
        if (!user.status.isEmpty()) set(answer, "status", user.status);
        if (!user.subscriptionId.isEmpty()) set(answer, "subscriptionId", user.subscriptionId);
        // endsAt and source appear only once a period has been paid.
        if (user.paidUntil > 0) set(set(answer, "endsAt", Instant.ofEpochMilli(user.paidUntil).toString()), "source", "PIX");
        if (!user.pixCode.isEmpty()) set(answer, "pixCode", user.pixCode);
        return answer;
    }

    JSONObject membershipAction(User user, String action, JSONObject body) {
        // Called first for that side effect, so an ACTIVE membership past paidUntil counts as
        // EXPIRED and may check out again.
        membershipJson(user);
        if (action.equals("checkout")) {
            // An ACTIVE or PENDING membership answers existing true without a new charge.
            if (user.status.equals("ACTIVE") || user.status.equals("PENDING")) return obj("existing", true);
            user.subscriptionId = "sub-" + token(9);
            user.status = "PENDING";
            user.pixCode = pix(user.subscriptionId);
            // Each checkout appends a charge due in 24 hours; earlier charges stay in the history.
            user.charges.put(obj("amountCents", PRICE_CENTS, "status", "PENDING",
                "dueAt", Instant.now().plusSeconds(86400).toString()));
            return obj("existing", false, "url", checkoutUrl, "subscriptionId", user.subscriptionId);
        }
        if (action.equals("cancel")) {
            // The id in the body must equal the current subscription id, otherwise 404.
            if (user.subscriptionId.isEmpty() || !user.subscriptionId.equals(body.optString("id"))) {
                throw new Fail(404, "subscription_not_found", "Assinatura nao encontrada.");
            }
            if (!body.optBoolean("confirm")) throw new Fail(400, "confirm_required", "Confirme o cancelamento.");
            if (!user.status.equals("PENDING") && !user.status.equals("ACTIVE")) {
                throw new Fail(409, "not_cancelable", "Esta assinatura nao pode ser cancelada.");
            }
            user.status = "CANCELED";
            user.pixCode = "";
            // Only pending charges become canceled; paid charges and paidUntil stay as they are.
            for (int i = 0; i < user.charges.length(); i++) {
                JSONObject charge = user.charges.optJSONObject(i);
                if ("PENDING".equals(charge.optString("status"))) set(charge, "status", "CANCELED");
            }
            return obj("ok", true, "status", user.status);
        }
        throw new Fail(400, "invalid_action", "Acao invalida.");
    }

    /** A Pix "copia e cola" payload (EMV fields, CRC16 at the end) for the pending charge. */
    static String pix(String reference) {
        // 1490 cents gives "14.90".
        String amount = String.format(Locale.ROOT, "%d.%02d", PRICE_CENTS / 100, PRICE_CENTS % 100);
        // The merchant account field holds the GUI sub-field (id 00, length 14) and key sub-field
        // 01 of length 36 with a name-based UUID of the reference, so one subscription always gets
        // the same key; the field is 58 characters long.
        String account = "0014br.gov.bcb.pix0136" + java.util.UUID.nameUUIDFromBytes(reference.getBytes(StandardCharsets.UTF_8));
        // Only letters and digits are kept, so the "sub-" prefix and any '-' or '_' in the random
        // part are dropped.
        String txid = reference.replaceAll("[^A-Za-z0-9]", "");
        // Each EMV field is an id, a two-digit length and the value; field 62 wraps sub-field 05
        // with the txid, hence txid length plus 4, and "6304" opens the CRC field filled in below.
        String payload = "000201" + "26" + account.length() + account + "52040000" + "5303986" + "54" + String.format("%02d", amount.length())
            + amount + "5802BR" + "5906FLYGHT" + "6009SAO PAULO" + "62" + String.format("%02d", txid.length() + 4) + "05"
            + String.format("%02d", txid.length()) + txid + "6304";
        // CRC-16/CCITT with initial value 0xFFFF and polynomial 0x1021, bit by bit; bits pushed
        // above bit 15 never reach the low 16, so one mask at the end gives the checksum, printed
        // as four upper-case hex digits.
        int crc = 0xFFFF;
        for (byte b : payload.getBytes(StandardCharsets.US_ASCII)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return payload + String.format("%04X", crc & 0xFFFF);
    }

    // -- catalog

    /** Teen profiles do not see titles rated 16 or 18. */
    List<JSONObject> visible(Profile profile) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject anime : animes) {
            String rating = anime.optString("ageRating");
            // Ratings are compared as strings: teen profiles drop exactly "16" and "18", and any
            // other value, absent included, stays visible.
            if (!profile.teen || !(rating.equals("16") || rating.equals("18"))) list.add(anime);
        }
        return list;
    }

    JSONObject visibleAnime(Profile profile, String id) {
        for (JSONObject anime : visible(profile)) {
            if (anime.optString("id").equals(id)) return anime;
        }
        // A title hidden from this profile gives the same 404 as an unknown id.
        throw new Fail(404, "not_found", "Titulo nao encontrado.");
    }

    String poster(JSONObject anime) {
        return "/media/img/poster/" + anime.optString("id") + ".png";
    }

    JSONObject card(JSONObject anime) {
        String id = anime.optString("id");
        // Keys with null values, such as genres of an anime without them, are left out by obj().
        JSONObject card = obj("id", id, "slug", id, "type", anime.optString("type"), "title", anime.optString("title"),
            "originalTitle", anime.optString("originalTitle"), "releaseYear", anime.optInt("releaseYear"),
            "ageRating", anime.optString("ageRating"), "genres", anime.optJSONArray("genres"), "rating", anime.optDouble("rating"),
            "simulcast", anime.optBoolean("simulcast"), "imageUrl", poster(anime), "coverUrl", poster(anime),
            "bannerUrl", "/media/img/banner/" + id + ".png");
        // The hero carousel resolves relative logo paths against another site, so logos are absolute.
        if (anime.optBoolean("logo")) set(card, "logoUrl", origin() + "/media/img/logo/" + id + ".png");
        return card;
    }

    static boolean hasGenre(JSONObject anime, String genre) {
        JSONArray genres = anime.optJSONArray("genres");
        for (int i = 0; genres != null && i < genres.length(); i++) {
            // Both sides are folded, so "Acao" matches "Ação".
            if (fold(genres.optString(i)).equals(fold(genre))) return true;
        }
        return false;
    }

    static String fold(String text) {
        // NFD splits accented letters into base and combining mark, the marks are removed, then
        // the text is lower-cased and trimmed: " Séries " gives "series".
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    JSONObject search(Profile profile, Map<String, String> q) {
        // type is upper-cased, so "movie" works; any value other than MOVIE or SERIES gives 400.
        String text = fold(q.getOrDefault("q", "")), type = q.getOrDefault("type", "").toUpperCase(Locale.ROOT);
        String genre = fold(q.getOrDefault("genre", ""));
        if (!type.isEmpty() && !type.equals("MOVIE") && !type.equals("SERIES")) throw new Fail(400, "invalid_type", "Tipo invalido.");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject anime : visible(profile)) {
            if (!type.isEmpty() && !type.equals(anime.optString("type"))) continue;
            // The text may appear anywhere in the folded title and original title joined by a
            // space.
            if (!text.isEmpty() && !fold(anime.optString("title") + " " + anime.optString("originalTitle")).contains(text)) continue;
            if (!genre.isEmpty() && !hasGenre(anime, genre)) continue;
            found.add(anime);
        }
        // Sorting on folded titles keeps accents and case from changing the order.
        found.sort((a, b) -> fold(a.optString("title")).compareTo(fold(b.optString("title"))));
        int take = number(q, "take", 24, 1, 60), page = number(q, "page", 1, 1, 100000);
        // An explicit offset wins over page, which only supplies the default: page 3, take 24
        // gives offset 48. The page reported is offset / take + 1, so offset 30, take 24 reports
        // page 2.
        int offset = number(q, "offset", (page - 1) * take, 0, Integer.MAX_VALUE);
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + take); i++) items.put(card(found.get(i)));
        JSONObject answer = obj("items", items, "total", found.size(), "page", offset / take + 1, "take", take,
            "offset", offset, "hasMore", offset + take < found.size());
        // nextOffset appears only when more results remain.
        if (offset + take < found.size()) set(answer, "nextOffset", offset + take);
        return answer;
    }

    /** Where to continue an anime for this profile: {episode, positionSeconds, completed} or null. */
    Object[] continueAt(Profile profile, JSONObject anime) {
        List<String> ids = new ArrayList<>(profile.progress.keySet());
        // Walks from the most recent update backwards; the first record of this anime decides.
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (animeOfEpisode.get(ids.get(i)) != anime) continue;
            JSONObject progress = profile.progress.get(ids.get(i));
            JSONObject episode = episodeById.get(ids.get(i));
            // Example: latest is episode 3 at 600 s unfinished gives {ep3, 600, false}; finished
            // with episode 4 available gives {ep4, 0, false}; finished with no next gives {ep3,
            // its position, true}.
            if (!progress.optBoolean("completed")) return new Object[] {episode, progress.optLong("positionSeconds"), false};
            JSONObject next = nextEpisode(episode);
            return next != null ? new Object[] {next, 0L, false} : new Object[] {episode, progress.optLong("positionSeconds"), true};
        }
        return null;
    }

    JSONObject nextEpisode(JSONObject episode) {
        int index = episodeOrder.indexOf(episode);
        // The last catalog episode, or one not in the list, has no next.
        if (index < 0 || index + 1 >= episodeOrder.size()) return null;
        JSONObject next = episodeOrder.get(index + 1);
        // Null also when the next episode belongs to another anime or is not yet available.
        return animeOfEpisode.get(next.optString("id")) == animeOfEpisode.get(episode.optString("id")) && next.optBoolean("available") ? next : null;
    }

    JSONArray continueItems(Profile profile) {
        JSONArray items = new JSONArray();
        List<JSONObject> seen = new ArrayList<>();
        List<String> ids = new ArrayList<>(profile.progress.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            JSONObject anime = animeOfEpisode.get(ids.get(i));
            // One entry per anime, most recently watched first; titles hidden from the profile are
            // skipped.
            if (seen.contains(anime) || !visible(profile).contains(anime)) continue;
            seen.add(anime);
            Object[] at = continueAt(profile, anime);
            // An anime finished with nothing after it is left out.
            if (at == null || (Boolean) at[2]) continue;
            JSONObject episode = (JSONObject) at[0];
            String label = anime.optString("type").equals("MOVIE") ? anime.optString("title")
                : anime.optString("title") + " - E" + episode.optInt("number") + " " + episode.optString("title");
            // Starts from the anime's card, then adds ids and replaces title with the label and
            // bannerUrl with the episode thumbnail.
            items.put(set(set(set(set(set(set(card(anime), "animeId", anime.optString("id")), "episodeId", episode.optString("id")),
                "title", label), "bannerUrl", thumb(episode)), "positionSeconds", at[1]),
                "durationSeconds", episode.optInt("durationSeconds")));
        }
        return items;
    }

    static String thumb(JSONObject episode) {
        return "/media/img/thumb/" + episode.optString("id") + ".png";
    }

    JSONObject home(Profile profile, Map<String, String> q) {
        List<JSONObject> titles = visible(profile);
        JSONArray rails = new JSONArray();
        rail(rails, "Continuar assistindo", continueItems(profile));
        JSONArray simulcasts = new JSONArray(), movies = new JSONArray(), series = new JSONArray();
        // Genre rails come deduplicated and sorted by Brazilian Portuguese collation.
        TreeSet<String> genres = new TreeSet<>(Collator.getInstance(Locale.forLanguageTag("pt-BR")));
        for (JSONObject anime : titles) {
            if (anime.optBoolean("simulcast")) simulcasts.put(card(anime));
            (anime.optString("type").equals("MOVIE") ? movies : series).put(card(anime));
            JSONArray g = anime.optJSONArray("genres");
            for (int i = 0; g != null && i < g.length(); i++) genres.add(g.optString(i));
        }
        rail(rails, "Simulcasts da temporada", simulcasts);
        rail(rails, "Filmes", movies);
        rail(rails, "Séries", series);
        for (String genre : genres) {
            JSONArray items = new JSONArray();
            for (JSONObject anime : titles) {
                if (hasGenre(anime, genre)) items.put(card(anime));
            }
            rail(rails, genre, items);
        }
        // Rails are paged: take 1 to 20, default 6. Example: 9 rails, offset 6, take 6 gives rails
        // 6 to 8, hasMore false and no nextOffset.
        int take = number(q, "take", 6, 1, 20), offset = number(q, "offset", 0, 0, Integer.MAX_VALUE);
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(rails.length(), offset + take); i++) page.put(rails.opt(i));
        JSONObject answer = obj("rails", page, "total", rails.length(), "offset", offset, "hasMore", offset + take < rails.length());
        if (offset + take < rails.length()) set(answer, "nextOffset", offset + take);
        // The hero, the five highest-rated visible titles, is sent only with the first page.
        if (offset == 0) {
            List<JSONObject> top = new ArrayList<>(titles);
            top.sort((a, b) -> Double.compare(b.optDouble("rating"), a.optDouble("rating")));
            JSONArray hero = new JSONArray();
            for (int i = 0; i < Math.min(5, top.size()); i++) hero.put(card(top.get(i)));
            set(answer, "hero", hero);
        }
        return answer;
    }

    static void rail(JSONArray rails, String title, JSONArray items) {
        // Empty rails are dropped; the id comes from the folded title: "Continuar assistindo"
        // gives "continuar-assistindo", "Séries" gives "series".
        if (items.length() > 0) rails.put(obj("id", fold(title).replaceAll("[^a-z0-9]+", "-"), "title", title, "items", items));
    }

    JSONObject details(Profile profile, JSONObject anime) {
        JSONArray seasons = new JSONArray(), episodes = new JSONArray();
        JSONArray list = anime.optJSONArray("seasons");
        for (int s = 0; list != null && s < list.length(); s++) {
            JSONObject season = list.optJSONObject(s);
            JSONArray eps = season.optJSONArray("episodes");
            seasons.put(obj("number", season.optInt("number"), "label", season.optString("label"), "episodeCount", eps.length()));
            // Episodes of all seasons are flattened, unavailable ones included, each carrying its
            // available flag.
            for (int e = 0; e < eps.length(); e++) episodes.put(episodeJson(eps.optJSONObject(e)));
        }
        JSONArray similar = new JSONArray();
        JSONArray genres = anime.optJSONArray("genres");
        for (JSONObject other : visible(profile)) {
            boolean shared = false;
            // Similar titles share at least one genre after folding; the title itself is excluded,
            // and only visible titles are considered.
            for (int i = 0; i < genres.length(); i++) shared |= hasGenre(other, genres.optString(i));
            if (other != anime && shared) similar.put(card(other));
        }
        JSONObject answer = obj("anime", set(card(anime), "synopsis", anime.optString("synopsis")), "seasons", seasons,
            "episodes", episodes, "favorite", profile.favorites.contains(anime.optString("id")), "similar", similar);
        Object[] at = continueAt(profile, anime);
        // continueWatching appears only when the profile has progress on this anime.
        if (at != null) {
            set(answer, "continueWatching", obj("episodeId", ((JSONObject) at[0]).optString("id"), "positionSeconds", at[1],
                "durationSeconds", ((JSONObject) at[0]).optInt("durationSeconds"), "completed", at[2]));
        }
        return answer;
    }

    static JSONObject episodeJson(JSONObject episode) {
        return obj("id", episode.optString("id"), "season", episode.optInt("season"), "number", episode.optInt("number"),
            "title", episode.optString("title"), "synopsis", episode.optString("synopsis"),
            "durationSeconds", episode.optInt("durationSeconds"), "releaseDate", episode.optString("releaseDate"),
            "available", episode.optBoolean("available"), "thumbnailUrl", thumb(episode));
    }

    JSONObject favorite(Profile profile, JSONObject anime, JSONObject body) {
        // enabled must be a JSON boolean, otherwise 400.
        if (!(body.opt("enabled") instanceof Boolean)) throw new Fail(400, "invalid_request", "Requisicao invalida.");
        String id = anime.optString("id");
        // Removing before adding moves a re-favourited title to the end, so library lists it
        // first.
        profile.favorites.remove(id);
        if (body.optBoolean("enabled")) profile.favorites.add(id);
        return obj("favorite", profile.favorites.contains(id), "animeId", id);
    }

    JSONObject library(Profile profile, Map<String, String> q) {
        List<String> ids = new ArrayList<>(profile.favorites);
        // Reversing insertion order lists the newest favourites first.
        Collections.reverse(ids);
        List<JSONObject> list = new ArrayList<>();
        for (String id : ids) {
            JSONObject anime = animeById.get(id);
            if (anime != null && visible(profile).contains(anime)) list.add(anime);
        }
        int take = number(q, "take", 24, 1, 60), page = number(q, "page", 1, 1, 100000);
        JSONArray items = new JSONArray();
        // Example: page 2, take 24 gives positions 24 to 47.
        for (int i = (page - 1) * take; i < Math.min(list.size(), page * take); i++) items.put(card(list.get(i)));
        return obj("items", items, "total", list.size(), "page", page, "take", take, "hasMore", page * take < list.size());
    }

    // -- playback

    JSONObject playable(Profile profile, String episodeId) {
        JSONObject episode = episodeById.get(episodeId);
        // An episode of a hidden title gives the same 404 as an unknown id.
        if (episode == null || !visible(profile).contains(animeOfEpisode.get(episodeId))) {
            throw new Fail(404, "not_found", "Episodio nao encontrado.");
        }
        if (!episode.optBoolean("available")) throw new Fail(404, "episode_unavailable", "Este episodio ainda nao esta disponivel.");
        return episode;
    }

    JSONObject watch(User user, Profile profile, String episodeId) {
        JSONObject episode = playable(profile, episodeId), anime = animeOfEpisode.get(episodeId);
        // All media URLs are absolute on this server's origin.
        String base = origin() + "/media/";
        JSONArray subtitles = new JSONArray();
        for (String language : new String[] {"pt-BR", "en-US"}) {
            // The hash covers the same bytes subtitle() serves at that URL.
            subtitles.put(obj("url", base + "subs/" + episodeId + "/" + language + ".vtt", "language", language, "format", "vtt",
                "sha256", hex(sha256(subtitle(episode, language))), "disposition", obj("forced", 0, "hearing_impaired", 0),
                "font_urls", new JSONArray()));
        }
        // streamContextToken is random on each call and nothing here reads it back.
        JSONObject player = obj("streamUrl", base + "stream/" + episodeId + "/index.m3u8", "mimeType", "application/x-mpegURL",
            "streamContextToken", token(24), "externalEmbed", false, "codex_subtitle_tracks", subtitles);
        JSONObject drm = episode.optJSONObject("drm");
        // HiDRM episodes get a DASH manifest and their assetId without a licence URL; any other
        // key system keeps HLS and points licenseUrl at the licence route, which always answers
        // 403; no drm object means plain HLS.
        if (drm != null && HIDRM.equals(drm.optString("keySystem"))) {
            set(set(player, "streamUrl", base + "stream/" + episodeId + "/manifest.mpd"), "mimeType", "application/dash+xml");
            set(player, "drm", obj("keySystem", HIDRM, "assetId", drm.optString("assetId")));
        } else if (drm != null) {
            set(player, "drm", obj("keySystem", drm.optString("keySystem"), "licenseUrl", origin() + API + "drm/widevine/license",
                "sessionToken", token(32)));
        }
        JSONObject answer = obj("profileId", profile.id, "anime", obj("id", anime.optString("id"), "title", anime.optString("title")),
            "episode", episodeJson(episode), "player", player, "preferences", user.preferences);
        // navigation is an empty object when there is no next episode.
        JSONObject next = nextEpisode(episode);
        set(answer, "navigation", next == null ? new JSONObject()
            : obj("next", obj("id", next.optString("id"), "title", next.optString("title"), "number", next.optInt("number"))));
        JSONObject progress = profile.progress.get(episodeId);
        // A finished episode starts over, so only unfinished progress is handed back for resuming.
        if (progress != null && !progress.optBoolean("completed")) set(answer, "progress", progress);
        return answer;
    }

    JSONObject progress(Profile profile, JSONObject body) {
        String episodeId = body.optString("episodeId");
        JSONObject episode = playable(profile, episodeId);
        // profileId in the body is optional, but when present it must be the active profile,
        // otherwise 409.
        if (body.has("profileId") && !profile.id.equals(body.optString("profileId"))) {
            throw new Fail(409, "profile_mismatch", "O perfil ativo foi alterado.");
        }
        // Negative positions become 0, and the stored position is capped at the duration.
        long position = Math.max(0, body.optLong("positionSeconds"));
        long duration = body.optLong("durationSeconds", episode.optInt("durationSeconds"));
        // An absent, zero or negative duration falls back to the episode's own.
        if (duration <= 0) duration = episode.optInt("durationSeconds");
        // Completed when flagged or at 95% in integer maths: 1440 s gives 1368, 25 s gives 23.
        boolean completed = body.optBoolean("completed") || position >= duration * 95 / 100;
        JSONObject progress = obj("episodeId", episodeId, "positionSeconds", Math.min(position, duration),
            "durationSeconds", duration, "completed", completed, "updatedAt", Instant.now().toString());
        // Removing first puts the entry at the end, which continueAt and continueItems read as
        // most recent.
        profile.progress.remove(episodeId);
        profile.progress.put(episodeId, progress);
        return obj("ok", true, "progress", progress);
    }

    static Fail notFound() {
        return new Fail(404, "not_found", "Recurso nao encontrado.");
    }

    static Fail refused() {
        return new Fail(403, "license_denied", "Licenca recusada para este dispositivo.");
    }

    /** HiDRM: enrolment and configuration answer; the challenge is issued; the licence is always refused. */
    JSONObject hidrm(String step, User user, JSONObject body) {
        switch (step) {
            case "enroll": {
                // The id is "hd-" and the first 24 hex digits of SHA-256 over the user id followed
                // by the body's JSON text, so re-enrolling with the same body text yields the same
                // id.
                String deviceId = "hd-" + hex(sha256((user.id + body).getBytes(StandardCharsets.UTF_8))).substring(0, 24);
                devices.put(deviceId, user.id);
                return obj("device_id", deviceId);
            }
            case "config":
                // A fixed trust root and an empty key list.
                return obj("trust_root", TRUST_ROOT, "trust_bundle", obj("version", 1, "keys", new JSONArray()));
            case "challenge": {
                // The device must be enrolled by this user, and the asset id must equal the one in
                // the episode's drm object.
                if (!user.id.equals(devices.get(body.optString("deviceId")))) throw new Fail(403, "device_unknown", "Dispositivo nao registrado.");
                JSONObject drm = episodeById.containsKey(body.optString("episodeId"))
                    ? episodeById.get(body.optString("episodeId")).optJSONObject("drm") : null;
                if (drm == null || !drm.optString("assetId").equals(body.optString("assetId"))) {
                    throw new Fail(400, "asset_invalid", "Conteudo protegido invalido.");
                }
                // The challenge is random each time and not stored.
                return obj("challenge", token(32), "expiresIn", 60);
            }
            case "license":
                throw refused();
            case "stop":
                return obj("ok", true);
            default:
                // Unknown steps return null, which becomes 404.
                return null;
        }
    }

    // -- media: images, streams, subtitles, release

    void media(HttpExchange exchange, String[] seg) throws IOException {
        String last = seg[seg.length - 1];
        // Any name matching the pattern is drawn, even ids not in the catalog; an unknown image
        // kind falls through to 404.
        if (seg.length == 3 && seg[0].equals("img") && last.matches("[A-Za-z0-9_-]+\\.png")) {
            int[] size = switch (seg[1]) {
                case "avatar" -> new int[] {96, 96};
                case "poster" -> new int[] {96, 144};
                case "logo" -> new int[] {160, 60};
                case "banner", "thumb", "news" -> new int[] {192, 108};
                default -> null;
            };
            if (size != null) {
                send(exchange, 200, "image/png", png(size[0], size[1], seg[1] + "/" + last));
                return;
            }
        }
        // Streams and subtitles need a known episode id; availability is not checked on these
        // routes.
        if (seg.length == 3 && seg[0].equals("stream") && episodeById.containsKey(seg[1])) {
            int duration = episodeById.get(seg[1]).optInt("durationSeconds");
            if (last.equals("index.m3u8")) {
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
                // Ten-second segments with a shorter last one: 25 s gives 10, 10 and 5; 0 s gives
                // an empty list closed by ENDLIST.
                for (int n = 0; n * 10 < duration; n++) {
                    list.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\nseg%d.ts\n", (double) Math.min(10, duration - n * 10), n));
                }
                send(exchange, 200, "application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (last.equals("manifest.mpd")) {
                String mpd = "<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT"
                    + duration + "S\"><Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"v\" bandwidth=\"800000\">"
                    + "<BaseURL>video.mp4</BaseURL></Representation></AdaptationSet></Period></MPD>\n";
                send(exchange, 200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The segment number must lie within the duration: 25 s allows seg0 to seg2, and seg3
            // gives 404.
            if (last.matches("seg[0-9]+\\.ts") && Integer.parseInt(last.substring(3, last.length() - 3)) * 10 < duration) {
                // Eight 188-byte transport stream packets, each starting with the 0x47 sync byte
                // and a header marking a null packet, the rest filled with 0xFF.
                byte[] packets = new byte[188 * 8];
                java.util.Arrays.fill(packets, (byte) 0xFF);
                for (int i = 0; i < packets.length; i += 188) System.arraycopy(new byte[] {0x47, 0x1F, (byte) 0xFF, 0x10}, 0, packets, i, 4);
                send(exchange, 200, "video/mp2t", packets);
                return;
            }
        }
        if (seg.length == 3 && seg[0].equals("subs") && episodeById.containsKey(seg[1])
            && (last.equals("pt-BR.vtt") || last.equals("en-US.vtt"))) {
            // substring(0, 5) takes the language from "pt-BR.vtt".
            send(exchange, 200, "text/vtt; charset=utf-8", subtitle(episodeById.get(seg[1]), last.substring(0, 5)));
            return;
        }
        // Only the file name for the current versionCode is served, e.g. berry-42.apk.
        if (seg.length == 2 && seg[0].equals("releases") && last.equals("berry-" + release.optInt("versionCode") + ".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", releaseFile);
            return;
        }
        throw notFound();
    }

    static byte[] subtitle(JSONObject episode, String language) {
        boolean pt = language.equals("pt-BR");
        // Two fixed cues, so the same bytes are produced every time and the hash in watch matches.
        String text = "WEBVTT\n\n00:00:01.000 --> 00:00:04.000\n" + (pt ? "Episodio " : "Episode ") + episode.optInt("number")
            + ": " + episode.optString("title") + "\n\n00:00:05.000 --> 00:00:08.000\n" + (pt ? "Legenda de exemplo." : "Sample subtitle.") + "\n";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    JSONObject releaseJson() {
        int versionCode = release.optInt("versionCode");
        // bytes and sha256 describe releaseFile exactly, and the URL names the file media()
        // serves.
        return obj("packageName", release.optString("packageName"), "versionCode", versionCode,
            "versionName", release.optString("versionName"), "notes", release.optString("notes"),
            "url", origin() + "/media/releases/berry-" + versionCode + ".apk", "bytes", releaseFile.length,
            "sha256", hex(sha256(releaseFile)), "minSdk", release.optInt("minSdk"));
    }

    /** Deterministic bytes standing for the release file (a SHA-256 chain over the version). */
    static byte[] releaseBytes(int versionCode, int size) {
        byte[] out = new byte[size];
        // Example: 4096 bytes take 128 full 32-byte blocks; 100 bytes take 4 blocks, the last
        // copying only 4 bytes.
        for (int block = 0; block * 32 < size; block++) {
            byte[] digest = sha256(("release-" + versionCode + ":" + block).getBytes(StandardCharsets.UTF_8));
            System.arraycopy(digest, 0, out, block * 32, Math.min(32, size - block * 32));
        }
        return out;
    }

    JSONObject announcementsJson() {
        List<JSONObject> list = new ArrayList<>(announcements);
        // Sorted by publishedAt text, descending; each value must parse with Instant.parse or the
        // request fails with 500, and the answer carries epoch millis.
        list.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
        JSONArray items = new JSONArray();
        for (JSONObject item : list) {
            items.put(obj("id", item.optString("id"), "title", item.optString("title"), "description", item.optString("description"),
                "imageUrl", origin() + "/media/img/news/" + item.optString("id") + ".png",
                "publishedAt", Instant.parse(item.optString("publishedAt")).toEpochMilli()));
        }
        return obj("items", items);
    }

    /** A solid-colour PNG (colour picked from the name), made in memory. */
    static byte[] png(int width, int height, String name) {
        int[] palette = {0x2F6FEB, 0xE5534B, 0x3FB950, 0xD29922, 0xA371F7, 0x1ABC9C, 0xDB61A2, 0x8B949E};
        // floorMod keeps negative hash codes in range, so a name always gets the same of the eight
        // colours.
        int rgb = palette[Math.floorMod(name.hashCode(), palette.length)];
        // Each row is a filter byte 0 followed by 3 bytes per pixel: 96 by 96 gives 96 × 289 =
        // 27,744 bytes.
        ByteBuffer raw = ByteBuffer.allocate(height * (1 + width * 3));
        for (int i = 0; i < width * height; i++) {
            if (i % width == 0) raw.put((byte) 0);
            raw.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.array());
        deflater.finish();
        byte[] idat = new byte[raw.capacity() + 64];
        // copyOf trims the buffer to the bytes deflate wrote.
        idat = java.util.Arrays.copyOf(idat, deflater.deflate(idat));
        // The 57 bytes beyond the IDAT data are the 8-byte signature, IHDR with 12 bytes of
        // framing and 13 of data, 12 of IDAT framing and 12 for IEND.
        ByteBuffer out = ByteBuffer.allocate(idat.length + 57).put(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // Bit depth 8, colour type 2 (RGB), then default compression, filter method and no
        // interlace.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.array();
    }

    static void chunk(ByteBuffer out, String type, byte[] data) {
        // The CRC covers type and data but not the length, as PNG requires.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).putInt((int) crc.getValue());
    }

    // -- helpers

    static String key(String email) {
        // null maps to "", which never matches EMAIL.
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    String token(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        // n bytes give ceil(4n/3) characters without padding: 32 gives 43, 9 gives 12.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /** Mails (prints) a fresh 6-digit code and keeps it readable through lastCode(email). */
    String mailCode(String email, String subject) {
        // %06d keeps leading zeros: 42 becomes "000042".
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        lastCodes.put(email, code);
        mail(email, subject + ": " + code);
        return code;
    }

    static void mail(String email, String text) {
        System.out.println("[server stand-in] mail to " + email + ": " + text);
    }

    static String hash(String password, String salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            // PBKDF2 with HMAC-SHA256, 1000 iterations and 256 bits, printed as 64 lower-case hex
            // digits.
            return hex(factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1000, 256)).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] data) {
        return java.util.HexFormat.of().formatHex(data);
    }

    static int number(Map<String, String> q, String name, int fallback, int min, int max) {
        String value = q.getOrDefault(name, "");
        if (value.isEmpty()) return fallback;
        try {
            int n = Integer.parseInt(value);
            // Out-of-range and non-numeric values both give 400 invalid_<name>, e.g. take=0 gives
            // invalid_take.
            if (n >= min && n <= max) return n;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Fail(400, "invalid_" + name, "Parametro invalido: " + name + ".");
    }

    /** Builds an object from alternating keys and values; null values are left out. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        // Keys sit at even positions and values at odd ones.
        for (int i = 0; i < keysAndValues.length; i += 2) set(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static JSONObject set(JSONObject o, String name, Object value) {
        try {
            // Returns o for chaining; a null value leaves the key unset or unchanged.
            return value == null ? o : o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
