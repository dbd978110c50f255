package com.cyvatro.sketchbook.update.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.helpers.NetworkUtils;
import com.cyvatro.sketchbook.update.network.DialogHelper;
import com.cyvatro.sketchbook.update.network.DownloadService;
import com.cyvatro.sketchbook.update.network.FetchTask;
import com.cyvatro.sketchbook.update.install.ApkInstaller;
import com.cyvatro.sketchbook.update.views.CancelButton;
import com.cyvatro.sketchbook.update.views.PageImage;
import com.cyvatro.sketchbook.update.views.PageView;
import com.cyvatro.sketchbook.update.views.UpdateButton;
import com.cyvatro.sketchbook.update.utils.FontProvider;
import com.cyvatro.sketchbook.update.utils.NetworkHelper;
import com.cyvatro.sketchbook.update.utils.ResponseParser;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateMainActivity extends Activity {
    private static UpdateMainActivity instance = null;

    public static UpdateMainActivity getInstance() {
        return instance;
    }

    private SharedPreferences prefs;

    private String versionCode;

    boolean updateAvailable = false;
    // Set when returning from the index screen so the update check is not repeated.
    static private boolean returningFromIndex = false;

    private static final int sideMargin = DisplayUtils.toPixels(25);

    private String downloadUri = "";
    private boolean readyToDownload = false;


    long contentSize = 0;
    private String sizeText = formatSize(contentSize);

    boolean serverReplied = false;

    private boolean sizeLoaded = false;

    private boolean installing = false;

    private RelativeLayout scrollContent = null;
    private RelativeLayout contentLayout = null;
    private TextView descText = null;
    private TextView sizeLabel = null;
    private UpdateButton updateButton = null;
    private PageView pageView = null;
    private TextView downloadTipText = null;

    private CancelButton cancelButton = null;
    ProgressBar progressBar = null;
    private TextView downloadingText = null;
    TextView downloadedSizeText = null;
    private TextView totalSizeText = null;
    private LinearLayout sizeRow = null;

    private FetchTask fetchVersionTask = null;
    private FetchTask fetchInfoTask = null;
    FetchTask pendingTask = null;
    private FetchTask sizeCheckTask = null;

    private final ResultReceiver downloadReceiver = new ServiceReceiver(
            this, new Handler());

    boolean showMobileWarning = true;

    // Let the download receiver reach the private helpers of this activity.
    static String formatSizeOf(UpdateMainActivity activity, float size) {
        return activity.formatSize(size);
    }

    static void installApkFrom(UpdateMainActivity activity, File apkFile) {
        activity.installApk(apkFile);
    }

    private static String apkName(String versionCode) {
        return versionCode + ".apk";
    }

    private void checkForUpdate() {
        versionCode = prefs.getString("VersionCode", "");
        if (prefs.contains("ContentSize")) {
            contentSize = prefs.getLong("ContentSize", 0);
            sizeText = formatSize(contentSize);
        } else {
            sizeText = this.getResources().getString(R.string.calculating);
        }

        sizeLabel.setText(getString(R.string.size) + " " + sizeText);
        totalSizeText.setText("/" + sizeText);
        if (NetworkHelper.isCtcNetwork(getInstance())) {
            DialogHelper.showCtcDialog();
        } else if (NetworkHelper.isNetworkAvailable()) {
            fetchVersionTask = new FetchTask(0, true, new ServerUrlListener(this));
            fetchVersionTask.execute();
        } else {
            fetchLatestInfo();
        }
    }

    final void fetchLatestInfo() {

        fetchInfoTask = new FetchTask(1, true, new ResultCodeListener(this));
        fetchInfoTask.execute();
    }

    final void onVersionInfoReceived (String response) {
        downloadUri = ResponseParser.getField(response, "downloadURI");
        String contentSizeText = ResponseParser.getField(response, "contentSize");
        String receivedVersion = ResponseParser.getField(response, "versionCode");

        if (!receivedVersion.equals(versionCode) || !contentSizeText.equals(String.valueOf(contentSize))) {
            File apkFile = getFileStreamPath(apkName(versionCode));
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        versionCode = receivedVersion;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("VersionCode", versionCode);
        try {
            contentSize = Long.parseLong(contentSizeText);
            edit.putLong("ContentSize", contentSize);
            sizeText = formatSize(contentSize);
            sizeLabel.setText(getString(R.string.size) + " " + sizeText);
            totalSizeText.setText("/" + sizeText);

            sizeLoaded = true;
            readyToDownload = true;
        } catch (NumberFormatException exc) {
            downloadUri = "";
        }
        edit.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateMainActivity.instance = this;
        super.onCreate(savedInstanceState);

        if (CameraHelper.isMobileDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        NetworkHelper.initNetwork(this);
        DisplayUtils.updateScreenMetrics(this);
        FontProvider.initFonts(this);

        if (CameraHelper.isMobileDevice(this)) {
            buildPhoneLayout();
        } else {
            buildTabletLayout();
        }

        setClickListeners();
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(Configuration configuration) {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            switch (configuration.orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;

                if ( pageView != null ){
                    pageView.setLandscape(false);
                }

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams.leftMargin = layoutParams.rightMargin = DisplayUtils.toPixels(128);
                if ( pageView != null ){
                    pageView.setLandscape(true);
                }
                break;
            }
        }catch (Exception exc) {
        }catch (Error err){ }
    }

    private void buildTabletLayout() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.argb(255, 0xe9, 0xe9, 0xe9));
        setContentView(scrollView);

        scrollContent = new RelativeLayout(this);
        scrollView.setFillViewport(true);
        scrollView.addView(scrollContent);
        scrollContent.setBackgroundColor(Color.argb(255, 0xe9, 0xe9, 0xe9));

        contentLayout = new RelativeLayout(this);
        contentLayout.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        contentLayout.setLayoutParams(layoutParams);
        scrollContent.addView(contentLayout);

        applyOrientation(getResources().getConfiguration());

        descText = new TextView(this);
        descText.setId(1000);
        descText.setTypeface(FontProvider.getRegularFont());
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        descText.setText(R.string.app_desc);
        descText.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para.leftMargin = para.rightMargin = sideMargin;
        para.topMargin = DisplayUtils.toPixels(26);
        descText.setLayoutParams(para);
        descText.setMinHeight(DisplayUtils.toPixels(140));
        contentLayout.addView (descText);


        RelativeLayout rl = new RelativeLayout(this);
        rl.setId(1001);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.toPixels(90));
        lp.addRule(RelativeLayout.BELOW, 1000);
        rl.setLayoutParams(lp);
        contentLayout.addView(rl);

        updateButton = new UpdateButton(this);
        updateButton.setId(101);
        updateButton.setTypeface(FontProvider.getRegularFont());
        updateButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        updateButton.setTextColor(Color.argb(255, 235, 235, 235));
        updateButton.setText(R.string.update);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                DisplayUtils.toPixels(416), DisplayUtils.toPixels(40));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.topMargin = DisplayUtils.toPixels(33);
        lp1.rightMargin = sideMargin;
        updateButton.setLayoutParams(lp1);

        rl.addView(updateButton);

        sizeLabel = new TextView(this);
        sizeLabel.setTypeface(FontProvider.getRegularFont());
        sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        String str = getString(R.string.size) + " " + sizeText;
        sizeLabel.setText(str);
        sizeLabel.setTextColor(Color.argb(0xff, 0x05, 0x8a, 0xd4));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.toPixels(81));
        lp2.addRule(RelativeLayout.ALIGN_LEFT, 101);
        sizeLabel.setLayoutParams(lp2);

        rl.addView(sizeLabel); 

        cancelButton = new CancelButton(this);
        lp1 = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.topMargin = DisplayUtils.toPixels(9);
        lp1.rightMargin = sideMargin;
        cancelButton.setLayoutParams(lp1);
        rl.addView(cancelButton);
        cancelButton.setVisibility(View.GONE); 

        LayoutInflater inflater = getLayoutInflater();
        progressBar = (ProgressBar) inflater.inflate(R.layout.progress, null);

        progressBar.setMinimumHeight(DisplayUtils.toPixels(6 ));
        lp1 = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                DisplayUtils.toPixels(7 ));
        lp1.rightMargin = DisplayUtils.toPixels(78 );
        lp1.leftMargin = sideMargin;
        lp1.topMargin = DisplayUtils.toPixels(32 );
        progressBar.setLayoutParams(lp1);
        rl.addView (progressBar);
        progressBar.setVisibility(View.GONE); 

        downloadingText = new TextView(this);
        downloadingText.setTypeface(FontProvider.getRegularFont());
        downloadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        downloadingText.setText(R.string.downloading);
        downloadingText.setTextColor(Color.argb(0xff, 5, 0x8a, 0xd4));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout
                .LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = sideMargin;
        downloadingText.setLayoutParams(lp3);
        rl.addView(downloadingText); 

        downloadingText.setVisibility(View.GONE); 

        sizeRow = new LinearLayout (this);
        sizeRow.setOrientation(LinearLayout.HORIZONTAL);

        totalSizeText = new TextView (this);
        totalSizeText.setTypeface(FontProvider.getRegularFont());
        totalSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        totalSizeText.setText ("/" + sizeText);
        totalSizeText.setTextColor (Color.argb(255, 0x8c, 0x8c, 0x8c));

        downloadedSizeText = new TextView(this);
        downloadedSizeText.setTypeface(FontProvider.getRegularFont());
        downloadedSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        downloadedSizeText.setText("0.0MB");
        downloadedSizeText.setTextColor(Color.argb(0xff, 5, 0x8a, 0xd4));

        sizeRow.addView(downloadedSizeText);
        sizeRow.addView(totalSizeText);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp5.rightMargin = DisplayUtils.toPixels(78);
        sizeRow.setLayoutParams(lp5);
        rl.addView(sizeRow);

        sizeRow.setVisibility(View.GONE);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(1002);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.BELOW, 1001);
        lp4.leftMargin = lp4.rightMargin = sideMargin;
        linearLayout.setLayoutParams(lp4);
        contentLayout.addView(linearLayout);

        addSeparator(linearLayout);

        pageView = new PageView(this);
        pageView.setId(1002);

        PageImage p1 = new PageImage(this, R.drawable.tablet_page1);
        pageView.addPage(p1);
        PageImage p2 = new PageImage(this, R.drawable.tablet_page2);
        pageView.addPage(p2);
        PageImage p3 = new PageImage(this, R.drawable.tablet_page3);
        pageView.addPage(p3);

        p1.load();
        p3.release();

        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        plp.topMargin = DisplayUtils.toPixels(20);
        plp.bottomMargin = DisplayUtils.toPixels(20);
        pageView.setLayoutParams(plp);
        linearLayout.addView(pageView);

        addSeparator(linearLayout);

        downloadTipText = new TextView(this);
        downloadTipText.setTypeface(FontProvider.getBoldFont());
        downloadTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        downloadTipText.setText(R.string.download_short_tip);
        downloadTipText.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para2.addRule(RelativeLayout.BELOW, 1002);
        para2.leftMargin = para2.rightMargin = sideMargin;
        para2.topMargin = DisplayUtils.toPixels(15);
        downloadTipText.setLayoutParams(para2);
        contentLayout.addView(downloadTipText);
    }

    private void buildPhoneLayout() {
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.argb(255, 8, 8, 8));
        setContentView(scrollView);

        scrollContent = new RelativeLayout(this);
        scrollView.addView(scrollContent);
        scrollContent.setBackgroundColor(Color.argb(255, 8, 8, 8));

        descText = new TextView(this);
        descText.setId(1000);
        descText.setTypeface(FontProvider.getRegularFont());
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        descText.setText(R.string.app_desc);
        descText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para.leftMargin = para.rightMargin = DisplayUtils.toPixels(14);
        para.topMargin = DisplayUtils.toPixels(12);
        descText.setLayoutParams(para);
        scrollContent.addView(descText);

        RelativeLayout rl = new RelativeLayout(this);
        rl.setId(1001);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.toPixels(60));
        lp.addRule(RelativeLayout.BELOW, 1000);
        rl.setLayoutParams(lp);
        scrollContent.addView(rl);

        sizeLabel = new TextView(this);
        sizeLabel.setTypeface(FontProvider.getRegularFont());
        sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        String str = getString(R.string.size) + " " + sizeText;
        sizeLabel.setText(str);
        sizeLabel.setTextColor(Color.argb(0xff, 0x40, 0xaf, 0xff));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.toPixels(81));
        lp2.leftMargin = DisplayUtils.toPixels(14);
        lp2.topMargin = DisplayUtils.toPixels(10);
        sizeLabel.setLayoutParams(lp2);
        rl.addView(sizeLabel); 

        updateButton = new UpdateButton(this);
        updateButton.setTypeface(FontProvider.getRegularFont());
        updateButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        updateButton.setText(R.string.update);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                DisplayUtils.toPixels(122), DisplayUtils.toPixels(36));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.topMargin = DisplayUtils.toPixels(22);
        lp1.rightMargin = DisplayUtils.toPixels(10);
        updateButton.setLayoutParams(lp1);
        rl.addView(updateButton); 

        cancelButton = new CancelButton(this);
        lp1 = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.topMargin = DisplayUtils.toPixels(19);
        lp1.rightMargin = DisplayUtils.toPixels(16);
        cancelButton.setLayoutParams(lp1);
        rl.addView(cancelButton); 

        cancelButton.setVisibility(View.GONE);

        LayoutInflater inflater = getLayoutInflater();
        progressBar = (ProgressBar) inflater.inflate(R.layout.progress, null);

        progressBar.setMinimumHeight(DisplayUtils.toPixels(6));
        int width = ScreenUtils.getScreenWidth(this);
        lp1 = new RelativeLayout.LayoutParams(width - DisplayUtils.toPixels(80),
                DisplayUtils.toPixels(6));
        lp1.leftMargin = DisplayUtils.toPixels(14);
        lp1.topMargin = DisplayUtils.toPixels(37);
        progressBar.setLayoutParams(lp1);
        rl.addView (progressBar); 

        progressBar.setVisibility(View.GONE); 

        downloadingText = new TextView(this);
        downloadingText.setTypeface(FontProvider.getRegularFont());
        downloadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        downloadingText.setText(R.string.downloading);
        downloadingText.setTextColor(Color.argb(0xff, 50, 150, 220));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.topMargin = DisplayUtils.toPixels(19);
        lp3.leftMargin = DisplayUtils.toPixels(14);
        downloadingText.setLayoutParams(lp3);
        rl.addView(downloadingText); 

        downloadingText.setVisibility(View.GONE); 

        sizeRow = new LinearLayout (this);
        sizeRow.setOrientation(LinearLayout.HORIZONTAL);

        totalSizeText = new TextView (this);
        totalSizeText.setTypeface(FontProvider.getRegularFont());
        totalSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        totalSizeText.setText ("/" + sizeText);
        totalSizeText.setTextColor(Color.argb(255, 0x8c, 0x8c, 0x8c));

        downloadedSizeText = new TextView(this);
        downloadedSizeText.setTypeface(FontProvider.getRegularFont());
        downloadedSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        downloadedSizeText.setText("0.0MB");
        downloadedSizeText.setTextColor(Color.argb(0xff, 50, 150, 220));

        sizeRow.addView(downloadedSizeText);
        sizeRow.addView(totalSizeText);

        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp5.topMargin = DisplayUtils.toPixels(19);
        lp5.rightMargin = DisplayUtils.toPixels(66);
        sizeRow.setLayoutParams(lp5);
        rl.addView(sizeRow);

        sizeRow.setVisibility(View.GONE);

        pageView = new PageView(this);
        pageView.setId(1002);

        PageImage p1 = new PageImage(this, R.drawable.mobile_page1);
        pageView.addPage(p1);
        PageImage p2 = new PageImage(this, R.drawable.mobile_page2);
        pageView.addPage(p2);
        PageImage p3 = new PageImage(this, R.drawable.mobile_page3);
        pageView.addPage(p3);

        p1.load();
        p3.release();

        RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.toPixels(294));
        plp.addRule(RelativeLayout.BELOW, 1001);
        plp.topMargin = DisplayUtils.toPixels(8);
        pageView.setLayoutParams(plp);
        scrollContent.addView(pageView);

        downloadTipText = new TextView(this);
        downloadTipText.setTypeface(FontProvider.getRegularFont());
        downloadTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        downloadTipText.setText(R.string.download_short_tip);
        downloadTipText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams para2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para2.addRule(RelativeLayout.BELOW, 1002);
        para2.topMargin = DisplayUtils.toPixels(10);
        para2.bottomMargin = DisplayUtils.toPixels(10);
        para2.leftMargin = para2.rightMargin = DisplayUtils.toPixels(14);
        downloadTipText.setLayoutParams(para2);
        scrollContent.addView(downloadTipText);
    }

    private void addSeparator (LinearLayout linearLayout) {
        ImageView img = new ImageView (this);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.drawable.dialogue_seperator_horizontal);
        img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.addView(img);
    }

    private String formatSize(float size) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("#0.0");
        return formatter.format(size / 1048576f) + "MB";
    }

    private void setClickListeners() {
        updateButton.setOnClickListener(new UpdateClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }


    @Override
    public void onBackPressed() {
        stopDownloadService();
        superOnBackPressed();
    }

    final void checkNetworkAndDownload() {
        if (!showMobileWarning) {
            startDownloadIfValid();
        } else if (NetworkHelper.isWifiConnected(this)) {
            startDownloadIfValid();
        } else {
            CheckBox cb = new CheckBox(this);
            cb.setText(R.string.dont_show_again);

            cb.setOnCheckedChangeListener(new DontShowAgainListener(this));

            if (NetworkHelper.isMobileNetwork(this)) {
                String description = getString(R.string.mobile_network_tip);
                if (NetworkUtils.isChinaSalesCode(this).booleanValue()) {
                    description = description.replace("Wi-Fi", "WLAN");
                }

                new AlertDialog.Builder(this)
                        .setTitle(R.string.connect_via_mobile_network)
                        .setMessage(description)
                        .setView(cb)
                        .setInverseBackgroundForced(true)
                        .setPositiveButton(R.string.ok, new MobileConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new MobileCancelListener(this))
                        .show();
            } else if (NetworkHelper.isRoamingNetwork(this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.connect_via_roaming_network)
                        .setMessage(R.string.roaming_network_tip)
                        .setView(cb)
                        .setInverseBackgroundForced(true)
                        .setPositiveButton(R.string.connect, new RoamingConfirmListener(this)
                        )
                        .setNegativeButton(R.string.cancel, new RoamingCancelListener(this))
                        .show();
            }
        }
    }

    final void startDownloadIfValid() {
        if (downloadUri.length() < 10) {
            DialogHelper.showMessage(serverReplied ? R.string.cannot_download : R.string.bad_connection);
        } else {
            showDownloadingViews();
            startDownload();
        }
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    private void showDownloadingViews() {
        updateButton.setVisibility(View.GONE);
        sizeLabel.setVisibility(View.GONE);

        cancelButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        downloadingText.setVisibility(View.VISIBLE);
        sizeRow.setVisibility(View.VISIBLE);
    }

    final void showIdleViews() {
        cancelButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        downloadingText.setVisibility(View.GONE);
        sizeRow.setVisibility(View.GONE);

        updateButton.setVisibility(View.VISIBLE);
        sizeLabel.setVisibility(View.VISIBLE);
    }

    final void startDownloadService() {
        final Intent intent = new Intent(
                this,
                DownloadService.class);
        intent.putExtra("com.cyvatro.sketchbook.galaxy.network.download.url", downloadUri);
        intent.putExtra("com.cyvatro.sketchbook.galaxy.network.download.destination", apkName(versionCode));
        intent.putExtra("com.cyvatro.sketchbook.galaxy.network.result.receiver",
                downloadReceiver);


        intent.putExtra("com.cyvatro.sketchbook.galaxy.network.file.size", contentSize);
        startService(intent);
    }

    private void startDownload() {
        if (readyToDownload) {
            readyToDownload = false;
            startDownloadService();
        } else {
            requestDownloadCheck();
        }
    }

    private void requestDownloadCheck() {
        cancelTasks();
        if (NetworkHelper.isCtcNetwork(getInstance())) {
            DialogHelper.showCtcDialog();
        } else {
            sizeCheckTask = new FetchTask(2, false, new ServerInfoListener(this));
            sizeCheckTask.execute();
        }
    }

    private void cancelTasks() {
        cancelTask(fetchInfoTask);
        cancelTask(pendingTask);
        cancelTask(sizeCheckTask);
    }

    private void cancelTask(FetchTask task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    final void stopDownloadService() {
        DownloadService.setCancelled(true);
    }

    private void installApk(File apkFile) {
        if (installing || !apkFile.exists()) { return; }
        installing = true;

        progressBar.getProgressDrawable().setColorFilter(0xFF00FF00, PorterDuff.Mode.SRC_OVER);
        downloadingText.setVisibility(View.VISIBLE);
        downloadingText.setText(getString(R.string.installing));
        cancelButton.setEnabled(false);
        sizeRow.setVisibility(View.GONE);
        progressBar.setIndeterminate(true);

        ApkInstaller.install(this, apkFile.getAbsolutePath(),
                new InstallResultListener(this),
                new FailureListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (!sizeLoaded && !UpdateMainActivity.returningFromIndex) {
            checkForUpdate();
        }

        UpdateMainActivity.returningFromIndex = false;
    }


    public void openIndexActivity(int pageNumber) {
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("Key_StartIndex", pageNumber);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode){
            UpdateMainActivity.returningFromIndex = true;
        }
        else{
            UpdateMainActivity.returningFromIndex = false;
        }
    }

}
