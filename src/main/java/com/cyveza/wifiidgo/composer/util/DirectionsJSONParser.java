/*
 * Turns a directions response into lists of points. Each route's legs and steps are walked, every
 * step's encoded polyline is decoded, and each point becomes a map holding "lat" and "lng" as
 * decimal strings.
 */
package com.cyveza.wifiidgo.composer.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {

    /**
     * Receives a JSONObject and returns a list of lists containing latitude and longitude
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;

        // A JSONException is printed and any other exception is swallowed. Either way, whatever
        // was added before the failure is returned, so a malformed response yields a partial or
        // empty result.
        try {

            jRoutes = jObject.getJSONArray("routes");

            /** Traversing all routes */
            for (int i = 0; i < jRoutes.length(); i++) {
                jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();

                /** Traversing all legs */
                for (int j = 0; j < jLegs.length(); j++) {
                    jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");

                    /** Traversing all steps */
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = "";
                        // Each step must hold a polyline object with a string points field; a
                        // missing key throws JSONException and a non-string value throws
                        // ClassCastException.
                        polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

                        /** Traversing all points */
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString((list.get(l)).latitude) );
                            hm.put("lng", Double.toString((list.get(l)).longitude) );
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
        }


        return routes;
    }

    /**
     * Decodes the Encoded Polyline Algorithm format. Each point is a latitude delta followed by a
     * longitude delta, summed into lat and lng in units of 1e-5 degrees.
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            // Each character minus 63 is a 6-bit chunk: its low 5 bits are appended at increasing
            // shifts, and bit 0x20 means another chunk follows. For "A", 65 - 63 = 2 with no
            // continuation bit, so result is 2.
            do {
                b = encoded.charAt(index++) - 0x3F;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit marks a negative value. A result of 2 gives 2 >> 1 = 1, which is
            // +0.00001 degrees; a result of 1 gives ~0 = -1, which is -0.00001 degrees.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                // A string that ends inside a value makes charAt throw
                // StringIndexOutOfBoundsException, which parse swallows.
                b = encoded.charAt(index++) - 0x3F;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)) );
            poly.add(p);
        }

        return poly;
    }
}
