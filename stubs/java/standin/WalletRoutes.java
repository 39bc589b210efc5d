package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (part of stubs/): wallet and purchases. Top-up payment codes and the
 * transaction report, the QR key, the pay-by-QR invoice lookup (JSON body) and its payment,
 * voucher purchase with balance (inquiry, payment), the seamless ticket, LinkAja tokens and the
 * bank-transfer (Finnet) payment code.
 */
class WalletRoutes {

    static void register(StandInServer server, State state) {
        server.route(null, "/finpay-payment", ex -> {
            State.Account a = AccountRoutes.session(ex, state);
            if (a == null) return;
            long amount = State.number(ex.param("amount"));
            JsonObject topUp = state.object("topUp");
            if (amount < topUp.get("min").getAsLong() || amount > topUp.get("max").getAsLong()) {
                ex.json(State.map("resultCode", "TU-001", "resultDesc", "Amount must be between " + topUp.get("min") + " and " + topUp.get("max")));
                return;
            }
            String code = topUp.get("prefix").getAsString() + String.format("%010d", (state.next() * 104729L + amount) % 10000000000L);
            String stamp = State.time(0);
            int minutes = topUp.get("timeoutMinutes").getAsInt();
            String until = State.time(minutes * 60000L);
            state.record(a, "BELUM BAYAR", "PAYMENT_CODE", amount, "Kode Pembayaran", "Berlaku sampai", code, until);
            state.post(a, "Top up Rp " + amount, "Pay with code " + code + " before " + until + ".", null);
            ex.json(State.map("resultCode", "0", "resultDesc", "SUKSES", "paymentCode", code, "timeStamp", stamp,
                    "timeoutDuration", minutes, "amount", String.valueOf(amount)));
        });
        server.route(null, "/transaction-report", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            List<Object> records = new ArrayList<>();
            if (a == null) {
                ex.json(State.map("resultCode", "GL-007", "resultDesc", "Session expired", "record", records));
                return;
            }
            String start = ex.param("startDate", "0000-00-00");
            String end = ex.param("endDate", "9999-99-99");
            synchronized (a.records) {
                for (Map<String, Object> r : a.records) {
                    String day = ((String) r.get("transTime")).substring(0, 10);
                    if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) records.add(r);
                }
            }
            ex.json(State.map("resultCode", "0", "resultDesc", "SUKSES", "record", records));
        });
        server.route(null, "/generate-api-key", ex -> {
            State.Account a = state.accounts.get(ex.param("idTmoney", ""));
            if (a == null) {
                ex.json(State.map("resultCode", "GL-001", "resultDesc", "Unknown account"));
                return;
            }
            ex.json(State.map("resultCode", "0", "userApiKey", "QK" + Long.toHexString(((long) a.idTmoney.hashCode() << 16) ^ state.next())));
        });
        server.route(null, "/get-invoice", ex -> {
            String url = State.s(ex.json(), "url");
            JsonObject invoice = state.find("invoices", "qr", url);
            if (invoice == null) {
                ex.json(State.map("resultCode", "IN-404", "resultDesc", "INVOICE NOT FOUND", "message", "unknown QR",
                        "friendlyMessage", "This QR code is not a known t-money invoice"));
                return;
            }
            JsonObject content = invoice.deepCopy();
            content.remove("qr");
            content.addProperty("timeStamp", State.time(0));
            ex.json(State.map("resultCode", "0", "resultDesc", "SUKSES", "message", "OK", "friendlyMessage", "", "content", content));
        });
        server.route(null, "/invoice-payment", ex -> {
            State.Account a = AccountRoutes.session(ex, state);
            if (a == null) return;
            JsonObject invoice = state.find("invoices", "invoiceId", ex.param("invoiceId"));
            long amount = State.number(ex.param("amount"));
            if (invoice == null) {
                ex.json(State.map("resultCode", "IN-404", "resultDesc", "Unknown invoice"));
            } else if (a.pin == null || !a.pin.equals(ex.param("pin"))) {
                ex.json(State.map("resultCode", "PN-001", "resultDesc", "PIN SALAH"));
            } else if (invoice.get("originalAmount").getAsLong() > 0 && (amount < invoice.get("paidAmount").getAsLong()
                    || !"true".equals(State.s(invoice, "tipEnabled")) && amount != invoice.get("paidAmount").getAsLong())) {
                // A fixed-amount invoice takes its paid amount, plus a tip where tips are enabled.
                ex.json(State.map("resultCode", "IN-002", "resultDesc", "Amount differs from the invoice (" + invoice.get("paidAmount") + ")"));
            } else if (amount < invoice.get("minAmount").getAsLong()) {
                ex.json(State.map("resultCode", "IN-003", "resultDesc", "Amount under the minimum " + invoice.get("minAmount")));
            } else if (amount > a.balance) {
                ex.json(State.map("resultCode", "IN-004", "resultDesc", "SALDO TIDAK CUKUP"));
            } else {
                a.balance -= amount;
                String trx = "QR" + state.next();
                state.record(a, "SUKSES", "QR_PAYMENT", amount, "Merchant", "Invoice", State.s(invoice, "merchantName"), State.s(invoice, "invoiceId"));
                ex.json(State.map("resultCode", "0", "resultDesc", "SUKSES", "transactionID", trx, "amount", String.valueOf(amount),
                        "balance", String.valueOf(a.balance)));
            }
        });

        server.route(null, "/bill-payment", ex -> {
            State.Account a = AccountRoutes.session(ex, state);
            if (a == null) return;
            JsonObject pack = state.find("voucherPackages", "amount", ex.param("amount"));
            if (pack == null) {
                ex.json(State.map("resultCode", "BP-001", "resultDesc", "No voucher package of Rp " + ex.param("amount")));
                return;
            }
            String trx = "TRX" + state.next();
            String ref = "REF" + state.next();
            state.pending.put(trx, State.map("refNo", ref, "idTmoney", a.idTmoney, "amount", ex.param("amount")));
            ex.json(State.map("resultCode", "0", "resultDesc", State.s(pack, "name") + " Rp " + ex.param("amount"),
                    "transactionID", trx, "refNo", ref));
        });
        server.route(null, "/api/payment", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            Map<String, Object> trx = state.pending.get(ex.param("transactionID", ""));
            if (a == null) {
                paid(ex, true, "GL-007", "Please sign in again");
            } else if (trx == null || !trx.get("refNo").equals(ex.param("refNo")) || !trx.get("idTmoney").equals(a.idTmoney)) {
                paid(ex, true, "GL-011", "Unknown transaction");
            } else if (a.pin == null || !a.pin.equals(ex.param("pin"))) {
                paid(ex, true, "GL-010", "PIN SALAH");
            } else {
                JsonObject pack = state.find("voucherPackages", "amount", (String) trx.get("amount"));
                long price = State.number((String) trx.get("amount"));
                if (price > a.balance) {
                    paid(ex, true, "GL-012", "SALDO TIDAK CUKUP");
                    return;
                }
                state.pending.remove(ex.param("transactionID"));
                a.balance -= price;
                State.Voucher v = state.newVoucher(pack);
                state.post(a, State.s(pack, "name"), "Voucher valid until " + v.expire + ". User: " + v.username + " Password: " + v.password, v);
                state.record(a, "SUKSES", "BILL_PAYMENT", price, "Voucher", "Berlaku sampai", v.username, v.expire);
                paid(ex, false, "0", State.s(pack, "name") + " bought; see your inbox");
            }
        });
        server.route(null, "/api/get_ticket", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            if (a == null) {
                AccountRoutes.expired(ex);
                return;
            }
            String ticket = "TKT" + Long.toHexString(System.currentTimeMillis()) + state.next();
            state.pending.put(ticket, State.map("idTmoney", a.idTmoney, "amount", ex.param("nominal")));
            ex.json(State.map("error", false, "message", "Ticket issued", "data", State.map("ticketID", ticket)));
        });
        StandInServer.Handler linkAja = ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            if (a == null) {
                ex.json(State.map("error", true, "message", "Session expired, please sign in again", "data", ""));
            } else if (State.number(ex.param("amount")) <= 0) {
                ex.json(State.map("error", true, "message", "amount must be a positive number", "data", ""));
            } else {
                String token = "LA" + Long.toHexString(Double.doubleToLongBits(Math.random())) + state.next();
                state.pending.put(token, State.map("idTmoney", a.idTmoney, "amount", ex.param("amount"), "kind", ex.path));
                ex.json(State.map("error", false, "message", "Token issued", "data", token));
            }
        };
        server.route(null, "/api/payment_seamless_linkaja", linkAja);
        server.route(null, "/api/payment_wigo_linkaja", linkAja);
        // The LinkAja checkout page that WebChatActivity posts the token to (message=<token>).
        server.route("payment.linkaja.id", "/checkout/payment", ex -> {
            Map<String, Object> trx = state.pending.get(ex.param("message", ""));
            if (trx == null) ex.html(400, "<html><body>Unknown or used LinkAja token</body></html>");
            else ex.html(200, "<html><body>LinkAja checkout: Rp " + trx.get("amount") + " for " + trx.get("idTmoney") + "</body></html>");
        });
        server.route(null, "/api/finnet_request_paymentcode", ex -> {
            State.Account a = state.session(ex.param("idTmoney"), ex.param("token"));
            long amount = State.number(ex.param("amount"));
            String bank = ex.param("vaBank", "");
            if (a == null) {
                ex.json(State.map("error", true, "message", "Session expired, please sign in again"));
            } else if (amount <= 0 || bank.isEmpty()) {
                ex.json(State.map("error", true, "message", "amount and vaBank are required"));
            } else {
                String code = "8" + String.format("%03d", Math.abs(bank.hashCode()) % 1000) + String.format("%012d", (state.next() * 7919L) % 1000000000000L);
                state.record(a, "BELUM BAYAR", "VA_PAYMENT", amount, "Virtual Account " + bank, "Jenis", code, ex.param("vaBankType", ""));
                state.post(a, "Virtual Account " + bank + " Rp " + amount, "Pay Rp " + amount + " to virtual account " + code + " at " + bank + ".", null);
                ex.json(State.map("error", false, "message", "Payment code issued",
                        "data", State.map("paymentCode", code, "vaBank", bank, "vaBankType", ex.param("vaBankType", ""), "amount", String.valueOf(amount))));
            }
        });
    }

    private static void paid(Exchange ex, boolean error, String code, String desc) {
        ex.json(State.map("error", error, "message", error ? "Payment failed" : "Payment succeeded", "data", AccountRoutes.result(code, desc)));
    }
}
