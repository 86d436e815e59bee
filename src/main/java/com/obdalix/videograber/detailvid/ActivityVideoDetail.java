/*
 * Shows one video's details, fetches its list of progressive files, and lets the user stream a
 * file in ActivityPlayer or queue it with the system DownloadManager. onCreate reads the launching
 * bundle, loads the thumbnail with Glide and, for "public" videos, enqueues the detail request.
 * That response fills videoDetailItems and the list adapter. The thumbnail click and the list's
 * dialog both read videoDetailItems, then, by a random draw or for special content, go through
 * initinterstitial or initialReward, whose ad callbacks finish the request. Otherwise they go
 * straight to the player or to GenerateDownloadLinkAsyncTask, and delayed player starts run on a
 * sleepWait thread.
 */
package com.obdalix.videograber.detailvid;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.obdalix.videograber.R;
import com.obdalix.videograber.RateMyApp;
import com.obdalix.videograber.api.MovieService;
import com.obdalix.videograber.downloader.ApiClient;
import com.obdalix.videograber.downloader.ListVideoAdapter;
import com.obdalix.videograber.models.VideoDetailResponse;
import com.obdalix.videograber.player.ActivityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVideoDetail extends AppCompatActivity {
    private static final String TAG = "VideoDownload";
    /**
     * The bundle's long "id", kept as text.
     */
    public String idVid;
    public String img_url;
    public ImageView playVideo, button_play;
    public TextView ddescription;
    public TextView loading;
    MediaType JSON;
    OkHttpClient client;
    ListView lv;
    String name_title;
    /**
     * The bundle's "embed" value; onCreate requests the file list only when it equals "public", so
     * for any other value the list stays empty and the thumbnail tap does nothing.
     */
    String down_state;
    String link;
    Context context;
    ArrayList<String> listItem = new ArrayList<>();
    String streaming_url = "";
    String title = "";
    TextView tv;
    String d_Source_down;
    String d_Nama_down;
    String d_LinkThumbPlay_down;
    /**
     * When true, every play or download goes through an ad and skips the random draw.
     */
    Boolean specialContent = false;
    private ProgressBar progress_bar_scrap, progress_bar_image, progress_bar_lista;
    public String durl;
    String d_description;
    /**
     * Title from the bundle, used for the toolbar, the dialog title, the player's TITLE extra and
     * the downloaded file's name.
     */
    public String dnama;
    DrawerLayout mDrawerLayout;
    private RateMyApp rate;
    // The ads
    private AdView mAdView;
    private InterstitialAd mInterstitial;
    /**
     * The latest sleepWait started by an ad callback; each new one replaces this reference.
     */
    private Thread myThread;
    private Intent intent;
    InterstitialAd mInterstitialAd;
    RewardedVideoAd mRewardedVideoAd;
    /**
     * Retrofit service built on ApiClient.getClientDetail(), called through callVideoDetailVimeo.
     */
    private MovieService movieServiceDetail;
    /**
     * Starts empty, so taps made before the response arrives find no item; onResponse replaces it
     * with the same list it gives the adapter.
     */
    ArrayList<VideoDetailResponse.VideoDetailItem> videoDetailItems;
    String videoDetailStreaming;
    int page;
    String query;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        Toolbar toolbar = findViewById(R.id.toolbarDetail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle("Download or Streaming");
        rate = new RateMyApp(this, "Our Application", 0, 2);
        rate.setMessage("We need your support to maintain this app, would you kindly rate it? \nSupport with 5-STARS !");
        rate.setTextSize(16);
        rate.start();

        // Set before any click listener is attached, so the handlers never read null.
        videoDetailItems = new ArrayList<>();
        movieServiceDetail = ApiClient.getClientDetail().create(MovieService.class);

        lv = findViewById(R.id.listViewD);
        ddescription = findViewById(R.id.description);

        progress_bar_scrap = findViewById(R.id.progressBarScrap);
        progress_bar_image = findViewById(R.id.progressBarVdetail);
        playVideo = findViewById(R.id.playVideoTmb);
        progress_bar_scrap.setVisibility(View.VISIBLE);
        progress_bar_image.setVisibility(View.VISIBLE);

        // The launching intent must carry a bundle under "key_bundle"; its "title", "id", "embed",
        // "imgVid", "special" and "description" entries feed the fields set below.
        Bundle bundle = getIntent().getBundleExtra("key_bundle");

        dnama = bundle.getString("title");
        long id_video = bundle.getLong("id");
        idVid = String.valueOf(id_video);
        down_state = bundle.getString("embed");
        d_LinkThumbPlay_down = bundle.getString("imgVid");
        specialContent = bundle.getBoolean("special");
        d_description = bundle.getString("description");
        ddescription.setText(d_description);


        getSupportActionBar().setTitle(dnama);


        // Both listener paths hide the image spinner; returning false leaves Glide's own handling
        // of the target in place, so the image or failure is still applied to playVideo.
        Glide.with(this).load(d_LinkThumbPlay_down).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progress_bar_image.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                progress_bar_image.setVisibility(View.GONE);
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CenterCrop(this), new RoundedCornersTransformation(this, 20, 2))
                .crossFade()
                .into(playVideo);
        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first file in the list is played; until the detail response arrives the
                // list is empty and the tap is ignored.
                if (videoDetailItems.size() > 0) {
                    // mengambil link streaming value video_detail = list_video laman landing
                    String link_stream = videoDetailItems.get(0).getVid_url();
                    int x;
                    // random angka
                    Random random = new Random();
                    // nextInt(20) yields 0 to 19, and seven of those values (0, 3, 6, 9, 12, 15,
                    // 18) leave remainder 0, so a normal video shows an interstitial first on
                    // about 7 of 20 taps.
                    x = random.nextInt(20) % 3;
                    if (specialContent || x == 0) {
                        initinterstitial("open", dnama, link_stream);

                    } else {
                        Intent intent = new Intent(getApplicationContext(), ActivityPlayer.class);
                        intent.putExtra("SOURCE", link_stream);
                        intent.putExtra("TITLE", dnama);
                        startActivity(intent);
                    }
                }
            }
        });

        loadBanner();

        progress_bar_scrap.setVisibility(View.VISIBLE);
        Log.d(TAG, "onDownload State: " + down_state);
        // Only "public" videos are looked up; the call runs asynchronously, and Retrofit on
        // Android delivers onResponse and onFailure on the main thread, so both can touch views
        // directly.
        if (down_state.equals("public")) {
            callVideoDetailVimeo(String.valueOf(id_video)).enqueue(new Callback<VideoDetailResponse>() {
                @Override
                public void onResponse(Call<VideoDetailResponse> call, Response<VideoDetailResponse> response) {

                    VideoDetailResponse _detailsResponse = response.body();
                    Log.d(TAG, "onResponse: Body " + response.code() + " " + response.message());
                    Log.d(TAG, "onResponse: Code " + new Gson().toJson(_detailsResponse));
                    // An error status comes without a body, and a video may have no progressive
                    // file: both end as a failure. Otherwise this logs the first file's quality.
                    if (_detailsResponse == null || _detailsResponse.getRequestFiles().getRequestFilesProg().getVideoDetailItems().isEmpty()) {
                        onFailure(call, new IOException(response.code() + " " + response.message()));
                        return;
                    }
                    Log.d(TAG, "onResponse: " + _detailsResponse.getRequestFiles().getRequestFilesProg().getVideoDetailItems().get(0).getVid_quality());

                    // The click handlers read this field, so after this line they see the server's
                    // file list rather than the empty start list.
                    videoDetailItems = _detailsResponse.getRequestFiles().getRequestFilesProg().getVideoDetailItems();
                    // The adapter binds this same list, so ListView position p corresponds to
                    // videoDetailItems.get(p) in the item click handler below.
                    ListVideoAdapter listVideoAdapter = new ListVideoAdapter(getBaseContext(), R.layout.listdownload, videoDetailItems);

                    progress_bar_scrap.setVisibility(View.INVISIBLE);
                    lv.setAdapter(listVideoAdapter);

                }

                @Override
                public void onFailure(Call<VideoDetailResponse> call, Throwable t) {
                    Log.e(TAG, "onFailure: Gagal", t);
                    progress_bar_scrap.setVisibility(View.INVISIBLE);
                    Toast.makeText(ActivityVideoDetail.this, "This video can't be downloaded at this time", Toast.LENGTH_SHORT).show();
                }
            });
        }


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The position indexes videoDetailItems directly, because the adapter was built on
                // that list.
                final String link_down = videoDetailItems.get(position).getVid_url();
                String msg = "Streaming or Download ?";
                if (specialContent) {
                    msg = "Choise Streaming or Download Special Content";
                }

                AlertDialog dialog = new AlertDialog.Builder(ActivityVideoDetail.this)
                        .setTitle(dnama)
                        .setMessage(msg)

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Streaming", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                int x;
                                // random angka ganjil/genap
                                Random random = new Random();

                                // nextInt(20) % 2 is 0 for the ten even values from 0 to 19, so
                                // streaming a normal video shows a rewarded ad on about half the
                                // taps.
                                x = random.nextInt(20) % 2;

                                Log.d(TAG, "onClick: Random" + x);
                                Log.d(TAG, "onClick: Special Content" + specialContent.toString());
                                if (specialContent || x == 0) {
                                    initialReward("open", dnama, link_down);

                                } else {
                                    Intent intent = new Intent(getBaseContext(), ActivityPlayer.class);
                                    intent.putExtra("SOURCE", link_down);
                                    intent.putExtra("TITLE", dnama);
                                    startActivity(intent);
                                }

                            }
                        })

                        .setNegativeButton("Download", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                int x;
                                // random angka
                                Random random = new Random();

                                // As with the thumbnail, 7 of the 20 draws give 0, so about 35
                                // percent of normal downloads go through a rewarded ad first.
                                x = random.nextInt(20) % 3;

                                Log.d(TAG, "onClick: Random" + x);
                                Log.d(TAG, "onItemClick: " + lv.getItemAtPosition(position));
                                if (specialContent || x == 0) {
                                    initialReward("download", dnama, link_down);

                                } else {
                                    // The task gets dnama as its file name, so the saved file is
                                    // named after the video title.
                                    new GenerateDownloadLinkAsyncTask(link_down, dnama).execute();
                                }
                            }
                        })
                        .show();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Makes the toolbar's up arrow act like the back key.
            case android.R.id.home:
                onBackPressed();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the Call without running it; onCreate enqueues it.
     */
    private Call<VideoDetailResponse> callVideoDetailVimeo(String vId) {
        return movieServiceDetail.getVideoDetail(vId);
    }

    /**
     * Loads the banner in adViewDetail with a request that adds two test devices and a fixed set
     * of keywords for ad selection.
     */
    private void loadBanner() {
        // Set up an AdView request.
        mAdView = findViewById(R.id.adViewDetail);

        // Use an AdRequest.Builder to build an AdRequest.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.test_device_id))
                .addKeyword("bail bonds")
                .addKeyword("casino")
                .addKeyword("lawyer")
                .addKeyword("asset management")
                .addKeyword("insurance")
                .addKeyword("cryptocurrency")
                .addKeyword("mesothelioma law firm")
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds and loads a new interstitial on each call, replacing mInterstitialAd. A choise of
     * "open" ends in playback of link under the title nama, and any other value ends in a download
     * of link named after dnama.
     */
    private void initinterstitial(final String choise, final String nama, final String link) {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.int_unit_id));

        // Use an AdRequest.Builder to build an AdRequest.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.test_device_id))
                .addKeyword("bail bonds")
                .addKeyword("casino")
                .addKeyword("lawyer")
                .addKeyword("asset management")
                .addKeyword("insurance")
                .addKeyword("cryptocurrency")
                .addKeyword("mesothelioma law firm")
                .build();


        // Loading runs asynchronously; the listener attached next receives its outcome and carries
        // this call's choise, nama and link.
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads. If the load fails, the request goes ahead
                // without it.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (choise == "open") {
                    startActivity(new Intent(getBaseContext(), ActivityPlayer.class).putExtra("SOURCE", link).putExtra("TITLE", nama));
                } else {
                    new GenerateDownloadLinkAsyncTask(link, dnama).execute();
                }
            }

            // Once the ad shows, the follow-up action runs only when the user leaves the app from
            // it. Simply closing the ad starts neither playback nor a download.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(TAG, "onAdLeftApplication: ");
                centerToast(getBaseContext(), "Wait a second!\n Your request will open soon");
                Intent intent = new Intent(getBaseContext(), ActivityPlayer.class);
                intent.putExtra("SOURCE", link);
                intent.putExtra("TITLE", nama);
                if (choise == "open") {
                    // The player starts about 9 seconds later from a sleepWait thread, through the
                    // base context; a download instead starts at once.
                    myThread = new sleepWait(getBaseContext(), intent);
                    myThread.start();
                } else {
                    new GenerateDownloadLinkAsyncTask(link, dnama).execute();

                }


            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Counterpart of initinterstitial using a rewarded video: it initializes MobileAds with the
     * rewarded app id, takes the rewarded ad instance, attaches a listener carrying this call's
     * choise, nama and link, and then starts the load.
     */
    private void initialReward(final String choise, final String nama, final String link) {

        MobileAds.initialize(this, getString(R.string.admob_app_id_rev));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Toast.makeText(getBaseContext(), "Wait a second", Toast.LENGTH_SHORT).show();
                // Shows the ad only if it is still loaded when this callback runs.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Earning the reward performs the request at once: playback for "open", otherwise
                // a download named after dnama.
                if (choise == "open") {
                    Intent intent = new Intent(getBaseContext(), ActivityPlayer.class);
                    // Android expects FLAG_ACTIVITY_NEW_TASK when an activity is started through a
                    // non-activity context such as the base context used here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("SOURCE", link);
                    intent.putExtra("TITLE", nama);
                    startActivity(intent);
                } else {
                    new GenerateDownloadLinkAsyncTask(link, dnama).execute();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Follows the same delayed path as the interstitial: the player opens after about
                // 9 seconds, while a download starts immediately.
                centerToast(getBaseContext(), "Wait a second!\n Your request will open soon");
                Log.d(TAG, "onAdLeftApplication: ");
                Intent intent = new Intent(getBaseContext(), ActivityPlayer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("SOURCE", link);
                intent.putExtra("TITLE", nama);
                if (choise == "open") {
                    myThread = new sleepWait(getBaseContext(), intent);
                    myThread.start();
                } else {
                    new GenerateDownloadLinkAsyncTask(link, dnama).execute();
                }

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Without an ad the request goes ahead, as it does once the reward is earned.
                onRewarded(null);
            }
        });

        // Loads with a plain request, without the test devices and keywords that the banner and
        // interstitial requests add.
        mRewardedVideoAd.loadAd(getString(R.string.reward_unit_id), new AdRequest.Builder().build());


    }

    /**
     * Shows a long toast with its text centred where the toast's default view is a LinearLayout
     * whose first child is a TextView. From Android 11 on that view is null, and the text keeps
     * its default place.
     */
    public void centerToast(Context c, String text) {
        final Toast toast = Toast.makeText(c, text, Toast.LENGTH_LONG);
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout != null && toastLayout.getChildCount() > 0) {
            TextView textView = (TextView) toastLayout.getChildAt(0);
            textView.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * Waits 9000 ms on its own thread, then starts the given intent from the given context with
     * FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs. An interrupt during the wait
     * skips the start.
     */
    class sleepWait extends Thread {
        Context context;
        Intent i;

        sleepWait(Context context, Intent i) {
            this.context = context;
            this.i = i;
        }

        public void run() {
            try {
                sleep(9000);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }

    // Asynctask class
    private class GenerateDownloadLinkAsyncTask extends AsyncTask<Void, Void, String> {

        private ProgressDialog mProgressDialog;
        private String downloadLink;
        private String nameFile;

        /**
         * Holds the link to fetch and the name for the saved file; as an AsyncTask, each instance
         * can be run with execute() only once.
         */
        public GenerateDownloadLinkAsyncTask(String download, String file_name) {
            downloadLink = download;
            nameFile = file_name;
        }

        /**
         * Hands the link back unchanged, so onPostExecute receives null only when the task was
         * built with a null link.
         */
        @Override
        protected String doInBackground(Void... params) {
            String responseStr = null;
            try {

                responseStr = downloadLink;

            } catch (Exception e) {
                // ignore for print stack trace
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String downloadLink) {
            try {
                if (downloadLink == null) {

                    centerToast(context, "This video can't be downloaded at this time");

                } else {
                    // Files go into a VideoDownload folder at the root of external storage, which
                    // is created if it is missing.
                    File folder = new File(Environment.getExternalStorageDirectory() +
                            "/VideoDownload/");
                    if (!folder.exists()) {
                        folder.mkdir();//If there is no folder it will be created.
                    }
                    DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(downloadLink);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Allows Wi-Fi or mobile data but not roaming; the file lands in that folder
                    // as the name plus ".mp4", so the title "Cats" gives VideoDownload/Cats.mp4.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle("Video Downloader")
                            .setDescription("Downloading Video " + nameFile)
                            .setDestinationUri(Uri.fromFile(new File(folder, nameFile + ".mp4")));

                    downloadmanager.enqueue(request);
                    Toast.makeText(ActivityVideoDetail.this, "This video download queue", Toast.LENGTH_SHORT).show();


                    // Once the download is queued, the detail screen closes as if back were
                    // pressed.
                    onBackPressed();

                }

            } catch (Exception e) {
                // Any exception while building or enqueuing the request ends here with a log entry
                // and a toast, and the screen stays open.
                Log.e("Myapp", "Exception", e);
                Toast.makeText(ActivityVideoDetail.this, "This video can't be downloaded at this time", Toast.LENGTH_SHORT).show();
            }


        }
    }
}
