package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in server (part of stubs/): its memory. Starts from the fixed catalogues and accounts of
 * standin/data.json and changes only through requests (or a test's setup calls).
 */
public class State {

    public static class Account {
        public String idTmoney, idFusion, email, password, name, phone, pin, token, lastLogin;
        public long balance;
        public int points, wrongPasswords;
        public boolean linked = true, blocked;
        public String pendingPhone, phoneToken, phoneCode;
        public final List<Message> inbox = new ArrayList<>();
        public final List<Map<String, Object>> records = new ArrayList<>();
    }

    public static class Message {
        public String id, title, body, image, status = "unread", username, password;
        public int profileId;
    }

    /** A Wi-Fi account that the portal, the voucher check and the quota check know. */
    public static class Voucher {
        public String username, password, pin, expire;
        public long quota;
        public int profileId;
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    public final JsonObject data;
    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Voucher> vouchers = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Message> messages = Collections.synchronizedMap(new LinkedHashMap<>());
    /** deviceUID -> registration fields. */
    public final Map<String, Map<String, String>> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Map<String, String>> successLogs = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> failureLogs = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> purchaseLogs = Collections.synchronizedList(new ArrayList<>());
    /** portal sessions: ipc -> user name. */
    public final Map<String, String> portalSessions = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> usedCodes = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Map<String, Object>> pending = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Map<String, String>> votes = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> speedResults = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> feedbackAnswers = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> partnerVouchers = Collections.synchronizedList(new ArrayList<>());
    /** Online without a portal login (e.g. after a PEAP or EAP-SIM join, which the portal never sees). */
    public volatile boolean online;

    private final AtomicInteger sequence = new AtomicInteger(1000);

    State() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/standin/data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("standin/data.json", e);
        }
        for (JsonElement e : data.getAsJsonArray("walletAccounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(s(o, "email"), s(o, "password"), s(o, "name"), s(o, "phone"));
            a.pin = s(o, "pin");
            a.balance = o.get("balance").getAsLong();
            a.points = o.get("points").getAsInt();
            a.linked = o.get("linked").getAsBoolean();
        }
        for (JsonElement e : data.getAsJsonArray("voucherAccounts")) {
            JsonObject o = e.getAsJsonObject();
            Voucher v = new Voucher();
            v.username = s(o, "username");
            v.password = s(o, "password");
            v.pin = s(o, "pin");
            v.expire = s(o, "expire");
            v.quota = o.get("quotaBytes").getAsLong();
            v.profileId = o.get("profileId").getAsInt();
            vouchers.put(v.username, v);
        }
    }

    /** Whether the internet check passes: someone is logged in at the portal, or online was set. */
    public boolean isOnline() {
        return online || !portalSessions.isEmpty();
    }

    public List<String> hosts() {
        List<String> hosts = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("hosts")) hosts.add(e.getAsString());
        return hosts;
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** The entry of data.json list {@code name} whose {@code field} is {@code value} (any case, trimmed); null if none. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            if (value != null && value.trim().equalsIgnoreCase(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    public int next() {
        return sequence.incrementAndGet();
    }

    public synchronized Account newAccount(String email, String password, String name, String phone) {
        Account a = new Account();
        int n = next();
        a.idTmoney = "TM" + n;
        a.idFusion = "FU" + n;
        a.email = email;
        a.password = password;
        a.name = name;
        a.phone = phone;
        accounts.put(a.idTmoney, a);
        return a;
    }

    public Account byEmail(String email) {
        synchronized (accounts) {
            for (Account a : accounts.values()) if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        }
        return null;
    }

    /** The account idTmoney if this is its current session token; null for unknown or superseded tokens. */
    public Account session(String idTmoney, String token) {
        Account a = idTmoney == null ? null : accounts.get(idTmoney);
        return a != null && a.token != null && a.token.equals(token) ? a : null;
    }

    /** Mints a Wi-Fi voucher account (a bought or redeemed voucher). */
    public Voucher newVoucher(int profileId, int validDays, long quota) {
        Voucher v = new Voucher();
        int n = next();
        v.username = "wv" + n;
        v.password = Integer.toHexString(n * 7919 + 0x5a5a);
        v.pin = String.valueOf(n);
        v.expire = time(validDays * 86400000L);
        v.quota = quota;
        v.profileId = profileId;
        vouchers.put(v.username, v);
        return v;
    }

    /** Mints a voucher account of a data.json kind (its profileId, validDays, quotaBytes). */
    public Voucher newVoucher(JsonObject kind) {
        return newVoucher(kind.get("profileId").getAsInt(), kind.get("validDays").getAsInt(), kind.get("quotaBytes").getAsLong());
    }

    public Message post(Account a, String title, String body, Voucher v) {
        Message m = new Message();
        m.id = String.valueOf(next());
        m.title = title;
        m.body = body;
        m.image = "";
        if (v != null) {
            m.username = v.username;
            m.password = v.password;
            m.profileId = v.profileId;
        }
        synchronized (a.inbox) {
            a.inbox.add(0, m);
        }
        messages.put(m.id, m);
        return m;
    }

    public int unread(Account a) {
        int n = 0;
        synchronized (a.inbox) {
            for (Message m : a.inbox) if ("unread".equals(m.status)) n++;
        }
        return n;
    }

    public Map<String, Object> record(Account a, String status, String transCode, long amount, String title1, String title2, String detail1, String detail2) {
        Map<String, Object> r = map("status", status, "transTime", time(0),
                "amount", String.valueOf(amount), "transCode", transCode,
                "detitle", map("detitle1", title1, "detitle2", title2),
                "detail", map("detail1", detail1, "detail2", detail2));
        synchronized (a.records) {
            a.records.add(0, r);
        }
        return r;
    }

    /** Now + fromNow milliseconds as "yyyy-MM-dd HH:mm:ss", the time format of these servers. */
    public static String time(long fromNow) {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** A whole number given as text; -1 when it is none. */
    static long number(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An ordered map from key, value pairs. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
