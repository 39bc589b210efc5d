package standin;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server (part of stubs/): accounts. Register, login (PIN link for a wallet account not
 * yet linked, block after repeated wrong passwords), profile, forgot/change password, change
 * phone with a verification code, PIN check. A login issues a new token and so ends the
 * account's earlier session.
 */
class AccountRoutes {

    static void register(StandInServer server, State state) {
        server.route(null, "/api/account/register_tmoney", ex -> {
            String email = ex.param("email", "").trim();
            String password = ex.param("password", "");
            String name = ex.param("name", "").trim();
            String phone = ex.param("phone", "").trim();
            if (!email.matches(State.EMAIL) || password.length() < 6 || name.isEmpty() || phone.isEmpty()) {
                ex.json(State.map("error", true, "message", "Registration failed",
                        "data", result("RG-001", "Valid e-mail, name, phone and a password of 6 or more characters are required")));
            } else if (state.byEmail(email) != null) {
                ex.json(State.map("error", true, "message", "Registration failed",
                        "data", result("RG-007", "E-mail " + email + " is already registered")));
            } else {
                State.Account a = state.newAccount(email, password, name, phone);
                ex.json(State.map("error", false, "message", "Registration succeeded",
                        "data", result("0", "Account " + a.idTmoney + " registered")));
            }
        });
        server.route(null, "/api/account/auth_tmoney", ex -> {
            State.Account a = state.byEmail(ex.param("email", ""));
            int max = state.data.get("maxWrongPasswords").getAsInt();
            if (a == null) {
                refuse(ex, "GL-001", "No account with this e-mail");
            } else if (a.blocked) {
                refuse(ex, "SI-002", "Account blocked");
            } else if (!a.password.equals(ex.param("password"))) {
                a.wrongPasswords++;
                if (a.wrongPasswords >= max) {
                    a.blocked = true;
                    refuse(ex, "SI-002", "Account blocked after " + max + " wrong passwords");
                } else {
                    refuse(ex, "GL-002", "Wrong password (" + (max - a.wrongPasswords) + " attempt(s) left)");
                }
            } else if (!a.linked) {
                refuse(ex, "GL-035", "Account not linked yet: enter the account PIN");
            } else {
                signIn(ex, a, ex.param("datetime"));
            }
        });
        server.route(null, "/api/account/whitelabel", ex -> {
            State.Account a = state.byEmail(ex.param("email", ""));
            if (a == null || !a.password.equals(ex.param("password"))) {
                refuse(ex, "GL-001", "Wrong e-mail or password");
            } else if (a.blocked) {
                refuse(ex, "SI-002", "Account blocked");
            } else if (a.pin == null || !a.pin.equals(ex.param("pin"))) {
                refuse(ex, "GL-036", "Wrong PIN");
            } else {
                a.linked = true;
                signIn(ex, a, null);
            }
        });
        server.route(null, "/api/my-profile", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            if (a == null) {
                expired(ex);
                return;
            }
            ex.json(State.map("error", false, "message", "OK", "data", State.map("idTmoney", a.idTmoney,
                    "fullName", a.name, "userName", a.email, "phoneNo", a.phone, "balance", String.valueOf(a.balance),
                    "points", String.valueOf(a.points), "unreadInbox", state.unread(a))));
        });
        server.route(null, "/api/forgot_password", ex -> {
            State.Account a = state.byEmail(ex.param("email", ""));
            if (a == null) {
                ex.json(State.map("error", true, "message", "No account with this e-mail"));
                return;
            }
            a.password = UUID.randomUUID().toString().substring(0, 8);
            a.wrongPasswords = 0;
            a.blocked = false;
            ex.json(State.map("error", false, "message", "A new password was sent to " + a.email));
        });
        server.route(null, "/api/change_password", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            String next = ex.param("newPassword", "");
            if (a == null) {
                expired(ex);
            } else if (!a.password.equals(ex.param("oldPassword"))) {
                ex.json(State.map("error", true, "message", "The old password is wrong"));
            } else if (next.length() < 6) {
                ex.json(State.map("error", true, "message", "The new password needs 6 or more characters"));
            } else {
                a.password = next;
                ex.json(State.map("error", false, "message", "Password changed"));
            }
        });
        server.route(null, "/change-phone", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            String phone = ex.param("phoneNo", "");
            if (a == null) {
                ex.json(State.map("messageType", "ERROR", "resultCode", "GL-007", "resultDesc", "Session expired"));
            } else if (ex.param("code") == null) {
                if (!phone.matches("\\+?\\d{8,15}")) {
                    ex.json(State.map("messageType", "ERROR", "resultDesc", "Invalid phone number"));
                    return;
                }
                a.pendingPhone = phone;
                a.phoneToken = UUID.randomUUID().toString();
                a.phoneCode = String.format("%06d", (state.next() * 7919) % 1000000);
                // The code would go out by SMS; the stand-in shows it in its answer.
                ex.json(State.map("tokenphone", a.phoneToken, "resultDesc", "Verification code sent to " + phone, "code", a.phoneCode));
            } else if (a.phoneToken == null || !a.phoneToken.equals(ex.param("tokenPhone")) || !phone.equals(a.pendingPhone)) {
                ex.json(State.map("messageType", "ERROR", "resultDesc", "Unknown phone change request"));
            } else if (!a.phoneCode.equals(ex.param("code"))) {
                ex.json(State.map("messageType", "ERROR", "resultDesc", "Wrong verification code"));
            } else {
                a.phone = phone;
                a.phoneToken = null;
                ex.json(State.map("messageType", "SUCCESS", "resultDesc", "Phone number changed to " + phone));
            }
        });
        server.route(null, "/check-pin", ex -> {
            State.Account a = session(ex, state);
            if (a == null) return;
            if (a.pin != null && a.pin.equals(ex.param("pin"))) ex.json(State.map("resultCode", "0", "resultDesc", "SUKSES"));
            else ex.json(State.map("resultCode", "PN-001", "resultDesc", "PIN SALAH"));
        });
    }

    static Map<String, Object> result(String code, String desc) {
        return State.map("resultCode", code, "resultDesc", desc);
    }

    static void refuse(Exchange ex, String code, String desc) {
        ex.json(State.map("error", true, "message", "Login failed", "data", result(code, desc)));
    }

    /** The signed-in account of the form's idTmoney + token; null (answered "GL-007") if none. */
    static State.Account session(Exchange ex, State state) {
        State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
        if (a == null) ex.json(State.map("resultCode", "GL-007", "resultDesc", "Session expired, please sign in again"));
        return a;
    }

    static void expired(Exchange ex) {
        ex.json(State.map("error", true, "message", "Session expired, please sign in again", "data", result("GL-007", "Session expired")));
    }

    private static void signIn(Exchange ex, State.Account a, String datetime) {
        String last = a.lastLogin != null ? a.lastLogin : State.time(0);
        a.lastLogin = datetime != null ? datetime : State.time(0);
        a.wrongPasswords = 0;
        a.token = UUID.randomUUID().toString().replace("-", "");
        ex.json(State.map("error", false, "message", "Login succeeded", "data", State.map("idTmoney", a.idTmoney,
                "idFusion", a.idFusion, "token", a.token, "name", a.name, "last_login", last,
                "balance", String.valueOf(a.balance), "points", String.valueOf(a.points),
                "resultCode", "0", "resultDesc", "SUKSES")));
    }
}
