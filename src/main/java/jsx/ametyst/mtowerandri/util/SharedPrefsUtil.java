package jsx.ametyst.mtowerandri.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes string values into one named preference file; nothing is stored until save().
 */
public class SharedPrefsUtil {

    /**
     * One editor for this object's whole life, so values put after a save() can be saved again.
     */
    private final SharedPreferences.Editor editor;

    public SharedPrefsUtil(String name, Context context) {
        editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    public void saveStringPref(String key, String value) {
        editor.putString(key, value);
    }

    public void save() {
        // apply() updates memory at once and writes to disk in the background, returning no
        // result.
        editor.apply();
    }
}
