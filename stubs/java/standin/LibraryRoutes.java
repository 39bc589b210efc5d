package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server (part of stubs/): the Wi-Fi library's side. The library's report URLs
 * (api.wifiid.example), the internet check (check.wifiid.example), the captive portal and its
 * WISPr login (login.hotspot.example), the generate_204 probes, the speed-test hosts and the
 * partner voucher API (ocs.operator.example). The nearby API is in DiscoverRoutes.
 */
class LibraryRoutes {

    static final String PORTAL = "login.hotspot.example";

    static void register(StandInServer server, State state) {
        server.route("api.wifiid.example", "/sdk/device/register", ex -> {
            String uid = "UID-" + state.next();
            state.devices.put(uid, new LinkedHashMap<>(ex.form));
            ex.json(State.map("error", false, "message", "device registered", "data", State.map("deviceUID", uid)));
        });
        server.route("api.wifiid.example", "/sdk/log/connect_success", ex -> {
            String uid = ex.param("deviceUID");
            if (uid == null || !state.devices.containsKey(uid)) {
                ex.json(State.map("error", true, "message", "unknown deviceUID"));
                return;
            }
            state.successLogs.add(new LinkedHashMap<>(ex.form));
            ex.json(State.map("error", false, "message", "stored", "count", state.successLogs.size()));
        });
        server.route("api.wifiid.example", "/sdk/log/connect_failed", ex -> {
            List<Map<String, String>> rows = batch(ex, "failures");
            for (Map<String, String> row : rows) row.put("deviceUID", ex.param("deviceUID", ""));
            store(ex, rows, state.failureLogs);
        });
        server.route("api.wifiid.example", "/sdk/log/purchase", ex -> store(ex, batch(ex, "purchases"), state.purchaseLogs));

        // The internet check and the probes pass only once someone is logged in at the portal
        // (or state.online is set); otherwise the portal answers with its landing page.
        server.route("check.wifiid.example", "/internet_check", ex -> {
            if (state.isOnline()) ex.text(200, "OK");
            else landing(ex, state);
        });
        server.route(null, "/generate_204", ex -> {
            if (state.isOnline()) ex.reply(204, "text/plain", new byte[0]);
            else landing(ex, state);
        });
        server.route(PORTAL, "/wispr", ex -> ex.html(200, "<HTML><!--<WISPAccessGatewayParam><Redirect>"
                + "<AccessProcedure>1.0</AccessProcedure><AccessLocation>" + ex.param("wlan", "") + "</AccessLocation>"
                + "<LoginURL>https://" + PORTAL + "/authnew/login_go.php</LoginURL><AbortLoginURL>http://" + PORTAL
                + "/authnew/logoff.php</AbortLoginURL><MessageType>100</MessageType><ResponseCode>0</ResponseCode>"
                + "</Redirect></WISPAccessGatewayParam>--></HTML>"));
        server.route(PORTAL, "/authnew/login_go.php", ex -> login(ex, state));
        server.route(PORTAL, "/authnew/logoff.php", ex -> {
            String ipc = ex.param("ipc");
            boolean known = ipc != null && state.portalSessions.remove(ipc) != null;
            ex.html(200, "<HTML><!--<WISPAccessGatewayParam><LogoffReply><MessageType>130</MessageType>"
                    + "<ResponseCode>" + (known ? "150" : "255") + "</ResponseCode></LogoffReply></WISPAccessGatewayParam>--></HTML>");
        });

        StandInServer.Handler download = ex -> ex.reply(200, "application/octet-stream",
                new byte[state.object("speedTest").get("downloadBytes").getAsInt()]);
        server.route("speed.wifiid.example", "/files/download.bin", download);
        server.route("files.example", "/file.zip", download);
        StandInServer.Handler upload = ex -> ex.json(State.map("error", false, "received", ex.body.length));
        server.route("vendor.example", "/upload", upload);
        server.route("203.0.113.30", "/witag", upload);

        partnerRoutes(server, state);
    }

    /** The portal's landing page: a meta refresh to its WISPr page naming the client and location. */
    private static void landing(Exchange ex, State state) {
        JsonObject portal = state.object("portal");
        String url = "http://" + PORTAL + "/wispr?client_mac=" + State.s(portal, "clientMac") + "&wlan=" + State.s(portal, "wlan");
        ex.html(200, "<html><head><meta http-equiv=\"Refresh\" content=\"0; URL=" + url + "\"></head>"
                + "<body>Login required</body></html>");
    }

    private static void login(Exchange ex, State state) {
        String ipc = ex.param("ipc");
        String user = ex.param("UserName", "");
        String name = user.contains("|") ? user.substring(0, user.indexOf('|')) : user;
        State.Voucher v = state.vouchers.get(name);
        String code;
        String message;
        if (ipc == null || ipc.isEmpty()) {
            code = "255";
            message = "Missing client address";
        } else if (v == null || !v.password.equals(ex.param("Password"))) {
            code = "100";
            message = "Invalid username or password";
        } else if (expired(v.expire)) {
            code = "100";
            message = "Voucher expired";
        } else if (v.quota <= 0) {
            code = "100";
            message = "Quota exhausted";
        } else {
            state.portalSessions.put(ipc, name);
            code = "50";
            message = "Login succeeded";
        }
        StringBuilder xml = new StringBuilder("<HTML><!--<WISPAccessGatewayParam><AuthenticationReply>"
                + "<MessageType>120</MessageType><ResponseCode>" + code + "</ResponseCode><ReplyMessage>" + message + "</ReplyMessage>");
        if (code.equals("50")) xml.append("<LogoffURL>http://" + PORTAL + "/authnew/logoff.php?ipc=" + ipc + "</LogoffURL>");
        ex.html(200, xml.append("</AuthenticationReply></WISPAccessGatewayParam>--></HTML>").toString());
    }

    static boolean expired(String expire) {
        try {
            return new SimpleDateFormat(State.TIME, Locale.US).parse(expire).before(new Date());
        } catch (Exception e) {
            return true;
        }
    }

    /** prefix[i][field]=value rows, i = 0, 1, ... */
    private static List<Map<String, String>> batch(Exchange ex, String prefix) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : ex.form.entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(prefix + "[")) continue;
            int close = key.indexOf(']');
            int index = Integer.parseInt(key.substring(prefix.length() + 1, close));
            while (rows.size() <= index) rows.add(new LinkedHashMap<>());
            rows.get(index).put(key.substring(close + 2, key.length() - 1), e.getValue());
        }
        return rows;
    }

    private static void store(Exchange ex, List<Map<String, String>> rows, List<Map<String, String>> into) {
        if (rows.isEmpty()) {
            ex.json(State.map("error", true, "message", "no rows in the request"));
            return;
        }
        into.addAll(rows);
        ex.json(State.map("error", false, "message", rows.size() + " stored"));
    }

    // ---- partner voucher API (WicoVoucher) --------------------------------------------------

    private static int stock(State state, JsonObject partner) {
        int issued = 0;
        synchronized (state.partnerVouchers) {
            for (Map<String, String> v : state.partnerVouchers) if (v.get("partner_id").equals(State.s(partner, "partner_id"))) issued++;
        }
        return partner.get("stock").getAsInt() - issued;
    }

    private static boolean authorized(Exchange ex) {
        String auth = ex.header("authorization");
        if (auth != null && auth.startsWith("Basic ")) return true;
        ex.json(401, State.map("error", true, "message", "Authorization required"));
        return false;
    }

    private static void partnerRoutes(StandInServer server, State state) {
        String host = "ocs.operator.example";
        server.route(host, "/restfull/check_voucher_valid", ex -> {
            if (!authorized(ex)) return;
            JsonObject p = state.find("partners", "partner_id", ex.param("partner_id"));
            long n = State.number(ex.param("jumlah_voucher"));
            if (p == null || n <= 0) {
                ex.json(State.map("error", true, "message", p == null ? "unknown partner_id" : "jumlah_voucher must be a positive number"));
                return;
            }
            int stock = stock(state, p);
            ex.json(State.map("error", false, "partner_id", State.s(p, "partner_id"), "jumlah_voucher", n,
                    "stock", stock, "available", stock >= n));
        });
        server.route(host, "/restfull/voucher_request", ex -> {
            if (!authorized(ex)) return;
            JsonObject p = state.find("partners", "partner_id", ex.param("partner_id"));
            long n = State.number(ex.param("jumlah_voucher"));
            if (p == null || n <= 0 || stock(state, p) < n) {
                ex.json(State.map("error", true, "message", p == null ? "unknown partner_id" : n <= 0 ? "jumlah_voucher must be a positive number" : "not enough vouchers in stock"));
                return;
            }
            List<Object> issued = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                State.Voucher v = state.newVoucher(p);
                Map<String, String> row = new LinkedHashMap<>();
                row.put("voucher_id", String.valueOf(state.next()));
                row.put("partner_id", State.s(p, "partner_id"));
                row.put("username", v.username);
                row.put("password", v.password);
                row.put("expire", v.expire);
                row.put("status", "issued");
                state.partnerVouchers.add(row);
                issued.add(row);
            }
            ex.json(State.map("error", false, "message", n + " voucher(s) issued", "data", issued));
        });
        server.route(host, "/restfull/voucher_update_status", ex -> {
            if (!authorized(ex)) return;
            String id = ex.param("voucher_id", "");
            String mitra = ex.param("mitra", "");
            synchronized (state.partnerVouchers) {
                for (Map<String, String> v : state.partnerVouchers) {
                    if (v.get("voucher_id").equals(id) && v.get("partner_id").equals(mitra)) {
                        boolean was = v.get("status").equals("used");
                        v.put("status", "used");
                        ex.json(State.map("error", was, "message", was ? "voucher already used" : "voucher marked used", "voucher_id", id, "status", "used"));
                        return;
                    }
                }
            }
            ex.json(State.map("error", true, "message", "no voucher " + id + " for partner " + mitra));
        });
        server.route(host, "/restfull/proses_partner", ex -> {
            if (!authorized(ex)) return;
            String type = ex.param("partner_type", "");
            List<Object> found = new ArrayList<>();
            for (JsonElement e : state.list("partners")) {
                JsonObject p = e.getAsJsonObject();
                if (State.s(p, "partner_type").equalsIgnoreCase(type)) {
                    found.add(State.map("partner_id", State.s(p, "partner_id"), "name", State.s(p, "name"),
                            "venues", p.get("venues"), "stock", stock(state, p)));
                }
            }
            ex.json(State.map("error", found.isEmpty(), "message", found.size() + " partner(s) of type " + type, "data", found));
        });
    }
}
