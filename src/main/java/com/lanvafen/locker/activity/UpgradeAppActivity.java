/*
 * Checks for a newer app version. initViews starts a spinner and runs CheckUpgradeTask on
 * AppExecutor. parseUpdateResponse turns the reply text into the download fields and posts one of
 * three outcomes: a failure toast, the update panel, or the "latest version" text. The toolbar
 * back controls and the install button share DownloadClickListener, which can use googlePlayUrl,
 * apkUrl, isGooglePlay and downloadApk. onDestroy cancels updateRequest if it is set.
 */
package com.lanvafen.locker.activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.sdk.AnalyticsTracker;
import com.android.volley.Request;
import com.lanvafen.locker.activity.base.BaseAppCompatActivity;
import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.common.ResponseListener;
import com.lanvafen.locker.common.StoragePaths;
import com.mobo.vlocker.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeAppActivity extends BaseAppCompatActivity{
    final String tag = getClass().getSimpleName();

    /**
     * These three are written on the response thread and read when the user taps; they are set
     * only when the reply says an update exists.
     */
    String googlePlayUrl;
    String apkUrl;
    boolean isGooglePlay;
    /**
     * Runs on the response thread, and UI work is posted to the main thread. An empty or null
     * response, a reply that does not parse, or an update without its version name hides the
     * spinner and says the check failed.
     */
    void parseUpdateResponse(String response) {
        boolean isLatest = true;
        boolean failed = TextUtils.isEmpty(response);
        String versionName = null;
        String updateInfo = null;
        if(!failed) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject data = jsonObject.getJSONObject("data");
                if(data == null) {
                    return;
                }
                // org.json getBoolean throws when the key is missing, so isLatest stays true and
                // the catch marks the check as failed.
                isLatest = data.getBoolean("is_latest");
                if(!isLatest) {
                    // is_gp and gp_url are optional; when they are absent the fields keep their
                    // earlier values.
                    if(data.has("is_gp")) {
                        isGooglePlay = data.getBoolean("is_gp");
                    }
                    if(data.has("gp_url")) {
                        googlePlayUrl = data.getString("gp_url");
                    }
                    // These three keys are required: a missing one throws after isLatest is
                    // already false, so the fields read before it stay set.
                    versionName = data.getString("version_name");
                    updateInfo = data.getString("upgrade_info");
                    apkUrl = data.getString("apk");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Fails the check only when the reply never said whether this is the latest.
                failed = isLatest;
            }
        }
        final boolean needUpdate =  !isLatest;
        // For example, with data {"is_latest":false,"version_name":"2.2"} the missing upgrade_info
        // throws, failed becomes false, and the panel shows 2.2 with no text while apkUrl stays
        // unset.
        final boolean checkFailed = failed || (needUpdate && TextUtils.isEmpty(versionName));
        // Copied into final locals so the Runnable can capture them.
        final String sVersionName = versionName;
        final String sUpdateInfo = updateInfo;
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                hideProgress();
                if(checkFailed) {
                    Toast.makeText(UpgradeAppActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else if(needUpdate) {
                    showUpdateInfo(sVersionName, sUpdateInfo);
                } else {
                    showLatestVersion();
                }
            }
        });
    }

    ResponseListener<String> updateCallback = new UpgradeResponseListener(this);

    private View.OnClickListener clickListener = new DownloadClickListener(this);

    /**
     * Called with a version name; an empty one is reported as a failed check before this. The
     * ViewStub can be inflated only once, so this must run at most once per activity.
     */
    final void showUpdateInfo(String versionName, String updateInfo) {
        if(TextUtils.isEmpty(versionName)) {
            return;
        }
        // Hides the latest-version text if showLatestVersion ran earlier.
        if(latestVersionText != null) {
            latestVersionText.setVisibility(View.GONE);
        }
        updateInfoLayout = (LinearLayout) ((ViewStub) findViewById(R.id.layout_update_info)).inflate();
        TextView versionNameAndCode = (TextView) updateInfoLayout.findViewById(R.id.version_name_code);
        TextView updateContent = (TextView) updateInfoLayout.findViewById(R.id.update_content);
        installButton = (TextView) updateInfoLayout.findViewById(R.id.download_install);
        installButton.setOnClickListener(clickListener);
        // Shows the app name, a space, and the version, for example the app name followed by "
        // 2.2".
        versionNameAndCode.setText(TextUtils.concat(getString(R.string.app_name), " ", versionName));
        updateContent.setText(updateInfo);
    }

    TextView installButton;

    final void downloadApk(String url, String appName) {
        // Rejects null or malformed URLs before DownloadManager.Request, which throws for a URI
        // that is not http or https.
        if(!URLUtil.isValidUrl(url)) {
            Toast.makeText(this, getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Wi-Fi only: on mobile data the download waits in the queue until Wi-Fi is available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves to StoragePaths.getFileDir() as "<app name>.apk".
        request.setDestinationUri(Uri.fromFile(new File(StoragePaths.getFileDir() + File.separator + getString(R.string.app_name) + ".apk")));
        request.setTitle(appName);
        request.setDescription(getString(R.string.download_complete_open_it));
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    Request<String> updateRequest;
    private void initViews() {
        View toolbarView = findViewById(R.id.toolbar);
        ((TextView) toolbarView.findViewById(R.id.title)).setText(getString(R.string.check_update));
        TextView back = (TextView) toolbarView.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setText(getString(R.string.setting));
        View iconBack = toolbarView.findViewById(R.id.icon_back);
        iconBack.setVisibility(View.VISIBLE);
        back.setOnClickListener(clickListener);
        iconBack.setOnClickListener(clickListener);

        progressLayout = findViewById(R.id.layout_progress);
        progressImage = (ImageView) findViewById(R.id.progress);
        // Turns from 360 to 0 degrees about its centre, one turn every 2000 ms at constant speed,
        // and repeats until hideProgress clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(2 * 1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        progressImage.startAnimation(rotateAnimation);
        // The check runs off the main thread, so the screen stays responsive while the spinner
        // turns.
        AppExecutor.execute(new CheckUpgradeTask(this));
    }

    private View progressLayout;
    private LinearLayout updateInfoLayout;
    private TextView latestVersionText;
    private ImageView progressImage;
    /**
     * Touches views, so it must run on the main thread; parseUpdateResponse posts it there.
     */
    final void hideProgress() {
        progressImage.clearAnimation();
        progressLayout.setVisibility(View.GONE);
    }

    final void showLatestVersion() {
        if(updateInfoLayout != null) {
            updateInfoLayout.setVisibility(View.GONE);
        }
        latestVersionText = (TextView) findViewById(R.id.latest_version);
        final String appName = getString(R.string.app_name);
        // The version shown is this fixed string, not one read from the installed package.
        latestVersionText.setText(getString(R.string.latest_version_format, appName, "2.1.2"));
        latestVersionText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.pageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsTracker.pageEnd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a Volley request stops its response from being delivered to this destroyed
        // activity.
        if(updateRequest != null) {
            updateRequest.cancel();
        }
    }
}
