package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (part of stubs/): inbox and rewards. Each account's inbox is filled by what the
 * account does (redeemed codes or points, bought vouchers, top-ups); redeem codes come from the
 * data file and are accepted once each.
 */
class RewardRoutes {

    static void register(StandInServer server, State state) {
        server.route(null, "/api/list_inbox", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            if (a == null) {
                ex.json(State.map("error", true, "message", "Session expired, please sign in again"));
                return;
            }
            List<Object> items = new ArrayList<>();
            synchronized (a.inbox) {
                for (State.Message m : a.inbox) {
                    items.add(State.map("id", m.id, "title", m.title, "body", m.body, "image", m.image, "status", m.status,
                            "username", m.username, "password", m.password, "profileId", m.profileId, "profile_id", m.profileId));
                }
            }
            ex.json(State.map("error", false, "message", items.size() + " message(s)", "data", items));
        });
        server.route(null, "/api/read_inbox", ex -> {
            State.Message m = state.messages.get(ex.param("id", ""));
            if (m == null) {
                ex.json(State.map("error", true, "message", "No message " + ex.param("id")));
                return;
            }
            m.status = "read";
            ex.json(State.map("error", false, "message", "Message " + m.id + " read"));
        });
        server.route(null, "/api/redeem_voucher_code", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            String code = ex.param("code", "").trim().toUpperCase();
            JsonObject found = state.find("redeemCodes", "code", code);
            if (a == null) {
                ex.json(State.map("error", true, "message", "Session expired, please sign in again"));
            } else if (found == null) {
                ex.json(State.map("error", true, "message", "Code " + code + " is not valid"));
            } else if (state.usedCodes.contains(code)) {
                ex.json(State.map("error", true, "message", "Code " + code + " has already been used"));
            } else {
                state.usedCodes.add(code);
                int points = found.get("points").getAsInt();
                long balance = found.get("balance").getAsLong();
                a.points += points;
                a.balance += balance;
                state.post(a, "Redeem " + code, "Code " + code + " credited " + points + " points and Rp " + balance + ".", null).image = "point.jpg";
                ex.json(State.map("error", false, "message", "Code " + code + " redeemed: +" + points + " points, +Rp " + balance));
            }
        });
        server.route(null, "/api/redeem", ex -> {
            State.Account a = state.accounts.get(ex.param("idTmoney", ""));
            JsonObject item = state.object("redeemPoints");
            int cost = item.get("cost").getAsInt();
            if (a == null) {
                ex.json(State.map("error", true, "message", "Unknown account"));
            } else if (a.points < cost) {
                ex.json(State.map("error", true, "message", "Not enough points: " + a.points + " of " + cost + " needed"));
            } else {
                a.points -= cost;
                State.Voucher v = state.newVoucher(item);
                state.post(a, State.s(item, "title"), "Your voucher, valid until " + v.expire + ". User: " + v.username + " Password: " + v.password, v).image = "redeem.jpg";
                ex.json(State.map("error", false, "message", cost + " points redeemed; the voucher is in your inbox"));
            }
        });
        server.route(null, "/api/add_point_sms", ex -> {
            State.Account a = state.accounts.get(ex.param("idTmoney", ""));
            long amount = State.number(ex.param("amount"));
            if (a == null || amount <= 0) {
                ex.json(State.map("error", true, "message", a == null ? "Unknown account" : "amount must be a positive number"));
                return;
            }
            int points = (int) (amount / state.data.get("rupiahPerPoint").getAsLong());
            a.points += points;
            ex.json(State.map("error", false, "message", points + " point(s) added for the SMS purchase from " + ex.param("phone", ""), "points", a.points));
        });
    }
}
