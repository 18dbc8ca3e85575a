/*
 * Persists the upload queue as a JSON set of BackgroundExam under the key "queue" in a private
 * SharedPreferences file. Each operation reads the whole set, changes it in memory and writes it
 * back whole, so duplicate entries collapse according to BackgroundExam.equals.
 */
package me.pushapp.edises.managers.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import me.pushapp.edises.ApplicationConfig;

public abstract class ExamSavedMicroDatabase {

    /**
     * Opened when the class loads, so ApplicationConfig must already hold a context by then.
     */
    private static SharedPreferences pref = ApplicationConfig.getContext().getSharedPreferences("ExamSaved", Context.MODE_PRIVATE);
    private static String TAG = "BackgroundExam";


    protected static void addToQueue(BackgroundExam backgroundExam) {
        Set<BackgroundExam> currentSetOfBackgroundExams = getQueue();
        // add returns false when an equal entry is already stored; the set is rewritten either
        // way.
        boolean ris = currentSetOfBackgroundExams.add(backgroundExam);
        Log.d(TAG, "addToQueue: add?" + ris);
        setQueue(currentSetOfBackgroundExams);
    }

    protected static void markAsSent(BackgroundExam backgroundExam) {
        Set<BackgroundExam> currentSetOfBackgroundExams = getQueue();
        // Removal has to come before markAsSent: the flag is part of hashCode, so changing it
        // first would leave the stored unsent copy unfound, and both copies would be written back.
        currentSetOfBackgroundExams.remove(backgroundExam);
        backgroundExam.markAsSent();
        currentSetOfBackgroundExams.add(backgroundExam);

        setQueue(currentSetOfBackgroundExams);

    }

    protected static Set<BackgroundExam> getQueue() {

        Set<BackgroundExam> set;
        String json = pref.getString("queue", null);
        if (json == null)
            set = new HashSet<>();
        else {
            Type type = new TypeToken<HashSet<BackgroundExam>>() {
            }.getType();
            // Gson fills the fields directly without going through Builder, so build()'s null
            // checks do not apply to stored entries.
            set = new Gson().fromJson(json, type);

            for (BackgroundExam be : set) {
                Log.d(TAG, "areThereTestsToUploadToTheServer: " + be.toString());
            }
        }
        return set;
    }

    private static void setQueue(Set<BackgroundExam> set) {
        String json = new Gson().toJson(set);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("queue", json);
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // immediately following getQueue sees the new set.
        editor.apply();
    }

    public static boolean areThereTestsToUploadToTheServer() {
        Set<BackgroundExam> queue = getQueue();
        if (queue == null) return false;

        for (BackgroundExam be : queue) {
            Log.d(TAG, "areThereTestsToUploadToTheServer: " + be.toString());
            if (!be.isAlreadySent())
                return true;
        }
        return false;
    }

}
