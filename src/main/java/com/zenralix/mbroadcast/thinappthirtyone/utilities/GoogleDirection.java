/*
 * Asks a directions service (XML form) for the route between two points in the background and
 * hands the parsed reply to the listener on the main thread. The service address is the system
 * property "directions.url", by default Google's Directions XML API. getTotalDistanceText and
 * getTotalDurationText read the route's totals from the reply.
 */
package com.zenralix.mbroadcast.thinappthirtyone.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.zenralix.mbroadcast.thinappthirtyone.AppGlobals;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class GoogleDirection {

    public static final String DEFAULT_DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/xml";

    private Context mContext;
    private OnDirectionResponseListener mDirectionListener;

    public interface OnDirectionResponseListener {
        void onResponse(String status, Document doc, GoogleDirection gd);
    }

    public GoogleDirection(Context context) {
        mContext = context;
    }

    public void setOnDirectionResponseListener(OnDirectionResponseListener listener) {
        mDirectionListener = listener;
    }

    /**
     * Requests the route from start to end for the travel mode ("driving", "walking"...). The
     * listener hears of it only when the service answers with status OK.
     */
    public void request(LatLng start, LatLng end, String mode) {
        String base = System.getProperty("directions.url", DEFAULT_DIRECTIONS_URL);
        String url = base + "?origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude
                + "&sensor=false&units=metric&mode=" + mode;
        new RequestTask().execute(url);
    }

    /**
     * The reply's status ("OK", "ZERO_RESULTS"...).
     */
    public String getStatus(Document doc) {
        return textOf(doc.getElementsByTagName("status").item(0));
    }

    /**
     * The whole route's distance as text, e.g. "12.3 km": the leg's own distance comes after
     * those of its steps, so it is the last one.
     */
    public String getTotalDistanceText(Document doc) {
        return lastText(doc, "distance");
    }

    /**
     * The whole route's duration as text, e.g. "1 hour 20 mins" or "25 mins".
     */
    public String getTotalDurationText(Document doc) {
        return lastText(doc, "duration");
    }

    private String lastText(Document doc, String tag) {
        NodeList list = doc.getElementsByTagName(tag);
        if (list.getLength() == 0) {
            return "";
        }
        Element element = (Element) list.item(list.getLength() - 1);
        return textOf(element.getElementsByTagName("text").item(0));
    }

    private String textOf(Node node) {
        return node == null ? "" : node.getTextContent();
    }

    private class RequestTask extends AsyncTask<String, Void, Document> {

        @Override
        protected Document doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setRequestMethod("GET");
                InputStream in = connection.getInputStream();
                try {
                    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                } finally {
                    in.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Document doc) {
            if (doc == null || mDirectionListener == null) {
                return;
            }
            String status = GoogleDirection.this.getStatus(doc);
            if (status.equals("OK")) {
                mDirectionListener.onResponse(status, doc, GoogleDirection.this);
            }
        }
    }
}
