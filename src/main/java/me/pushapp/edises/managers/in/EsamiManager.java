/*
 * Looks up an exam by access code, starts it by downloading its questions, and keeps the accepted
 * exam as JSON in LocalStorage2 so getExam can restore it later. The two network methods run
 * blocking Retrofit calls on a background thread. On an error status they parse the server's JSON
 * error body and forward its message, and any exception becomes a connection-error failure.
 * acceptingExam saves, getExam reads and deleteExam clears the same stored entry, without any
 * network access.
 */
package me.pushapp.edises.managers.in;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsamiContract;
import me.pushapp.edises.managers.BaseManager;
import me.pushapp.edises.models.DB.Domanda;
import me.pushapp.edises.models.Esame;
import me.pushapp.edises.models.ListServerResponse;
import me.pushapp.edises.models.LocalStorage2;
import me.pushapp.edises.models.Questions;
import me.pushapp.edises.models.ServerResponse;
import me.pushapp.edises.presenters.EsecuzionePresenter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@EBean
public class EsamiManager extends BaseManager implements EsamiContract.Business {

    private interface ApiEndpoints {

        @GET("exams")
        Call<ListServerResponse<Esame>> getStorico(@Query("page") int page);

        @GET("exams/{code}")
        Call<ServerResponse<Esame>> useToken(@Path("code") String code);

        @POST("exams/{code}")
        Call<ListServerResponse<Domanda>> startToken(@Path("code") String code);

    }

    /**
     * Endpoints are created here rather than in a field initializer, so apiEndpoints stays null
     * until injection is complete and setup has run.
     */
    @AfterInject
    public void setup() {
        apiEndpoints = retrofit.create(ApiEndpoints.class);
    }

    ApiEndpoints apiEndpoints;


    @Override
    @Background
    public void getExamFromToken(String code, BaseContract.SingleCallback<Esame> callBack) {
        try {
            Response<ServerResponse<Esame>> response = apiEndpoints.useToken(code).execute();
            if (response.isSuccessful())
                callBack.onSuccess(response.body().getData());
            else {
                // The error body is read as a ServerResponse so the server's own code and message
                // reach the caller; if it is not valid JSON, the parse throws and the catch
                // reports code 5 instead.
                ServerResponse<JsonElement> body = new Gson()
                        .fromJson(
                                response.errorBody().string(),
                                new TypeToken<ServerResponse<JsonElement>>() {
                                }.getType());

                callBack.onFailure(body.getCode(), body.getMessage());
            }
        } catch (Exception e) {
            callBack.onFailure(5, "Errore di connessione, riprovare pi\u00fa tardi");
            e.printStackTrace();
        }
    }

    @Override
    @Background
    public void startingExam(String code, BaseContract.ListCallback<Questions> callBack) {
        try {
            Response<ListServerResponse<Domanda>> response = apiEndpoints.startToken(code).execute();
            if (response.isSuccessful()) {
                // Resets the stored last-question index to 1 before the new question set is handed
                // to the caller.
                LocalStorage2.setLestQuestion(1);

                List<Domanda> data = response.body().getData();
                // Shuffles the downloaded list in place with a Random seeded from the clock, so
                // each start presents the questions in a different order before getQuestionsOnline
                // converts them.
                Collections.shuffle(data, new Random(System.nanoTime()));
                callBack.onSuccess(
                        EsecuzionePresenter.getQuestionsOnline(data),
                        false);
            } else {
                ListServerResponse<JsonElement> body = new Gson()
                        .fromJson(
                                response.errorBody().string(),
                                new TypeToken<ListServerResponse<JsonElement>>() {
                                }.getType());

                // Unlike getExamFromToken, the failure code here is always 0; only the server's
                // message is passed on.
                callBack.onFailure(0, body.getMessage());
            }
        } catch (Exception e) {
            callBack.onFailure(2, "Errore di connessione, riprovare pi\u00fa tardi");
        }
    }

    @Override
    public void acceptingExam(Esame esame) {
        LocalStorage2.setLocalExam(new Gson().toJson(esame));
    }

    @Override
    public void deleteExam() {
        LocalStorage2.removeLocalExam();
    }

    @Override
    public Esame getExam() {
        // Stays null when no exam has been accepted, or after deleteExam has cleared it, so
        // callers must handle a null result.
        Esame esame = null;
        if (LocalStorage2.localExamExists()) {
            esame = new Gson().fromJson(LocalStorage2.getLocalExam(), Esame.class);
        }

        return esame;
    }
}
