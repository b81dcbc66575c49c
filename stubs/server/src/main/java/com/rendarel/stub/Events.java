/*
 * Turns stub state changes into socket pushes. Each public method builds a payload of model name,
 * values and the listed attributes, then passes it to SocketIo.push. Auction events go to the
 * auction's "_v2" room, found through the Backend auction map, and user events go to the user's
 * guid room. An auction that is not found gives an empty guid, so auction pushes are dropped and
 * user pushes go out with "none" in the event name.
 */
package com.rendarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Socket pushes that follow state changes. Auction events go to the auction's room
 * ("<auctionGuid>_v2"), user events to the user's room ("<usersGuid>"), in the
 * {model, values, attributes} form that app/events/* read.
 */
final class Events {
    private final Backend b;
    private final SocketIo io;

    Events(Backend b, SocketIo io) {
        this.b = b;
        this.io = io;
    }

    private static JsonObject payload(String model, JsonObject values, String... attributes) {
        JsonObject p = new JsonObject();
        p.addProperty("model", model);
        p.add("values", values);
        JsonArray attrs = new JsonArray();
        for (String a : attributes) attrs.add(a);
        p.add("attributes", attrs);
        return p;
    }

    private String guid(int auctionId) {
        JsonObject a = b.auctions.get(auctionId);
        return a == null ? "" : Backend.gs(a, "auctionGuid");
    }

    private void toAuction(int auctionId, String type, JsonObject payload) {
        String guid = guid(auctionId);
        if (!guid.isEmpty()) io.push(guid + "_v2", guid, type, payload);
    }

    private void toUser(int userId, int auctionId, String type, JsonObject payload) {
        JsonObject u = b.users.get(userId);
        if (u == null) return;
        String guid = guid(auctionId);
        io.push(Backend.gs(u, "usersGuid"), guid.isEmpty() ? "none" : guid, type, payload);
    }

    void bid(JsonObject bid, String... attributes) {
        JsonObject values = b.bidJson(bid, false, null);
        toAuction(Backend.gi(bid, "auctionId", 0), "event.bid", payload("HbBid", values, attributes));
    }

    void lot(JsonObject lot, String... attributes) {
        toAuction(Backend.gi(lot, "auctionId", 0), "event.item", payload("HbItem", b.lotJson(lot, null), attributes));
    }

    /** One bought piece of a puzzle lot, as app/events/PuzzlePieceProcessor reads it: the piece and its lot's itemId. */
    void puzzle(JsonObject lot, JsonObject piece) {
        JsonObject values = piece.deepCopy();
        values.addProperty("itemId", Backend.gi(lot, "id", 0));
        toAuction(Backend.gi(lot, "auctionId", 0), "event.puzzle", payload("HbPuzzlePiece", values, "purchaseId", "ownerName"));
    }

    void purchase(JsonObject bid) {
        JsonObject values = b.bidJson(bid, false, null);
        toAuction(Backend.gi(bid, "auctionId", 0), "event.purchase", payload("HbPurchase", values, "quantity"));
    }

    void auction(JsonObject auction, String... attributes) {
        JsonObject values = b.auctionJson(auction, null);
        values.remove("categories");
        values.remove("tickets");
        values.remove("bidder");
        String type = Backend.gs(auction, "status").equals("extended") ? "event.extended" : "event.auction";
        toAuction(Backend.gi(auction, "id", 0), type, payload("HbAuction", values, attributes));
    }

    void guest(JsonObject guest) {
        JsonObject values = b.guestJson(guest);
        values.addProperty("ticketId", Backend.gi(guest, "ticketId", 0));
        JsonObject p = payload("HbGuest", values, "isCheckedin", "isBidder", "paddleId");
        p.addProperty("ticketId", Backend.gi(guest, "ticketId", 0));
        toAuction(Backend.gi(guest, "auctionId", 0), "event.guest", p);
    }

    void favorite(int userId, JsonObject lot, boolean added) {
        JsonObject values = new JsonObject();
        values.addProperty("action", added ? "add" : "remove");
        values.addProperty("itemId", Backend.gi(lot, "id", 0));
        toUser(userId, Backend.gi(lot, "auctionId", 0), "event.favorite", payload("HbFavorite", values, "action"));
    }

    void receipt(int userId, JsonObject invoice) {
        toUser(userId, Backend.gi(invoice, "auctionId", 0), "event.receipt", payload("HbReceipt", invoice, "paid", "amountPaid"));
    }
}
