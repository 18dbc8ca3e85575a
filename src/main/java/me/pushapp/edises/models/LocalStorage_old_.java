/*
 * Preference access for the LocalStorage_old key set, backed by the SharedPreferences file
 * "LocalStorage_old". Reads go through field objects returned by the outer class, each bound to
 * one key and the default that LocalStorage_old declares. Writes go through edit(), whose editor
 * returns per-key editor fields that chain back to the same editor, so several keys can be set
 * before applying. Key strings must be identical on both sides, or a write and a later read would
 * use different entries.
 */
package me.pushapp.edises.models;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class LocalStorage_old_ extends SharedPreferencesHelper {

  /**
   * MODE_PRIVATE keeps the file readable only by the calling app.
   */
  public LocalStorage_old_(Context context) {
    super(context.getSharedPreferences("LocalStorage_old", Context.MODE_PRIVATE));
  }

  /**
   * Returns a new editor on each call; changes pending in one editor are not visible to reads
   * until applied.
   */
  public LocalStorage_oldEditor_ edit() {
    return new LocalStorage_oldEditor_(getSharedPreferences());
  }

  /**
   * The default "{}" here must stay in step with the DefaultString on token2 in LocalStorage_old,
   * as for every other key in this class.
   */
  public StringPrefField token2() {
    return stringField("token2", "{}");
  }

  public StringPrefField localExam2() {
    return stringField("localExam2", "{}");
  }

  public IntPrefField lestQuestion2() {
    return intField("lestQuestion2", 0);
  }

  public StringPrefField localAcquired2() {
    return stringField("localAcquired2", "[]");
  }

  public StringPrefField user2() {
    return stringField("user2", "{}");
  }

  public IntPrefField downloading2() {
    return intField("downloading2", 0);
  }

  public IntPrefField deleting2() {
    return intField("deleting2", 0);
  }

  public IntPrefField unreadnot2() {
    return intField("unreadnot2", 0);
  }

  public BooleanPrefField showTutorial2() {
    return booleanField("showTutorial2", false);
  }

  public StringPrefField cookies2() {
    return stringField("cookies2", "[]");
  }

  public StringPrefField eserLocals2() {
    return stringField("eserLocals2", "[]");
  }

  /**
   * The constructor is package-private, so code outside this package obtains editors only through
   * edit().
   */
  public static final class LocalStorage_oldEditor_ extends EditorHelper<LocalStorage_oldEditor_> {

    LocalStorage_oldEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    /**
     * Editor fields carry no default, since they only write; the key string must match token2()
     * above.
     */
    public StringPrefEditorField<LocalStorage_oldEditor_> token2() {
      return stringField("token2");
    }

    public StringPrefEditorField<LocalStorage_oldEditor_> localExam2() {
      return stringField("localExam2");
    }

    public IntPrefEditorField<LocalStorage_oldEditor_> lestQuestion2() {
      return intField("lestQuestion2");
    }

    public StringPrefEditorField<LocalStorage_oldEditor_> localAcquired2() {
      return stringField("localAcquired2");
    }

    public StringPrefEditorField<LocalStorage_oldEditor_> user2() {
      return stringField("user2");
    }

    public IntPrefEditorField<LocalStorage_oldEditor_> downloading2() {
      return intField("downloading2");
    }

    public IntPrefEditorField<LocalStorage_oldEditor_> deleting2() {
      return intField("deleting2");
    }

    public IntPrefEditorField<LocalStorage_oldEditor_> unreadnot2() {
      return intField("unreadnot2");
    }

    public BooleanPrefEditorField<LocalStorage_oldEditor_> showTutorial2() {
      return booleanField("showTutorial2");
    }

    public StringPrefEditorField<LocalStorage_oldEditor_> cookies2() {
      return stringField("cookies2");
    }

    public StringPrefEditorField<LocalStorage_oldEditor_> eserLocals2() {
      return stringField("eserLocals2");
    }
  }
}
