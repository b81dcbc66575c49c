/*
 * Serves the app's HTTP API from loopback through MockWebServer, whose dispatcher passes each
 * request to handle and holds back its headers by any delay set for its query-less path. Handle
 * records the request per path, parses it into Req, and answers socket.io paths from SocketIo; it
 * takes the Backend lock only after that, then calls tick and route. Route matches "METHOD
 * area/action" keys: first public ones, then files, then only requests whose bearer token maps to
 * a user, answering 401 for known areas and 404 otherwise. ApiError becomes its own status and
 * body, and any other runtime error becomes a 500. Call start before anything else, because it
 * creates backend, socket and events.
 */
package com.rendarel.stub;

/*
 * STAND-IN for the app's backend. This is not the real service: it is a small loopback server
 * that answers the app's HTTP API (every endpoint of the Retrofit interfaces in
 * com.rendarel.android.data.network.api_services), its socket.io 0.9 live-update channel, the
 * card tokenizer (action=CE) and the photo upload service, from in-memory state loaded from
 * seed.json. State changes (logins, bids, payments, ...) last for the run.
 *
 * Run: java -jar stubs/server/target/stub-server-1.0.jar [port]   (port 0 or none: a free port)
 * Tests: StubServer s = StubServer.start(0); s.url(); ...; s.stop();
 * Point the app at it with SessionPrefs.setDevServerEndpoint(s.url()).
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StubServer {
    private final MockWebServer server = new MockWebServer();
    private Backend backend;
    private SocketIo socket;
    private Events events;
    private String url;
    private volatile RecordedRequest lastRequest;
    private final java.util.Map<String, RecordedRequest> lastByPath = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, String> lastBodies = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<String, Long> answerDelays = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.handle(request).setHeadersDelay(s.answerDelays.getOrDefault(String.valueOf(request.getPath()).split("\\?")[0], 0L), java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
        s.server.start(InetAddress.getByName("127.0.0.1"), port);
        s.url = "http://127.0.0.1:" + s.server.getPort() + "/";
        s.backend = new Backend("http://127.0.0.1:" + s.server.getPort());
        s.socket = new SocketIo(s.backend.settings.get("heartbeatSeconds").getAsInt());
        s.events = new Events(s.backend, s.socket);
        return s;
    }

    /** Base URL of the API, with a trailing '/'. The socket URL is url() + "client". */
    public String url() {
        return url;
    }

    public int port() {
        return server.getPort();
    }

    public void stop() throws IOException {
        socket.stop();
        server.shutdown();
    }

    /** The last SMS login code made for a username (the mobile number), or null. */
    public String lastSmsCode(String username) {
        synchronized (backend) {
            return backend.lastCode(username);
        }
    }

    /** Country answered by the IP lookup (default from seed settings, "US"). */
    public void setCountryCode(String countryCode) {
        synchronized (backend) {
            backend.countryCode = countryCode;
        }
    }

    /** Lifetime of access tokens issued from now on. */
    public void setTokenTtlSeconds(int seconds) {
        synchronized (backend) {
            backend.tokenTtlSeconds = seconds;
        }
    }

    /** Expires every access token given so far (and every refresh token too when alsoRefresh). */
    public void expireTokens(boolean alsoRefresh) {
        synchronized (backend) {
            for (long[] t : backend.accessTokens.values()) t[1] = 0;
            if (alsoRefresh) for (long[] t : backend.refreshTokens.values()) t[1] = 0;
        }
    }

    /** Holds back the answers to a path (no query), e.g. "/ticket/ticketform", as a slow network does (0: at once). */
    public void setAnswerDelay(String path, long millis) {
        answerDelays.put(path, millis);
    }

    /** The last HTTP request the app made (path with query, headers). */
    public RecordedRequest lastRequest() {
        return lastRequest;
    }

    /** The last HTTP request the app made to a path (no query), e.g. "/item/donate", or null. */
    public RecordedRequest lastRequest(String path) {
        return lastByPath.get(path);
    }

    /** The body (as text) of the last HTTP request the app made to a path (no query), or null. */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    /** The questions to the manager received so far (copies). */
    public com.google.gson.JsonArray questions() {
        synchronized (backend) {
            return backend.questions.deepCopy();
        }
    }

    /** Whether a socket client has joined the room. */
    public boolean socketInRoom(String room) {
        return socket.inRoom(room);
    }

    /** The minimum app version app/version answers for Android (seed: "1.0.0"). */
    public void setMinimumAppVersion(String version) {
        synchronized (backend) {
            for (JsonElement e : backend.seedData.getAsJsonArray("appVersions")) {
                if ("android".equals(e.getAsJsonObject().get("os").getAsString())) e.getAsJsonObject().addProperty("minimumVersion", version);
            }
        }
    }

    /** Moves an auction's end (seconds from now; 0 or less ends it on the next request). */
    public void setAuctionEnd(int auctionId, long secondsFromNow) {
        synchronized (backend) {
            JsonObject a = backend.auction(auctionId);
            a.addProperty("endTime", backend.now() + secondsFromNow);
            if (secondsFromNow > 0) backend.closedAuctions.remove(auctionId);
        }
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        log("stand-in backend listening on " + s.url() + "  (socket: " + s.url() + "client)");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                s.stop();
            } catch (IOException ignored) {
            }
        }));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private MockResponse handle(RecordedRequest raw) {
        drainRecorded();
        lastRequest = raw;
        lastByPath.put(String.valueOf(raw.getPath()).split("\\?")[0], raw);
        lastBodies.put(String.valueOf(raw.getPath()).split("\\?")[0], raw.getBody().clone().readUtf8());
        Req r;
        try {
            r = new Req(raw);
        } catch (RuntimeException e) {
            return json(400, Backend.error(400, "body", "Malformed request: " + e.getMessage()));
        }
        List<String> s = r.seg;
        if (s.size() >= 3 && s.get(0).equals("socket.io") && s.get(1).equals("1")) {
            return s.size() >= 4 ? socket.upgrade(s.get(3)) : socket.handshake();
        }
        if (s.size() == 3 && s.get(0).equals("socket.io")) return socket.handshake();
        if (s.size() == 2 && s.get(0).equals("socket.io")) return socket.handshake();
        try {
            synchronized (backend) {
                backend.tick(events);
                return route(r);
            }
        } catch (Backend.ApiError e) {
            return json(e.http, e.body);
        } catch (RuntimeException e) {
            log("error on " + r.method + " /" + r.path() + ": " + e);
            return json(500, Backend.error(500, "server", String.valueOf(e.getMessage())));
        }
    }

    /** MockWebServer keeps every request for takeRequest(); nobody reads them here. */
    private void drainRecorded() {
        try {
            while (server.getRequestCount() > 0 && server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // dropped
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private MockResponse route(Req r) {
        Backend b = backend;
        String m = r.method;
        List<String> s = r.seg;
        String p0 = s.isEmpty() ? "" : s.get(0);
        String p1 = s.size() > 1 ? s.get(1) : "";
        String key = m + " " + p0 + "/" + p1;
        Integer viewer = b.userOf(r.authorization);

        // ---- public endpoints
        switch (key) {
            case "POST auth/register":
                return json(200, b.register(r));
            case "POST auth/login":
                return json(200, b.login(r));
            case "POST auth/token":
                return json(200, b.refresh(r));
            case "POST auth/resendautologinlink": {
                log("auto-login link requested for " + r.p("user_guid"));
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("statusCode", 200);
                o.addProperty("errorMessage", "");
                return json(200, o);
            }
            case "GET auction/list":
                return json(200, b.auctionList(viewer, r));
            case "GET auction/index":
                if (s.size() > 2) return json(200, b.auctionJson(b.auction(num(s, 2)), viewer));
                return json(200, b.auctionJson(b.auctionByKey(r.p("key")), viewer));
            case "GET auction/timer": {
                b.auction(num(s, 2));
                JsonObject o = new JsonObject();
                o.addProperty("time", b.now());
                return json(200, o);
            }
            case "GET geo/country": {
                JsonObject o = new JsonObject();
                o.addProperty("countryCode", b.countryCode);
                return json(200, o);
            }
            case "GET app/version": {
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("statusCode", 200);
                o.add("data", b.seedData.getAsJsonArray("appVersions").deepCopy());
                return json(200, o);
            }
            case "GET content/terms": {
                JsonObject data = new JsonObject();
                data.addProperty("html", Backend.gs(b.settings, "termsHtml"));
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.add("data", data);
                return json(200, o);
            }
            case "GET content/help":
                return json(200, b.seedData.getAsJsonArray("help").deepCopy());
            case "GET content/tutorials":
                return json(200, b.seedData.getAsJsonArray("tutorials").deepCopy());
            case "POST contact/send": {
                log("contact form from " + r.p("name") + " <" + r.p("email") + ">: " + r.p("comments"));
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                return json(200, o);
            }
            case "GET cardsecure/cs":
            case "POST cardsecure/cs":
                return json(200, b.tokenize(r));
            case "POST base/":
                return json(200, b.upload(r));
            case "GET publicauction/puzzle": {
                JsonObject l = b.lot(r.i("puzzleId", 0));
                if (Backend.gi(l, "auctionId", 0) != num(s, 2) || !l.has("puzzlePieces")) throw Backend.notFound("Puzzle");
                return json(200, b.lotJson(l, viewer));
            }
            default:
                break;
        }
        if (m.equals("GET") && p0.equals("files") && s.size() > 1) {
            byte[] data = b.files.get(p1);
            if (data == null) {
                JsonObject o = new JsonObject();
                o.addProperty("success", false);
                o.addProperty("message", "File does not exist");
                return json(200, o); // the app tells a missing file by this body, not by the status
            }
            return new MockResponse().setHeader("Content-Type", b.fileTypes.get(p1)).setBody(new Buffer().write(data));
        }

        // ---- the rest needs a valid Bearer token
        if (viewer == null) {
            if (!known(p0)) return notFound(r);
            JsonObject o = new JsonObject();
            o.addProperty("name", "Unauthorized");
            o.addProperty("message", "Your request was made with invalid credentials.");
            o.addProperty("code", 0);
            o.addProperty("status", 401);
            return json(401, o);
        }
        int me = viewer;
        switch (key) {
            case "GET bidder/index":
                return json(200, b.userJson(me, null));
            case "PUT bidder/update":
            case "POST bidder/update":
                return json(200, b.updateUser(me, r));
            case "POST device/create":
                return json(200, b.saveDevice(me, r));
            case "POST device/remove":
                return json(200, b.removeDevice(me, num(s, 2), ""));
            case "POST device/unregister":
                return json(200, b.removeDevice(me, -1, r.p("devicePushId")));
            case "GET device/index":
                return json(200, b.devicesOf(me));
            case "POST device/test": {
                JsonObject d = b.device(me, num(s, 2));
                log("test push to device " + Backend.gs(d, "deviceIdentifier"));
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("statusCode", "200");
                o.addProperty("message", "Test message sent");
                return json(200, o);
            }
            case "GET auction/mybids":
                return json(200, b.myBids(me, num(s, 2), null));
            case "GET receipt/paid":
                return json(200, b.invoicesOf(me, true));
            case "GET receipt/unpaid":
                return json(200, b.invoicesOf(me, false));
            case "GET receipt/index":
                return json(200, b.invoiceByGuid(me, r.p("receiptGuid")));
            case "POST receipt/send": {
                JsonObject inv = b.invoices.get(num(s, 2));
                if (inv == null || Backend.gi(inv, "bidderId", 0) != me) throw Backend.notFound("Invoice");
                String to = r.p("sendType").equals("sms") ? Backend.gs(b.user(me), "userCellPhone")
                        : r.has("email") ? r.p("email") : Backend.gs(b.user(me), "email");
                log("invoice " + num(s, 2) + " sent by " + r.p("sendType") + " to " + to);
                JsonObject data = new JsonObject();
                data.add("error", com.google.gson.JsonNull.INSTANCE);
                JsonObject o = new JsonObject();
                o.addProperty("success", 1);
                o.addProperty("statusCode", 200);
                o.add("data", data);
                return json(200, o);
            }
            case "POST transaction/create":
                return json(200, b.pay(me, r, events));
            case "POST question/create": {
                // a question to the auction's manager: kept with its asker, answered later by a person
                JsonObject q = new JsonObject();
                q.addProperty("userId", me);
                for (String f : new String[]{"question", "auctionId", "itemId", "receiptId", "subjectType", "subjectId", "type"}) q.addProperty(f, r.p(f));
                b.questions.add(q);
                log("question from user " + me + ": " + q);
                JsonObject o = new JsonObject();
                o.addProperty("success", 1);
                return json(200, o);
            }
            case "POST ticket/checkdiscount":
                return json(200, b.checkDiscount(r));
            case "GET ticket/coverccfeeticket":
                return json(200, b.ticketCoverFees(r));
            case "POST ticket/purchase":
                return json(200, b.buyTicket(me, r, events));
            case "GET ticket/inviteemail":
                return json(200, b.sendInvite(r.p("guest_guid")));
            case "GET ticket/ticketform":
                return json(200, b.ticketForm(r.p("id")));
            case "POST ticket/ticketformupdate":
                return json(200, b.submitTicketForm(r.query.getOrDefault("id", ""), r));
            case "POST ticket/updateSlot":
                return json(200, b.updateSlot(r));
            case "GET donationrecurring/index":
                return json(200, b.donationsOf(me));
            case "PUT donationrecurring/status":
                return json(200, b.setDonationStatus(me, r.i("id", 0), r.i("status", 0)));
            case "GET auction/bidder": {
                Integer u = b.userByPaddle(num(s, 2), num(s, 3));
                if (u == null) throw Backend.notFound("Bidder");
                return json(200, b.userJson(u, num(s, 2)));
            }
            case "GET auction/paddlebids": {
                int auctionId = num(s, 2);
                Integer u = b.userByPaddle(auctionId, num(s, 3));
                if (u == null) throw Backend.notFound("Bidder");
                JsonObject o = new JsonObject();
                o.add("bidder", b.userJson(u, auctionId));
                o.add("bids", b.myBids(me, auctionId, u));
                return json(200, o);
            }
            case "POST auction/assign": {
                int auctionId = num(s, 2);
                int paddle = b.assignPaddle(me, auctionId);
                JsonObject o = new JsonObject();
                o.addProperty("userId", me);
                o.addProperty("auctionId", auctionId);
                o.addProperty("participationStatusId", 1);
                o.addProperty("paddleId", paddle);
                o.addProperty("welcomeForReceipt", Backend.gs(b.auction(auctionId), "welcomeForReceipt"));
                return json(200, o);
            }
            case "POST auction/leave": {
                int auctionId = num(s, 2);
                b.auction(auctionId);
                b.paddlesOf(auctionId).remove(me);
                b.onSite.remove(auctionId + ":" + me);
                return json(200, b.auctionJson(b.auction(auctionId), me));
            }
            case "POST auction/onsite": {
                int auctionId = r.i("auctionId", 0);
                b.auction(auctionId);
                if ("1".equals(r.p("onSite"))) b.onSite.add(auctionId + ":" + me);
                else b.onSite.remove(auctionId + ":" + me);
                return json(200, b.auctionJson(b.auction(auctionId), me));
            }
            case "GET auction/myevents":
                return json(200, b.myEvents(me));
            case "GET guest/list":
                return json(200, b.guestList(num(s, 2), r.p("sort")));
            case "POST guest/registerbidder":
                return json(200, b.registerGuestBidder(r));
            case "POST guest/link":
                return json(200, b.linkGuest(r));
            case "POST guest/checkin":
                return json(200, b.checkIn(r, events));
            case "POST guest/update":
                return json(200, b.updateGuest(r, events));
            case "POST item/donate":
                return json(200, b.donateItem(me, r));
            case "POST item/favorite":
                return json(200, b.toggleFavorite(me, num(s, 2), events));
            case "GET item/favorites":
                return json(200, b.favoritesOf(me, num(s, 2)));
            case "POST bid/create":
                return json(200, b.placeBid(me, r, events));
            case "GET bid/history":
                return json(200, b.history(num(s, 2)));
            case "POST bid/removemax":
                return json(200, b.removeMax(me, Long.parseLong(s.get(2)), events));
            case "GET creditcard/index":
                return json(200, b.cardsOf(me));
            case "POST creditcard/create": { // a card added for a guest is saved for the bidder of its paddle
                Integer owner = r.has("paddleNumber") ? b.userByPaddle(r.i("auctionId", 0), r.i("paddleNumber", 0)) : (Integer) me;
                if (owner == null) throw Backend.notFound("Bidder");
                return json(200, b.addCard(owner, r));
            }
            case "POST creditcard/delete":
            case "DELETE creditcard/delete":
                return json(200, b.deleteCard(me, num(s, 2)));
            case "GET creditcard/stripekey":
                return json(200, b.stripeKeys());
            case "GET message/index":
                return json(200, b.alertsOf(me));
            case "PUT message/status":
                return json(200, b.setAlertStatus(me, num(s, 2), r.p("status")));
            case "GET chat/token":
                return json(200, b.chatConfig(me, num(s, 2)));
            default:
                return notFound(r);
        }
    }

    private static final java.util.Set<String> AREAS = java.util.Set.of("bidder", "device", "auction", "receipt",
            "transaction", "ticket", "donationrecurring", "guest", "item", "bid", "creditcard", "message", "chat", "question");

    private static boolean known(String area) {
        return AREAS.contains(area);
    }

    private static int num(List<String> s, int i) {
        if (s.size() <= i) throw Backend.bad("id", "Missing id in the path");
        try {
            return Integer.parseInt(s.get(i));
        } catch (NumberFormatException e) {
            throw Backend.bad("id", "Not a number: " + s.get(i));
        }
    }

    private static MockResponse notFound(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("name", "Not Found");
        o.addProperty("message", "No endpoint " + r.method + " /" + r.path());
        o.addProperty("code", 0);
        o.addProperty("status", 404);
        return json(404, o);
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}
