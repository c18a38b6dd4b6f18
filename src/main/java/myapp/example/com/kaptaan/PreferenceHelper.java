/*
 * Stores a handful of string values (user id, username, url, logout value and FCM key) in one
 * private SharedPreferences file named by PREF_NAME, and reads them back as null when absent.
 * getInstance must run before any accessor, because it sets the static preferences reference that
 * the single shared instance reads and writes; each call rebinds that reference with the caller's
 * context. Every put writes one key and commits before returning.
 */
package myapp.example.com.kaptaan;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {


      private  static final String PREF_NAME = "APP";
        /**
         * Static and null until the first getInstance call, so calling any put or get before that
         * throws NullPointerException.
         */
        private static SharedPreferences app_preferences;

     private static PreferenceHelper preferenceHelper = new PreferenceHelper();


    private final String USER_ID = "id";
    private final String USERNAME = "username";
    private final String URL = "url";
    private final String LOGOUT = "logout";
    private final String FCM_KEY = "fcmkey";


    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance(Context context) {

        // Runs on every call, so the shared instance always uses the preferences of the most
        // recent caller's context.
        app_preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return preferenceHelper;
    }

    public void putUserId(String id)
    {
        SharedPreferences.Editor editor = app_preferences.edit();

        editor.putString(USER_ID,id);

        // commit writes synchronously, so a get right after this sees the new value, as the touch
        // handler in WebActivity relies on.
        editor.commit();
    }

    public String getUserId()
    {
        // Null means no id has been stored yet; the other getters follow the same rule for their
        // keys.
        return app_preferences.getString(USER_ID,null);
    }
    public void putLogOut(String id)
    {
        SharedPreferences.Editor editor = app_preferences.edit();

        editor.putString(LOGOUT,id);

        editor.commit();
    }

    public String getLOGOUT()
    {
        return app_preferences.getString(LOGOUT,null);
    }
    public void putUsername(String username)
    {
        SharedPreferences.Editor editor = app_preferences.edit();

        editor.putString(USERNAME,username);

        editor.commit();

    }

    public String getUsername()
    {
        return app_preferences.getString(USERNAME,null);
    }

    public void putUrl(String url)
    {
        SharedPreferences.Editor editor = app_preferences.edit();

        editor.putString(URL,url);

        editor.commit();
    }

    public String getURL()
    {
        return app_preferences.getString(URL,null);
    }


    public void putFCMKEY(String fcmkey)
    {
        SharedPreferences.Editor editor = app_preferences.edit();
        editor.putString(FCM_KEY,fcmkey);
        editor.commit();
    }

    public String getFCM_KEY()
    {
        return app_preferences.getString(FCM_KEY,null);
    }

}
