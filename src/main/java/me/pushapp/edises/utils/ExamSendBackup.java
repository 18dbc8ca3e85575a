/*
 * Formats an exam's question ids and the user's answers as text and posts it, with a timestamp and
 * device and session details, as a JSON body to a URL keyed by the exam id. sendBackup builds the
 * text and hands it to writeOnFirebase, which wraps it, collects the extra fields into a map and
 * queues a Volley POST on a shared queue created on first use. Failures are swallowed at every
 * step, so callers get no signal whether anything was sent.
 */
package me.pushapp.edises.utils;

import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.pushapp.edises.ApplicationConfig;

import org.json.JSONObject;

public abstract class ExamSendBackup {

    /**
     * Created on the first send from the application context and reused for every later request.
     */
    private static RequestQueue requestQueue;

    public static void sendBackup(String id, List<Long> idDomanda, List<Integer> userAnswers) {

        try {
            // Example: ids [5, 7] and answers [1, 0] give "id: {5, 7, } risp: {1, 0, }", with ", "
            // after every element including the last; ids and answers pair only by position and
            // their lengths are not compared.
            String stringRequest = "";

            stringRequest += "id: {";
            for (Long idd : idDomanda)
                stringRequest += idd + ", ";

            stringRequest += "} risp: {";
            for (Integer i : userAnswers)
                stringRequest += i + ", ";
            stringRequest += "}";

            // id + "" turns a null id into the text "null" instead of failing.
            writeOnFirebase(id + "", stringRequest);
        } catch (Exception e) {
        }

    }

    protected static void writeOnFirebase(String idEsame, String json) {
        // Null, empty or whitespace-only text sends nothing.
        if (json != null && !json.trim().isEmpty()) {
            try {
                // Newlines are stripped before the text is embedded as a JSON string value below.
                json = json.replace("\n", "");

                // The key depends only on the exam id, so every backup of the same exam targets
                // the same ".json" path under BACKUP_ADDRESS.
                String firebaseKey = "esami_backup_" + idEsame;
                String url = ApplicationConfig.BACKUP_ADDRESS + firebaseKey + ".json";

                json = "{ " +
                        "\"esame\": \"" + json + "\"," +
                        "\"time\":\"" + new Date() + "\"" +
                        " }";

                Log.d("Volley", "writeOnFirebase: " + json);

                // Parsed only for the log line below; if parsing throws, control jumps to the
                // outer catch and no request is queued.
                JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                Log.d("Volley", "writeOnFirebase: " + jsonObject);

                Map<String, String> jsonParams = new HashMap<String, String>();

                try {
                    // Each field below has its own try, so one failing lookup does not drop the
                    // others from the body.
                    jsonParams.put("" + idEsame, json);
                } catch (Exception e) {
                }

                try {
                    jsonParams.put("MODEL", Build.MODEL);
                } catch (Exception e) {
                }

                try {
                    // Both fields are added only on API 23 (M) or newer; BASE_OS does not exist on
                    // older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        jsonParams.put("BASE_OS", Build.VERSION.BASE_OS + "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        jsonParams.put("SDK", Build.VERSION.SDK + "");
                } catch (Exception e) {
                }

                try {
                    jsonParams.put("BRAND", Build.BRAND);
                } catch (Exception e) {
                }
                try {
                    jsonParams.put("MANUFACTURER", Build.MANUFACTURER);
                } catch (Exception e) {
                }
                try {
                    jsonParams.put("USER DATA", ApplicationConfig.getUserVerboseSession());
                } catch (Exception e) {
                }
                try {
                    jsonParams.put("USER CONNECTION", NetworkManagerUtils.getNetworkClass(ApplicationConfig.getContext()));
                } catch (Exception e) {
                }
                // The map becomes the POST body; both listeners only log, so the outcome never
                // reaches the caller.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(jsonParams),
                        response -> Log.d("Volley", "response: "+response),
                        error -> Log.d("Volley", "error: "+error));

                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(ApplicationConfig.getContext());
                requestQueue.add(jsonObjectRequest);
            } catch (Exception e) {
            }
        }
    }
}
