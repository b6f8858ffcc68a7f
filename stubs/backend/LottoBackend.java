/*
 * Stand-in for the app's REST backend. The game's server cannot be had, so this is a plain HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers every endpoint of
 * de.melvono.petrosit.lottowunder.api.LottoApi from in-memory state built by the calls it gets:
 * registered users and tokens, posted tickets, draws, prices, rankings, chats, scratch cards,
 * boosters, stars, bonuses and countries. Nothing is canned: the state changes with the calls.
 *
 * Runs and tests start it with LottoBackend.start() and point the app at url() through the system
 * property lottowunder.api.url. Errors are JSON {"messageUser": "..."} with a 4xx status; every
 * endpoint but register, auth, authSocial and countries needs the "token" header of a known token
 * (else 401). Dates are "yyyy-MM-dd HH:mm:ss" in the JVM's default time zone.
 *
 * Game rules (kept simple):
 * - A ticket is 6 distinct numbers from 1 to 49 and a special digit 0-9, for the next draw.
 *   Tickets are free. A booster ticket spends one of the user's boosters; per draw a user may
 *   post 1 booster ticket, or up to 5 once a star is activated for that draw.
 * - Win classes as LottoUtils.getPrizeClass names them: 6+SZ = 1, 6 = 2, 5+SZ = 3, 5 = 4,
 *   4+SZ = 5, 4 = 6, 3+SZ = 7, 3 = 8, 2+SZ = 9, 2 = 10, 1 match (with or without SZ) = 11; no
 *   match wins nothing (winClass -1). Each class wins the daily price of that class; a booster
 *   ticket doubles its credits. A win is redeemed within 30 days of its draw (postRedeem), which
 *   adds the prize's credits, boosters and cash to the user.
 * - The credits won in a draw are the user's league points for that draw's month and year.
 * - Each user who played in a draw gets one scratch card when it is drawn.
 * - A draw takes place when runDraw is called, or by itself with random numbers once its date has
 *   passed. There is one draw a day, at 19:25: the next draw is always the first 19:25 ahead.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class LottoBackend {

    /** Starting state of a new account. */
    public static final int START_CREDITS = 20;
    public static final int START_STARS = 1;
    /** Credits one booster costs (GET configuration). */
    public static final int CREDITS_FOR_BOOSTER = 10;
    /** Credits of the one-time welcome bonus handed out by the first checkBonuses call. */
    public static final int WELCOME_BONUS_CREDITS = 10;
    /** Stars given once a profile is completed (delivered through checkBonuses). */
    public static final int PROFILE_BONUS_STARS = 1;
    /** Booster tickets per draw without and with an activated star. */
    public static final int BOOSTERS_PER_DRAW = 1;
    public static final int BOOSTERS_PER_DRAW_WITH_STAR = 5;
    /** Days after its draw that a win can still be redeemed. */
    public static final int WIN_EXPIRY_DAYS = 30;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final List<String> COUNTRIES = Collections.unmodifiableList(Arrays.asList(
            "Germany", "Austria", "Switzerland", "Liechtenstein", "Luxembourg"));
    /** The endpoints that answer without a token. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "register", "auth", "authSocial", "countries"));
    /** Every endpoint of LottoApi with the methods it answers. */
    private static final Map<String, String> METHODS = new HashMap<>();

    static {
        for (String p : new String[]{"register", "auth", "authSocial", "postTicket", "postRedeem",
                "postRedeemScratchcard", "replayTicket", "buybooster", "postChat", "activateStar"}) {
            METHODS.put(p, "POST");
        }
        for (String p : new String[]{"prices", "tickets", "chats", "nextDraw", "lastDraw", "rankings",
                "countries", "configuration", "checkBonuses", "scratchcards"}) {
            METHODS.put(p, "GET");
        }
        METHODS.put("userProfile", "GET POST");
    }

    /** One request as received. Maps are unmodifiable; header names are lower case. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final Map<String, String> form;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers,
                Map<String, String> form) {
            this.method = method;
            this.path = path;
            this.query = Collections.unmodifiableMap(query);
            this.headers = Collections.unmodifiableMap(headers);
            this.form = Collections.unmodifiableMap(form);
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : " query=" + query)
                    + (form.isEmpty() ? "" : " form=" + form);
        }
    }

    // ---------------------------------------------------------------- state records

    private static final class UserRec {
        long id;
        String email;
        String password;
        String socialType;
        String socialId;
        String socialToken;
        String nickname;
        String forename;
        String surname;
        String birthdate;
        String country;
        int credits = START_CREDITS;
        long cashCents;
        int boosters;
        int stars = START_STARS;
        String avatarUrl;
        byte[] avatar;
        int avatarVersion;
        Date createdAt;
        Date updatedAt;
        boolean profileBonusGiven;
        /** League points by "yyyy-MM"; "yyyy-00" holds a seeded user's points of earlier months. */
        final Map<String, Integer> points = new HashMap<>();
        final List<Bonus> bonuses = new ArrayList<>();

        boolean isCompleted() {
            return !isEmpty(nickname) && !isEmpty(forename) && !isEmpty(surname) && !isEmpty(birthdate)
                    && !isEmpty(email) && !isEmpty(country);
        }
    }

    private static final class Bonus {
        final String message;
        final int credits;
        final int stars;

        Bonus(String message, int credits, int stars) {
            this.message = message;
            this.credits = credits;
            this.stars = stars;
        }
    }

    private static final class DrawRec {
        long id;
        Date date;
        boolean published;
        int[] numbers;
        int special;
        final Set<Long> starred = new HashSet<>();
    }

    private static final class TicketRec {
        long id;
        long userId;
        long drawId;
        int[] numbers;
        int special;
        boolean booster;
        Date createdAt;
        Date updatedAt;
        int winClass = -1;
        PriceRec prize;
        List<String> winningNumbers;
        boolean redeemed;
    }

    private static final class CardRec {
        int id;
        long userId;
        Date date;
        Date redeemedDate;
        int credits;
        int boosters;
        int stars;
    }

    private static final class CommentRec {
        long id;
        long userId;
        String msg;
        Date createdAt;
    }

    private static final class PriceRec {
        long id;
        String priceClass;
        String type;
        int amount;
        String title;
        String description;
        int credits;
        double cash;
        int boosters;
        Date createdAt;

        PriceRec copy() {
            return price(id, priceClass, type, amount, title, description, credits, cash, boosters, createdAt);
        }
    }

    /** An error answer: status and the messageUser text. */
    private static final class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Answer {
        final int status;
        final byte[] body;
        final String contentType;

        Answer(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<Request> requests = new ArrayList<>();
    private final Map<Long, UserRec> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<DrawRec> draws = new ArrayList<>();
    private final List<TicketRec> tickets = new ArrayList<>();
    private final List<CardRec> cards = new ArrayList<>();
    private final List<CommentRec> comments = new ArrayList<>();
    private final Map<String, List<PriceRec>> prices = new HashMap<>();
    private final Random random = new Random();
    private long nextUserId = 1;
    private long nextDrawId = 1;
    private long nextTicketId = 1;
    private int nextCardId = 1;
    private long nextCommentId = 1;
    private int cardPrizeTurn;

    private HttpServer server;
    private ExecutorService executor;
    private String url;

    private LottoBackend() {
    }

    // ---------------------------------------------------------------- public API

    /** Binds 127.0.0.1 on a free port, seeds the data and serves on its own (daemon) threads. */
    public static LottoBackend start() {
        LottoBackend backend = new LottoBackend();
        backend.seed();
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind the backend stand-in", e);
        }
        backend.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lotto-backend");
            t.setDaemon(true);
            return t;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        backend.url = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/";
        return backend;
    }

    /** The app's base URL: "http://127.0.0.1:<port>/". */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request received, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to that path (e.g. "postTicket"), or null. */
    public Request lastRequest(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /**
     * The next draw takes place now with these results: it is published (becomes lastDraw), its
     * tickets get their win class and prize, and a new next draw is opened in the future.
     */
    public synchronized void runDraw(int[] numbers, int special) {
        if (numbers == null || numbers.length != 6 || special < 0 || special > 9) {
            throw new IllegalArgumentException("Six numbers and a special digit 0-9 are needed");
        }
        Set<Integer> seen = new HashSet<>();
        for (int n : numbers) {
            if (n < 1 || n > 49 || !seen.add(n)) {
                throw new IllegalArgumentException("Numbers must be distinct, from 1 to 49");
            }
        }
        catchUpDraws();
        publish(nextDraw(), numbers.clone(), special, new Date());
    }

    public static void main(String[] args) {
        System.out.println(start().url());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = decode(rawPath.startsWith("/") ? rawPath.substring(1) : rawPath);
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            String contentType = headers.get("content-type");
            Map<String, String> form = body.length > 0
                    && (contentType == null || contentType.contains("application/x-www-form-urlencoded"))
                    ? parseForm(new String(body, UTF_8)) : new LinkedHashMap<String, String>();
            Request request = new Request(exchange.getRequestMethod().toUpperCase(Locale.ROOT), path,
                    parseForm(exchange.getRequestURI().getRawQuery()), headers, form);
            Answer answer;
            // Recorded under the state lock, so whoever sees the request (lastRequest) and then
            // calls runDraw waits until the request has been handled.
            synchronized (this) {
                synchronized (requests) {
                    requests.add(request);
                }
                try {
                    answer = dispatch(request);
                } catch (HttpError e) {
                    answer = error(e.status, e.getMessage());
                } catch (RuntimeException e) {
                    answer = error(500, "Something went wrong on the server.");
                }
            }
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            if (answer.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(answer.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private Answer error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("messageUser", message);
        return json(status, o);
    }

    private Answer json(int status, JsonElement element) {
        return new Answer(status, gson.toJson(element).getBytes(UTF_8), "application/json; charset=utf-8");
    }

    private Answer ok(JsonElement element) {
        return json(200, element);
    }

    private synchronized Answer dispatch(Request r) throws HttpError {
        catchUpDraws();
        if (r.path.startsWith("avatars/") && "GET".equals(r.method)) {
            return avatar(r.path.substring("avatars/".length()));
        }
        String methods = METHODS.get(r.path);
        if (methods == null) {
            throw new HttpError(404, "Unknown endpoint: " + r.path);
        }
        if (!Arrays.asList(methods.split(" ")).contains(r.method)) {
            throw new HttpError(405, "Method " + r.method + " is not allowed for " + r.path + ".");
        }
        if (PUBLIC.contains(r.path)) {
            switch (r.path) {
                case "register":
                    return register(r.form);
                case "auth":
                    return auth(r.form);
                case "authSocial":
                    return authSocial(r.form);
                default:
                    return countries();
            }
        }
        UserRec user = userFor(r.headers.get("token"));
        switch (r.path) {
            case "userProfile":
                return "GET".equals(r.method) ? ok(userJson(user)) : updateProfile(user, r.form);
            case "postTicket":
                return postTicket(user, r.form);
            case "prices":
                return prices(r.query.get("type"));
            case "tickets":
                return tickets(user);
            case "postRedeem":
                return redeemTicket(user, r.form);
            case "postRedeemScratchcard":
                return redeemScratchcard(user, r.form);
            case "replayTicket":
                return replayTicket(user, r.form);
            case "buybooster":
                return buyBooster(user, r.form);
            case "postChat":
                return postChat(user, r.form);
            case "chats":
                return chats();
            case "nextDraw":
                return drawResult(nextDraw(), user);
            case "lastDraw":
                return drawResult(lastDraw(), user);
            case "rankings":
                return rankings(r.query);
            case "configuration":
                return configuration();
            case "checkBonuses":
                return checkBonuses(user);
            case "scratchcards":
                return scratchcards(user);
            default:
                return activateStar(user);
        }
    }

    private UserRec userFor(String token) throws HttpError {
        Long id = token == null ? null : tokens.get(token);
        if (id == null || !users.containsKey(id)) {
            throw new HttpError(401, "Your session has expired. Please sign in again.");
        }
        return users.get(id);
    }

    // ---------------------------------------------------------------- accounts

    private Answer register(Map<String, String> form) throws HttpError {
        String email = trim(form.get("email"));
        String password = form.get("password");
        String country = trim(form.get("country"));
        if (isEmpty(email) || !EMAIL.matcher(email).matches()) {
            throw new HttpError(400, "Please enter a valid e-mail address.");
        }
        if (isEmpty(password)) {
            throw new HttpError(400, "Please enter a password.");
        }
        if (isEmpty(country) || !COUNTRIES.contains(country)) {
            throw new HttpError(400, "Please choose your country.");
        }
        if (byEmail(email) != null) {
            throw new HttpError(409, "This e-mail address is already registered.");
        }
        UserRec user = newUser();
        user.email = email;
        user.password = password;
        user.country = country;
        return ok(userJson(user));
    }

    private Answer auth(Map<String, String> form) throws HttpError {
        UserRec user = byEmail(trim(form.get("email")));
        String password = form.get("password");
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw new HttpError(401, "Wrong e-mail or password.");
        }
        return token(user);
    }

    private Answer authSocial(Map<String, String> form) throws HttpError {
        String id = trim(form.get("id"));
        String type = trim(form.get("type"));
        if (isEmpty(id) || isEmpty(type)) {
            throw new HttpError(400, "The sign-in could not be completed.");
        }
        UserRec user = null;
        for (UserRec u : users.values()) {
            if (type.equals(u.socialType) && id.equals(u.socialId)) {
                user = u;
            }
        }
        String email = trim(form.get("email"));
        if (user == null && !isEmpty(email)) {
            // An account with the same e-mail is linked to the social sign-in.
            user = byEmail(email);
        }
        if (user == null) {
            user = newUser();
            user.email = isEmpty(email) ? null : email;
            user.forename = emptyToNull(trim(form.get("forename")));
            user.surname = emptyToNull(trim(form.get("surname")));
            String birthdate = trim(form.get("birthdate"));
            user.birthdate = isEmpty(birthdate) || parseDay(birthdate) == null ? null : birthdate;
            user.avatarUrl = emptyToNull(trim(form.get("avatar_url")));
        }
        user.socialType = type;
        user.socialId = id;
        user.socialToken = form.get("token");
        user.updatedAt = new Date();
        return token(user);
    }

    private Answer token(UserRec user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return ok(o);
    }

    private UserRec newUser() {
        Date now = new Date();
        UserRec user = new UserRec();
        user.id = nextUserId++;
        user.createdAt = now;
        user.updatedAt = now;
        user.bonuses.add(new Bonus("Welcome to the game! You get " + WELCOME_BONUS_CREDITS
                + " credits as a welcome bonus.", WELCOME_BONUS_CREDITS, 0));
        users.put(user.id, user);
        addCard(user, now, 5, 0, 0);
        addCard(user, now, 0, 1, 0);
        addCard(user, now, 0, 0, 0);
        return user;
    }

    private UserRec byEmail(String email) {
        if (isEmpty(email)) {
            return null;
        }
        for (UserRec u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    private Answer updateProfile(UserRec user, Map<String, String> form) throws HttpError {
        // Everything is checked before anything is changed.
        String nickname = trim(form.get("nickname"));
        if (!isEmpty(nickname)) {
            for (UserRec u : users.values()) {
                if (u != user && nickname.equalsIgnoreCase(u.nickname)) {
                    throw new HttpError(409, "This nickname is already taken.");
                }
            }
        }
        String birthdate = trim(form.get("birthdate"));
        if (!isEmpty(birthdate) && parseDay(birthdate) == null) {
            throw new HttpError(400, "Please enter the birth date as yyyy-MM-dd.");
        }
        String email = trim(form.get("email"));
        if (!isEmpty(email)) {
            if (!EMAIL.matcher(email).matches()) {
                throw new HttpError(400, "Please enter a valid e-mail address.");
            }
            UserRec other = byEmail(email);
            if (other != null && other != user) {
                throw new HttpError(409, "This e-mail address is already registered.");
            }
        }
        String country = trim(form.get("country"));
        if (!isEmpty(country) && !COUNTRIES.contains(country)) {
            throw new HttpError(400, "Please choose your country.");
        }
        byte[] avatar = null;
        String avatarB64 = form.get("avatar_b64");
        if (!isEmpty(avatarB64)) {
            try {
                avatar = Base64.getMimeDecoder().decode(avatarB64);
            } catch (IllegalArgumentException e) {
                avatar = new byte[0];
            }
            if (avatar.length == 0) {
                throw new HttpError(400, "The profile picture could not be read.");
            }
        }

        if (form.containsKey("nickname")) {
            user.nickname = emptyToNull(nickname);
        }
        if (form.containsKey("forename")) {
            user.forename = emptyToNull(trim(form.get("forename")));
        }
        if (form.containsKey("surname")) {
            user.surname = emptyToNull(trim(form.get("surname")));
        }
        if (form.containsKey("birthdate")) {
            user.birthdate = emptyToNull(birthdate);
        }
        if (!isEmpty(email)) {
            user.email = email;
        }
        if (!isEmpty(country)) {
            user.country = country;
        }
        if (!isEmpty(form.get("password"))) {
            user.password = form.get("password");
        }
        if (avatar != null) {
            user.avatar = avatar;
            user.avatarVersion++;
            user.avatarUrl = url + "avatars/" + user.id + "?v=" + user.avatarVersion;
        }
        user.updatedAt = new Date();
        if (user.isCompleted() && !user.profileBonusGiven) {
            user.profileBonusGiven = true;
            user.bonuses.add(new Bonus("Thank you for completing your profile! You get "
                    + PROFILE_BONUS_STARS + " star.", 0, PROFILE_BONUS_STARS));
        }
        return ok(userJson(user));
    }

    private Answer avatar(String id) throws HttpError {
        UserRec user = null;
        try {
            user = users.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            // falls through to 404
        }
        if (user == null || user.avatar == null) {
            throw new HttpError(404, "No profile picture.");
        }
        byte[] b = user.avatar;
        String type = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg"
                : "application/octet-stream";
        return new Answer(200, b, type);
    }

    // ---------------------------------------------------------------- tickets and draws

    private Answer postTicket(UserRec user, Map<String, String> form) throws HttpError {
        int[] numbers = parseNumbers(form.get("numbers"));
        int special = parseInt(form.get("special_number"), -1);
        if (special < 0 || special > 9) {
            throw new HttpError(400, "Please choose a special number from 0 to 9.");
        }
        boolean booster = "true".equalsIgnoreCase(trim(form.get("booster")))
                || "1".equals(trim(form.get("booster")));
        DrawRec draw = nextDraw();
        if (booster) {
            if (user.boosters <= 0) {
                throw new HttpError(400, "You have no booster left.");
            }
            int limit = draw.starred.contains(user.id) ? BOOSTERS_PER_DRAW_WITH_STAR : BOOSTERS_PER_DRAW;
            int used = 0;
            for (TicketRec t : tickets) {
                if (t.userId == user.id && t.drawId == draw.id && t.booster) {
                    used++;
                }
            }
            if (used >= limit) {
                throw new HttpError(400, "You can use at most " + limit + " booster(s) in this draw."
                        + (limit == BOOSTERS_PER_DRAW ? " Activate a star to use more." : ""));
            }
            user.boosters--;
        }
        addTicket(user, draw, numbers, special, booster);
        return ok(new JsonObject());
    }

    private TicketRec addTicket(UserRec user, DrawRec draw, int[] numbers, int special, boolean booster) {
        TicketRec t = new TicketRec();
        t.id = nextTicketId++;
        t.userId = user.id;
        t.drawId = draw.id;
        t.numbers = numbers;
        t.special = special;
        t.booster = booster;
        t.createdAt = new Date();
        t.updatedAt = t.createdAt;
        tickets.add(t);
        return t;
    }

    private int[] parseNumbers(String text) throws HttpError {
        String[] parts = text == null ? new String[0] : text.split(";");
        if (parts.length != 6) {
            throw new HttpError(400, "Please choose 6 numbers.");
        }
        int[] numbers = new int[6];
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            numbers[i] = parseInt(parts[i], -1);
            if (numbers[i] < 1 || numbers[i] > 49) {
                throw new HttpError(400, "The numbers must be from 1 to 49.");
            }
            if (!seen.add(numbers[i])) {
                throw new HttpError(400, "Each number may be chosen once only.");
            }
        }
        return numbers;
    }

    private Answer replayTicket(UserRec user, Map<String, String> form) throws HttpError {
        TicketRec old = ownTicket(user, form.get("ticket_id"));
        addTicket(user, nextDraw(), old.numbers.clone(), old.special, false);
        return ok(new JsonObject());
    }

    private TicketRec ownTicket(UserRec user, String id) throws HttpError {
        long ticketId = parseLong(id, -1);
        for (TicketRec t : tickets) {
            if (t.id == ticketId && t.userId == user.id) {
                return t;
            }
        }
        throw new HttpError(404, "This ticket was not found.");
    }

    private Answer redeemTicket(UserRec user, Map<String, String> form) throws HttpError {
        TicketRec t = ownTicket(user, form.get("ticket_id"));
        DrawRec draw = draw(t.drawId);
        if (!draw.published) {
            throw new HttpError(400, "This ticket's draw has not taken place yet.");
        }
        if (t.winClass == -1) {
            throw new HttpError(400, "This ticket has not won.");
        }
        if (t.redeemed) {
            throw new HttpError(409, "This win has already been redeemed.");
        }
        if (isExpired(t, draw)) {
            throw new HttpError(400, "This win has expired.");
        }
        t.redeemed = true;
        t.updatedAt = new Date();
        user.credits += t.prize.credits;
        user.boosters += t.prize.boosters;
        user.cashCents += Math.round(t.prize.cash * 100);
        user.updatedAt = t.updatedAt;
        return ok(new JsonObject());
    }

    private boolean isExpired(TicketRec t, DrawRec draw) {
        return draw.published && t.winClass != -1 && !t.redeemed
                && addDays(draw.date, WIN_EXPIRY_DAYS).before(new Date());
    }

    /** The user's tickets as a JSON object keyed by draw id, newest draw first. */
    private Answer tickets(UserRec user) {
        JsonObject result = new JsonObject();
        List<DrawRec> sorted = new ArrayList<>(draws);
        Collections.sort(sorted, new Comparator<DrawRec>() {
            @Override
            public int compare(DrawRec a, DrawRec b) {
                return Long.compare(b.id, a.id);
            }
        });
        for (DrawRec draw : sorted) {
            JsonArray list = new JsonArray();
            for (int i = tickets.size() - 1; i >= 0; i--) {
                TicketRec t = tickets.get(i);
                if (t.userId == user.id && t.drawId == draw.id) {
                    list.add(ticketJson(t, draw));
                }
            }
            if (list.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", draw.id);
                o.addProperty("date", format(draw.date));
                o.addProperty("published", draw.published);
                o.addProperty("result_numbers", draw.published ? join(draw.numbers) : null);
                o.addProperty("result_special_number", draw.published ? String.valueOf(draw.special) : null);
                o.add("tickets", list);
                result.add(String.valueOf(draw.id), o);
            }
        }
        return ok(result);
    }

    private Answer drawResult(DrawRec draw, UserRec user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", draw.id);
        o.addProperty("date", format(draw.date));
        o.addProperty("result_numbers", draw.published ? join(draw.numbers) : null);
        o.addProperty("result_special_number", draw.published ? String.valueOf(draw.special) : null);
        o.addProperty("star_activated", draw.starred.contains(user.id));
        return ok(o);
    }

    private DrawRec nextDraw() {
        return draws.get(draws.size() - 1);
    }

    private DrawRec lastDraw() {
        for (int i = draws.size() - 1; i >= 0; i--) {
            if (draws.get(i).published) {
                return draws.get(i);
            }
        }
        throw new IllegalStateException("No published draw");
    }

    private DrawRec draw(long id) {
        for (DrawRec d : draws) {
            if (d.id == id) {
                return d;
            }
        }
        throw new IllegalStateException("No draw " + id);
    }

    private DrawRec openDraw(Date date) {
        DrawRec d = new DrawRec();
        d.id = nextDrawId++;
        d.date = date;
        draws.add(d);
        return d;
    }

    /** Draws by itself, with random numbers, every next draw whose date has passed. */
    private void catchUpDraws() {
        while (!nextDraw().date.after(new Date())) {
            List<Integer> pool = new ArrayList<>();
            for (int n = 1; n <= 49; n++) {
                pool.add(n);
            }
            Collections.shuffle(pool, random);
            int[] numbers = new int[6];
            for (int i = 0; i < 6; i++) {
                numbers[i] = pool.get(i);
            }
            Arrays.sort(numbers);
            DrawRec draw = nextDraw();
            publish(draw, numbers, random.nextInt(10), draw.date);
        }
    }

    private void publish(DrawRec draw, int[] numbers, int special, Date when) {
        draw.published = true;
        draw.numbers = numbers;
        draw.special = special;
        draw.date = when;
        Set<Integer> drawn = new HashSet<>();
        for (int n : numbers) {
            drawn.add(n);
        }
        Set<Long> players = new HashSet<>();
        for (TicketRec t : tickets) {
            if (t.drawId != draw.id) {
                continue;
            }
            players.add(t.userId);
            t.winningNumbers = new ArrayList<>();
            for (int n : t.numbers) {
                if (drawn.contains(n)) {
                    t.winningNumbers.add(String.valueOf(n));
                }
            }
            t.winClass = winClass(t.winningNumbers.size(), t.special == special);
            t.updatedAt = when;
            if (t.winClass != -1) {
                t.prize = dailyPrice(t.winClass).copy();
                if (t.booster) {
                    t.prize.credits *= 2;
                }
                UserRec u = users.get(t.userId);
                String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(when);
                Integer old = u.points.get(month);
                u.points.put(month, (old == null ? 0 : old) + t.prize.credits);
            }
        }
        for (Long id : players) {
            int[][] turns = {{5, 0, 0}, {0, 0, 0}, {0, 1, 0}, {0, 0, 1}, {10, 0, 0}, {0, 0, 0}};
            int[] prize = turns[cardPrizeTurn++ % turns.length];
            addCard(users.get(id), when, prize[0], prize[1], prize[2]);
        }
        openDraw(drawTime(new Date(), 1));
    }

    /** The class LottoUtils.getPrizeClass names for these matches, or -1 for no win. */
    static int winClass(int matches, boolean special) {
        switch (matches) {
            case 6:
                return special ? 1 : 2;
            case 5:
                return special ? 3 : 4;
            case 4:
                return special ? 5 : 6;
            case 3:
                return special ? 7 : 8;
            case 2:
                return special ? 9 : 10;
            case 1:
                return 11;
            default:
                return -1;
        }
    }

    private PriceRec dailyPrice(int winClass) {
        for (PriceRec p : prices.get("daily")) {
            if (String.valueOf(winClass).equals(p.priceClass)) {
                return p;
            }
        }
        throw new IllegalStateException("No daily price of class " + winClass);
    }

    private JsonObject ticketJson(TicketRec t, DrawRec draw) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("user_id", t.userId);
        o.addProperty("draw_id", t.drawId);
        o.addProperty("numbers", join(t.numbers));
        o.addProperty("special_number", t.special);
        o.addProperty("created_at", format(t.createdAt));
        o.addProperty("updated_at", format(t.updatedAt));
        o.addProperty("winClass", t.winClass);
        o.addProperty("win_expired", isExpired(t, draw));
        o.addProperty("price_available", t.winClass != -1);
        o.addProperty("price_redeemed", t.redeemed);
        o.add("price", t.prize == null ? JsonNull.INSTANCE : priceJson(t.prize));
        o.addProperty("booster", t.booster ? 1 : 0);
        o.add("winningNumbers", t.winningNumbers == null ? JsonNull.INSTANCE : strings(t.winningNumbers));
        return o;
    }

    private Answer activateStar(UserRec user) throws HttpError {
        DrawRec draw = nextDraw();
        if (draw.starred.contains(user.id)) {
            throw new HttpError(400, "The star is already active for the next draw.");
        }
        if (user.stars <= 0) {
            throw new HttpError(400, "You have no star to activate.");
        }
        user.stars--;
        user.updatedAt = new Date();
        draw.starred.add(user.id);
        JsonObject o = new JsonObject();
        o.addProperty("maximum_for_next_draw", BOOSTERS_PER_DRAW_WITH_STAR);
        return ok(o);
    }

    // ---------------------------------------------------------------- credits, boosters, bonuses

    private Answer buyBooster(UserRec user, Map<String, String> form) throws HttpError {
        int amount = parseInt(form.get("amount"), 0);
        if (amount < 1) {
            throw new HttpError(400, "Please choose how many boosters to buy.");
        }
        int cost = amount * CREDITS_FOR_BOOSTER;
        if (cost > user.credits) {
            throw new HttpError(400, "You do not have enough credits: " + amount + " booster(s) cost "
                    + cost + " credits.");
        }
        user.credits -= cost;
        user.boosters += amount;
        user.updatedAt = new Date();
        return ok(new JsonPrimitive("You bought " + amount + " booster(s) for " + cost + " credits."));
    }

    private Answer configuration() {
        JsonObject o = new JsonObject();
        o.addProperty("credits_for_booster", CREDITS_FOR_BOOSTER);
        return ok(o);
    }

    private Answer checkBonuses(UserRec user) {
        JsonArray list = new JsonArray();
        for (Bonus b : user.bonuses) {
            user.credits += b.credits;
            user.stars += b.stars;
            list.add(new JsonPrimitive(b.message));
        }
        if (!user.bonuses.isEmpty()) {
            user.updatedAt = new Date();
        }
        user.bonuses.clear();
        return ok(list);
    }

    // ---------------------------------------------------------------- scratch cards

    private CardRec addCard(UserRec user, Date date, int credits, int boosters, int stars) {
        CardRec c = new CardRec();
        c.id = nextCardId++;
        c.userId = user.id;
        c.date = date;
        c.credits = credits;
        c.boosters = boosters;
        c.stars = stars;
        cards.add(c);
        return c;
    }

    private Answer scratchcards(UserRec user) {
        JsonArray list = new JsonArray();
        for (int i = cards.size() - 1; i >= 0; i--) {
            CardRec c = cards.get(i);
            if (c.userId == user.id) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("date", format(c.date));
                o.addProperty("redeemed_date", c.redeemedDate == null ? null : format(c.redeemedDate));
                o.addProperty("credits", c.credits);
                o.addProperty("boosters", c.boosters);
                o.addProperty("stars", c.stars);
                list.add(o);
            }
        }
        return ok(list);
    }

    private Answer redeemScratchcard(UserRec user, Map<String, String> form) throws HttpError {
        long id = parseLong(form.get("id"), -1);
        for (CardRec c : cards) {
            if (c.id == id && c.userId == user.id) {
                if (c.redeemedDate != null) {
                    throw new HttpError(409, "This scratch card has already been redeemed.");
                }
                c.redeemedDate = new Date();
                user.credits += c.credits;
                user.boosters += c.boosters;
                user.stars += c.stars;
                user.updatedAt = c.redeemedDate;
                return ok(new JsonObject());
            }
        }
        throw new HttpError(404, "This scratch card was not found.");
    }

    // ---------------------------------------------------------------- prices, rankings, chats

    private Answer countries() {
        return ok(strings(COUNTRIES));
    }

    private Answer prices(String type) throws HttpError {
        List<PriceRec> list = type == null ? null : prices.get(type);
        if (list == null) {
            throw new HttpError(400, "Unknown price type: " + type);
        }
        JsonArray a = new JsonArray();
        for (PriceRec p : list) {
            a.add(priceJson(p));
        }
        return ok(a);
    }

    private JsonObject priceJson(PriceRec p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("class", p.priceClass);
        o.addProperty("type", p.type);
        o.addProperty("amount", p.amount);
        o.add("img_url", JsonNull.INSTANCE);
        o.addProperty("valid_from", format(p.createdAt));
        o.addProperty("title", p.title);
        o.addProperty("description", p.description);
        o.addProperty("credits", p.credits);
        o.addProperty("cash", p.cash);
        o.addProperty("boosters", p.boosters);
        o.addProperty("created_at", format(p.createdAt));
        o.addProperty("updated_at", format(p.createdAt));
        return o;
    }

    private Answer rankings(Map<String, String> query) throws HttpError {
        Calendar now = Calendar.getInstance();
        String prefix;
        if (query.containsKey("month")) {
            int month = parseInt(query.get("month"), 0);
            int year = query.containsKey("year") ? parseInt(query.get("year"), 0) : now.get(Calendar.YEAR);
            if (month < 1 || month > 12 || year < 1) {
                throw new HttpError(400, "Unknown ranking period.");
            }
            prefix = String.format(Locale.US, "%04d-%02d", year, month);
        } else if (query.containsKey("year")) {
            int year = parseInt(query.get("year"), 0);
            if (year < 1) {
                throw new HttpError(400, "Unknown ranking period.");
            }
            prefix = String.format(Locale.US, "%04d-", year);
        } else {
            throw new HttpError(400, "Please give a month or a year.");
        }
        JsonArray list = new JsonArray();
        for (UserRec u : ranked(prefix)) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", u.id);
            o.addProperty("nickname", u.nickname);
            o.addProperty("forename", u.forename);
            o.addProperty("surname", u.surname);
            o.addProperty("avatar", u.avatarUrl);
            o.addProperty("credits", String.valueOf(points(u, prefix)));
            list.add(o);
        }
        return ok(list);
    }

    /** Every user, most points of the period first (ties: older account first). */
    private List<UserRec> ranked(final String prefix) {
        List<UserRec> list = new ArrayList<>(users.values());
        Collections.sort(list, new Comparator<UserRec>() {
            @Override
            public int compare(UserRec a, UserRec b) {
                int c = Integer.compare(points(b, prefix), points(a, prefix));
                return c != 0 ? c : Long.compare(a.id, b.id);
            }
        });
        return list;
    }

    private static int points(UserRec u, String prefix) {
        int sum = 0;
        for (Map.Entry<String, Integer> e : u.points.entrySet()) {
            if (e.getKey().startsWith(prefix)) {
                sum += e.getValue();
            }
        }
        return sum;
    }

    private Answer chats() {
        JsonArray list = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            list.add(commentJson(comments.get(i)));
        }
        return ok(list);
    }

    private Answer postChat(UserRec user, Map<String, String> form) throws HttpError {
        String msg = trim(form.get("msg"));
        if (isEmpty(msg)) {
            throw new HttpError(400, "Please write a comment.");
        }
        if (msg.length() > 1000) {
            throw new HttpError(400, "The comment is too long.");
        }
        return ok(commentJson(addComment(user, msg, new Date())));
    }

    private CommentRec addComment(UserRec user, String msg, Date date) {
        CommentRec c = new CommentRec();
        c.id = nextCommentId++;
        c.userId = user.id;
        c.msg = msg;
        c.createdAt = date;
        comments.add(c);
        return c;
    }

    private JsonObject commentJson(CommentRec c) {
        UserRec u = users.get(c.userId);
        JsonObject author = new JsonObject();
        author.addProperty("id", u.id);
        author.addProperty("nickname", u.nickname);
        author.addProperty("avatar_url", u.avatarUrl);
        author.addProperty("country", u.country);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.add("user", author);
        o.addProperty("msg", c.msg);
        o.addProperty("created_at", format(c.createdAt));
        o.addProperty("updated_at", format(c.createdAt));
        return o;
    }

    // ---------------------------------------------------------------- user JSON

    private JsonObject userJson(UserRec u) {
        JsonObject settings = new JsonObject();
        settings.addProperty("receive_win_notification", true);
        settings.addProperty("receive_news", false);
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("ref", "LW" + (1000 + u.id));
        o.addProperty("email", u.email);
        o.addProperty("forename", u.forename);
        o.addProperty("surname", u.surname);
        o.add("city", JsonNull.INSTANCE);
        o.add("street", JsonNull.INSTANCE);
        o.add("plz", JsonNull.INSTANCE);
        o.addProperty("birthdate", u.birthdate);
        o.add("settingsObjcect", settings);
        o.addProperty("admin", 0);
        o.add("confirmation_code", JsonNull.INSTANCE);
        o.addProperty("confirmed", 1);
        o.add("apitoken", JsonNull.INSTANCE);
        o.addProperty("created_at", format(u.createdAt));
        o.addProperty("updated_at", format(u.updatedAt));
        o.addProperty("nickname", u.nickname);
        o.addProperty("credits", String.valueOf(u.credits));
        o.addProperty("cash", String.format(Locale.US, "%.2f", u.cashCents / 100.0));
        o.addProperty("boosters", String.valueOf(u.boosters));
        o.addProperty("stars", String.valueOf(u.stars));
        o.addProperty("avatar_url", u.avatarUrl);
        o.addProperty("country", u.country);
        o.addProperty("completed", u.isCompleted());
        o.addProperty("rank", ranked(month).indexOf(u) + 1);
        return o;
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        Date now = new Date();
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(now);
        String earlier = new SimpleDateFormat("yyyy", Locale.US).format(now) + "-00";

        List<PriceRec> daily = new ArrayList<>();
        int[][] classes = {
                // class, credits, boosters, cash in euros
                {1, 500, 10, 100}, {2, 250, 5, 50}, {3, 100, 3, 0}, {4, 50, 2, 0}, {5, 25, 1, 0},
                {6, 15, 1, 0}, {7, 10, 0, 0}, {8, 5, 0, 0}, {9, 3, 0, 0}, {10, 2, 0, 0}, {11, 1, 0, 0}};
        for (int[] c : classes) {
            daily.add(price(c[0], String.valueOf(c[0]), "daily", 0, null,
                    "Win class " + c[0], c[1], c[3], c[2], now));
        }
        prices.put("daily", daily);
        prices.put("monthly", Arrays.asList(
                price(101, null, "monthly", 1, "Tablet", "For the best player of the month", 500, 0, 10, now),
                price(102, null, "monthly", 1, "Headphones", "For the second place", 250, 0, 5, now),
                price(103, null, "monthly", 1, "Voucher", "For the third place", 100, 25, 3, now)));
        prices.put("yearly", Arrays.asList(
                price(201, null, "yearly", 1, "Weekend trip for two", "For the best player of the year", 1000, 0, 20, now),
                price(202, null, "yearly", 1, "Smartphone", "For the second place", 500, 0, 10, now),
                price(203, null, "yearly", 1, "Cash prize", "For the third place", 250, 250, 5, now)));

        UserRec anna = seedUser("anna@players.example", "anna1234", "LuckyAnna", "Anna", "Becker",
                "1988-04-12", "Germany", 140, 3, 1, 120, 860, month, earlier, now);
        UserRec max = seedUser("max@players.example", "max12345", "MaxSix", "Max", "Huber",
                "1979-11-02", "Austria", 95, 1, 0, 95, 1020, month, earlier, now);
        seedUser("lena@players.example", "lena1234", "LenaLotto", "Lena", "Frei",
                "1995-07-23", "Switzerland", 60, 0, 2, 60, 410, month, earlier, now);
        seedUser("tom@players.example", "tom12345", "Tommy7", "Tom", "Wagner",
                "2000-01-30", "Germany", 25, 0, 1, 20, 150, month, earlier, now);
        addComment(anna, "Good luck everyone for Saturday's draw!", addDays(now, -2));
        addComment(max, "Three numbers and the special number last week - not bad!", addDays(now, -1));

        DrawRec last = openDraw(drawTime(now, -1));
        last.published = true;
        last.numbers = new int[]{4, 15, 23, 31, 38, 47};
        last.special = 6;
        openDraw(drawTime(now, 1));
    }

    private UserRec seedUser(String email, String password, String nickname, String forename, String surname,
                             String birthdate, String country, int credits, int boosters, int stars,
                             int monthPoints, int yearPoints, String month, String earlier, Date now) {
        UserRec u = new UserRec();
        u.id = nextUserId++;
        u.email = email;
        u.password = password;
        u.nickname = nickname;
        u.forename = forename;
        u.surname = surname;
        u.birthdate = birthdate;
        u.country = country;
        u.credits = credits;
        u.boosters = boosters;
        u.stars = stars;
        u.createdAt = addDays(now, -90);
        u.updatedAt = u.createdAt;
        u.profileBonusGiven = true;
        u.points.put(month, monthPoints);
        u.points.put(earlier, yearPoints - monthPoints);
        users.put(u.id, u);
        return u;
    }

    private static PriceRec price(long id, String priceClass, String type, int amount, String title,
                                  String description, int credits, double cash, int boosters, Date now) {
        PriceRec p = new PriceRec();
        p.id = id;
        p.priceClass = priceClass;
        p.type = type;
        p.amount = amount;
        p.title = title;
        p.description = description;
        p.credits = credits;
        p.cash = cash;
        p.boosters = boosters;
        p.createdAt = now;
        return p;
    }

    // ---------------------------------------------------------------- helpers

    /** The daily draw time 19:25 nearest strictly after (step 1) or before (step -1) the given time. */
    private static Date drawTime(Date from, int step) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        c.set(Calendar.HOUR_OF_DAY, 19);
        c.set(Calendar.MINUTE, 25);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (Integer.signum(c.getTime().compareTo(from)) != step) {
            c.add(Calendar.DAY_OF_MONTH, step);
        }
        return c.getTime();
    }

    private static Date addDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static String format(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static Date parseDay(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            return text.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String join(int[] numbers) {
        StringBuilder b = new StringBuilder();
        for (int n : numbers) {
            b.append(b.length() == 0 ? "" : ";").append(n);
        }
        return b.toString();
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(new JsonPrimitive(v));
        }
        return a;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String emptyToNull(String s) {
        return isEmpty(s) ? null : s;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
