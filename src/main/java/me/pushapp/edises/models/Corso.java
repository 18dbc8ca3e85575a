package me.pushapp.edises.models;

import com.google.gson.annotations.SerializedName;

/**
 * Equality and hashing both use doc.
 */
public class Corso {
    @SerializedName("course")
    private String mCourse;

    @SerializedName("doc")
    private String mDoc;

    @SerializedName("id")
    private Long mId;

    @SerializedName("uni")
    private String mUni;

    public String getCourse() {
        return mCourse;
    }

    public void setCourse(String course) { mCourse = course; }

    public String getDoc() {
        return mDoc;
    }

    public void setDoc(String doc) {
        mDoc = doc;
    }

    public Long getId() { return mId; }

    public void setId(Long id) { mId = id; }

    public String getUni() {
        return mUni;
    }

    public void setUni(String uni) {
        mUni = uni;
    }

    @Override
    public boolean equals(Object o) {

        // Requires mDoc to be set on this instance, since its equals is called; the other course's
        // doc may be null.
        if ( o instanceof Corso) {
            Corso e = (Corso) o;
            // Two courses are equal when their doc matches
            return mDoc.equals(e.mDoc) ;
        }
        return false;
    }

    @Override
    public int hashCode(){
        // Requires mDoc to be set, as equals does.
        return mDoc.hashCode();
    }
}
