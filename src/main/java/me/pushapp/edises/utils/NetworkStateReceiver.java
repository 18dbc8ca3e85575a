/*
 * On a broadcast reporting a connected network, reads the locally saved exercise submissions,
 * clears the stored list and posts each one through EsecuzioneManager_.postExercise. Items whose
 * post reports failure go back into the in-memory queue, and whatever the queue holds after the
 * loop is saved again. A broadcast flagged as having no connectivity sets the static doing flag to
 * 1, which the drain loop checks; every broadcast resets it to 0 first.
 */
package me.pushapp.edises.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

import me.pushapp.edises.ApplicationConfig_;
import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.managers.in.EsecuzioneManager_;
import me.pushapp.edises.models.LocalStorage2;

public class NetworkStateReceiver extends BroadcastReceiver {

    static int doing = 0;

    EsecuzioneManager_ mng;

    /**
     * Capacity 2000; addAll throws IllegalStateException if more saved items are loaded than fit.
     */
    ArrayBlockingQueue<JsonObject> queue = new ArrayBlockingQueue<>(2000);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        doing = 0;

        // Expected to be a JSON array of objects carrying the "id", "questions" and "answers"
        // fields read below.
        String json = LocalStorage2.getEserLocals();

        mng = EsecuzioneManager_.getInstance_(ApplicationConfig_.getInstance().getApplicationContext());

        if (intent.getExtras() != null) {
            NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

                ArrayList<JsonObject> eserLocals = new Gson().fromJson(json, new TypeToken<ArrayList<JsonObject>>(){}.getType());

                // The stored list is emptied before posting, so only items still queued after the
                // loop are saved again.
                LocalStorage2.setEserLocals("[]");
                queue.addAll(eserLocals);
                if ( eserLocals.size() > 0){
                    while (!queue.isEmpty() && doing == 0){
                        JsonObject item = queue.poll();

                        ArrayList<Integer> answers = new Gson().fromJson(item.get("answers"), new TypeToken<ArrayList<Integer>>(){}.getType());
                        ArrayList<Long> questions = new Gson().fromJson(item.get("questions"), new TypeToken<ArrayList<Long>>(){}.getType());


                        mng.postExercise(item.get("id").getAsString(), questions, answers, new BaseContract.BaseCallBack() {
                            @Override
                            public void onFailure(int statusCode, String message) {
                                // Re-queues the failed item; whether it is retried in this pass or
                                // saved below depends on when the callback runs relative to the
                                // loop.
                                queue.add(item);
                            }
                            @Override
                            public void onSuccess() {

                            }
                        });
                    }

                    // Writes back what is left in the queue, an empty array when every item was
                    // taken out.
                    LocalStorage2.setEserLocals(new Gson().toJson(queue));


                }

            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                // Read by the loop condition above to stop draining.
                doing= 1;
            }
        }
    }
}
