/*
 * Plays one rhyme's raw audio, chosen by the index in the string extra "rhyme_id", with
 * play/pause, stop and back controls, a seek bar, elapsed and total time labels, and native and
 * interstitial ads. Each playAudio call replaces the mediaPlayer field and reattaches the shared
 * completion listener. A Handler runs the run Runnable every 500 ms: while playing it moves the
 * seek bar and labels, and after a stop it resets them to zero. playStatus and isStopped together
 * decide whether the play button pauses, resumes, or rebuilds the player. Leaving through track
 * completion, the back icon or the back key calls setAd, which may show the interstitial.
 */
package com.belravio.islamicrhymes;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

public class PlayRhyme extends AppCompatActivity {
    Util util;
    MediaPlayer mediaPlayer;
    Bundle bundle;
    SeekBar seekBar;
    TextView txtTotalDuration, txtCurrentDuration;
    ImageView ivStatus, ivStop, ivBack;
    /**
     * Row index into Util's audio table; it selects both the title and the audio resource.
     */
    int rhyme_id;
    AdMobClass adMobClass;
    private int position = 0;
    long totalDuration;
    long currentDuration;

    Handler seekHandler = new Handler();
    /**
     * True while audio plays; false when paused or stopped.
     */
    boolean playStatus = false;
    /**
     * Set after stop(). A stopped MediaPlayer cannot simply be started again, so the play button
     * rebuilds it through playAudio instead.
     */
    boolean isStopped = false;
    int getCnt = 0;
    MediaPlayer.OnCompletionListener onCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_rhyme);
        util = new Util();
        bundle = getIntent().getExtras();
        // The extra is a string, so a non-numeric value throws NumberFormatException here.
        rhyme_id = Integer.valueOf(bundle.getString("rhyme_id"));
        getSupportActionBar().setTitle(util.GetTitle(rhyme_id));

        adMobClass = new AdMobClass();
        NativeExpressAdView adView = findViewById(R.id.adView);
        adMobClass.setAdNative(PlayRhyme.this, adView);
        // Loaded now so an ad may be ready by the time setAd runs on leaving.
        adMobClass.setInterstitial(PlayRhyme.this);

        seekBar = findViewById(R.id.seekBar);
        ivStatus = findViewById(R.id.ivStatus);
        ivStop = findViewById(R.id.ivStop);
        ivBack = findViewById(R.id.ivBack);
        txtTotalDuration = findViewById(R.id.txtTotalDuration);
        txtCurrentDuration = findViewById(R.id.txtCurrentDuration);

        // This player only lets playAudio pass its null check. playAudio releases it and replaces
        // it with a player created from the raw resource.
        mediaPlayer = new MediaPlayer();
        if (bundle != null) {
            playAudio(rhyme_id);
        }

        // Registered after playAudio, so it attaches to the player created there. playAudio hands
        // it on to each later player.
        onCompletion = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the track ends, the listing opens and an interstitial may follow.
                Intent newActivity = new Intent(PlayRhyme.this, RhymesListing.class);
                startActivity(newActivity);
                setAd();
            }
        };
        mediaPlayer.setOnCompletionListener(onCompletion);

        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases: playing means pause; stopped means rebuild the player from the
                // resource; paused means resume the same player.
                if (playStatus) {
                    mediaPlayer.pause();
                    ivStatus.setImageResource(R.drawable.play);
                    playStatus = false;
                } else {
                    if (isStopped) {
                        isStopped = false;
                        playAudio(rhyme_id);
                    } else {
                        mediaPlayer.start();
                        ivStatus.setImageResource(R.drawable.pause);
                        playStatus = true;
                    }
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped only if it is running; the listing opens either way.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        isStopped = true;
                        playStatus = false;
                        ivStatus.setImageResource(R.drawable.play);
                    }
                }
                Intent intent = new Intent(PlayRhyme.this, RhymesListing.class);
                startActivity(intent);
                setAd();
            }
        });
        ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    isStopped = true;
                    playStatus = false;
                    ivStatus.setImageResource(R.drawable.play);
                    // With isStopped set, run takes the seekToStart branch, which resets the bar
                    // and the elapsed label.
                    seekHandler.postDelayed(run, 500);
                }
            }
        });
    }

    /**
     * Shows the ad only when adCnt is even and then resets it to 0; while adCnt stays at 0, every
     * call qualifies.
     */
    public void setAd() {
        if (util.adCnt % 2 == 0) {
            adMobClass.displayInterstitial();
            util.adCnt = 0;
        }
    }

    /**
     * Both branches repost run after 500 ms, so once started the loop continues until onDestroy
     * removes it.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            if (!isStopped) {
                seekUpdation();
            } else {
                seekToStart();
            }
        }
    };

    public void seekToStart(){
        if (mediaPlayer != null) {
            txtCurrentDuration.setText("0:00");
            // After a stop the total duration stays visible while the elapsed time reads 0:00.
            txtTotalDuration.setText("" + util.milliSecondsToTimer(mediaPlayer.getDuration()));
        }
        seekBar.setProgress(0);
        seekHandler.postDelayed(run, 500);
    }

    public void seekUpdation() {
        if (mediaPlayer != null) {
            txtTotalDuration.setText("" + util.milliSecondsToTimer(mediaPlayer.getDuration()));
            txtCurrentDuration.setText("" + util.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
        }
        // Progress is in milliseconds, matching the maximum that playAudio sets from getDuration.
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        seekHandler.postDelayed(run, 500);
    }

    /**
     * The position parameter is a rhyme index. The old player is released. MediaPlayer.create
     * returns a prepared player, so start() can follow immediately. The update loop is restarted
     * for the new track.
     */
    private void playAudio(int position) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(PlayRhyme.this, util.GetPath(position));
            mediaPlayer.setOnCompletionListener(onCompletion);
            mediaPlayer.start();
            playStatus = true;
            ivStatus.setImageResource(R.drawable.pause);
            seekBar.setMax(mediaPlayer.getDuration());
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            seekHandler.postDelayed(run, 500);
        }
    }

    /**
     * Fades from transparent to opaque in 50 ms after a 20 ms offset, reversing and repeating
     * forever, which produces a blink.
     */
    private Animation anim() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        return anim;
    }

    @Override
    public void onBackPressed() {
        // Same stop handling as the back icon; the activity then finishes through super, and setAd
        // runs afterwards.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                isStopped = true;
                playStatus = false;
                ivStatus.setImageResource(R.drawable.play);
            }
        }
        super.onBackPressed();
        setAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the periodic seek bar updates before the player is released
        seekHandler.removeCallbacks(run);
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Calls the superclass back handler directly, skipping this class's override, so
            // playback is not stopped here and setAd is not called.
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.right_menu:
                // The popup is anchored to the view of the right_menu item.
                util.showPopupMenu(PlayRhyme.this, R.id.right_menu);
                break;
        }
        return true;
    }

}
