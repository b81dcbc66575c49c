/*
 * Serves the socket.io 0.9 websocket transport for the /client namespace. handshake registers a
 * session id, and upgrade accepts only known ids. Each open socket gets a room set that room_join
 * and room_leave frames change and that push and inRoom read. A daemon thread sends "2::" to every
 * open socket every heartbeatSeconds, and stop ends it and closes the sockets.
 */
package com.rendarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The legacy socket.io 0.9 text protocol the app speaks by hand (namespace /client):
 * handshake "sid:60:60:websocket", then "1::" / "1::/client:" / "1::/client", "2::" heartbeats,
 * room_join / room_leave events, and pushed "5:::/client:{name,args}" events.
 */
final class SocketIo {
    private static final String NS = "/client";

    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Map<WebSocket, Set<String>> rooms = new ConcurrentHashMap<>();
    private final ScheduledExecutorService beat;

    SocketIo(int heartbeatSeconds) {
        beat = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-socket-heartbeat");
            t.setDaemon(true);
            return t;
        });
        int every = Math.max(1, heartbeatSeconds);
        beat.scheduleAtFixedRate(() -> {
            for (WebSocket ws : rooms.keySet()) ws.send("2::");
        }, every, every, TimeUnit.SECONDS);
    }

    /** GET /socket.io/1/websocket (and /socket.io/1/): a new session id. */
    MockResponse handshake() {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.add(sid);
        // The handshake always advertises 60 for the heartbeat and close timeouts, whatever
        // heartbeatSeconds is, and offers only websocket. A socket.io 0.9 server reports its own
        // configured timeouts and transports.
        return new MockResponse().setHeader("Content-Type", "text/plain").setBody(sid + ":60:60:websocket");
    }

    /** Upgrade of /socket.io/1/websocket/{sid}. */
    MockResponse upgrade(String sid) {
        if (!sessions.contains(sid)) {
            return new MockResponse().setResponseCode(400).setBody("unknown session");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                rooms.put(ws, ConcurrentHashMap.newKeySet());
                ws.send("1::");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                onFrame(ws, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                rooms.remove(ws);
                sessions.remove(sid);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                rooms.remove(ws);
                sessions.remove(sid);
            }
        });
    }

    private void onFrame(WebSocket ws, String text) {
        if (text.equals("1::" + NS + ":") || text.equals("1::" + NS)) {
            ws.send("1::" + NS);
            return;
        }
        if (text.startsWith("2::")) return; // the client's heartbeat answer
        if (text.startsWith("0::")) {       // disconnect
            rooms.remove(ws);
            ws.close(1000, null);
            return;
        }
        if (text.startsWith("5:")) {
            int brace = text.indexOf('{');
            if (brace < 0) return;
            try {
                JsonObject ev = JsonParser.parseString(text.substring(brace)).getAsJsonObject();
                String name = ev.has("name") ? ev.get("name").getAsString() : "";
                JsonArray args = ev.has("args") ? ev.getAsJsonArray("args") : new JsonArray();
                Set<String> mine = rooms.get(ws);
                if (mine == null || args.size() == 0) return;
                String room = args.get(0).getAsString();
                if (name.equals("room_join")) mine.add(room);
                else if (name.equals("room_leave")) mine.remove(room);
                StubServer.log("socket " + name + " " + room);
            } catch (RuntimeException malformed) {
                StubServer.log("socket: ignored frame " + text);
            }
        }
    }

    /** Pushes {name:"client:<auctionGuid>:<eventType>", args:[payload]} to everyone in the room. */
    void push(String room, String auctionGuid, String eventType, JsonElement payload) {
        JsonObject ev = new JsonObject();
        ev.addProperty("name", "client:" + auctionGuid + ":" + eventType);
        JsonArray args = new JsonArray();
        args.add(payload);
        ev.add("args", args);
        String frame = "5:::" + NS + ":" + ev;
        int n = 0;
        for (Map.Entry<WebSocket, Set<String>> e : rooms.entrySet()) {
            if (e.getValue().contains(room)) {
                e.getKey().send(frame);
                n++;
            }
        }
        StubServer.log("socket push " + eventType + " to " + room + " (" + n + " listening)");
    }

    boolean inRoom(String room) {
        for (Set<String> mine : rooms.values()) if (mine.contains(room)) return true;
        return false;
    }

    void stop() {
        beat.shutdownNow();
        for (WebSocket ws : rooms.keySet()) ws.close(1001, "server stopping");
        rooms.clear();
    }
}
