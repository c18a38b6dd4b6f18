/*
 * Drives WebActivity under Robolectric through its lifecycle and through the shadow of its
 * WebView. Each test builds its own activity from the launcher intent, using one of two helpers.
 * created() stops after onCreate, so the offline test can cut the network before start. started()
 * runs the full lifecycle and drains the main looper. touch() fakes a tap on a link; the
 * link-saving and share tests rely on it.
 */
package myapp.example.com.kaptaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * This host-and-date-path link is the kind that gets kept, unlike the upload, category and
     * other-host links in the tests below.
     */
    private static final String ARTICLE = "http://newsportal.example/2026/12/story/";

    private ActivityController<WebActivity> created() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher activity is ever anything but WebActivity.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, intent).create();
    }

    private WebActivity started() {
        WebActivity activity = created().start().resume().visible().get();
        // Runs tasks posted to the main looper during the lifecycle, so their effects are visible
        // to the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(WebView webView, String link) {
        // The touch events carry only the point (1,1). The link reaches the activity solely
        // through this anchor-type hit-test result, which must be set before dispatching.
        shadowOf(webView).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        long now = SystemClock.uptimeMillis();
        // The tap is a full down, move, up sequence, all stamped with the same time.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            webView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        }
    }

    @Test
    public void startsOnlineAndLoadsThePortal() {
        WebActivity activity = started();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertEquals("http://newsportal.example/", shadowOf(activity.webView).getLastLoadedUrl());
        // Passes as long as anything was logged under the tag "app_name".
        assertFalse(ShadowLog.getLogsForTag("app_name").isEmpty());
    }

    @Test
    public void pageLoadingShowsAndHidesTheSpinnerAndPage() {
        WebActivity activity = started();
        WebView webView = activity.webView;
        ProgressBar spinner = activity.findViewById(R.id.progressBar1);
        // The spinner shows at progress 10 and is gone at 50.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 10);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals(View.GONE, spinner.getVisibility());

        // The spinner is reset to visible so that the GONE checked after onPageFinished comes from
        // that callback, not from the earlier progress of 50.
        spinner.setVisibility(View.VISIBLE);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, ARTICLE, null);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, ARTICLE);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void offlineShowsThePopupAndOpensSettings() {
        ActivityController<WebActivity> controller = created();
        WebActivity activity = controller.get();
        // A null active network means offline. It has to be set between create and start, because
        // the popup shows after start.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        controller.start();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());

        // The tvSettings view in the popup both dismisses it and starts the system settings
        // screen.
        popup.findViewById(R.id.tvSettings).performClick();
        assertFalse(popup.isShowing());
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // one started by the alert dialog.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.isOfflineMsg();
        // AlertDialog button clicks reach their listener through a message on the main looper,
        // hence the idle() before checking.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backGoesBackInThePageHistoryThenFinishes() {
        WebActivity activity = started();
        // While history exists, back calls goBack once and the activity stays open. Without
        // history, back finishes it.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchingAnArticleLinkKeepsItButNotMediaOrCategoryLinks() {
        WebActivity activity = started();
        touch(activity.webView, ARTICLE);
        // getUserId holds the last kept article URL here, whatever its name suggests.
        assertEquals(ARTICLE, activity.preferenceHelper.getUserId());
        touch(activity.webView, "http://newsportal.example/wp-content/uploads/photo.jpg");
        touch(activity.webView, "http://newsportal.example/category/sports/");
        touch(activity.webView, "http://elsewhere.example/2026/story/");
        // The image upload, category and foreign-host links leave the stored URL unchanged.
        assertEquals(ARTICLE, activity.preferenceHelper.getUserId());
    }

    @Test
    public void shareLinkSendsTheArticleThroughWhatsAppOrSaysItIsMissing() {
        String share = "https://api.whatsapp.com/send?text=story";
        WebActivity absent = started();
        touch(absent.webView, ARTICLE);
        touch(absent.webView, share);
        assertEquals("App is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        // A count of 1 shows the earlier article touch raised no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(absent).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The package is installed before a second, fresh activity is started, and the share is
        // checked on that one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        WebActivity activity = started();
        touch(activity.webView, ARTICLE);
        touch(activity.webView, share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT. Its text is the stored article URL,
        // not the share link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(ARTICLE, send.getStringExtra(Intent.EXTRA_TEXT));
        // Exactly one activity was started for the share.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
