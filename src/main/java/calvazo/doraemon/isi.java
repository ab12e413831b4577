/*
 * Shows one stored video. It reads the video's row from the local database, fills in the title,
 * date, description and header image, and plays the video in an embedded YouTube player that
 * resumes near the last saved position. When the row has no large thumbnail, a background task
 * asks the YouTube Data API for the description, thumbnail and frame size, stores them, and then
 * calls getdata again to redraw the screen. Playback callbacks save the position and duration,
 * show and hide the cover panels, and time the ads. Banner, interstitial and rewarded ads are
 * requested on every getdata and every configuration change unless the ad-removal preference or
 * that ad type's disable flag is set. The back, home and back-icon exits first try to show a
 * full-screen ad and only finish once it closes.
 */
package calvazo.doraemon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu.MenuItem;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu.YouTubePlayerMenu;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class isi extends AppCompatActivity {

    /**
     * Top banner. Apart from loading, its visibility is changed only by the playback timer in
     * onCurrentSecond (in landscape) and by cekAdsHadOpened; ad2 is the bottom banner, which
     * becomes visible when it loads.
     */
    AdView ad;
    AdView ad2;

    ImageView bplay;
    private ImageView fullscrn;
    ImageView back;
    ImageView background;
    TextView status;
    TextView judul;
    TextView tgl;
    TextView views;
    TextView isiView;
    ProgressBar loadingvideo;
    SwipeRefreshLayout refreshLayout;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer youTubePlayer;
    YouTubePlayerMenu youTubePlayerMenu;
    PlayerUIController playerUIController;
    /**
     * Panels over the player. They are made visible on every PLAYING state and hidden again a
     * little over 3.3 seconds into the stream, as worked out in onCurrentSecond.
     */
    LinearLayout tutupatas;
    LinearLayout tutupbawah;

    private RewardedVideoAd mRewardedVideoAd;
    database db;
    InterstitialAd interstitial;

    /**
     * These string fields are filled by getdata from the video row. A non-empty ikonhd means the
     * row already holds fetched data, so no network request is made.
     */
    String videoId;
    String sjudul;
    String sfavorit;
    String stgl;
    String sisi;
    private String ringkas;
    String ikon;
    String ikonhd;

    /**
     * Read from the same favorit column as sfavorit. The action bar checks this int, while the
     * player menu compares the string.
     */
    private int favorit = 0;

    private boolean clickAdView = false;      //sudah klik ad banner top?
    private boolean clickAdView2 = false;      //sudah klik ad banner bot?
    private boolean clickInters = false;      //sudah klik ad fullscreen (Interstitial)?
    private boolean disableAdView = false;      //non-aktifkan ad banner top?
    private boolean disableAdView2 = false;      //non-aktifkan ad banner bot?
    private boolean disableInters = false;      //non-aktifkan ad fullscreen (Interstitial)?
    /**
     * One timestamp shared by all three ad types, so the most recent click sets the time used to
     * judge every pending click flag.
     */
    private long timeClickAd = 0;
    /**
     * Set by each exit path so the ad close callbacks call finish() instead of resuming playback.
     */
    boolean finish = false;
    /**
     * currentSec is the last second the player reported. pauseSec is the second at the last pause
     * or buffering. lastDuration is the resume position worked out in getdata.
     */
    float currentSec = 0;
    float pauseSec = 0;
    float lastDuration = 0;

    private SharedPreferences defpref;
    /**
     * Aspect ratio used for the portrait height. It starts at 16:9 and is replaced by the row's
     * width and height columns whenever a row is found.
     */
    int widthGbr = 16;
    int heightGbr = 9;
    /**
     * Refreshed by setTinggiGambar and read by the banner timer, which only touches the top banner
     * in landscape.
     */
    int orientation;
    /**
     * Set on a player error or a failed fetch. While it is true, displayRewardOrInterstitial shows
     * nothing and getdata starts no further fetch.
     */
    private boolean errorVideo = false;
    private boolean playerInit = false;      //player sudah mulai dibuat?
    /**
     * Chooses which entry of MainActivity.ArrayYoutubeAPIKey the getData task puts into its
     * request.
     */
    private int indexYoutubeAPI;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isi);

        defpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The disable flags are read once here. After that, cekAdsHadOpened updates both the
        // fields and the stored preferences.
        disableAdView = defpref.getBoolean(MainActivity.disableTopAd, false);
        disableAdView2 = defpref.getBoolean(MainActivity.disableBottomAd, false);
        disableInters = defpref.getBoolean(MainActivity.disableInters, false);
        indexYoutubeAPI = defpref.getInt(splash.IndexYoutubeAPI, 0);
        MobileAds.initialize(this, getString(R.string.idappadmob));
        ad = findViewById(R.id.adView);
        ad2 = findViewById(R.id.adView2);
        // Top banner listener. It records when a click leaves the app so cekAdsHadOpened can judge
        // the click on return.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                clickAdView = true;
                timeClickAd = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), getString(R.string.thankyou), Toast.LENGTH_SHORT).show();
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }


        });
        ad2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The bottom banner only becomes visible after an ad has loaded, and never once it
                // is disabled.
                if (!disableAdView2) {
                    ad2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdLeftApplication() {
                clickAdView2 = true;
                timeClickAd = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), getString(R.string.thankyou), Toast.LENGTH_SHORT).show();
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }


        });
        db = new database(getApplicationContext());

        // The ringkas and ikon extras are shown straight away, so the screen has a summary and
        // picture before the row and any fetch replace them.
        videoId = getIntent().getStringExtra("videoId");
        ringkas = getIntent().getStringExtra("ringkas");
        ikon = getIntent().getStringExtra("ikon");
        tutupatas = findViewById(R.id.tutupatas);
        tutupbawah = findViewById(R.id.tutupbawah);

        refreshLayout = findViewById(R.id.refresh);
        relativeLayout = findViewById(R.id.relativ);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        judul = findViewById(R.id.judulisi);
        isiView = findViewById(R.id.isiisi);
        tgl = findViewById(R.id.tglisi);
        views = findViewById(R.id.views);
        bplay = findViewById(R.id.play);
        back = findViewById(R.id.back);
        background = findViewById(R.id.background);
        loadingvideo = findViewById(R.id.loadingvideo);
        status = findViewById(R.id.status);
        fullscrn = findViewById(R.id.fullscrn);
        // Works like onBackPressed. If an ad is shown, its close callback finishes the activity;
        // otherwise it finishes at once.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish = true;
                if (!displayRewardOrInterstitial()) finish();
            }
        });
        fullscrn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullscreen();
            }
        });

        // Sizes the views with the default 16:9 first. getdata sizes them again once the row's
        // aspect ratio is known.
        setTinggiGambar();
        isiView.setText(ringkas);
        Picasso
                .get()
                .load(ikon)
                .placeholder(R.drawable.header)
                .into(background);
        // The first getdata also builds the player and starts the first ad requests.
        getdata(videoId);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pull-to-refresh reloads the row and requests the ads again, but keeps the existing
        // player.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getdata(videoId);
            }
        });
    }

    /**
     * Builds the player once. When the player becomes ready it attaches the state listener and
     * loads videoId at lastDuration. It also sets up the controller's buttons and takes the menu,
     * which getdata then fills.
     */
    private void initializeYouTubePlayer() {
        // Set before the asynchronous initialize call, so a refresh that arrives before
        // onInitSuccess does not start a second build.
        playerInit = true;
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(@NonNull final YouTubePlayer initializedYouTubePlayer) {
                youTubePlayer = initializedYouTubePlayer;
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // The player starts muted. The PLAYING state raises the volume to 100, and
                        // PAUSED or ENDED sets it back to 0.
                        initializedYouTubePlayer.setVolume(0);
                        // The play button only gets its action once the player is ready, so
                        // youTubePlayer is already assigned when it is tapped.
                        bplay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                youTubePlayer.play();
                            }
                        });
                        // Added from inside onReady, so this listener is attached once per player.
                        // Its own onReady is left empty because it arrives after ready.
                        initializedYouTubePlayer.addListener(new YouTubePlayerListener() {
                            @Override
                            public void onReady() {

                            }

                            @Override
                            public void onStateChange(@NonNull PlayerConstants.PlayerState state) {
                                if (state == PlayerConstants.PlayerState.BUFFERING) {
                                    status.setText("BUFFERING");
                                    status.setVisibility(View.VISIBLE);
                                    bplay.setVisibility(View.INVISIBLE);
                                    loadingvideo.setVisibility(View.VISIBLE);
                                    // Buffering counts as a pause. After a seek past 3.3 s, the
                                    // panels hide once 0.2 s more have played.
                                    pauseSec = currentSec;
                                }
                                if (state == PlayerConstants.PlayerState.ENDED) {
                                    youTubePlayerView.setVisibility(View.INVISIBLE);
                                    bplay.setVisibility(View.VISIBLE);
                                    loadingvideo.setVisibility(View.INVISIBLE);
                                    initializedYouTubePlayer.setVolume(0);
                                }
                                if (state == PlayerConstants.PlayerState.PLAYING) {
                                    bplay.setVisibility(View.INVISIBLE);
                                    youTubePlayerView.setVisibility(View.VISIBLE);
                                    loadingvideo.setVisibility(View.INVISIBLE);
                                    initializedYouTubePlayer.setVolume(100);
                                    status.setVisibility(View.INVISIBLE);
                                    // The panels are raised on every move into PLAYING, including
                                    // a resume after a pause.
                                    tutupatas.setVisibility(View.VISIBLE);
                                    tutupbawah.setVisibility(View.VISIBLE);
                                }
                                if (state == PlayerConstants.PlayerState.PAUSED) {
                                    youTubePlayerView.setVisibility(View.INVISIBLE);
                                    bplay.setVisibility(View.VISIBLE);
                                    loadingvideo.setVisibility(View.INVISIBLE);
                                    initializedYouTubePlayer.setVolume(0);
                                    pauseSec = currentSec;
                                }
                            }

                            @Override
                            public void onPlaybackQualityChange(@NonNull PlayerConstants.PlaybackQuality playbackQuality) {

                            }

                            @Override
                            public void onPlaybackRateChange(@NonNull PlayerConstants.PlaybackRate playbackRate) {

                            }

                            @Override
                            public void onError(@NonNull PlayerConstants.PlayerError error) {
                                // The row for a video that cannot play is deleted, and errorVideo
                                // blocks further ads and fetches for this screen.
                                db.hapusvideo(videoId);
                                status.setText("ERROR");
                                status.setVisibility(View.VISIBLE);
                                bplay.setVisibility(View.INVISIBLE);
                                loadingvideo.setVisibility(View.INVISIBLE);
                                judul.setText("VIDEO TIDAK DAPAT DIPUTAR.\nSILAKAN GANTI VIDEO LAINNYA.");
                                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                                errorVideo = true;
                            }

                            @Override
                            public void onCurrentSecond(float second) {
                                currentSec = second;
                                // Example: with lastDuration 46.7, the panels hide once the
                                // reported second passes 50.0. A fresh start (0) hides them after
                                // 3.3 s.
                                if (second > lastDuration + 3.30f) {
                                    tutupatas.setVisibility(View.GONE);
                                    tutupbawah.setVisibility(View.GONE);
                                }
                                // Example: paused at 40.0, the panels hide when playback reaches
                                // 40.2. A pause before 3.3 s leaves this rule to the one above.
                                if(pauseSec>=3.3f && (currentSec-pauseSec)>=0.2f){
                                    tutupatas.setVisibility(View.GONE);
                                    tutupbawah.setVisibility(View.GONE);
                                }
                                // A full-screen ad is tried when a callback lands within 0.1 s
                                // after each 300-second mark, for example at 300.05. A callback
                                // that skips that window skips the ad.
                                if(second>1) {
                                    float mod = second % 300;
                                    if (mod > 0 && mod < 0.10) {
                                        displayRewardOrInterstitial();
                                    }
                                }
                                // Together with the 120-second rule below, the top banner is shown
                                // at 60, hidden at 120, shown at 180 and hidden at 240. At each
                                // 120 mark, the show and the hide run in the same callback, so the
                                // hide wins.
                                if(second>1) {
                                    float mod = second % 60;
                                    if (mod > 0 && mod < 0.10) {
                                        if (!disableAdView && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            ad.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                if(second>1) {
                                    float mod = second % 120;
                                    if (mod > 0 && mod < 0.10) {
                                        if (!disableAdView && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            ad.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // Every position callback saves the position and the last-viewed
                                // time, so getdata can resume from here next time.
                                db.updateLastDurasi(new String[]{String.valueOf(currentSec), videoId});
                                db.updateLastView(videoId);
                            }

                            @Override
                            public void onVideoDuration(float duration) {
                                // The stored duration lets getdata restart videos whose saved
                                // position is within 1 s of the end.
                                db.updateDurasi(new String[]{String.valueOf(duration), videoId});
                            }

                            @Override
                            public void onVideoLoadedFraction(float loadedFraction) {

                            }

                            @Override
                            public void onVideoId(@NonNull String videoId) {

                            }

                            @Override
                            public void onApiChange() {

                            }
                        });
                        // Starts at the resume position worked out by getdata before this point.
                        initializedYouTubePlayer.loadVideo(videoId, lastDuration);
                    }
                });
            }
        }, true);

        // The controller and menu are available straight after initialize is called, so getdata
        // can fill the menu even before the player is ready.
        playerUIController = youTubePlayerView.getPlayerUIController();
        playerUIController.showYouTubeButton(false);

        playerUIController.setFullScreenButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullscreen();
            }
        });

        playerUIController.setCustomAction1(
                getResources().getDrawable(R.drawable.rewind), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Seeks relative to the last reported second, not to a live position.
                        youTubePlayer.seekTo(currentSec-10);
                    }
                });
        playerUIController.setCustomAction2(
                getResources().getDrawable(R.drawable.forward), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        youTubePlayer.seekTo(currentSec+10);
                    }
                });
        playerUIController.showCustomAction1(true);
        playerUIController.showCustomAction2(true);
        playerUIController.showMenuButton(true);
        // getdata needs this menu, which is why it calls initializeYouTubePlayer before it uses
        // youTubePlayerMenu.
        youTubePlayerMenu = playerUIController.getMenu();
        playerUIController.showSeekBar(true);
    }

    /**
     * Switches between fullscreen landscape with hidden system bars and the normal layout with the
     * user's orientation. In both directions it resizes the views and changes the icon.
     */
    private void setFullscreen() {
        if (!youTubePlayerView.isFullScreen()) {
            hideSystemUI();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            youTubePlayerView.enterFullScreen();
            // Runs after enterFullScreen, so isFullScreen is already true and the height uses the
            // real display size, which includes the system bars.
            setTinggiGambar();
            fullscrn.setImageResource(R.drawable.extfullscrn);
        } else {
            showSystemUI();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            youTubePlayerView.exitFullScreen();
            setTinggiGambar();
            fullscrn.setImageResource(R.drawable.fullscrn);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be cleared when focus moves away, so they are applied again whenever
        // focus returns in fullscreen.
        if (hasFocus && youTubePlayerView.isFullScreen()) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // With sticky immersive mode, bars shown by a swipe hide again by themselves. The layout
        // flags keep content drawn under the bars.
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    private void showSystemUI() {
        // Leaving only LAYOUT_STABLE clears the hide flags, so the status and navigation bars show
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Rotation resizes the views and requests fresh ads. Immersive mode is only set when an ad is
     * created, so recreating the ads lets them match the new fullscreen state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setTinggiGambar();
        if (!defpref.getBoolean(MainActivity.prefHapusIklan, false)) {
            if (!disableInters) requestNewInterstitial();
            if (!disableAdView) MainActivity.requestAdView(ad);
            if (!disableAdView2) MainActivity.requestAdView(ad2);
            if (!disableInters) {
                // The previous rewarded ad is destroyed before requestRewardedVideo replaces the
                // field.
                if(mRewardedVideoAd!=null) mRewardedVideoAd.destroy(this);
                requestRewardedVideo();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the header image and the player to the same height. Landscape uses the full screen
     * height. Portrait uses width × heightGbr / widthGbr with integer division, for example 1080 ×
     * 9 / 16 = 607.
     */
    private void setTinggiGambar() {
        Point size = new Point();
        if (youTubePlayerView.isFullScreen()) {
            getWindowManager().getDefaultDisplay().getRealSize(size);
        } else {
            getWindowManager().getDefaultDisplay().getSize(size);
        }
        int width = size.x;
        int height = size.y;

        // Layout requests are only queued, so the heights set below still apply in the next layout
        // pass.
        background.requestLayout();
        youTubePlayerView.requestLayout();

        orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            background.getLayoutParams().height = height;
            youTubePlayerView.getLayoutParams().height = height;
        } else {
            background.getLayoutParams().height = width * heightGbr / widthGbr;
            youTubePlayerView.getLayoutParams().height = width * heightGbr / widthGbr;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and destroys the ads along with the activity.
        youTubePlayerView.release();
        if(mRewardedVideoAd!=null) mRewardedVideoAd.destroy(this);
        ad.destroy();
        ad2.destroy();
        super.onDestroy();
    }

    // Request a new interstitial ad
    private void requestNewInterstitial() {
        // A new interstitial is made on each call, and it replaces the previous one in the field.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interest));
        if (youTubePlayerView.isFullScreen()) {
            // Immersive mode is decided only when the ad is created, based on fullscreen at that
            // moment.
            interstitial.setImmersiveMode(true);
        }
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Playback pauses while the ad covers the screen. onAdClosed resumes it.
                if(youTubePlayer!=null) youTubePlayer.pause();
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                clickInters = true;
                timeClickAd = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), getString(R.string.thankyou), Toast.LENGTH_SHORT).show();
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // On an exit path the activity finishes after the ad. Otherwise playback resumes
                // and the next interstitial is requested, so one is ready for the next 300-second
                // mark.
                if(finish) finish();
                else{
                    if(youTubePlayer!=null) youTubePlayer.play();
                    if (!defpref.getBoolean(MainActivity.prefHapusIklan, false) && !disableInters) {
                        requestNewInterstitial();
                    }
                }
                super.onAdClosed();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true only if an ad was actually shown. The rewarded ad is preferred over the
     * interstitial. Exit callers call finish() themselves when this returns false.
     */
    public boolean displayRewardOrInterstitial() {
        if (!defpref.getBoolean(MainActivity.prefHapusIklan, false) && !isFinishing() && !disableInters) {
            if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()&& !errorVideo) {
                Toast.makeText(getApplicationContext(), getString(R.string.klikinterst), Toast.LENGTH_SHORT).show();
                mRewardedVideoAd.show();
                return true;
            } else if (interstitial != null && interstitial.isLoaded()&& !errorVideo) {
                Toast.makeText(getApplicationContext(), getString(R.string.klikinterst), Toast.LENGTH_SHORT).show();
                interstitial.show();
                return true;
            }
        }
        return false;
    }

    private void requestRewardedVideo() {
        // The listener works like the interstitial one: pause on open, finish or resume on close,
        // and a click that leaves the app counts toward the interstitial disable flag.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        if (youTubePlayerView.isFullScreen()) {
            mRewardedVideoAd.setImmersiveMode(true);
        }
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if(youTubePlayer!=null) youTubePlayer.pause();
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if(finish) finish();
                else {
                    if(youTubePlayer!=null) youTubePlayer.play();
                    if (!defpref.getBoolean(MainActivity.prefHapusIklan, false) && !disableInters) {
                        // Reloads the same rewarded instance after closing, so a later display
                        // call can find it loaded.
                        mRewardedVideoAd.loadAd(getString(R.string.reward), new AdRequest.Builder().build());
                    }
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // A rewarded ad click sets clickInters, so it can disable full-screen ads just as
                // an interstitial click does.
                clickInters = true;
                timeClickAd = System.currentTimeMillis();
                Toast.makeText(getApplicationContext(), getString(R.string.thankyou), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        mRewardedVideoAd.loadAd(getString(R.string.reward), new AdRequest.Builder().build());
    }

    RelativeLayout relativeLayout;

    /**
     * Loads the row for id into fields and views. It starts a fetch when the large thumbnail is
     * missing, builds the player once, rebuilds the favourite menu item, requests ads and redraws
     * the action bar. The fetch task and the favourite actions all come back here.
     */
    public void getdata(String id) {
        refreshLayout.setRefreshing(false);
        // sqlEscapeString quotes the id, so a quote inside it cannot end the string literal early.
        Cursor cu = db.Selek("select * from video where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)) + " ");
        if (cu.moveToFirst()) {
            sjudul = cu.getString(cu.getColumnIndex("judul"));
            sfavorit = cu.getString(cu.getColumnIndex("favorit"));
            favorit = cu.getInt(cu.getColumnIndex("favorit"));
            stgl = cu.getString(cu.getColumnIndex("waktu"));
            sisi = cu.getString(cu.getColumnIndex("isi"));
            widthGbr = cu.getInt(cu.getColumnIndex("width"));
            heightGbr = cu.getInt(cu.getColumnIndex("height"));
            ikonhd = cu.getString(cu.getColumnIndex("ikonbesar"));
            float durasi = cu.getFloat(cu.getColumnIndex("durasi"));
            lastDuration = cu.getFloat(cu.getColumnIndex("lastdurasi"));
            // Example: durasi 120 and lastdurasi 119.5 give 0, so a finished video starts over.
            if (lastDuration>durasi-1.00f) lastDuration=0.00f;
            // Backs up 3.3 s, for example 50.0 becomes 46.7. The panel rule in onCurrentSecond
            // then hides the panels exactly at the saved position.
            if (lastDuration>=3.30f) lastDuration=lastDuration -3.30f;
        }
        cu.close();
        setTinggiGambar();
        // A stored large thumbnail means the row is complete. Otherwise the getData task fetches
        // it, unless an earlier error already set errorVideo.
        if (ikonhd != null && !ikonhd.isEmpty()) {
            Picasso
                    .get()
                    .load(ikonhd)
                    .placeholder(R.drawable.header)
                    .into(background);
        } else if (!errorVideo) new getData().execute();
        views.setVisibility(View.GONE);
        if (sisi != null) {
            if (!sisi.isEmpty()) isiView.setText(sisi);
        }
        // The player is built only once, even while its set-up has not yet handed it over. Later
        // refreshes reuse it, so listeners are not added twice.
        if (!playerInit) initializeYouTubePlayer();
        judul.setText(sjudul);
        // The first row of bahasa gives the language code used to spell out the weekday and month.
        Cursor cursor = db.Selek("select kode from bahasa");
        if (cursor.moveToFirst()) {
            // Only the text before "T" is parsed as yyyy-MM-dd, then formatted as a full weekday,
            // day, month name and year.
            tgl.setText(getStringDateWithFormat(stringToDate(stgl.split("T")[0]), "EEEE, d MMMM y", cursor.getString(0), null));
        }
        cursor.close();
        judul.setVisibility(View.VISIBLE);
        tgl.setVisibility(View.VISIBLE);
        isiView.setVisibility(View.VISIBLE);

        // Removes the previous favourite item before adding one, so repeated refreshes leave a
        // single toggle in the player menu.
        if (youTubePlayerMenu.getItemCount() > 0) youTubePlayerMenu.removeItem(0);
        if (sfavorit.equals("0")) {
            youTubePlayerMenu.addItem(new MenuItem(getString(R.string.addfav), android.R.drawable.star_on, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.favorit(new String[]{"1", videoId});
                    Toast.makeText(getApplicationContext(), getString(R.string.hasaddfav), Toast.LENGTH_SHORT).show();
                    youTubePlayerMenu.dismiss();
                    youTubePlayerMenu.removeItem(0);
                    // After the database write, getdata runs again, so the menu and the action bar
                    // show the opposite toggle.
                    getdata(videoId);
                }
            }));
        } else if (sfavorit.equals("1")) {
            youTubePlayerMenu.addItem(new MenuItem(getString(R.string.delfav), android.R.drawable.star_off, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db.favorit(new String[]{"0", videoId});
                    Toast.makeText(getApplicationContext(), getString(R.string.hasdelfav), Toast.LENGTH_SHORT).show();
                    youTubePlayerMenu.dismiss();
                    youTubePlayerMenu.removeItem(0);
                    getdata(videoId);
                }
            }));
        }
        playerUIController.setMenu(youTubePlayerMenu);

        if (!defpref.getBoolean(MainActivity.prefHapusIklan, false)) {
            if (!disableAdView) MainActivity.requestAdView(ad);
            if (!disableAdView2) MainActivity.requestAdView(ad2);
            if (!disableInters) {
                // The previous rewarded ad is destroyed and replaced, so every refresh loads a
                // fresh one.
                if(mRewardedVideoAd!=null) mRewardedVideoAd.destroy(this);
                requestRewardedVideo();
            }
            if (!disableInters) {
                requestNewInterstitial();
            }
        }
        // Forces onCreateOptionsMenu to run again, so the share item and favourite button match
        // the data just loaded.
        invalidateOptionsMenu();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        android.view.MenuItem item = menu.findItem(R.id.action_share);
        if (sisi != null) {
            item.setVisible(true);
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            // Share is offered only once a description has been loaded, and the text sent is that
            // description.
            shareActionProvider.setShareIntent(createShareIntent(sisi));
        } else {
            item.setVisible(false);
        }

        // The action bar offers the toggle that matches the row's favorit, as the player menu does.
        if (favorit == 0) {
            menu.add(0, 1, 0, getString(R.string.addfav)).setIcon(android.R.drawable.btn_star_big_off).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (favorit == 1) {
            menu.add(0, 2, 0, getString(R.string.delfav)).setIcon(android.R.drawable.btn_star_big_on).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // Search and refresh are hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.refresh).setVisible(false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Goes through the same ad-then-finish path as the back icon and the home button.
        finish = true;
        if (!displayRewardOrInterstitial()) finish();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish = true;
            if (!displayRewardOrInterstitial()) finish();
        } else if (item.getItemId() == R.id.refresh) {
        } else if (item.getItemId() == 1) {
            // Items 1 and 2 are the favourite buttons added in onCreateOptionsMenu. The screen
            // reloads only when db.favorit reports success.
            if (db.favorit(new String[]{"1", videoId})) {
                Toast.makeText(getApplicationContext(), getString(R.string.hasaddfav), Toast.LENGTH_SHORT).show();
                getdata(videoId);
            }
        } else if (item.getItemId() == 2) {
            if (db.favorit(new String[]{"0", videoId})) {
                Toast.makeText(getApplicationContext(), getString(R.string.hasdelfav), Toast.LENGTH_SHORT).show();
                getdata(videoId);
            }
        }
        return true;
    }


    /**
     * Html.fromHtml turns the description's markup into styled text before it is put in the
     * plain-text share intent.
     */
    private Intent createShareIntent(String data) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(data));
        return shareIntent;
    }

    @Override
    protected void onStart() {
        // Runs on every return to the activity, including after an ad click took the user to
        // another app.
        cekAdsHadOpened();
        super.onStart();
    }

    /**
     * Judges each pending ad click by how long the user stayed away. At 10 seconds or more, that
     * ad type is disabled and the choice is saved to preferences. Under 10 seconds, only a toast
     * is shown. Each flag is cleared either way.
     */
    private void cekAdsHadOpened() {
        // Whole seconds since the last click. Example: a click, then a return 12 s later, gives
        // 12, which disables that ad type.
        long diff = (System.currentTimeMillis() - timeClickAd) / 1000;
        if (clickAdView) {
            if (diff >= 10) {
                disableAdView = true;
                // commit writes synchronously, so the disable flag is stored before the next
                // screen reads it.
                defpref.edit().putBoolean(MainActivity.disableTopAd, true).commit();
                ad.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.topbannerdisabled), Toast.LENGTH_SHORT).show();
                clickAdView = false;
            } else {
                clickAdView = false;
                Toast.makeText(getApplicationContext(), getString(R.string.cepatbacaiklan), Toast.LENGTH_SHORT).show();
            }
        }
        if (clickAdView2) {
            if (diff >= 10) {
                disableAdView2 = true;
                defpref.edit().putBoolean(MainActivity.disableBottomAd, true).commit();
                ad2.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.bottombannerdisabled), Toast.LENGTH_SHORT).show();
                clickAdView2 = false;
            } else {
                clickAdView2 = false;
                Toast.makeText(getApplicationContext(), getString(R.string.cepatbacaiklan), Toast.LENGTH_SHORT).show();
            }
        }
        if (clickInters) {
            if (diff >= 10) {
                disableInters = true;
                defpref.edit().putBoolean(MainActivity.disableInters, true).commit();
                Toast.makeText(getApplicationContext(), getString(R.string.interstdisabled), Toast.LENGTH_SHORT).show();
                clickInters = false;
            } else {
                clickInters = false;
                Toast.makeText(getApplicationContext(), getString(R.string.cepatbacaiklan), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String  getStringDateWithFormat(Date date, String format, String language, String timeZoneId) {
        // The Locale is built from a bare language code. A null timeZoneId keeps the device's
        // default zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format, new Locale(language));
        if (timeZoneId != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        return sdf.format(date);
    }

    public static Date stringToDate(String inputDateStr) {
        // If parsing fails, the current date set here is returned instead of an exception.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            date = format.parse(inputDateStr);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Fetches the video's details from the YouTube Data API and saves them with db.updateIsi.
     * onPostExecute then calls getdata to show them. Any failure sets eror and errorVideo, and the
     * message is shown as a toast.
     */
    private class getData extends AsyncTask {
        String errMsg;
        boolean eror;
        @Override
        protected void onPreExecute() {
            refreshLayout.setRefreshing(true);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Requests the snippet and player parts for videoId, using the API key chosen by
                // indexYoutubeAPI.
                Document doc = Jsoup
                        .connect(MainActivity.YoutubeAPI + "videos?key="+MainActivity.ArrayYoutubeAPIKey[indexYoutubeAPI]+"&part=snippet,player&id=" + videoId)
                        .ignoreContentType(true)
                        .followRedirects(true)
                        .get();
                // Uses the first item. An empty items array throws here and falls into the outer
                // catch, which marks the video as failed.
                JSONObject mainFeed = new JSONObject(doc.text()).getJSONArray("items").getJSONObject(0);
                JSONObject snippet = mainFeed.getJSONObject("snippet");
                JSONObject player = mainFeed.getJSONObject("player");

                String isiv = "";
                try {
                    isiv = snippet.getString("description").trim();
                } catch (Exception e) {
                }
                // A missing or blank description falls back to the summary passed in the intent.
                if (isiv == null || isiv.isEmpty()) isiv = ringkas;

                String ikon1;
                try {
                    // Prefers the standard thumbnail, then high, and finally the icon from the
                    // intent.
                    ikon1 = snippet.getJSONObject("thumbnails").getJSONObject("standard").getString("url");
                } catch (Exception e) {
                    try {
                        ikon1 = snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url");
                    } catch (Exception x) {
                        ikon1 = ikon;
                    }
                }

                String width = "16", height = "9";
                // If embedHtml has no iframe, playerInner is null, and the attr calls below throw
                // into their own catches, leaving the 16 and 9 defaults.
                Element playerInner = Jsoup.parse(player.getString("embedHtml")).select("iframe").first();

                try {
                    width = playerInner.attr("width").trim();
                } catch (Exception e) {
                }
                try {
                    height = playerInner.attr("height").trim();
                } catch (Exception e) {
                }

                // The order is description, thumbnail, width, height, "0", id, and it must match
                // what db.updateIsi expects.
                String[] data = new String[]{isiv,ikon1,width,height,"0",videoId};
                db.updateIsi(data);
                eror = false;
            } catch (Exception e) {
                errMsg = e.getMessage();
                eror = true;
                errorVideo = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            getdata(videoId);
            refreshLayout.setRefreshing(false);
            if (eror) {
                Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
