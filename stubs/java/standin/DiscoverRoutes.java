package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in server (part of stubs/): connection settings and discover/tools calls. Voucher
 * validity and quota of the Wi-Fi accounts it knows, WMS hotspot data, nearby sites within a
 * radius (app GET and library POST), votes, merchants and their images, speed-test results, app
 * update info, feedback questions and answers; driving directions between two points for the
 * navigation screen.
 */
class DiscoverRoutes {

    static void register(StandInServer server, State state) {
        server.route(null, "/api/ott/v2", ex -> {
            State.Voucher v = state.vouchers.get(ex.param("voucher", ""));
            String pin = ex.param("pin", "");
            if (ex.header("x-api-key") == null) {
                ex.json(401, State.map("error", true, "message", "x-api-key required"));
            } else if (v == null || !(pin.equals(v.pin) || pin.equals(v.password))) {
                ex.json(404, State.map("error", true, "message", "Voucher not found"));
            } else {
                ex.json(State.map("error", false, "voucher", v.username, "expire", v.expire,
                        "status", LibraryRoutes.expired(v.expire) ? "EXPIRED" : "ACTIVE"));
            }
        });
        server.route(null, "/check_quota", ex -> {
            State.Voucher v = state.vouchers.get(ex.param("voucher", ""));
            if (v == null) ex.json(State.map("status", false, "message", "Voucher " + ex.param("voucher", "") + " not found"));
            else ex.json(State.map("status", true, "message", "Quota of " + v.username, "data", State.map("quota", String.valueOf(v.quota / 1024))));
        });
        server.route(null, "/getWP", ex -> {
            String wlan = ex.param("currentSsid", "");
            JsonObject t = state.find("hotspotTypes", "wlan", wlan);
            if (t == null) {
                ex.json(State.map("resultCode", 1, "resultDesc", "No hotspot location " + wlan, "data", null));
                return;
            }
            JsonObject data = t.deepCopy();
            data.remove("wlan");
            ex.json(State.map("resultCode", 0, "resultDesc", "SUKSES", "data", data));
        });
        for (String kind : new String[]{"site", "wista", "wico"}) {
            server.route(null, "/api/nearby/v2/" + kind, ex -> ex.json(nearby(state, kind,
                    number(ex.param("lat")), number(ex.param("lng")), number(ex.param("radius")))));
        }
        // WifiIdLocation asks for sites and wico only.
        for (String kind : new String[]{"site", "wico"}) {
            server.route("api.operator.example", "/api/nearby/v2/" + kind, ex -> {
                JsonObject body = ex.json();
                ex.json(nearby(state, kind, number(State.s(body, "lat")), number(State.s(body, "lon")), number(State.s(body, "radius"))));
            });
        }
        server.route(null, "/api/vote_location/vote", ex -> {
            String email = ex.param("email", "");
            if (Double.isNaN(number(ex.param("latitude"))) || Double.isNaN(number(ex.param("longitude")))) {
                ex.json(400, State.map("error", true, "message", "latitude and longitude are required"));
            } else if (!email.isEmpty() && !email.matches(State.EMAIL)) {
                ex.json(400, State.map("error", true, "message", "Invalid e-mail " + email));
            } else {
                state.votes.add(new LinkedHashMap<>(ex.form));
                ex.json(State.map("error", false, "message", "Vote stored", "votes", state.votes.size()));
            }
        });
        server.route(null, "/merchants-merchant", ex -> {
            String name = ex.param("name", "").trim().toLowerCase();
            List<Object> found = new ArrayList<>();
            int i = 0;
            for (JsonElement e : state.list("merchants")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                i++;
                if (!State.s(m, "MCL_NAME").toLowerCase().contains(name)) continue;
                m.remove("color");
                m.addProperty("MCL_IMAGES", ex.origin + "/merchant-images/" + i + ".png");
                found.add(m);
            }
            ex.json(State.map("error", found.isEmpty(), "message", found.isEmpty() ? "Merchant not found" : found.size() + " merchant(s)", "data", found));
        });
        server.route(null, "/speedtest", ex -> {
            if (ex.param("download") == null || ex.param("upload") == null) {
                ex.json(400, State.map("error", true, "message", "download and upload are required"));
                return;
            }
            state.speedResults.add(new LinkedHashMap<>(ex.form));
            ex.json(State.map("error", false, "message", "Result stored", "count", state.speedResults.size()));
        });
        server.route(null, "/api/app_updates", ex -> ex.json(state.object("appUpdate")));
        server.route(null, "/api/feedback_question", ex -> ex.json(state.object("feedback")));
        server.route(null, "/api/feedback_answer", ex -> {
            if (ex.param("question") == null || ex.param("answer") == null) {
                ex.json(400, State.map("error", true, "message", "question and answer are required"));
                return;
            }
            state.feedbackAnswers.add(new LinkedHashMap<>(ex.form));
            ex.json(State.map("error", false, "message", "Answer stored"));
        });
        // Directions (NavigasiActivity reads routes → legs → steps → polyline): origin → the corner
        // at the destination's longitude → destination, as two steps of one leg.
        server.route("maps.googleapis.com", "/maps/api/directions/json", ex -> {
            // No API key is needed, and both ends must be "lat,lng" pairs; the Directions API also
            // accepts place names and addresses, and refuses a request without a key.
            double[] from = point(ex.param("origin", "")), to = point(ex.param("destination", ""));
            if (from == null || to == null) {
                ex.json(State.map("status", "INVALID_REQUEST", "routes", new ArrayList<>()));
                return;
            }
            // Unlike the Directions API, which follows roads, the route is always an L: east–west
            // along the origin's latitude to this corner, then north–south to the destination.
            double[] corner = {from[0], to[1]};
            List<Object> steps = new ArrayList<>();
            for (double[][] step : new double[][][]{{from, corner}, {corner, to}}) {
                steps.add(State.map("polyline", State.map("points", polyline(step))));
            }
            // The answer holds only routes, legs, steps and step polylines; the Directions API
            // also returns distances, durations, instructions and an overview polyline, which are
            // absent here.
            ex.json(State.map("status", "OK", "routes", Collections.singletonList(State.map(
                    "legs", Collections.singletonList(State.map("steps", steps))))));
        });
        // Merchant pictures: one solid colour each (the data file's "color").
        for (int n = 1; n <= state.list("merchants").size(); n++) {
            String color = State.s(state.list("merchants").get(n - 1).getAsJsonObject(), "color");
            server.route(null, "/merchant-images/" + n + ".png", ex -> ex.reply(200, "image/png", png(color)));
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** "lat,lng" → {lat, lng}; null when not two numbers. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2 || Double.isNaN(number(parts[0])) || Double.isNaN(number(parts[1]))) return null;
        return new double[]{number(parts[0]), number(parts[1])};
    }

    /** Google's encoded polyline: deltas in 1e-5 degrees, 5-bit chunks + 63, sign in the low bit. */
    private static String polyline(double[][] points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /** Sites of that kind ("site" = every kind) within radius km of lat/lng, nearest first. */
    static List<Object> nearby(State state, String kind, double lat, double lng, double radius) {
        List<Object[]> hits = new ArrayList<>();
        if (!Double.isNaN(lat) && !Double.isNaN(lng) && !Double.isNaN(radius)) {
            for (JsonElement e : state.list("sites")) {
                JsonObject s = e.getAsJsonObject();
                if (!kind.equals("site") && !State.s(s, "kind").equals(kind)) continue;
                double d = km(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
                if (d <= radius) hits.add(new Object[]{d, s});
            }
        }
        hits.sort(Comparator.comparingDouble(h -> (Double) h[0]));
        List<Object> features = new ArrayList<>();
        for (Object[] h : hits) {
            JsonObject s = (JsonObject) h[1];
            features.add(State.map("geometry", State.map("coordinates", new double[]{s.get("lat").getAsDouble(), s.get("lng").getAsDouble()}),
                    "properties", State.map("name", State.s(s, "name"))));
        }
        return features;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static byte[] png(String color) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
