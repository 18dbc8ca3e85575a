/*
 * Prepares and submits exercise and exam question sets. Static helpers open a per-book database
 * under the app's files directory and draw random questions from the id lists of the chosen
 * paragraphs. They turn each question and its five answers from HTML into lists of text pieces and
 * image names. Images not yet on disk are downloaded in the background. A second helper applies
 * the same conversion to questions fetched online. The finish methods first save a backup of the
 * answers and, if the device is online, send them through the manager: exercise results go to the
 * view, exam results to the caller's callbacks.
 */
package me.pushapp.edises.presenters;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import me.pushapp.edises.ApplicationConfig;
import me.pushapp.edises.contracts.BaseContract;
import me.pushapp.edises.contracts.EsecuzioneContract;
import me.pushapp.edises.managers.DownloaderManager_;
import me.pushapp.edises.models.DB.Capitoli;
import me.pushapp.edises.models.DB.DaoMaster;
import me.pushapp.edises.models.DB.DaoSession;
import me.pushapp.edises.models.DB.Domanda;
import me.pushapp.edises.models.DB.Paragrafi;
import me.pushapp.edises.models.DB.RawDBEntity;
import me.pushapp.edises.models.ExecutionSettings;
import me.pushapp.edises.models.Questions;
import me.pushapp.edises.utils.ExamSendBackup;
import me.pushapp.edises.utils.InternetConnection;
import me.pushapp.edises.utils.SilentLogger;

import org.greenrobot.greendao.database.Database;
import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class EsecuzionePresenter implements EsecuzioneContract.Events {
    private WeakReference<EsecuzioneContract.View> mView;
    private EsecuzioneContract.Business manager;

    public EsecuzionePresenter(EsecuzioneContract.View view, EsecuzioneContract.Business manager) {
        mView = new WeakReference<>(view);
        this.manager = manager;
    }

    /**
     * Invoked by finishEsame when putExam succeeds.
     */
    public interface onFinishCorrect {
        void onCorrect();
    }

    /**
     * onError is invoked by finishEsame when putExam fails; onNoConnection is invoked by both
     * finish methods when the device is offline.
     */
    public interface onFinishError {
        void onError(int error, String message);

        void onNoConnection();
    }

    /**
     * Reads every chapter from the book database at files/dbs/<name>/<name>. Returns null if the
     * database cannot be opened or any other exception occurs, so callers must handle null.
     */
    public static ArrayList<Capitoli> getArgomenti(Context context, String name) {
        try {
            //Prendo i capitoli dal database locale
            File nomeDB = new File(context.getFilesDir().getPath() + "/dbs/" + name + "/" + name);
            try {
                DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, nomeDB.getPath());
                Database db = devOpenHelper.getReadableDb();

                DaoSession daoSession = new DaoMaster(db).newSession();
                return new ArrayList<>(daoSession.getCapitoliDao().queryBuilder().list());
            } catch (SQLiteCantOpenDatabaseException  e) {
                // A failure to open the database is only printed, and the method falls through to
                // return null.
                e.printStackTrace();
            }
        } catch (Exception  e) {
            Log.e("getArgomenti", "getArgomenti: " + e);
        }
        return null;
    }

    /**
     * Removes, in place, every piece that is empty or whitespace only, and returns the same list.
     * For example, splitting "#!#a.png#!# qui" gives ["", "a.png", " qui"], and this drops the
     * first element.
     */
    private static ArrayList<String> removeEmpty(ArrayList<String> ar) {
        Iterator<String> it = ar.iterator();
        while (it.hasNext()) {
            if (it.next().trim()
                    .length() == 0) {
                it.remove();
            }
        }
        return ar;
    }


    /**
     * Builds up to executionSettings.getNquestion() random questions from the ids that the given
     * paragraphs list, optionally only those of one hardness. The question text and each answer R1
     * to R5 become lists of pieces, with each image src standing alone between the text pieces.
     */
    public static ArrayList<Questions> getQuestionsLocal(ArrayList<Paragrafi> paragrafi, Context context, String dbName, ExecutionSettings executionSettings, @Nullable Integer hardness) {

        ArrayList<Questions> questions = new ArrayList<>();
        // Uses the same path layout as getArgomenti: files/dbs/<dbName>/<dbName>.
        File nomeDB = new File(context.getFilesDir().getPath() + "/dbs/" + dbName + "/" + dbName);
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, nomeDB.getPath());
        Database db = devOpenHelper.getReadableDb();
        DaoSession daoSession = new DaoMaster(db).newSession();

        daoSession.getRawDBEntityDao().queryBuilder();

        ArrayList<RawDBEntity> list = new ArrayList<>();
        HashSet<String> id = new HashSet<>();
        // Each paragraph stores its question ids as a comma-separated string. The set drops
        // repeats before trimming, so " 7" and "7" can both reach args; the IN clause matches them
        // as a single id.
        for (Paragrafi p : paragrafi) {
            id.addAll(Arrays.asList(p.getQuestid()
                    .split(",")));
        }
        ArrayList<String> args = new ArrayList<>();
        for (String s : id) {
            args.add(s.trim());
        }
        // Places one "?" per id, counted before the hardness value is appended to args. For
        // example, ids 3, 8 and 12 with hardness 2 give WHERE entry_id IN (?,?,?) AND hardness =
        // ?, with args [3, 8, 12, 2]; the hardness value stays last, matching its placeholder.
        String query = "WHERE entry_id IN (" + StringUtil.join(Collections.nCopies(args.size(), "?"), ",") + ") ";
        if (hardness != null) {
            query = query + "AND hardness = ?";
            args.add(String.valueOf(hardness));
        }
        list.addAll(daoSession.getRawDBEntityDao().queryRaw(query, args.toArray(new String[0])));
        // The rows are shuffled so that the first n taken below form a random sample.
        Collections.shuffle(list);
        ArrayList<String> imagesNotIn = new ArrayList<>();

        // When fewer rows match than were requested, the caller's settings object is lowered to
        // the match count. For example, with 20 requested and 12 found, getNquestion() returns 12
        // after this call.
        if (list.size() < executionSettings.getNquestion()) {
            executionSettings.setNquestion(list.size());
        }
        for (int i = 0; i < executionSettings.getNquestion(); i++) {
            RawDBEntity entity = list.get(i);
            Questions question = new Questions();
            question.setId(String.valueOf(entity.getId()));
            // Image tags are found in the original HTML, but they are replaced in a normalized
            // copy: <p> tags are removed, each run of literal backslash-n sequences becomes the
            // #!# separator, "/>" is shortened to ">", spaces before ">" are dropped, and runs of
            // spaces collapse to one. This puts the text in the same shape as the serialized tag
            // searched for below.
            Elements images = Jsoup.parse(entity.getDomanda())
                    .select("img");

            //Le immagini vengono staccate dal testo con il separatore #!#
            String domandaString = entity.getDomanda()
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    // Every src is collected, repeats included, for the file check after the loop.
                    imagesNotIn.add(imgName);
                    // The tag as Jsoup serializes it is unescaped and then searched for in the
                    // text. For example, Vedi <img src="a.png" /> qui becomes Vedi #!#a.png#!#
                    // qui. If the text does not match, the tag stays inside a text piece.
                    domandaString = domandaString.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            // For example, "Vedi #!#a.png#!# qui" splits into ["Vedi ", "a.png", " qui"].
            String[] arrayDom = domandaString.split("#!#");
            question.addElementsDomanda(removeEmpty(new ArrayList<>(Arrays.asList(arrayDom))));

            // Answers R1 to R5 go through the same steps as the question text and are added in
            // that order, so answer positions 0 to 4 follow the stored columns.
            images = Jsoup.parse(entity.getR1())
                    .select("img");
            String R1 = entity.getR1()
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    imagesNotIn.add(imgName);
                    R1 = R1.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR1 = R1.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR1))));
            images = Jsoup.parse(entity.getR2())
                    .select("img");
            String R2 = entity.getR2()
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    imagesNotIn.add(imgName);
                    R2 = R2.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR2 = R2.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR2))));
            images = Jsoup.parse(entity.getR3())
                    .select("img");
            String R3 = entity.getR3()
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    imagesNotIn.add(imgName);
                    R3 = R3.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR3 = R3.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR3))));
            images = Jsoup.parse(entity.getR4())
                    .select("img");
            String R4 = entity.getR4()
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    imagesNotIn.add(imgName);
                    R4 = R4.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR4 = R4.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR4))));
            images = Jsoup.parse(entity.getR5())
                    .select("img");
            String R5 = entity.getR5()
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    imagesNotIn.add(imgName);
                    R5 = R5.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR5 = R5.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR5))));
            questions.add(question);
        }

        // The database is closed before the thread starts, because the thread only checks files
        // and starts download intents.
        db.close();
        //Scarica in background le immagini non ancora presenti in locale
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Builds each path by appending the src straight after "<dbName>dir" with no
                // separator, and starts one INCLUDE_IMAGE download for each missing file. An image
                // listed twice is checked twice.
                for (String image : imagesNotIn) {
                    File check = new File(context.getFilesDir().getPath() + "/dbs/" + dbName + "/" + dbName + "dir" + image);
                    if(!check.exists()) {
                        Log.d("DOWNLOADER", "run: non esiste");
                        DownloaderManager_.intent(context).extra("dom", image).extra("db", dbName).action("INCLUDE_IMAGE").start();
                    }
                }
            }
        };
        // The thread is not joined, so the questions are returned while images may still be
        // downloading.
        new Thread(r).start();
        return questions;
    }


    /**
     * Applies the same conversion as getQuestionsLocal to questions already fetched, without
     * shuffling, limiting or downloading images. Each Domanda must have at least five answers,
     * because indices 0 to 4 are read.
     */
    public static List<Questions> getQuestionsOnline(List<Domanda> list) {
        List<Questions> questions = new ArrayList<>();
        for (Domanda domanda : list) {
            Questions question = new Questions();
            question.setId(domanda.getId());
            Elements images = Jsoup.parse(domanda.getDomanda())
                    .select("img");
            String domandaString = domanda.getDomanda()
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    domandaString = domandaString.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arrayDom = domandaString.split("#!#");
            question.addElementsDomanda(removeEmpty(new ArrayList<>(Arrays.asList(arrayDom))));
            images = Jsoup.parse(domanda.getRisposte()
                    .get(0))
                    .select("img");
            String R1 = domanda.getRisposte()
                    .get(0)
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    R1 = R1.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR1 = R1.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR1))));
            images = Jsoup.parse(domanda.getRisposte()
                    .get(1))
                    .select("img");
            String R2 = domanda.getRisposte()
                    .get(1)
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    R2 = R2.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR2 = R2.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR2))));

            images = Jsoup.parse(domanda.getRisposte()
                    .get(2))
                    .select("img");
            String R3 = domanda.getRisposte()
                    .get(2)
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    R3 = R3.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR3 = R3.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR3))));

            images = Jsoup.parse(domanda.getRisposte()
                    .get(3))
                    .select("img");
            String R4 = domanda.getRisposte()
                    .get(3)
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    R4 = R4.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR4 = R4.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR4))));

            images = Jsoup.parse(domanda.getRisposte()
                    .get(4))
                    .select("img");
            String R5 = domanda.getRisposte()
                    .get(4)
                    .replaceAll("<p>", "")
                    .replaceAll("</p>", "")
                    .replaceAll("(\\\\n)+", "#!#")
                    .replaceAll("[ ]*\\/>", ">")
                    .replaceAll("[ ]*\\>", ">")
                    .replaceAll("[ ]+", " ");
            if (images.size() >= 1) {
                for (Element image : images) {
                    String imgName = image.attr("src");
                    R5 = R5.replace(Parser.unescapeEntities(image.toString()
                            .trim(), true), "#!#" + imgName + "#!#");
                }
            }
            String[] arraR5 = R5.split("#!#");
            question.addRisposta(removeEmpty(new ArrayList<>(Arrays.asList(arraR5))));
            questions.add(question);
        }

        return questions;
    }

    @Override
    public void finishExercise(ArrayList<Long> id, ArrayList<Integer> risposte, String idLibro, onFinishCorrect onFinishCorrect, onFinishError onFinishError) {
        // The message and the backup key both use the prefix "Exercise_" followed by the book id.
        SilentLogger.sendMsgOnTelegram("Ho inviato un esame con codice Exercise_" + idLibro);
        // The backup is saved before the connectivity check, so it exists even when nothing is
        // sent.
        ExamSendBackup.sendBackup("Exercise_" + idLibro, id, risposte);
        // Offline, nothing is posted and only onFinishError.onNoConnection is called. Online, the
        // result goes to the view, not to the passed callbacks, and is dropped if the view has
        // been collected.
        if (InternetConnection.isOnline(ApplicationConfig.getContext())) {
            manager.postExercise(idLibro, id, risposte, new BaseContract.BaseCallBack() {
                @Override
                public void onSuccess() {
                    if (mView.get() != null)
                        mView.get()
                                .onExerciseSended();
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    if (mView.get() != null)
                        mView.get()
                                .onError(errorCode, message);

                }
            });
        } else {
            onFinishError.onNoConnection();
        }

    }

    @Override
    public void finishEsame(String codice, ArrayList<Long> id, ArrayList<Integer> risposte, onFinishCorrect onFinishCorrect, onFinishError onFinishError) {
        // Exams report through the passed callbacks instead of the view, and each outcome is also
        // logged through SilentLogger.
        SilentLogger.sendMsgOnTelegram("Ho inviato un esame con codice " + codice);
        // The backup is stored under the exam code before the connectivity check, as in
        // finishExercise.
        ExamSendBackup.sendBackup(codice, id, risposte);
        if (InternetConnection.isOnline(ApplicationConfig.getContext())) {
            manager.putExam(codice, id, risposte, new BaseContract.BaseCallBack() {
                @Override
                public void onSuccess() {
                    SilentLogger.sendMsgOnTelegram("Esame con codice " + codice + " inviato correttamente");
                    onFinishCorrect.onCorrect();
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    SilentLogger.sendMsgOnTelegram("Esame con codice " + codice + " inviato CON ERRORE {code=" + errorCode + ", message=" + message + "}");
                    onFinishError.onError(errorCode, message);
                }
            });
        } else {
            onFinishError.onNoConnection();
        }

    }
}
