/*
 * Keeps the whole backend in memory: maps and lists filled from the seed.json resource when the
 * object is built, then changed in place by each request. Nothing is written to disk, so every
 * restart begins again from the seed. Login codes and guest invitations are only written to the
 * server log, and payments are approved at once without calling a card gateway.
 */
package com.rendarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * In-memory state of the stand-in backend, loaded from seed.json, and the rules that change it
 * (login codes, tokens, bids and max bids, purchases, invoices, guests...). Every method that
 * reads or changes state is called under the server's lock.
 */
final class Backend {
    static final class ApiError extends RuntimeException {
        final int http;
        final JsonObject body;

        ApiError(int http, JsonObject body) {
            super(body.toString());
            this.http = http;
            this.body = body;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonObject shapes;
    final JsonObject settings;
    final JsonObject org;
    final String base;
    final long startSec = System.currentTimeMillis() / 1000;

    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> auctions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> lots = new LinkedHashMap<>();
    final List<JsonObject> bids = new ArrayList<>();
    final Map<Integer, Map<Integer, Double>> maxBids = new HashMap<>();      // lot -> user -> max
    final Map<Integer, Map<Integer, Integer>> paddles = new HashMap<>();     // auction -> user -> paddle
    final Set<String> onSite = new HashSet<>();                             // "auction:user"
    final Map<Integer, Set<Integer>> favorites = new HashMap<>();           // user -> lots
    final Map<Integer, JsonObject> invoices = new LinkedHashMap<>();
    final JsonArray questions = new JsonArray();
    final Map<Integer, JsonObject> cards = new LinkedHashMap<>();
    final List<JsonObject> alerts = new ArrayList<>();
    final Map<Integer, JsonObject> guests = new LinkedHashMap<>();
    final Map<String, JsonArray> ticketForms = new HashMap<>();             // guest guid -> answers
    final Map<Integer, JsonObject> devices = new LinkedHashMap<>();
    final Map<Integer, JsonObject> donations = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Map<String, long[]> accessTokens = new HashMap<>();              // token -> {user, expiresAtMs}
    final Map<String, long[]> refreshTokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();                 // username -> {code, userId, expiresAtMs}
    final Set<Integer> closedAuctions = new HashSet<>();
    int tokenTtlSeconds;
    String countryCode;
    private int nextId = 10000;

    Backend(String base) {
        this.base = base;
        shapes = readResource("shapes.json");
        JsonObject seed = JsonParser.parseString(readText("seed.json").replace("@BASE@", base)).getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        org = seed.getAsJsonObject("organization");
        tokenTtlSeconds = settings.get("tokenTtlSeconds").getAsInt();
        countryCode = System.getProperty("stub.country", settings.get("countryCode").getAsString());
        for (JsonElement e : seed.getAsJsonArray("bidders")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("id").getAsInt(), u);
            if (u.has("paddles")) {
                for (Map.Entry<String, JsonElement> p : u.getAsJsonObject("paddles").entrySet()) {
                    paddlesOf(Integer.parseInt(p.getKey())).put(u.get("id").getAsInt(), p.getValue().getAsInt());
                }
                u.remove("paddles");
            }
        }
        for (JsonElement e : seed.getAsJsonArray("auctions")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("startTime", startSec + 3600L * a.remove("startInHours").getAsLong());
            a.addProperty("endTime", startSec + 3600L * a.remove("endInHours").getAsLong());
            auctions.put(a.get("id").getAsInt(), a);
        }
        for (JsonElement e : seed.getAsJsonArray("lots")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("bidCount", 0);
            l.addProperty("quantitySold", 0);
            if (l.has("puzzleColumns")) {
                JsonArray pieces = new JsonArray();
                int cols = l.remove("puzzleColumns").getAsInt(), rows = l.remove("puzzleRows").getAsInt();
                for (int r = 0; r < rows; r++)
                    for (int c = 0; c < cols; c++) {
                        JsonObject p = new JsonObject();
                        p.addProperty("id", l.get("id").getAsInt() * 100 + r * cols + c + 1);
                        p.add("purchaseId", JsonNull.INSTANCE);
                        p.addProperty("pieceInColumn", c + 1);
                        p.addProperty("pieceInRow", r + 1);
                        p.add("ownerName", JsonNull.INSTANCE);
                        pieces.add(p);
                    }
                l.add("puzzlePieces", pieces);
            }
            lots.put(l.get("id").getAsInt(), l);
        }
        for (JsonElement e : seed.getAsJsonArray("cards")) cards.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("invoices")) {
            JsonObject inv = e.getAsJsonObject();
            inv.addProperty("dateInserted", startSec + 3600L * inv.remove("dateInsertedInHours").getAsLong());
            inv.addProperty("dateUpdated", inv.get("dateInserted").getAsLong());
            inv.addProperty("amountPaid", 0);
            invoices.put(inv.get("id").getAsInt(), inv);
        }
        for (JsonElement e : seed.getAsJsonArray("alerts")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("dateInserted", isoDate(startSec + 3600L * a.remove("dateInsertedInHours").getAsLong()));
            alerts.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("guests")) guests.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("recurringDonations")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("startDate", startSec + 3600L * d.remove("startInHours").getAsLong());
            d.addProperty("endDate", startSec + 3600L * d.remove("endInHours").getAsLong());
            donations.put(d.get("id").getAsInt(), d);
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
            fileTypes.put(f.getKey(), f.getKey().endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        }
        placeholderImages(seed);
        seedData = seed;
    }

    final JsonObject seedData;

    /** Each image the seed names (@BASE@/files/<name>/, to which the app appends its resize and
     *  format steps) is served as a plain placeholder: a PNG of one colour per name. */
    private void placeholderImages(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) placeholderImages(f.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) placeholderImages(x);
        else if (e.isJsonPrimitive() && e.getAsString().startsWith(base + "/files/")) {
            String name = e.getAsString().substring(base.length() + 7).split("/")[0];
            if (files.containsKey(name)) return;
            // A named image is a 16×16 PNG of one flat colour, taken from the hash of the file
            // name, so the same name always gives the same colour. Only names not already among
            // the seed's files get one.
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0x808080 | name.hashCode() & 0x7f7f7f);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", png);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            files.put(name, png.toByteArray());
            fileTypes.put(name, "image/png");
        }
    }

    // ---------------------------------------------------------------- helpers

    int newId() {
        return ++nextId;
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String isoDate(long sec) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(sec * 1000));
    }

    static JsonObject error(int statusCode, String field, String message) {
        JsonObject err = new JsonObject();
        JsonArray msgs = new JsonArray();
        msgs.add(message);
        err.add(field, msgs);
        JsonObject data = new JsonObject();
        data.add("error", err);
        JsonObject body = new JsonObject();
        body.addProperty("success", 0);
        body.addProperty("statusCode", statusCode);
        body.add("data", data);
        return body;
    }

    static ApiError bad(String field, String message) {
        return new ApiError(400, error(400, field, message));
    }

    static ApiError notFound(String what) {
        return new ApiError(404, error(404, "id", what + " not found"));
    }

    private static JsonObject readResource(String name) {
        return JsonParser.parseString(readText(name)).getAsJsonObject();
    }

    private static String readText(String name) {
        try (InputStream in = Backend.class.getResourceAsStream("/" + name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the model's shape with the known fields taken from src. */
    JsonObject shape(String model, JsonObject src) {
        JsonObject out = shapes.getAsJsonObject(model).deepCopy();
        for (String k : new ArrayList<>(out.keySet())) {
            if (src.has(k)) out.add(k, src.get(k).deepCopy());
        }
        return out;
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static int gi(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static double gd(JsonObject o, String k, double def) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static String gs(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    Map<Integer, Integer> paddlesOf(int auctionId) {
        return paddles.computeIfAbsent(auctionId, k -> new HashMap<>());
    }

    JsonObject auction(int id) {
        JsonObject a = auctions.get(id);
        if (a == null) throw notFound("Auction");
        return a;
    }

    JsonObject lot(int id) {
        JsonObject l = lots.get(id);
        if (l == null) throw notFound("Item");
        return l;
    }

    JsonObject user(int id) {
        JsonObject u = users.get(id);
        if (u == null) throw notFound("Bidder");
        return u;
    }

    // ---------------------------------------------------------------- auth

    /** auth/register: finds or creates the user by mobile (or e-mail) and makes a login code. */
    JsonObject register(Req r) {
        String mobile = r.p("mobile").replaceAll("[^0-9]", "");
        String email = r.p("email").trim();
        JsonObject body = new JsonObject();
        if (mobile.isEmpty()) {
            body.addProperty("success", false);
            body.addProperty("statusCode", 400);
            body.addProperty("errorMessage", "A mobile number is required");
            body.add("data", new JsonObject());
            return body;
        }
        JsonObject u = null;
        for (JsonObject c : users.values()) {
            if (mobile.equals(gs(c, "userCellPhone").replaceAll("[^0-9]", ""))) u = c;
        }
        if (u == null && !email.isEmpty()) {
            for (JsonObject c : users.values()) if (email.equalsIgnoreCase(gs(c, "email"))) u = c;
        }
        String status = "existing";
        if (u == null) {
            status = "new";
            u = new JsonObject();
            u.addProperty("id", newId());
            u.addProperty("usersGuid", UUID.randomUUID().toString());
            u.addProperty("userCellPhone", mobile);
            users.put(u.get("id").getAsInt(), u);
        }
        if (r.has("firstname")) u.addProperty("firstName", r.p("firstname"));
        if (r.has("lastname")) u.addProperty("lastName", r.p("lastname"));
        if (!email.isEmpty()) u.addProperty("email", email);
        if (r.has("countryCode")) u.addProperty("countryCode", r.p("countryCode").toUpperCase(Locale.ROOT));
        if (r.has("shippingAddress")) u.addProperty("shippingAddress", r.p("shippingAddress"));
        if (r.has("guestGuid")) {
            for (JsonObject g : guests.values()) {
                if (r.p("guestGuid").equals(gs(g, "guid"))) {
                    g.addProperty("isBidder", 1);
                    g.addProperty("bidderId", u.get("id").getAsInt());
                }
            }
        }
        // The five-digit code (10000 to 99999) is only printed to the server log; no text message
        // is sent. To sign in, read it from the log or through lastCode.
        String code = String.valueOf(10000 + random.nextInt(90000));
        long expires = System.currentTimeMillis() + 10 * 60_000L;
        smsCodes.put(mobile, new String[]{code, u.get("id").getAsString(), String.valueOf(expires)});
        StubServer.log("SMS code for " + (gs(u, "phoneCode").isEmpty() ? "" : "+" + gs(u, "phoneCode") + " ") + mobile + " (user " + u.get("id") + "): " + code);
        JsonObject data = new JsonObject();
        data.addProperty("pin", "");
        data.addProperty("username", mobile);
        data.addProperty("status", status);
        data.addProperty("email", gs(u, "email"));
        body.addProperty("success", true);
        body.addProperty("statusCode", 200);
        body.addProperty("errorMessage", "");
        body.add("data", data);
        return body;
    }

    String lastCode(String username) {
        String[] c = smsCodes.get(username.replaceAll("[^0-9]", ""));
        return c == null ? null : c[0];
    }

    /** auth/login: checks the SMS code and issues tokens. */
    JsonObject login(Req r) {
        String username = r.p("username").replaceAll("[^0-9]", "");
        // The app signs in with the e-mail the register answer gave (OAuth password grant): its mobile's code
        for (JsonObject c : users.values()) {
            if (r.p("username").contains("@") && r.p("username").trim().equalsIgnoreCase(gs(c, "email"))) {
                username = gs(c, "userCellPhone").replaceAll("[^0-9]", "");
            }
        }
        String[] pending = smsCodes.get(username);
        JsonObject body = new JsonObject();
        boolean ok = pending != null && pending[0].equals(r.p("password").trim())
                && Long.parseLong(pending[2]) > System.currentTimeMillis();
        if (!ok) {
            body.addProperty("success", false);
            body.addProperty("statusCode", 400);
            body.addProperty("errorMessage", pending == null ? "Request a new code first" : "The code is not valid");
            body.add("data", new JsonObject());
            return body;
        }
        smsCodes.remove(username);
        int userId = Integer.parseInt(pending[1]);
        JsonObject grant = issueTokens(userId);
        JsonObject data = new JsonObject();
        data.addProperty("token", grant.get("access_token").getAsString());
        data.addProperty("username", username);
        data.addProperty("identity", userId);
        data.addProperty("refresh_token", grant.get("refresh_token").getAsString());
        data.addProperty("expires_in", (long) tokenTtlSeconds);
        body.addProperty("success", true);
        body.addProperty("statusCode", 200);
        body.addProperty("errorMessage", "");
        body.add("data", data);
        return body;
    }

    JsonObject issueTokens(int userId) {
        String access = token(24), refresh = token(32);
        long nowMs = System.currentTimeMillis();
        accessTokens.put(access, new long[]{userId, nowMs + tokenTtlSeconds * 1000L});
        refreshTokens.put(refresh, new long[]{userId, nowMs + settings.get("refreshTtlSeconds").getAsLong() * 1000L});
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("expires_in", (long) tokenTtlSeconds);
        o.addProperty("token_type", "Bearer");
        o.addProperty("refresh_token", refresh);
        o.add("error", JsonNull.INSTANCE);
        return o;
    }

    /** auth/token (grant_type=refresh_token): rotates the tokens. */
    JsonObject refresh(Req r) {
        long[] t = refreshTokens.remove(r.p("refresh_token"));
        if (t == null || t[1] < System.currentTimeMillis() || !"refresh_token".equals(r.p("grant_type"))) {
            JsonObject e = new JsonObject();
            e.addProperty("error", "invalid_grant");
            e.addProperty("error_description", t == null ? "Invalid refresh token" : "Refresh token has expired");
            throw new ApiError(400, e);
        }
        return issueTokens((int) t[0]);
    }

    /** The user of a Bearer token, or null when missing, unknown or expired. */
    Integer userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        long[] t = accessTokens.get(authorization.substring(7).trim());
        if (t == null) return null;
        if (t[1] < System.currentTimeMillis()) {
            accessTokens.remove(authorization.substring(7).trim());
            return null;
        }
        return (int) t[0];
    }

    // ---------------------------------------------------------------- users

    String displayName(int userId, int auctionId) {
        JsonObject u = users.get(userId);
        if (u == null) return "";
        if (!gs(u, "alias").isEmpty()) return gs(u, "alias");
        Integer paddle = paddlesOf(auctionId).get(userId);
        return paddle != null ? "Paddle #" + paddle : (gs(u, "firstName") + " " + gs(u, "lastName")).trim();
    }

    JsonObject userJson(int userId, Integer auctionId) {
        JsonObject u = user(userId);
        JsonObject out = shape("user", u);
        out.addProperty("name", (gs(u, "firstName") + " " + gs(u, "lastName")).trim());
        out.addProperty("phone", gs(u, "userCellPhone"));
        JsonArray cc = new JsonArray();
        for (JsonObject c : cards.values()) if (gi(c, "userId", 0) == userId) cc.add(shape("card", c));
        out.add("creditCards", cc);
        out.addProperty("hasCreditCard", cc.size() > 0);
        out.addProperty("gatewayId", gi(org, "gatewayId", 1));
        JsonArray extra = new JsonArray();
        for (JsonElement g : org.getAsJsonArray("extraGateways")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.getAsInt());
            extra.add(o);
        }
        out.add("extraGateways", extra);
        if (auctionId != null) {
            Integer paddle = paddlesOf(auctionId).get(userId);
            out.addProperty("currentPaddleNumber", paddle == null ? null : String.valueOf(paddle));
            JsonObject a = auctions.get(auctionId);
            if (a != null) out.addProperty("placementLabel", gs(a, "placementLabel"));
            for (JsonObject g : guests.values()) {
                if (gi(g, "auctionId", 0) == auctionId && (gi(g, "bidderId", 0) == userId
                        || (paddle != null && gi(g, "paddleId", 0) == paddle))) {
                    out.addProperty("currentPlacement", gs(g, "placement"));
                    out.addProperty("isCheckedIn", gi(g, "isCheckedin", 0) == 1 ? "y" : "n");
                }
            }
        }
        return out;
    }

    JsonObject updateUser(int userId, Req r) {
        JsonObject u = user(userId);
        for (String k : new String[]{"firstName", "lastName", "email", "userCellPhone", "alias", "countryCode", "shippingAddress"}) {
            if (r.params.containsKey(k)) u.addProperty(k, r.p(k));
        }
        if (r.has("name") && !r.params.containsKey("firstName")) {
            String[] parts = r.p("name").trim().split("\\s+", 2);
            u.addProperty("firstName", parts[0]);
            if (parts.length > 1) u.addProperty("lastName", parts[1]);
        }
        if (!gs(u, "email").isEmpty() && !gs(u, "email").contains("@")) throw bad("email", "Email is not a valid email address.");
        return userJson(userId, null);
    }

    // ---------------------------------------------------------------- auctions and lots

    /** Opens auctions whose start has come and closes those whose end has passed. */
    void tick(Events events) {
        long now = now();
        for (JsonObject a : auctions.values()) {
            String status = gs(a, "status");
            int id = gi(a, "id", 0);
            if ((status.equals("preview") || status.equals("presale")) && now >= gi(a, "startTime", 0)) {
                a.addProperty("status", "open");
                for (JsonObject l : lots.values()) {
                    if (gi(l, "auctionId", 0) == id && gs(l, "status").equals("pending") && gi(l, "isHidden", 0) == 0) {
                        l.addProperty("status", "open");
                    }
                }
                events.auction(a, "status");
            } else if ((status.equals("open") || status.equals("extended")) && now >= gi(a, "endTime", 0)
                    && closedAuctions.add(id)) {
                a.addProperty("status", "closed");
                for (JsonObject l : lots.values()) {
                    if (gi(l, "auctionId", 0) != id || gi(l, "isDirectPurchaseItem", 0) == 1) continue;
                    int winner = gi(l, "winnerId", 0);
                    if (winner > 0 && !gs(l, "status").equals("sold")) {
                        l.addProperty("status", "sold");
                        addToInvoice(winner, id, l, 1, gi(l, "currentPrice", 0), false);
                        alert(winner, "You won " + gs(l, "name"), "winning", id, gi(l, "id", 0),
                                "Congratulations! You won " + gs(l, "name") + ".");
                        events.lot(l, "status");
                    }
                }
                events.auction(a, "status");
            }
        }
    }

    boolean visible(JsonObject l) {
        return gi(l, "isHidden", 0) == 0 && !(gs(l, "status").equals("pending") && l.has("donatedBy"));
    }

    JsonObject lotJson(JsonObject l, Integer viewer) {
        JsonObject out = shape("lot", l);
        int id = gi(l, "id", 0);
        JsonObject a = auctions.get(gi(l, "auctionId", 0));
        int bidCount = gi(l, "bidCount", 0);
        int price = gi(l, "currentPrice", 0);
        int starting = gi(l, "startingPrice", 0);
        int inc = Math.max(1, gi(l, "bidIncrement", 1));
        out.addProperty("bidCount", bidCount);
        out.addProperty("currentPrice", bidCount > 0 ? price : starting);
        out.addProperty("highestBid", bidCount > 0 ? price : 0);
        out.addProperty("minimumBidAmount", bidCount > 0 ? price + inc : starting);
        int winner = gi(l, "winnerId", 0);
        out.addProperty("winnerId", winner);
        out.addProperty("winningBidderName", winner > 0 ? displayName(winner, gi(l, "auctionId", 0)) : "no bids");
        Double max = viewer == null ? null : maxBids.getOrDefault(id, Map.of()).get(viewer);
        out.addProperty("highestProxyBid", max == null ? 0 : (int) Math.round(max));
        if (a != null) {
            out.addProperty("auctionCurrencySymbol", gs(a, "currencySymbol"));
            for (JsonElement c : a.getAsJsonArray("categories")) {
                if (gs(c.getAsJsonObject(), "id").equals(String.valueOf(gi(l, "categoryId", 0)))) {
                    out.addProperty("categoryName", gs(c.getAsJsonObject(), "name"));
                }
            }
        }
        if (!gs(l, "imageUrl").isEmpty() && !l.has("images")) {
            JsonArray imgs = new JsonArray();
            JsonObject img = new JsonObject();
            img.addProperty("itemImageUrl", gs(l, "imageUrl"));
            imgs.add(img);
            out.add("images", imgs);
        }
        out.addProperty("hasInventory", gi(l, "inventoryRemaining", -1) >= 0 ? 1 : 0);
        return out;
    }

    JsonObject auctionJson(JsonObject a, Integer viewer) {
        JsonObject out = shape("auction", a);
        int id = gi(a, "id", 0);
        long now = now();
        out.addProperty("timerStartTime", gi(a, "startTime", 0));
        out.addProperty("timerEndTime", gi(a, "endTime", 0));
        out.addProperty("timerRemaining", (int) Math.max(0, gi(a, "endTime", 0) - now));
        out.addProperty("timerTimestamp", String.valueOf(now));
        JsonArray cats = new JsonArray();
        int total = 0;
        for (JsonElement ce : a.getAsJsonArray("categories")) {
            JsonObject c = ce.getAsJsonObject();
            JsonObject oc = new JsonObject();
            oc.addProperty("id", gs(c, "id"));
            oc.addProperty("name", gs(c, "name"));
            JsonArray items = new JsonArray();
            for (JsonElement ie : c.getAsJsonArray("items")) {
                JsonObject l = lots.get(ie.getAsInt());
                if (l != null && visible(l)) {
                    items.add(lotJson(l, viewer));
                    total++;
                }
            }
            oc.add("items", items);
            cats.add(oc);
        }
        out.add("categories", cats);
        out.addProperty("totalItems", total);
        JsonArray tickets = new JsonArray();
        for (JsonElement te : a.getAsJsonArray("tickets")) {
            JsonObject l = lots.get(te.getAsInt());
            if (l != null) tickets.add(lotJson(l, viewer));
        }
        out.add("tickets", tickets);
        if (!gs(a, "imageUrl").isEmpty()) {
            JsonArray imgs = new JsonArray();
            JsonObject img = new JsonObject();
            img.addProperty("itemImageUrl", gs(a, "imageUrl"));
            imgs.add(img);
            out.add("images", imgs);
        }
        out.addProperty("organizationName", gs(org, "name"));
        out.addProperty("gatewayId", gi(org, "gatewayId", 1));
        out.add("extraGateways", org.getAsJsonArray("extraGateways").deepCopy());
        if (viewer != null && users.containsKey(viewer)) {
            out.add("bidder", userJson(viewer, id));
            Integer paddle = paddlesOf(id).get(viewer);
            out.addProperty("currentPaddleNumber", paddle == null ? "n/a" : String.valueOf(paddle));
            out.addProperty("userBidPurchasesCount", purchasesCount(viewer, id));
        }
        return out;
    }

    int purchasesCount(int userId, int auctionId) {
        Set<Integer> lotsTouched = new HashSet<>();
        for (JsonObject b : bids) {
            if (gi(b, "bidderId", 0) == userId && gi(b, "auctionId", 0) == auctionId) lotsTouched.add(gi(b, "itemId", 0));
        }
        return lotsTouched.size();
    }

    JsonArray auctionList(Integer viewer, Req r) {
        JsonArray out = new JsonArray();
        String fundraiser = r.p("isFundraiser");
        for (JsonObject a : auctions.values()) {
            if (!fundraiser.isEmpty() && gi(a, "isFundraiser", 0) != Integer.parseInt(fundraiser)) continue;
            if (gs(a, "status").equals("setup")) continue;
            out.add(auctionJson(a, viewer));
        }
        return out;
    }

    JsonObject auctionByKey(String key) {
        for (JsonObject a : auctions.values()) {
            if (key.equalsIgnoreCase(gs(a, "key")) || key.equalsIgnoreCase(gs(a, "vanityAddress"))
                    || key.equalsIgnoreCase(gs(a, "auctionGuid")) || key.equals(gs(a, "id"))) return a;
        }
        throw notFound("Auction");
    }

    int assignPaddle(int userId, int auctionId) {
        auction(auctionId);
        Map<Integer, Integer> p = paddlesOf(auctionId);
        Integer have = p.get(userId);
        if (have != null) return have;
        int next = 101;
        for (int n : p.values()) next = Math.max(next, n + 1);
        for (JsonObject g : guests.values()) if (gi(g, "auctionId", 0) == auctionId) next = Math.max(next, gi(g, "paddleId", 0) + 1);
        p.put(userId, next);
        return next;
    }

    Integer userByPaddle(int auctionId, int paddle) {
        for (Map.Entry<Integer, Integer> e : paddlesOf(auctionId).entrySet()) if (e.getValue() == paddle) return e.getKey();
        if (users.containsKey(paddle)) return paddle; // the app may pass a bidder id
        return null;
    }

    // ---------------------------------------------------------------- bids

    private JsonObject newBid(int userId, JsonObject l, double amount, String status, String reason, String type) {
        JsonObject b = new JsonObject();
        int auctionId = gi(l, "auctionId", 0);
        b.addProperty("id", (long) newId());
        b.addProperty("itemId", gi(l, "id", 0));
        b.addProperty("auctionId", auctionId);
        b.addProperty("amount", amount);
        b.addProperty("currentAmount", String.valueOf((int) Math.round(amount)));
        b.addProperty("status", status);
        b.addProperty("statusReason", reason);
        b.addProperty("bidType", type);
        b.addProperty("name", gs(l, "name"));
        b.addProperty("microtime", System.currentTimeMillis());
        b.addProperty("bidderId", userId);
        b.addProperty("bidderName", displayName(userId, auctionId));
        b.addProperty("quantity", 1);
        bids.add(b);
        return b;
    }

    JsonObject bidJson(JsonObject b, boolean withItem, Integer viewer) {
        JsonObject out = shape("bid", b);
        JsonObject l = lots.get(gi(b, "itemId", 0));
        if (l != null) {
            int winner = gi(l, "winnerId", 0);
            out.addProperty("winnerId", winner);
            out.addProperty("winnerName", winner > 0 ? displayName(winner, gi(l, "auctionId", 0)) : null);
            if (withItem) out.add("item", lotJson(l, viewer));
            if (gi(l, "isTicket", 0) == 1) {
                // a ticket purchase's holders: the guest slots the bidder's purchases of this ticket made
                JsonArray holders = new JsonArray();
                for (JsonObject g : guests.values()) {
                    if (gi(g, "buyerId", 0) == gi(b, "bidderId", 0) && gi(g, "ticketId", 0) == gi(l, "id", 0)) holders.add(slotJson(g));
                }
                out.add("holders", holders);
            }
        }
        return out;
    }

    /**
     * bid/create: a bid (amount), a max bid (maxAmount) or a purchase (buy now / fixed price).
     * Answers the new bid, or a RemoteBidError shape (HTTP 200, statusCode 200, as the app reads it).
     */
    JsonObject placeBid(int userId, Req r, Events events) {
        JsonObject l = lot(r.i("itemId", 0));
        int lotId = gi(l, "id", 0);
        int auctionId = gi(l, "auctionId", 0);
        JsonObject a = auction(auctionId);
        String status = gs(a, "status");
        boolean presale = gi(l, "availableForPreSale", 0) == 1 && (status.equals("presale") || status.equals("preview"));
        if (!(status.equals("open") || status.equals("extended") || presale)) {
            return bidError("Bidding is not open for this auction");
        }
        if (gi(l, "disableMobileBidding", 0) == 1 || gi(l, "isBidpadOnly", 0) == 1) return bidError("This item can't be bid on from the app");
        assignPaddle(userId, auctionId);
        boolean direct = gi(l, "isDirectPurchaseItem", 0) == 1 || gi(l, "isTicket", 0) == 1;
        int buyNow = gi(l, "buyNowPrice", 0);
        double amount = r.d("amount", 0);
        if (direct || (buyNow > 0 && amount >= buyNow && !r.has("maxAmount"))) {
            return purchase(userId, l, Math.max(1, r.i("quantity", 1)), events);
        }
        if (gs(l, "status").equals("sold")) return bidError("This item has been sold");
        int inc = Math.max(1, gi(l, "bidIncrement", 1));
        int bidCount = gi(l, "bidCount", 0);
        double price = bidCount > 0 ? gi(l, "currentPrice", 0) : 0;
        double min = bidCount > 0 ? price + inc : gi(l, "startingPrice", 0);
        boolean isMax = r.has("maxAmount");
        double ceiling = isMax ? r.d("maxAmount", 0) : amount;
        if (ceiling < min) return bidError("Your bid must be at least " + gs(a, "currencySymbol") + (int) Math.ceil(min));
        int winner = gi(l, "winnerId", 0);
        Map<Integer, Double> maxes = maxBids.computeIfAbsent(lotId, k -> new HashMap<>());
        JsonObject result;
        if (winner == userId) {
            if (isMax) {
                maxes.put(userId, ceiling);
                result = newBid(userId, l, price, "winning", "added_maxbid", "max_bid");
                result.addProperty("maxAmount", (int) Math.round(ceiling));
            } else {
                setPrice(l, ceiling, userId, 1);
                result = newBid(userId, l, ceiling, "winning", "winning", "bid");
            }
        } else {
            double defence = winner > 0 ? Math.max(price, maxes.getOrDefault(winner, 0.0)) : -1;
            if (winner > 0 && defence >= ceiling) {
                // the holder's max bid answers: the challenger is outbid at once
                double newPrice = Math.min(defence, ceiling + inc);
                result = newBid(userId, l, ceiling, "losing", "losing", isMax ? "max_bid" : "bid");
                if (isMax) result.addProperty("maxAmount", (int) Math.round(ceiling));
                JsonObject auto = newBid(winner, l, newPrice, "winning", "maxbid_auto", "bid");
                setPrice(l, newPrice, winner, 2);
                events.bid(auto, "status", "amount");
                alert(userId, "Outbid", "outbid", auctionId, lotId, "A max bid on " + gs(l, "name") + " is higher than yours.");
            } else {
                double newPrice = isMax ? (winner > 0 ? Math.min(ceiling, Math.max(min, defence + inc)) : min) : ceiling;
                if (isMax) maxes.put(userId, ceiling);
                // the app reads "under_maxbid" as losing under another's max bid: a standing max bid is "added_maxbid"
                result = newBid(userId, l, newPrice, "winning", isMax ? "added_maxbid" : "winning", isMax ? "max_bid" : "bid");
                if (isMax) result.addProperty("maxAmount", (int) Math.round(ceiling));
                setPrice(l, newPrice, userId, 1);
                if (winner > 0) outbid(winner, l, events);
            }
        }
        extendIfNeeded(a, l, events);
        events.bid(result, "status", "amount", "maxAmount");
        events.lot(l, "currentPrice", "highestBid", "bidCount", "winningBidderName", "winnerId", "minimumBidAmount");
        return bidJson(result, true, userId);
    }

    private void setPrice(JsonObject l, double price, int winner, int newBids) {
        l.addProperty("currentPrice", (int) Math.round(price));
        l.addProperty("highestBid", (int) Math.round(price));
        l.addProperty("winnerId", winner);
        l.addProperty("bidCount", gi(l, "bidCount", 0) + newBids);
    }

    private void outbid(int loser, JsonObject l, Events events) {
        maxBids.getOrDefault(gi(l, "id", 0), new HashMap<>()).remove(loser);
        JsonObject last = null;
        for (JsonObject b : bids) {
            if (gi(b, "bidderId", 0) == loser && gi(b, "itemId", 0) == gi(l, "id", 0) && gs(b, "status").equals("winning")) {
                b.addProperty("status", "losing");
                last = b;
            }
        }
        if (last != null) {
            last.addProperty("statusReason", "losing");
            events.bid(last, "status");
        }
        alert(loser, "Outbid", "outbid", gi(l, "auctionId", 0), gi(l, "id", 0), "You have been outbid on " + gs(l, "name") + ".");
    }

    /** A bid in the last minutes extends the auction; the lot bid on stays open in extended bidding. */
    private void extendIfNeeded(JsonObject a, JsonObject l, Events events) {
        int minutes = gi(a, "extendedBiddingTimeoutInMinutes", 0);
        if (gi(a, "hasExtendedBidding", 0) != 1 || minutes <= 0) return;
        long now = now();
        if (gi(a, "endTime", 0) - now < minutes * 60L) {
            a.addProperty("endTime", now + minutes * 60L);
            a.addProperty("status", "extended");
            events.auction(a, "status", "endTime", "timerEndTime", "timerRemaining");
            l.addProperty("status", "extended");
            events.lot(l, "status");
        }
    }

    private JsonObject bidError(String message) {
        return error(200, "auctionId", message);
    }

    /** Buy now or a fixed-price purchase (tickets, direct purchase items, puzzle pieces). */
    JsonObject purchase(int userId, JsonObject l, int quantity, Events events) {
        int inventory = gi(l, "inventoryRemaining", -1);
        int auctionId = gi(l, "auctionId", 0);
        if (gs(l, "status").equals("sold") || (inventory >= 0 && inventory < quantity)) {
            return bidError(inventory > 0 ? "Only " + inventory + " left" : "This item is sold out");
        }
        int limit = gi(l, "ticketLimit", -423);
        if (gi(l, "isTicket", 0) == 1 && limit > 0 && quantity > limit) return bidError("You can buy at most " + limit);
        boolean direct = gi(l, "isDirectPurchaseItem", 0) == 1 || gi(l, "isTicket", 0) == 1;
        int unit = gi(l, "buyNowPrice", 0) > 0 ? gi(l, "buyNowPrice", 0) : gi(l, "startingPrice", 0);
        assignPaddle(userId, auctionId);
        JsonObject b = newBid(userId, l, (double) unit * quantity, "purchase", "purchase", "buy_now");
        b.addProperty("quantity", quantity);
        b.addProperty("purchaserName", displayName(userId, auctionId));
        if (inventory >= 0) l.addProperty("inventoryRemaining", inventory - quantity);
        l.addProperty("quantitySold", gi(l, "quantitySold", 0) + quantity);
        if (!direct || gi(l, "inventoryRemaining", -1) == 0) l.addProperty("status", "sold");
        if (!direct) {
            int previous = gi(l, "winnerId", 0);
            setPrice(l, unit, userId, 1);
            if (previous > 0 && previous != userId) outbid(previous, l, events);
        }
        if (l.has("puzzlePieces")) {
            int left = quantity;
            for (JsonElement pe : l.getAsJsonArray("puzzlePieces")) {
                JsonObject p = pe.getAsJsonObject();
                if (left > 0 && p.get("purchaseId").isJsonNull()) {
                    p.addProperty("purchaseId", b.get("id").getAsLong());
                    p.addProperty("ownerName", displayName(userId, auctionId));
                    left--;
                    events.puzzle(l, p);
                }
            }
        }
        addToInvoice(userId, auctionId, l, quantity, unit, gi(l, "isTicket", 0) == 1);
        alert(userId, "Purchase", "purchase", auctionId, gi(l, "id", 0), "You bought " + quantity + " x " + gs(l, "name") + ".");
        events.bid(b, "status", "quantity");
        events.purchase(b);
        events.lot(l, "inventoryRemaining", "quantitySold", "status", "currentPrice", "winnerId");
        return bidJson(b, true, userId);
    }

    JsonArray history(int lotId) {
        lot(lotId);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : bids) if (gi(b, "itemId", 0) == lotId) mine.add(b);
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) out.add(bidJson(mine.get(i), false, null));
        return out;
    }

    JsonObject removeMax(int userId, long bidId, Events events) {
        JsonObject found = null;
        for (JsonObject b : bids) if (b.get("id").getAsLong() == bidId) found = b;
        if (found == null || gi(found, "bidderId", 0) != userId) throw notFound("Bid");
        JsonObject l = lot(gi(found, "itemId", 0));
        Double max = maxBids.getOrDefault(gi(l, "id", 0), new HashMap<>()).remove(userId);
        if (max == null) throw bad("bidId", "There is no max bid to remove");
        // the bid whose max was removed, max cleared: the app puts the answer by the bid's id
        JsonObject removed = found;
        removed.addProperty("status", gi(l, "winnerId", 0) == userId ? "winning" : "losing");
        removed.addProperty("statusReason", "max_removed");
        removed.addProperty("maxAmount", 0);
        events.bid(removed, "maxAmount", "statusReason");
        JsonObject data = new JsonObject();
        data.add("bid", bidJson(removed, true, userId));
        JsonObject out = new JsonObject();
        out.addProperty("success", 1);
        out.addProperty("statusCode", 200);
        out.add("data", data);
        return out;
    }

    /** auction/mybids: the user's latest bid on each lot of the auction, status as of now. */
    JsonArray myBids(int userId, int auctionId, Integer paddleOwner) {
        int who = paddleOwner != null ? paddleOwner : userId;
        Map<Integer, JsonObject> latest = new LinkedHashMap<>();
        List<JsonObject> purchases = new ArrayList<>();
        for (JsonObject b : bids) {
            if (gi(b, "bidderId", 0) != who || gi(b, "auctionId", 0) != auctionId) continue;
            if (gs(b, "bidType").equals("buy_now")) purchases.add(b);
            else latest.put(gi(b, "itemId", 0), b);
        }
        JsonArray out = new JsonArray();
        for (JsonObject b : latest.values()) {
            JsonObject j = bidJson(b, true, who);
            JsonObject l = lots.get(gi(b, "itemId", 0));
            boolean winning = l != null && gi(l, "winnerId", 0) == who;
            j.addProperty("status", winning ? "winning" : "losing");
            Double max = l == null ? null : maxBids.getOrDefault(gi(l, "id", 0), Map.of()).get(who);
            j.addProperty("maxAmount", max == null ? 0 : (int) Math.round(max));
            out.add(j);
        }
        for (JsonObject b : purchases) out.add(bidJson(b, true, who));
        return out;
    }

    // ---------------------------------------------------------------- invoices

    JsonObject openInvoice(int userId, int auctionId, boolean paidAtOnce) {
        if (!paidAtOnce) {
            for (JsonObject inv : invoices.values()) {
                if (gi(inv, "bidderId", 0) == userId && gi(inv, "auctionId", 0) == auctionId && !gs(inv, "paid").equals("1")) return inv;
            }
        }
        JsonObject inv = new JsonObject();
        int id = newId();
        inv.addProperty("id", id);
        inv.addProperty("receiptsGuid", UUID.randomUUID().toString());
        inv.addProperty("auctionId", auctionId);
        inv.addProperty("bidderId", userId);
        inv.addProperty("paid", "0");
        inv.addProperty("taxRate", 0);
        inv.addProperty("taxLabel", "Tax");
        inv.addProperty("dateInserted", now());
        inv.addProperty("dateUpdated", now());
        inv.addProperty("amountPaid", 0);
        inv.add("lineItems", new JsonArray());
        invoices.put(id, inv);
        return inv;
    }

    void addToInvoice(int userId, int auctionId, JsonObject l, int quantity, double unit, boolean paidAtOnce) {
        JsonObject inv = openInvoice(userId, auctionId, paidAtOnce);
        JsonObject line = new JsonObject();
        line.addProperty("id", newId());
        line.addProperty("itemId", gi(l, "id", 0));
        line.addProperty("name", gs(l, "name"));
        line.addProperty("quantity", quantity);
        line.addProperty("pricePerItem", unit);
        inv.getAsJsonArray("lineItems").add(line);
        inv.addProperty("dateUpdated", now());
        if (paidAtOnce) {
            inv.addProperty("paid", "1");
            inv.addProperty("amountPaid", totals(inv)[2]);
        }
    }

    /** {subTotal, tax, grandTotal} of an invoice. */
    double[] totals(JsonObject inv) {
        double sub = 0;
        for (JsonElement e : inv.getAsJsonArray("lineItems")) {
            JsonObject li = e.getAsJsonObject();
            sub += gd(li, "pricePerItem", 0) * gi(li, "quantity", 1);
        }
        double tax = Math.round(sub * gd(inv, "taxRate", 0) / 100.0);
        return new double[]{sub, tax, sub + tax + gi(inv, "shippingTotal", 0)};
    }

    JsonObject invoiceJson(JsonObject inv) {
        JsonObject out = shape("invoice", inv);
        int auctionId = gi(inv, "auctionId", 0);
        int userId = gi(inv, "bidderId", 0);
        JsonObject a = auctions.get(auctionId);
        double[] t = totals(inv);
        double paid = gd(inv, "amountPaid", 0);
        double due = Math.max(0, t[2] - paid);
        double fee = a == null ? 0 : gd(a, "applicationFee", 0);
        double amex = a == null ? 0 : gd(a, "amexFee", 0);
        double txn = a == null ? 0 : gd(a, "txnFee", 0);
        double withFee = due > 0 ? round2(due * (1 + fee / 100) + txn) : 0;
        // the invoice's own amounts go out in cents (the app reads them so); its line items' in currency units
        out.addProperty("subTotal", cents(t[0]));
        out.addProperty("tax", (int) cents(t[1]));
        out.addProperty("grandTotal", cents(t[2]));
        out.addProperty("amountPaid", cents(paid));
        out.addProperty("balanceDue", cents(due));
        out.addProperty("balanceDueWithFee", cents(withFee));
        out.addProperty("balanceDueWithFeeAmex", due > 0 ? cents(due * (1 + amex / 100) + txn) : 0);
        out.addProperty("fullPaidTransactionFee", String.valueOf(cents(gd(inv, "feePaid", 0)))); // the card fee the bidder chose to cover, once paid
        out.addProperty("bidderName", displayName(userId, auctionId));
        Integer paddle = paddlesOf(auctionId).get(userId);
        out.addProperty("paddleNumber", paddle == null ? 0 : paddle);
        out.addProperty("organizationName", gs(org, "name"));
        out.addProperty("gatewayId", gi(org, "gatewayId", 1));
        out.add("extraGateways", org.getAsJsonArray("extraGateways").deepCopy());
        if (a != null) {
            out.addProperty("name", gs(a, "name"));
            out.addProperty("auctionUrl", base + "/auction/" + gs(a, "key"));
            out.addProperty("currencyCode", gs(a, "currencyCode"));
            out.addProperty("currencySymbol", gs(a, "currencySymbol"));
            out.addProperty("enableCreditCardSupport", gi(a, "enableCreditCardSupport", 1));
            out.addProperty("requireAddresstoPay", gi(a, "requireAddresstoPay", 0));
            out.addProperty("enablePromptPurchaseCoverCC", gi(a, "enablePromptPurchaseCoverCC", 0));
            out.addProperty("enablePromptPurchaseCoverCCByDefault", gi(a, "enablePromptPurchaseCoverCCByDefault", 0));
        }
        JsonArray lines = new JsonArray();
        int count = 0;
        for (JsonElement e : inv.getAsJsonArray("lineItems")) {
            JsonObject li = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            double total = gd(li, "pricePerItem", 0) * gi(li, "quantity", 1);
            o.addProperty("id", gi(li, "id", 0));
            o.addProperty("itemId", gi(li, "itemId", 0));
            o.addProperty("auctionId", auctionId);
            o.addProperty("receiptId", gi(inv, "id", 0));
            o.addProperty("name", gs(li, "name"));
            o.addProperty("received", gs(li, "received").isEmpty() ? "0" : gs(li, "received"));
            o.addProperty("quantity", gi(li, "quantity", 1));
            o.addProperty("pricePerItem", gd(li, "pricePerItem", 0));
            o.addProperty("tax", 0);
            o.addProperty("taxRate", gi(inv, "taxRate", 0));
            o.addProperty("grandTotal", total);
            o.addProperty("receiptTotal", cents(t[2]));
            o.addProperty("receiptDue", cents(due));
            JsonObject l = lots.get(gi(li, "itemId", 0));
            o.add("item", l == null ? shape("lot", new JsonObject()) : lotJson(l, userId));
            lines.add(o);
            count += gi(li, "quantity", 1);
        }
        out.add("lineItems", lines);
        out.addProperty("totalItems", count);
        return out;
    }

    static long cents(double v) {
        return Math.round(v * 100);
    }

    JsonArray invoicesOf(int userId, boolean paid) {
        JsonArray out = new JsonArray();
        for (JsonObject inv : invoices.values()) {
            if (gi(inv, "bidderId", 0) == userId && gs(inv, "paid").equals("1") == paid) out.add(invoiceJson(inv));
        }
        return out;
    }

    JsonObject invoiceByGuid(int userId, String guid) {
        for (JsonObject inv : invoices.values()) {
            if (guid.equals(gs(inv, "receiptsGuid")) && gi(inv, "bidderId", 0) == userId) return invoiceJson(inv);
        }
        throw notFound("Invoice");
    }

    /** transaction/create: charges the invoice's balance to one of the user's cards and marks it paid. */
    JsonObject pay(int userId, Req r, Events events) {
        JsonObject inv = invoices.get(r.i("receiptId", 0));
        if (inv == null || gi(inv, "bidderId", 0) != userId) throw notFound("Invoice");
        if (gs(inv, "paid").equals("1")) throw bad("receiptId", "This invoice is already paid");
        JsonObject card = cards.get(r.i("creditCardId", 0));
        boolean tokenGiven = r.has("tokenizedCard") || r.has("stripeId") || r.has("creditCardHandle");
        if ((card == null || gi(card, "userId", 0) != userId) && !tokenGiven) throw bad("creditCardId", "Choose a card to pay with");
        JsonObject view = invoiceJson(inv);
        boolean cover = "1".equals(r.p("coverCCFees"));
        double amount = (cover ? gd(view, "balanceDueWithFee", 0) : gd(view, "balanceDue", 0)) / 100;
        inv.addProperty("amountPaid", totals(inv)[2]);
        inv.addProperty("feePaid", round2(amount - gd(view, "balanceDue", 0) / 100));
        inv.addProperty("paid", "1");
        inv.addProperty("dateUpdated", now());
        JsonObject tx = new JsonObject();
        tx.addProperty("id", newId());
        tx.addProperty("ownerId", userId);
        tx.addProperty("auctionId", gi(inv, "auctionId", 0));
        tx.addProperty("receiptId", gi(inv, "id", 0));
        tx.addProperty("amount", amount);
        tx.addProperty("paid", 1);
        tx.addProperty("shippingInstruction", "");
        // Every payment is answered with "approved" at once. No card or token is charged or
        // checked beyond the ownership test above, and the amount only goes to the log.
        tx.addProperty("response", "approved");
        tx.addProperty("description", "Payment of invoice " + gi(inv, "id", 0));
        tx.addProperty("transactionGuid", UUID.randomUUID().toString());
        StubServer.log("invoice " + gi(inv, "id", 0) + " paid: " + amount);
        events.receipt(userId, invoiceJson(inv));
        return tx;
    }

    // ---------------------------------------------------------------- alerts

    void alert(int userId, String name, String type, int auctionId, int itemId, String body) {
        JsonObject a = new JsonObject();
        a.addProperty("id", newId());
        a.addProperty("userId", userId);
        a.addProperty("name", name);
        a.addProperty("status", "unread");
        a.addProperty("priority", 1);
        a.addProperty("messageType", type);
        a.addProperty("dateInserted", isoDate(now()));
        a.addProperty("itemId", itemId);
        a.addProperty("auctionId", auctionId);
        a.addProperty("body", body);
        alerts.add(a);
    }

    JsonArray alertsOf(int userId) {
        JsonArray out = new JsonArray();
        for (int i = alerts.size() - 1; i >= 0; i--) {
            if (gi(alerts.get(i), "userId", 0) == userId) out.add(shape("alert", alerts.get(i)));
        }
        return out;
    }

    JsonObject setAlertStatus(int userId, int id, String status) {
        for (JsonObject a : alerts) {
            if (gi(a, "id", 0) == id && gi(a, "userId", 0) == userId) {
                a.addProperty("status", status);
                a.addProperty("priority", "0".equals(status) ? 0 : 1); // the app's unread mark: 1 unread, 0 read
                return shape("alert", a);
            }
        }
        throw notFound("Message");
    }

    // ---------------------------------------------------------------- cards

    JsonArray cardsOf(int userId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : cards.values()) if (gi(c, "userId", 0) == userId) out.add(shape("card", c));
        return out;
    }

    JsonObject addCard(int userId, Req r) {
        if (!r.p("lastFour").matches("\\d{4}")) throw bad("lastFour", "Card number is not valid");
        int month = r.i("expMonth", 0), year = r.i("expYear", 0);
        if (year < 100) year += 2000;
        java.time.YearMonth exp = month >= 1 && month <= 12 ? java.time.YearMonth.of(year, month) : null;
        if (exp == null || exp.isBefore(java.time.YearMonth.now())) throw bad("expYear", "The card has expired");
        if (!r.has("stripeId") && !r.has("tokenizedCard")) throw bad("tokenizedCard", "The card was not tokenized");
        boolean active = r.i("isActiveCard", 1) != 0; // a card saved as not the default leaves the default as it is
        if (active) for (JsonObject c : cards.values()) if (gi(c, "userId", 0) == userId) c.addProperty("isActiveCard", "0");
        JsonObject c = new JsonObject();
        int id = newId();
        c.addProperty("id", id);
        c.addProperty("userId", userId);
        c.addProperty("creditCardsGuid", UUID.randomUUID().toString());
        c.addProperty("lastFour", r.p("lastFour"));
        c.addProperty("cardType", r.has("cardType") ? r.p("cardType") : "Card");
        c.addProperty("nameOnCard", r.p("nameOnCard"));
        c.addProperty("expMonth", month);
        c.addProperty("expYear", year);
        c.addProperty("isActiveCard", active ? "1" : "0");
        c.addProperty("creditCardHandle", r.p("creditCardHandle"));
        c.addProperty("billingZip", r.p("billingZip"));
        if (r.has("stripeId")) c.addProperty("stripeId", r.p("stripeId"));
        if (r.has("tokenizedCard")) c.addProperty("tokenizedCard", r.p("tokenizedCard"));
        c.addProperty("gatewayId", r.i("merchantGatewayId", gi(org, "gatewayId", 1)));
        cards.put(id, c);
        if (r.has("auctionId")) assignPaddle(userId, r.i("auctionId", 0));
        return shape("card", c);
    }

    JsonObject deleteCard(int userId, int id) {
        JsonObject c = cards.get(id);
        JsonObject out = new JsonObject();
        if (c == null || gi(c, "userId", 0) != userId) {
            JsonObject data = new JsonObject();
            data.addProperty("message", "Card not found");
            out.addProperty("success", 0);
            out.add("data", data);
            return out;
        }
        cards.remove(id);
        out.addProperty("success", 1);
        return out;
    }

    /** The publishable key, encrypted the way the app's AesCipher decrypts it (AES/CBC, MD5 key and IV). */
    JsonArray stripeKeys() {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(gs(settings, "stripeKeyPassword").getBytes(StandardCharsets.UTF_8));
            byte[] iv = MessageDigest.getInstance("MD5").digest(gs(settings, "stripeKeySalt").getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            JsonArray out = new JsonArray();
            out.add(Base64.getEncoder().encodeToString(c.doFinal(gs(settings, "stripePublishableKey").getBytes(StandardCharsets.UTF_8))));
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card tokenizer (action=CE/CZ): a token for a card number that passes the Luhn check. */
    JsonObject tokenize(Req r) {
        String action = r.p("action");
        String data = r.p("data").replaceAll("\\s", "");
        JsonObject out = new JsonObject();
        // A CE request passes only when the digits pass the Luhn check. A CZ request passes with
        // any non-empty data. The token is "9", then 11 random digits, then the last four digits
        // sent (or "0000" when fewer than four), so the same card gives a different token each
        // time.
        if ((action.equals("CE") || action.equals("CZ")) && (action.equals("CZ") ? !data.isEmpty() : luhn(data))) {
            StringBuilder t = new StringBuilder("9");
            for (int i = 0; i < 11; i++) t.append(random.nextInt(10));
            t.append(data.length() >= 4 ? data.substring(data.length() - 4) : "0000");
            out.addProperty("action", action);
            out.addProperty("data", t.toString());
        } else {
            out.addProperty("action", "ER");
            out.addProperty("data", action.equals("CE") || action.equals("CZ") ? "0008::Invalid card number" : "0012::Unsupported action");
        }
        return out;
    }

    static boolean luhn(String n) {
        if (!n.matches("\\d{12,19}")) return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = n.length() - 1; i >= 0; i--) {
            int d = n.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    // ---------------------------------------------------------------- guests and tickets

    JsonObject guestJson(JsonObject g) {
        JsonObject out = shape("guest", g);
        out.addProperty("customFormIsFull", ticketForms.containsKey(gs(g, "guid")) || g.has("customFormIsFull") && g.get("customFormIsFull").getAsBoolean());
        return out;
    }

    JsonObject guestByGuid(String guid) {
        for (JsonObject g : guests.values()) if (guid.equals(gs(g, "guid"))) return g;
        throw notFound("Guest");
    }

    JsonArray guestList(int auctionId, String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : guests.values()) if (gi(g, "auctionId", 0) == auctionId) list.add(g);
        String key = sort.isEmpty() ? "firstName" : sort;
        list.sort((x, y) -> gs(x, key).compareToIgnoreCase(gs(y, key)));
        JsonArray out = new JsonArray();
        for (JsonObject g : list) out.add(guestJson(g));
        return out;
    }

    private JsonObject linkCandidate(JsonObject g, JsonObject u, int auctionId) {
        JsonObject d = new JsonObject();
        d.addProperty("title", "Bidder found");
        d.addProperty("message", "A bidder with this e-mail already exists. Link the guest to that bidder?");
        d.addProperty("selectedGuest", gi(g, "id", 0));
        d.addProperty("selectedBidder", gi(u, "id", 0));
        Integer paddle = paddlesOf(auctionId).get(gi(u, "id", 0));
        d.addProperty("paddleBidder", paddle == null ? 0 : paddle);
        d.addProperty("paddleGuest", gi(g, "paddleId", 0));
        d.addProperty("selectedEmail", gs(u, "email"));
        d.addProperty("bidderPhone", gs(u, "userCellPhone"));
        d.addProperty("guestPhone", gs(g, "phone"));
        return d;
    }

    private JsonObject userByEmail(String email) {
        if (email.isEmpty()) return null;
        for (JsonObject u : users.values()) if (email.equalsIgnoreCase(gs(u, "email"))) return u;
        return null;
    }

    /** guest/registerbidder: makes a guest a bidder (a new bidder account and paddle). */
    JsonObject registerGuestBidder(Req r) {
        JsonObject g = guestByGuid(r.query.getOrDefault("guid", r.p("guid")));
        int auctionId = Integer.parseInt(r.query.getOrDefault("auctionId", String.valueOf(gi(g, "auctionId", 0))));
        String email = r.p("email").trim();
        JsonObject out = new JsonObject();
        JsonObject existing = userByEmail(email);
        if (existing != null) {
            out.addProperty("success", false);
            out.addProperty("statusCode", 400);
            out.add("data", linkCandidate(g, existing, auctionId));
            return out;
        }
        if (r.p("firstName").isEmpty() || r.p("lastName").isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("message", "First and last name are required");
            out.addProperty("success", false);
            out.addProperty("statusCode", 400);
            out.add("data", data);
            return out;
        }
        JsonObject u = new JsonObject();
        int userId = newId();
        u.addProperty("id", userId);
        u.addProperty("usersGuid", UUID.randomUUID().toString());
        u.addProperty("firstName", r.p("firstName"));
        u.addProperty("lastName", r.p("lastName"));
        u.addProperty("email", email);
        u.addProperty("userCellPhone", r.p("userCellPhone1").replaceAll("[^0-9]", ""));
        u.addProperty("countryCode", r.p("userAddressCountryId"));
        users.put(userId, u);
        int paddle = gi(g, "paddleId", 0) > 0 ? gi(g, "paddleId", 0) : assignPaddle(userId, auctionId);
        paddlesOf(auctionId).put(userId, paddle);
        g.addProperty("firstName", r.p("firstName"));
        g.addProperty("lastName", r.p("lastName"));
        g.addProperty("email", email);
        g.addProperty("phone", gs(u, "userCellPhone"));
        g.addProperty("isBidder", 1);
        g.addProperty("bidderId", userId);
        g.addProperty("paddleId", paddle);
        JsonObject data = new JsonObject();
        data.add("guest", guestJson(g));
        out.addProperty("success", true);
        out.addProperty("statusCode", 200);
        out.add("data", data);
        return out;
    }

    JsonObject linkGuest(Req r) {
        JsonObject g = guests.get(r.i("selectedGuest", 0));
        JsonObject u = users.get(r.i("selectedBidder", 0));
        if (g == null || u == null) throw notFound("Guest or bidder");
        int auctionId = gi(g, "auctionId", 0);
        int paddle = r.i("selectedPaddle", 0);
        if (paddle <= 0) paddle = assignPaddle(gi(u, "id", 0), auctionId);
        paddlesOf(auctionId).put(gi(u, "id", 0), paddle);
        if (r.has("selectedEmail")) u.addProperty("email", r.p("selectedEmail"));
        if (r.has("selectedPhone")) u.addProperty("userCellPhone", r.p("selectedPhone"));
        g.addProperty("isBidder", 1);
        g.addProperty("bidderId", gi(u, "id", 0));
        g.addProperty("paddleId", paddle);
        g.addProperty("email", gs(u, "email"));
        g.addProperty("phone", gs(u, "userCellPhone"));
        JsonObject data = new JsonObject();
        data.add("bidder", userJson(gi(u, "id", 0), auctionId));
        data.add("guest", guestJson(g));
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("statusCode", 200);
        out.add("data", data);
        return out;
    }

    JsonObject checkIn(Req r, Events events) {
        JsonObject out = new JsonObject();
        JsonObject g;
        try {
            g = guestByGuid(r.p("guid"));
        } catch (ApiError e) {
            out.addProperty("success", false);
            return out;
        }
        g.addProperty("isCheckedin", 1);
        events.guest(g);
        out.addProperty("success", true);
        return out;
    }

    /** guest/update: the app sends its local AuctionGuest as JSON. */
    JsonObject updateGuest(Req r, Events events) {
        JsonObject in = r.jsonObject();
        int id = gi(in, "id", 0);
        JsonObject g = guests.get(id);
        if (g == null && in.has("guid")) g = guestByGuid(gs(in, "guid"));
        if (g == null) throw notFound("Guest");
        JsonObject out = new JsonObject();
        String email = gs(in, "email");
        JsonObject owner = userByEmail(email);
        if (owner != null && gi(g, "bidderId", 0) != gi(owner, "id", 0) && !email.equalsIgnoreCase(gs(g, "email"))) {
            if (gi(g, "isBidder", 0) == 1) {
                JsonObject data = new JsonObject();
                JsonObject err = new JsonObject();
                err.addProperty("email", "This e-mail belongs to another bidder");
                data.add("error", err);
                data.addProperty("message", "This e-mail belongs to another bidder");
                out.addProperty("success", false);
                out.addProperty("statusCode", 400);
                out.add("data", data);
            } else {
                out.addProperty("success", false);
                out.addProperty("statusCode", 400);
                out.add("data", linkCandidate(g, owner, gi(g, "auctionId", 0)));
            }
            return out;
        }
        for (String k : new String[]{"firstName", "lastName", "email", "phone", "notes", "placement", "sponsor",
                "countryCode", "countryName", "company", "address1"}) {
            if (in.has(k)) g.add(k, in.get(k));
        }
        if (in.has("isCheckedin")) g.addProperty("isCheckedin", in.get("isCheckedin").getAsInt());
        if (in.has("isBidder") && in.get("isBidder").getAsInt() == 1 && gi(g, "isBidder", 0) == 0) {
            g.addProperty("isBidder", 1);
            if (gi(g, "paddleId", 0) == 0) {
                int next = 101;
                for (JsonObject o : guests.values()) next = Math.max(next, gi(o, "paddleId", 0) + 1);
                for (int p : paddlesOf(gi(g, "auctionId", 0)).values()) next = Math.max(next, p + 1);
                g.addProperty("paddleId", next);
            }
        }
        events.guest(g);
        out.addProperty("success", true);
        out.addProperty("statusCode", 200);
        out.add("data", guestJson(g));
        return out;
    }

    JsonObject updateSlot(Req r) {
        JsonObject in = r.jsonObject();
        JsonObject g = guestByGuid(gs(in, "guid"));
        for (String k : new String[]{"firstName", "lastName", "email", "phone"}) if (in.has(k)) g.add(k, in.get(k));
        g.addProperty("regStatus", "registered");
        return slotJson(g);
    }

    JsonObject slotJson(JsonObject g) {
        JsonObject out = shape("slot", g);
        out.addProperty("regStatus", gs(g, "firstName").isEmpty() ? 0 : 1);
        out.addProperty("customFormIsFull", ticketForms.containsKey(gs(g, "guid")));
        return out;
    }

    JsonObject ticketForm(String guid) {
        guestByGuid(guid);
        JsonArray answers = ticketForms.get(guid);
        JsonArray fields = new JsonArray();
        for (JsonElement e : seedData.getAsJsonArray("ticketForm")) {
            JsonObject f = shape("formField", e.getAsJsonObject());
            if (answers != null) {
                for (JsonElement ae : answers) {
                    JsonObject a = ae.getAsJsonObject();
                    if (gs(a, "name").equals(gs(f, "name"))) {
                        if (a.has("value")) f.add("value", a.get("value"));
                        if (a.has("values") && a.get("values").isJsonArray()) f.add("values", a.get("values"));
                    }
                }
            }
            fields.add(f);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("formData", fields);
        return out;
    }

    JsonObject submitTicketForm(String guid, Req r) {
        guestByGuid(guid);
        JsonArray answers = r.json != null && r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
        ticketForms.put(guid, answers);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return out;
    }

    /** ticket/purchase: pays at once; creates one guest slot per admission. */
    JsonObject buyTicket(int userId, Req r, Events events) {
        JsonObject l = lot(r.i("itemId", 0));
        if (gi(l, "isTicket", 0) != 1) throw bad("itemId", "This item is not a ticket");
        int quantity = Math.max(1, r.i("quantity", 1));
        if (!r.has("tokenizedCard") && !r.has("stripeId") && !r.has("creditCardsGuid") && !r.has("creditCardHandle")) {
            throw bad("creditCardHandle", "A card is required");
        }
        JsonObject bid = purchase(userId, l, quantity, events);
        if (bid.has("data")) throw new ApiError(400, error(400, "itemId", bid.toString()));
        double discount = 0;
        if (r.has("discountId")) {
            for (JsonElement de : seedData.getAsJsonArray("discounts")) {
                if (gi(de.getAsJsonObject(), "discountId", 0) == r.i("discountId", 0)) discount = gd(de.getAsJsonObject(), "percent", 0);
            }
        }
        if (discount > 0) {
            for (JsonObject inv : invoices.values()) {
                JsonArray lines = inv.getAsJsonArray("lineItems");
                for (JsonElement le : lines) {
                    JsonObject li = le.getAsJsonObject();
                    if (gi(li, "itemId", 0) == gi(l, "id", 0) && gi(inv, "bidderId", 0) == userId && !li.has("discounted")) {
                        li.addProperty("pricePerItem", gd(li, "pricePerItem", 0) * (100 - discount) / 100);
                        li.addProperty("discounted", true);
                        inv.addProperty("amountPaid", totals(inv)[2]);
                    }
                }
            }
        }
        JsonObject u = user(userId);
        int admits = Math.max(1, gi(l, "admits", 1));
        int auctionId = gi(l, "auctionId", 0);
        for (int i = 0; i < quantity * admits; i++) {
            JsonObject g = new JsonObject();
            int gid = newId();
            g.addProperty("id", gid);
            g.addProperty("auctionId", auctionId);
            g.addProperty("guid", UUID.randomUUID().toString());
            g.addProperty("ticketId", gi(l, "id", 0));
            g.addProperty("buyerId", userId);
            g.addProperty("guestStatusId", 1);
            g.addProperty("guestStatus", "Confirmed");
            g.addProperty("status", "confirmed");
            g.addProperty("isCustomForm", true);
            if (i == 0) {
                g.addProperty("firstName", gs(u, "firstName"));
                g.addProperty("lastName", gs(u, "lastName"));
                g.addProperty("email", gs(u, "email"));
                g.addProperty("phone", gs(u, "userCellPhone"));
                g.addProperty("isBidder", 1);
                g.addProperty("bidderId", userId);
                g.addProperty("paddleId", paddlesOf(auctionId).getOrDefault(userId, 0));
                g.addProperty("regStatus", "registered");
            } else {
                g.addProperty("regStatus", "pending");
            }
            guests.put(gid, g);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ticketId", gi(l, "id", 0));
        out.addProperty("ticketQuantity", quantity);
        JsonArray bidsOut = new JsonArray();
        JsonArray holders = new JsonArray();
        for (JsonObject g : guests.values()) {
            if (gi(g, "buyerId", 0) == userId && gi(g, "ticketId", 0) == gi(l, "id", 0)) holders.add(slotJson(g));
        }
        bid.add("holders", holders);
        bidsOut.add(bid);
        out.add("bids", bidsOut);
        return out;
    }

    JsonObject checkDiscount(Req r) {
        String code = r.p("discountCode").trim();
        int quantity = Math.max(1, r.i("quantity", 1));
        JsonArray apply = new JsonArray();
        for (JsonElement de : seedData.getAsJsonArray("discounts")) {
            JsonObject d = de.getAsJsonObject();
            if (!gs(d, "code").equalsIgnoreCase(code)) continue;
            for (String t : r.p("ticketIds").split("[,\\s]+")) {
                if (t.isEmpty()) continue;
                int ticketId = Integer.parseInt(t.replaceAll("[^0-9]", "0"));
                boolean valid = false;
                for (JsonElement te : d.getAsJsonArray("ticketIds")) valid |= te.getAsInt() == ticketId;
                JsonObject l = lots.get(ticketId);
                if (!valid || l == null) continue;
                double full = gi(l, "buyNowPrice", 0) * quantity;
                double amount = round2(full * gd(d, "percent", 0) / 100);
                double after = full - amount;
                double[] fees = coverFees(gi(l, "auctionId", 0), after);
                JsonObject o = new JsonObject();
                o.addProperty("discountId", gi(d, "discountId", 0));
                o.addProperty("amount", amount);
                o.addProperty("ticketId", ticketId);
                o.addProperty("amountWithOutCoverCCFee", after);
                o.addProperty("cardAmountCoverCCFees", fees[0]);
                o.addProperty("cardAmountCoverCCFeesAmex", fees[1]);
                apply.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", apply.size() > 0);
        out.add("apply", apply);
        return out;
    }

    double[] coverFees(int auctionId, double amount) {
        JsonObject a = auctions.get(auctionId);
        double fee = a == null ? 0 : gd(a, "applicationFee", 0), amex = a == null ? 0 : gd(a, "amexFee", 0);
        double txn = a == null ? 0 : gd(a, "txnFee", 0);
        return new double[]{round2(amount * (1 + fee / 100) + txn), round2(amount * (1 + amex / 100) + txn)};
    }

    JsonObject ticketCoverFees(Req r) {
        JsonObject l = lot(r.i("itemId", 0));
        double amount = (double) gi(l, "buyNowPrice", 0) * Math.max(1, r.i("quantity", 1));
        double[] fees = coverFees(gi(l, "auctionId", 0), amount);
        JsonObject result = new JsonObject();
        result.addProperty("cardAmountCoverCCFees", fees[0]);
        result.addProperty("cardAmountCoverCCFeesAmex", fees[1]);
        result.addProperty("amountWithOutCoverCCFee", amount);
        JsonObject out = new JsonObject();
        out.addProperty("success", 1);
        out.add("result", result);
        return out;
    }

    JsonObject sendInvite(String guid) {
        JsonObject out = new JsonObject();
        JsonArray errors = new JsonArray();
        JsonObject g = null;
        for (JsonObject c : guests.values()) if (guid.equals(gs(c, "guid"))) g = c;
        // For a guest with an e-mail address, the invitation is only written to the log; no e-mail
        // is sent, and the answer still reports success.
        if (g == null) errors.add("Guest not found");
        else if (gs(g, "email").isEmpty()) errors.add("The guest has no e-mail address");
        else StubServer.log("invitation e-mail to " + gs(g, "email") + " for guest " + guid);
        out.addProperty("status", errors.size() == 0);
        out.add("errors", errors);
        return out;
    }

    // ---------------------------------------------------------------- devices

    JsonObject saveDevice(int userId, Req r) {
        String ident = r.p("deviceIdentifier");
        JsonObject d = null;
        for (JsonObject c : devices.values()) {
            if (gi(c, "userId", 0) == userId && !ident.isEmpty() && ident.equals(gs(c, "deviceIdentifier"))) d = c;
        }
        if (d == null) {
            d = new JsonObject();
            int id = newId();
            d.addProperty("id", id);
            d.addProperty("userId", userId);
            d.addProperty("deviceGuid", UUID.randomUUID().toString());
            devices.put(id, d);
        }
        for (String k : new String[]{"deviceIdentifier", "devicePushId", "deviceType", "applicationVersion",
                "preferredService", "deviceModel", "name"}) {
            if (r.params.containsKey(k)) d.addProperty(k, r.p(k));
        }
        d.addProperty("isPushEnabled", r.i("isPushEnabled", 0));
        d.addProperty("isSmsEnabled", r.i("isSmsEnabled", 0));
        JsonObject u = user(userId);
        d.addProperty("devicePhone", gs(u, "userCellPhone"));
        d.addProperty("deviceCountryCode", gs(u, "countryCode"));
        d.addProperty("status", "off".equals(r.p("preferredService")) ? "removed" : "active");
        return shape("device", d);
    }

    JsonObject removeDevice(int userId, int id, String pushId) {
        for (JsonObject d : devices.values()) {
            if (gi(d, "userId", 0) == userId && (gi(d, "id", 0) == id || (!pushId.isEmpty() && pushId.equals(gs(d, "devicePushId"))))) {
                d.addProperty("status", "removed");
                d.addProperty("isPushEnabled", 0);
                d.addProperty("isSmsEnabled", 0);
                return shape("device", d);
            }
        }
        throw notFound("Device");
    }

    JsonObject device(int userId, int id) {
        JsonObject d = devices.get(id);
        if (d == null || gi(d, "userId", 0) != userId) throw notFound("Device");
        return d;
    }

    JsonArray devicesOf(int userId) {
        JsonArray out = new JsonArray();
        for (JsonObject d : devices.values()) if (gi(d, "userId", 0) == userId) out.add(shape("device", d));
        return out;
    }

    // ---------------------------------------------------------------- recurring donations

    JsonObject donationJson(JsonObject d) {
        JsonObject out = shape("donation", d);
        JsonObject a = auctions.get(gi(d, "auctionId", 0));
        String sym = a == null ? "$" : gs(a, "currencySymbol");
        int amount = gi(d, "amount", 0), paid = gi(d, "paymentsPaid", 0), left = gi(d, "paymentsRemaining", 0);
        out.addProperty("amountFormatted", sym + amount);
        out.addProperty("balancePaid", amount * paid);
        out.addProperty("balancePaidFormatted", sym + amount * paid);
        out.addProperty("balanceRemaining", amount * left);
        out.addProperty("balanceRemainingFormatted", sym + amount * left);
        out.addProperty("balanceTotal", amount * (paid + left));
        out.addProperty("participantId", gi(d, "userId", 0));
        if (a != null) {
            out.addProperty("auctionName", gs(a, "name"));
            out.addProperty("auctionCurrencyCode", gs(a, "currencyCode"));
            out.addProperty("auctionCurrencySymbol", sym);
        }
        out.addProperty("organizationName", gs(org, "name"));
        out.addProperty("organizationLogo", gs(org, "logo"));
        long start = d.get("startDate").getAsLong();
        long next = start;
        long month = 30L * 24 * 3600;
        while (next < now()) next += month;
        out.addProperty("nextScheduledPayment", gi(d, "status", 1) == 1 ? next : 0);
        out.addProperty("nextScheduledPaymentConverted", gi(d, "status", 1) == 1 ? isoDate(next).substring(0, 10) : null);
        out.addProperty("startDateConverted", isoDate(start).substring(0, 10));
        out.addProperty("endDateConverted", isoDate(d.get("endDate").getAsLong()).substring(0, 10));
        long modified = d.has("lastModified") ? d.get("lastModified").getAsLong() : start;
        out.addProperty("lastModified", modified);
        out.addProperty("lastModifiedConverted", isoDate(modified).substring(0, 10));
        return out;
    }

    JsonArray donationsOf(int userId) {
        JsonArray out = new JsonArray();
        for (JsonObject d : donations.values()) if (gi(d, "userId", 0) == userId) out.add(donationJson(d));
        return out;
    }

    JsonObject setDonationStatus(int userId, int id, int status) {
        JsonObject d = donations.get(id);
        if (d == null || gi(d, "userId", 0) != userId) throw notFound("Donation");
        if (status != 1 && status != 3) throw bad("status", "Status must be 1 (active) or 3 (paused)");
        if (gi(d, "status", 1) == 0 || gi(d, "status", 1) == 2) throw bad("status", "This donation can no longer change");
        d.addProperty("status", status);
        d.addProperty("lastModified", now());
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("data", donationJson(d));
        return out;
    }

    // ---------------------------------------------------------------- other

    JsonObject donateItem(int userId, Req r) {
        JsonObject in = r.jsonObject();
        int auctionId = gi(in, "auctionId", 0);
        JsonObject a = auction(auctionId);
        int mine = 0;
        for (JsonObject l : lots.values()) if (gi(l, "donatedBy", 0) == userId) mine++;
        JsonObject out = new JsonObject();
        if (mine >= gi(settings, "donatedItemLimit", 25)) {
            out.addProperty("status", "false");
            out.addProperty("message", "You have reached your contract item limit");
            return out;
        }
        if (gs(in, "name").trim().isEmpty()) {
            out.addProperty("status", "false");
            out.addProperty("message", "The item needs a name");
            return out;
        }
        JsonObject l = new JsonObject();
        int id = newId();
        l.addProperty("id", id);
        l.addProperty("key", String.valueOf(id));
        l.addProperty("auctionId", auctionId);
        l.addProperty("status", "pending");
        l.addProperty("donatedBy", userId);
        for (String k : new String[]{"name", "description", "notables", "value", "startingPrice", "bidIncrement", "donor"}) {
            if (in.has(k)) l.add(k, in.get(k));
        }
        JsonArray images = new JsonArray();
        if (in.has("images")) {
            for (JsonElement ie : in.getAsJsonArray("images")) {
                JsonObject img = new JsonObject();
                String ref = ie.getAsString();
                img.addProperty("itemImageUrl", ref.startsWith("http") ? ref : base + "/files/" + ref);
                images.add(img);
            }
        }
        l.add("images", images);
        l.addProperty("bidCount", 0);
        JsonObject cat = null;
        for (JsonElement ce : a.getAsJsonArray("categories")) {
            if (gs(ce.getAsJsonObject(), "name").equalsIgnoreCase(gs(in, "categoryName"))) cat = ce.getAsJsonObject();
        }
        if (cat == null) {
            cat = new JsonObject();
            cat.addProperty("id", String.valueOf(newId()));
            cat.addProperty("name", gs(in, "categoryName").isEmpty() ? "Donated items" : gs(in, "categoryName"));
            cat.add("items", new JsonArray());
            a.getAsJsonArray("categories").add(cat);
        }
        l.addProperty("categoryId", Integer.parseInt(gs(cat, "id")));
        cat.getAsJsonArray("items").add(id);
        lots.put(id, l);
        StubServer.log("donated item " + id + " '" + gs(l, "name") + "' waits for review");
        out.addProperty("status", "true");
        out.addProperty("message", "Thank you! The item will be reviewed by the organizer.");
        return out;
    }

    JsonObject toggleFavorite(int userId, int lotId, Events events) {
        JsonObject l = lot(lotId);
        Set<Integer> mine = favorites.computeIfAbsent(userId, k -> new HashSet<>());
        boolean now = mine.add(lotId) || !mine.remove(lotId);
        events.favorite(userId, l, now);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("isFavorite", now);
        return out;
    }

    JsonArray favoritesOf(int userId, int auctionId) {
        JsonArray out = new JsonArray();
        for (int id : favorites.getOrDefault(userId, Set.of())) {
            JsonObject l = lots.get(id);
            if (l != null && gi(l, "auctionId", 0) == auctionId) out.add(lotJson(l, userId));
        }
        return out;
    }

    JsonArray myEvents(int userId) {
        JsonArray out = new JsonArray();
        for (JsonObject a : auctions.values()) {
            int id = gi(a, "id", 0);
            Integer paddle = paddlesOf(id).get(userId);
            if (paddle == null) continue;
            JsonObject e = new JsonObject();
            e.addProperty("id", id);
            e.addProperty("currentPaddleNumber", String.valueOf(paddle));
            e.addProperty("userBidPurchasesCount", purchasesCount(userId, id));
            out.add(e);
        }
        return out;
    }

    JsonObject chatConfig(int userId, int auctionId) {
        JsonObject a = auction(auctionId);
        JsonObject u = user(userId);
        Integer paddle = paddlesOf(auctionId).get(userId);
        String identity = gs(u, "email").isEmpty() ? "user-" + userId : gs(u, "email"); // the app tells its own messages by the e-mail
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", identity);
        JsonObject grants = new JsonObject(); // the chat SDK reads the identity from the token's grants
        grants.addProperty("identity", identity);
        claims.add("grants", grants);
        claims.addProperty("channel", gs(a, "auctionGuid"));
        claims.addProperty("paddle", paddle == null ? "" : String.valueOf(paddle));
        claims.addProperty("exp", now() + 3600);
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        // The header names HS256, but the third part is random bytes, not the HMAC-SHA256 of
        // header and claims that the JWT standard defines for HS256. Any verifier that checks the
        // signature will reject the token; only the decoded claims are usable.
        String jwt = enc.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + enc.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + token(32);
        JsonObject out = new JsonObject();
        out.addProperty("identity", identity);
        out.addProperty("token", jwt);
        return out;
    }

    /** Multipart upload (the photo upload service's /base/): one reference per file part. */
    JsonObject upload(Req r) {
        JsonObject out = new JsonObject();
        for (Req.Part p : r.parts) {
            String uuid = UUID.randomUUID().toString();
            // Uploads are kept only in memory under a fresh random UUID. The answer maps each
            // part's field name to that UUID, and a later part with the same field name replaces
            // the earlier one in the answer.
            files.put(uuid, p.data);
            fileTypes.put(uuid, p.contentType.isEmpty() ? "application/octet-stream" : p.contentType);
            out.addProperty(p.name, uuid);
            StubServer.log("stored upload " + p.fileName + " (" + p.data.length + " bytes) as " + uuid);
        }
        if (out.size() == 0) throw bad("file", "No file in the request");
        return out;
    }

    static JsonElement str(String s) {
        return new JsonPrimitive(s);
    }
}
