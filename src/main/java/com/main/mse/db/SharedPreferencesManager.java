/*
 * Reads and writes a launch flag and examiner profile strings in the app's default
 * SharedPreferences. The launch flag changes once, the profile-registered flag is set by saving
 * any profile field, and reading an absent key returns an empty string.
 */
package com.main.mse.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesManager {

    public static final String EXAMINERPROFILEREGISTERED_KEY = "ExaminerProfileRegistered";
    public static final String EXAMINERPROFILEREGISTERED_VAL = "yes";

    public static final String EXAMINER_NAME_KEY = "Examiner_Name";
    public static final String EXAMINER_PROFFESSION_KEY = "Examiner_Proffession";
    public static final String EXAMINER_EMAIL_KEY = "Examiner_Email";
    public static final String EXAMINER_PASS_CODE = "passcode";

    public static final String LOGGEDIN_INDICATOR_KEY = "FirstTimeLaunch";
    public static final String LOGGEDIN_INDICATOR_VAL = "no";


    /**
     * Returns false on the first call, when the stored flag is missing or not "no", and writes
     * "no" so every later call returns true; the comparison ignores case.
     */
    public boolean manageLoggedInPreference(Context mContext) {
        boolean launchSplash;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String LoginPrefNo = prefs.getString(LOGGEDIN_INDICATOR_KEY, "");
        if (!LoginPrefNo.equalsIgnoreCase("no")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(LOGGEDIN_INDICATOR_KEY, "no");
            editor.apply();
            launchSplash = false;
        } else {
            launchSplash = true;
        }
        return launchSplash;
    }

    public boolean CheckExaminerProfilePreference(Context mContext) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String registerYes = prefs.getString(EXAMINERPROFILEREGISTERED_KEY, "");
        // True only when the registered flag holds "yes" in any letter case; a missing key reads
        // as "" and gives false.
        return registerYes.equalsIgnoreCase("yes");
    }

    /**
     * Sets the registered flag together with the given key in one apply, so
     * CheckExaminerProfilePreference becomes true after any save; apply updates the in-memory
     * values at once and writes to disk in the background.
     */
    public void SaveExaminerProfilePreference(Context mContext, String keyname, String valuename) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(EXAMINERPROFILEREGISTERED_KEY, EXAMINERPROFILEREGISTERED_VAL);
        editor.putString(keyname, valuename);
        editor.apply();
    }

    public String GetExaminerProfilePreferenceByName(Context mContext, String preferencekeyName) {
        String PreferenceValueFromkeyName = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        PreferenceValueFromkeyName = prefs.getString(preferencekeyName, "");
        return PreferenceValueFromkeyName;
    }

}
