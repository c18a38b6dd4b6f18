/*
 * Boots the app under Robolectric from its launcher intent, the way a phone's launcher would, then
 * prints which activity started and whether the offline popup is showing or the WebView loaded a
 * URL. Nothing is asserted, so it only reports what happened.
 */
package myapp.example.com.kaptaan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a phone's launcher would: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line would then throw NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so any popup raised along
        // the way already exists when it is checked below.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        Dialog popup = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was ever created, and a dismissed dialog is still
        // returned, so both checks are needed.
        if (popup != null && popup.isShowing()) {
            System.out.println("Offline popup shows");
        } else {
            WebView webView = activity.findViewById(R.id.webview);
            System.out.println("WebView loaded " + shadowOf(webView).getLastLoadedUrl());
        }
    }
}
