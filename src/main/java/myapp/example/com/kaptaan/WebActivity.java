/*
 * Shows a news portal in a JavaScript-enabled WebView with a progress spinner, back navigation
 * through page history, and a settings dialog when offline. Every touch stores the link under the
 * finger in PreferenceHelper, and a portal article link is also kept as the user id; lifting a
 * finger on a WhatsApp share link sends that kept link as plain text through a chooser. onStart
 * loads the portal only when online and nothing is loaded yet. onCreate also subscribes to a
 * Firebase messaging topic.
 */
package myapp.example.com.kaptaan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class WebActivity extends AppCompatActivity {
    WebView webView;
    boolean installed;
    /**
     * Used by the touch listener as scratch storage between touches, not only as settings.
     */
    public  PreferenceHelper preferenceHelper;
    private ProgressBar spinner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        getSupportActionBar().hide();

        preferenceHelper=PreferenceHelper.getInstance(this);

      spinner = findViewById(R.id.progressBar1);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);



        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                spinner.setProgress(newProgress);

                // The spinner hides once loading reaches half, e.g. 60 hides it while 30 shows it
                // again.
                if (newProgress >= 50) {

                    spinner.setVisibility(View.GONE);
                }
                else
                    spinner.setVisibility(View.VISIBLE);

            }


        });
        // Checked once per creation, so installing or removing the app later is seen only when the
        // activity is recreated.
        installed = appInstalledOrNot("com.whatsapp");

        webView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View view, MotionEvent event) {


                // getExtra holds the link for anchor hits and may be null, which the concatenation
                // below turns into the text "null" after the prefix.
                WebView.HitTestResult r = ((WebView)view).getHitTestResult();

                Log.e("TAG","getExtra = "+r.getExtra()+ "\t\t Type ="+r.getType());
                // The fixed prefixes mean the contains checks below match a link that begins with
                // the tested address, since the prefix must sit right before it.
                preferenceHelper.putUrl("abc"+r.getExtra());
                preferenceHelper.putUsername("pqr"+r.getExtra());
                Log.e("pqr"," = "+preferenceHelper.getUsername());
                // An article link is a portal link that is neither an uploaded file under
                // wp-content nor a category page.
                if (preferenceHelper.getUsername().contains("pqrhttp://newsportal.example")&&!preferenceHelper.getUsername().contains("wp-content")&&!preferenceHelper.getUsername().contains("category")) {
                    Log.e("pqr", " user = " + preferenceHelper.getUsername());
                    // Kept across touches, so the last article link touched is what a later share
                    // sends.
                    preferenceHelper.putUserId(r.getExtra());

                }


                // Only the finger-up event acts, so one tap does not start the share twice; getURL
                // is never null here because it was just written.
                if (event.getAction() == MotionEvent.ACTION_UP && preferenceHelper.getURL().contains("abchttps://api.whatsapp.com")) {
                    if (installed) {
                        PackageManager packageManager = getPackageManager();
                        try {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");

                            // Throws NameNotFoundException if the package was removed after
                            // onCreate, which the catch turns into a toast.
                            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                            // Check if package exists or not. If not then code
                            // in catch block will be called
                            sendIntent.setPackage("com.whatsapp");

                            // Null if no article link has been touched yet.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, preferenceHelper.getUserId());
                            startActivity(Intent.createChooser(sendIntent, "Share with"));

                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(WebActivity.this, "App is not currently installed on your phone", Toast.LENGTH_SHORT).show();

                    }

                }



                // Returning false lets the WebView still handle the touch for scrolling and link
                // clicks.
                return false;
            }
        });
        // The completion handler only logs the task; failures are not retried.
        FirebaseMessaging.getInstance().subscribeToTopic("kaptaan")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d("app_name", task.toString());
                    }
                });

    }


    public void loadPortal(){

        String url = "http://newsportal.example/";

        webView.loadUrl(url);
        // CustomWebViewClient keeps the view hidden from onPageStarted until onPageFinished.
        webView.setWebViewClient(new CustomWebViewClient());

    }

    private class Mybrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Returns true only when the package manager finds the package; any lookup failure counts as
     * not installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isOnline())

        {
            // getUrl is null only before the first load, so returning to the activity does not
            // reload the current page.
            if (webView.getUrl() == null)
                loadPortal();

        }

        else
        {
            showDialog();
        }

    }
    public void showDialog()
    {
        // Cancelable full-screen dialog; its settings text closes it and opens system settings,
        // and the portal is not loaded until a later onStart finds a connection.
        final Dialog emailDialog = new Dialog(WebActivity.this, R.style.FullScreenDialogStyle);
        emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emailDialog.setCancelable(true);
        emailDialog.setContentView(R.layout.offline_popup);

        TextView settings = emailDialog.findViewById(R.id.tvSettings);
         settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        emailDialog.show();
    }
    public boolean isOfflineMsg() {
        AlertDialog.Builder builder=new AlertDialog.Builder(WebActivity.this);
        builder.setTitle("Please connect to the internet");
        builder.setCancelable(false);
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });

        AlertDialog alertDialog=builder.create();
        alertDialog.show();
        return true;

    }

    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // No active network or one neither connected nor connecting counts as offline; connecting
        // counts as online.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;

    }
    private class CustomWebViewClient  extends WebViewClient {
        @Override
        public void onPageStarted(WebView _view, String url, Bitmap favicon) {
            // The page stays hidden while it loads and becomes visible only in onPageFinished.
            _view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageFinished(WebView _view, String url) {
            // Hides the spinner even if progress never reached half.
            spinner.setVisibility(View.GONE);
            _view.setVisibility(View.VISIBLE);
            super.onPageFinished(_view, url);

        }

    }
    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
