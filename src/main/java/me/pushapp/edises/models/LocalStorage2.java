/*
 * Static key-value store over a private SharedPreferences file named LocalStorage2, holding the
 * token, a local exam, user data, cookies and other strings whose defaults are {} or [], plus a
 * few ints and one flag. Each getter reads one key with a fixed default, and each setter writes
 * one key and calls apply, which updates the in-memory values at once and writes to disk in the
 * background. The exists checks treat the default text "{}" as no value, and reset touches only
 * the token, cookies and tutorial flag.
 */
package me.pushapp.edises.models;

import android.content.Context;
import android.content.SharedPreferences;

import me.pushapp.edises.ApplicationConfig;

public abstract class LocalStorage2{
    private static String TAG = "LocalStorage2";
    /**
     * Created when the class first loads, so ApplicationConfig.getContext() must already return a
     * context before any method here runs.
     */
    private static SharedPreferences pref = ApplicationConfig.getContext().getSharedPreferences("LocalStorage2", Context.MODE_PRIVATE);

    /**
     * A missing token reads as "{}", so this is false both before any setToken and after reset;
     * any other non-empty text counts as present.
     */
    public static boolean tokenExists(){ return !getToken().isEmpty() && !getToken().equals("{}");  }

    public static String getToken() { return pref.getString("token","{}"); }

    public static void setToken(String token) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static String getLocalExam() { return pref.getString("localExam","{}"); }

    public static void setLocalExam(String localExam) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("localExam", localExam);
        editor.apply();
    }

    /**
     * Writes the default "{}" rather than removing the key, which localExamExists then treats as
     * absent.
     */
    public static void removeLocalExam(){ setLocalExam("{}"); }

    public static boolean localExamExists(){ return !getLocalExam().isEmpty() && !getLocalExam().equals("{}"); }

    // Stored as an int by setLestQuestion
    public static String getLestQuestion() { return String.valueOf(pref.getInt("lestQuestion",0)); }

    /**
     * A null argument throws NullPointerException when unboxed for putInt; the same holds for the
     * other Integer and Boolean setters.
     */
    public static void setLestQuestion(Integer lastQuestion) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("lestQuestion", lastQuestion);
        editor.apply();
    }

    public static String getLastData() { return pref.getString("lastData","{}"); }

    public static void setLastData(String LastData) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("lastData", LastData);
        editor.apply();
    }

    public static String getLocalAcquired() { return pref.getString("localAcquired","[]"); }

    public static void setLocalAcquired(String localAcquired) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("localAcquired", localAcquired);
        editor.apply();
    }

    public static String getUser() { return pref.getString("user","{}"); }

    public static void setUser(String user) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user", user);
        editor.apply();
    }

    public static Integer getDownloading() { return pref.getInt("downloading",0); }

    public static void setDownloading(Integer downloading) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("downloading", downloading);
        editor.apply();
    }

    public static Integer getDeleting() { return pref.getInt("deleting",0); }

    public static void setDeleting(Integer deleting) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("deleting", deleting);
        editor.apply();
    }

    /**
     * Writes 0, which is also the read default, so a removed value and one never set look the
     * same.
     */
    public static void removeDeleting(){ setDeleting(0); }

    public static Integer getUnreadnot() { return pref.getInt("unreadnot",0);  }

    public static void setUnreadnot(Integer unreadnot) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("unreadnot", unreadnot);
        editor.apply();
    }

    public static Boolean getShowTutorial() { return pref.getBoolean("showTutorial", false); }

    public static void setShowTutorial(Boolean showTutorial) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("showTutorial", showTutorial);
        editor.apply();
    }

    public static String getCookies() {
        return pref.getString("cookies","[]");
    }

    public static void setCookies(String cookies) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("cookies", cookies);
        editor.apply();
    }

    public static String getEserLocals() {
        return pref.getString("eserLocals","[]");
    }

    public static void setEserLocals(String eserLocals) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("eserLocals", eserLocals);
        editor.apply();
    }

    /**
     * Other keys such as user, localExam and lastData keep their values, and showTutorial is set
     * to true although its read default is false.
     */
    public static void reset() {
        setToken("{}");
        setCookies("[]");
        setShowTutorial(true);
    }
}
