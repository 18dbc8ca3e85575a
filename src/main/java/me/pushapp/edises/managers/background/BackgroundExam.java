/*
 * Holds one set of answers waiting to be uploaded: question ids, answer values, the exam id, a
 * type tag and a sent flag. Instances come only from Builder.build(), which rejects a null list or
 * exam id and records the creation time in seconds. The queue classes store these objects as JSON
 * and find them again through equals and hashCode, which leave out creationDate, so the sent flag
 * is the only field that changes after creation and alters identity.
 */
package me.pushapp.edises.managers.background;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BackgroundExam implements Serializable {

    //1=esercitazione, 0=esame
    public static final int EXAM_TAG = 0;
    public static final int EXERCISE_TAG = 1;
    private int isExamOrExercise = EXAM_TAG;

    /**
     * Holds the list objects given to the builder, not copies, so later changes to those lists
     * show through here and in equals.
     */
    private List<Long> ids;
    private List<Integer> risp;
    private String idExam;
    private boolean alreadySent = false;
    private long creationDate;

    private BackgroundExam(BackgroundExam.Builder builder) {

        this.ids = builder.ids;
        this.risp = builder.risp;
        this.idExam = builder.idExam;
        this.isExamOrExercise = builder.isExamOrExercise;
        // Whole seconds, truncated: 5999 ms becomes 5.
        this.creationDate = System.currentTimeMillis() / 1000L;
    }

    /**
     * Changes hashCode, so a caller must take the object out of any hash set before calling this
     * and put it back afterwards, as ExamSavedMicroDatabase.markAsSent does.
     */
    public void markAsSent() {
        this.alreadySent = true;
    }

    public boolean isAlreadySent() {
        return alreadySent;
    }

    public boolean isExam() {
        return isExamOrExercise == EXAM_TAG;
    }

    public boolean isExercise() {
        return isExamOrExercise == EXERCISE_TAG;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BackgroundExam that = (BackgroundExam) o;
        // the same answers not yet sent are one entry, whenever they were queued again
        return isExamOrExercise == that.isExamOrExercise &&
                Objects.equals(ids, that.ids) &&
                Objects.equals(risp, that.risp) &&
                Objects.equals(idExam, that.idExam) &&
                alreadySent == that.alreadySent;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which keeps the two consistent for HashSet lookups.
        return Objects.hash(isExamOrExercise, ids, risp, idExam, alreadySent);
    }

    @Override
    public String toString() {
        return "BackgroundExam{" +
                "isExamOrExercise=" + isExamOrExercise +
                ", ids=" + ids +
                ", risp=" + risp +
                ", idExam='" + idExam + '\'' +
                ", alreadySent=" + alreadySent +
                ", creationDate=" + creationDate +
                '}';
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<Integer> getRisp() {
        return risp;
    }

    public String getIdExam() {
        return idExam;
    }

    /**
     * Starts with empty lists and the exam type, so only idExam must be set; passing null to
     * questions() or risp() still makes build() fail.
     */
    public static class Builder {

        private List<Long> ids = new ArrayList<>();
        private List<Integer> risp = new ArrayList<>();
        private String idExam;
        private int isExamOrExercise = EXAM_TAG;

        public Builder withType(int isExamOrExercise) {
            this.isExamOrExercise = isExamOrExercise;
            return this;
        }

        public Builder questions(List<Long> ids) {
            this.ids = ids;
            return this;
        }

        public Builder risp(List<Integer> risp) {
            this.risp = risp;
            return this;
        }

        public Builder idExam(String idExam) {
            this.idExam = idExam;
            return this;
        }

        /**
         * Checks ids, then risp, then idExam, and throws on the first null; list sizes and the
         * type value are not checked.
         */
        public BackgroundExam build() {
            if (ids == null) {
                throw new NullPointerException("The property \"ids\" is null. Please set the value by \"ids()\". " +
                        "The properties \"ids\", \"risp\" and \"idExam\" are required.");
            }
            if (risp == null) {
                throw new NullPointerException("The property \"risp\" is null. Please set the value by \"risp()\"" +
                        ". The properties \"ids\", \"risp\" and \"idExam\" are required.");
            }
            if (idExam == null) {
                throw new NullPointerException("The property \"idExam\" is null. Please set the value by \"idExam()\"" +
                        ". The properties \"ids\", \"risp\" and \"idExam\" are required.");
            }
            return new BackgroundExam(this);
        }

    }
}
