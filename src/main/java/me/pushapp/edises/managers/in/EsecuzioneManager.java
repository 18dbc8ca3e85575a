/*
 * Submits a finished exam or exercise to the server and falls back to UploadExam2's queue whenever
 * the upload cannot be completed now. Each submit method builds a JSON body of question ids and
 * answers, plus a BackgroundExam carrying the same lists and a type tag. It then checks
 * connectivity and either queues at once or sends the request with Retrofit's asynchronous
 * enqueue. Every failure path queues the BackgroundExam before calling onFailure, so a reported
 * failure means the data was saved for a later retry, while onSuccess means the server accepted
 * it. Code 1 covers offline and HTTP-error cases, and code 2 covers transport failures.
 */
package me.pushapp.edises.managers.in;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.pushapp.edises.ApplicationConfig;
import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsecuzioneContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.managers.background.BackgroundExam;
import me.pushapp.edises.managers.background.UploadExam2;
import me.pushapp.edises.models.ServerResponse;
import me.pushapp.edises.utils.InternetConnection;

import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

@EBean
public class EsecuzioneManager extends BaseManager implements EsecuzioneContract.Business {


    private interface ApiEndpoints {

        @PUT("exams/{code}")
        Call<ServerResponse<JsonObject>> putExam(
                @Body JsonObject esame,
                @Path("code") String code
        );

        @POST("exercises/{book}")
        Call<ServerResponse<JsonObject>> postExercises(
                @Body JsonObject exercise,
                @Path("book") String idLibro
        );


    }

    /**
     * Created in the field initializer, after BaseManager's constructor has run, so retrofit must
     * be non-null by then.
     */
    private ApiEndpoints apiEndpoints = retrofit.create(ApiEndpoints.class);


    @Override
    public void putExam(String code, List<Long> questions, List<Integer> answers, BaseContract.BaseCallBack callBack) {

        JsonObject body = new JsonObject();
        body.add("questions", new Gson().toJsonTree(questions));
        body.add("answers", new Gson().toJsonTree(answers));


        // bgExam is final so the anonymous Callback below can capture it and queue it from either
        // failure branch; EXAM_TAG tells it apart from the exercises queued by postExercise.
        final BackgroundExam bgExam = new BackgroundExam.Builder()
                .idExam(code)
                .questions(questions)
                .risp(answers)
                .withType(BackgroundExam.EXAM_TAG)
                .build();


        Log.d("BackgroundExam", "putExam: backgroundExam=" + bgExam);


        // When offline, no request is attempted: the item is queued and onFailure(1, ...) is
        // delivered before putExam returns.
        if (!InternetConnection.isOnline(ApplicationConfig.getContext()))
        {
            UploadExam2.addToQueue(bgExam);

            Log.d("BackgroundExam",
                    "(10001) Errore, il tuo esame \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");
            callBack.onFailure(1, "[10001] Errore, il tuo esame \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");
        }else {

            // With Retrofit on Android, enqueue callbacks are delivered on the main thread, so
            // callBack runs there in this branch.
            apiEndpoints.putExam(body, code).enqueue(new Callback<ServerResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<ServerResponse<JsonObject>> call, Response<ServerResponse<JsonObject>> response) {
                    // A non-2xx status such as 500 still queues the exam and puts the HTTP code in
                    // brackets at the start of the message, giving "[500] ...".
                    if (!response.isSuccessful())
                    {
                        Log.d("BackgroundExam",
                                "onResponse: [" + response.code() + "] Errore, il tuo esame \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");

                        UploadExam2.addToQueue(bgExam);
                        callBack.onFailure(1, "[" + response.code() + "] Errore, il tuo esame \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");

                    } else {

                        Log.d("BackgroundExam", "onSuccess: " + bgExam);
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<JsonObject>> call, Throwable t) {
                    // Transport errors such as timeouts land here and are reported with code 2,
                    // unlike the HTTP-error branch, which uses 1.
                    UploadExam2.addToQueue(bgExam);
                    callBack.onFailure(2, "[1000] Errore, il tuo esame \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");

                    Log.d("BackgroundExam",
                            "(1000) Errore, il tuo esame \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");
                }
            });
        }
    }

    /**
     * Mirrors putExam for exercises: it posts to the book's endpoint and tags the queued copy with
     * EXERCISE_TAG.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void postExercise(String idLibro, List<Long> questions, List<Integer> answers, BaseContract.BaseCallBack callBack) {
        JsonObject body = new JsonObject();


        try
        {
            // Formats the date with the device's default time zone as two-digit day, two-digit
            // month and four-digit year separated by slashes; the catch substitutes a fixed string
            // so the body always contains a date.
            body.addProperty("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        }catch (Exception e)
        {
            body.addProperty("date", "01/01/1970");
        }

        body.add("questions", new Gson().toJsonTree(questions));
        body.add("answers", new Gson().toJsonTree(answers));


        // The queued copy holds the book id, questions, answers and type, but not the date that
        // goes into the request body.
        final BackgroundExam bgExercise = new BackgroundExam.Builder()
                .idExam(idLibro)
                .questions(questions)
                .risp(answers)
                .withType(BackgroundExam.EXERCISE_TAG)
                .build();


        Log.d("BackgroundExam", "postExercise: backgroundExam=" + bgExercise);


        if (!InternetConnection.isOnline(ApplicationConfig.getContext()))
        {
            UploadExam2.addToQueue(bgExercise);

            Log.d("BackgroundExam",
                    "(10001) Errore, il tuo esercizio \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");
            callBack.onFailure(1, "[10001] Errore, il tuo esercizio \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");
        }else {

            apiEndpoints.postExercises(body, idLibro).enqueue(new Callback<ServerResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<ServerResponse<JsonObject>> call, Response<ServerResponse<JsonObject>> response) {
                    if (!response.isSuccessful())
                    {
                        Log.d("BackgroundExam",
                                "onResponse: [" + response.code() + "] Errore, il tuo esercizio \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");

                        UploadExam2.addToQueue(bgExercise);
                        callBack.onFailure(1, "[" + response.code() + "] Errore, il tuo esercizio \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");

                    } else {

                        Log.d("BackgroundExam", "onSuccess: " + bgExercise);
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse<JsonObject>> call, Throwable t) {
                    UploadExam2.addToQueue(bgExercise);
                    callBack.onFailure(2, "[1000] Errore, il tuo esercizio \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");

                    Log.d("BackgroundExam",
                            "(1000) Errore, il tuo esercizio \u00e8 stato salvato e verr\u00e0 inviato appena torner\u00e0 Internet");
                }
            });
        }
    }
}
