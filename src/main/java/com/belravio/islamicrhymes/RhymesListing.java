package com.belravio.islamicrhymes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

/**
 * The launcher screen: lists the rhymes and opens the tapped one in PlayRhyme, through the
 * interstitial when one is loaded.
 */
public class RhymesListing extends AppCompatActivity {
    Util util;
    ListView listView;
    AdMobClass adMobClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rhymes_listing);
        util = new Util();

        listView = findViewById(R.id.listView);
        listView.setAdapter(new AdapterRhymesListing(this, util.GetTitles()));

        adMobClass = new AdMobClass();
        AdView adView = findViewById(R.id.adView);
        adMobClass.setAdBanner(RhymesListing.this, adView);
        adMobClass.setInterstitial(RhymesListing.this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counted here, read by PlayRhyme.setAd when the player is left.
                Util.adCnt++;
                Intent intent = new Intent(RhymesListing.this, PlayRhyme.class);
                intent.putExtra("rhyme_id", String.valueOf(position));
                adMobClass.showInterstitial(RhymesListing.this, intent);
            }
        });
    }
}
