/*
 * Holds the app's content tables and helpers. The audio table maps a row index to a rhyme title
 * and raw resource, and GetTitles, GetTitle and GetPath all read it in row order, so that order
 * defines rhyme ids. The apps table drives a popup menu of rate, share and store links, filtered
 * by the current network country. Clicks open store pages, falling back from a market URI to a web
 * URL when no activity handles the first. milliSecondsToTimer formats player times, and adCnt is a
 * static counter shared by every instance.
 */
package com.belravio.islamicrhymes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Random;

public class Util {

    /**
     * Reused by every click in showPopupMenu's listener; each click overwrites both.
     */
    Uri uri;
    Intent intent;
    /**
     * Static, so the count is shared even though callers create a new Util each time.
     */
    public static int adCnt = 0;

    /**
     * Reordering or inserting rows changes which title and audio an existing rhyme_id selects.
     */
    Object[][] audios = {
            {"As Subhu Bada Min", R.raw.as_subhu_bada_min},
            {"Allah Huma Salle Ala", R.raw.allah_huma_salle_ala},
            {"Asma ul Husna", R.raw.asma_ul_husna},
            {"Arabic Alphabets", R.raw.arabic_alphabets},
            {"Arabic Counting", R.raw.arabic_counting},
            {"Bismillah, Bismillah", R.raw.bismillah},
            {"Buni Al Islam Ala Khamsin", R.raw.buni_al_islam},
            {"Give Thanks to Allah", R.raw.give_thanks_to_allah},
            {"Hayya Ala Salah", R.raw.hayya_ala_salah},
            {"Lab Pe Aati Hai Dua", R.raw.lab_pe_aati_hai_dua_banke},
            {"Labaik Allahuma Labaik", R.raw.labbaik_allahumma_labbaik},
            {"La Ilaha Illallah", R.raw.la_ilaha_illallah},
            {"Months in Islam", R.raw.months_in_islam},
            {"My Mother", R.raw.my_mother},
            {"Nabi un Nabi", R.raw.nabi_un_nabi},
            {"Pyari Maa Mujhko Teri Dua", R.raw.piyari_maa_mujh_ko_teri_dua_chahiye},
            {"Rahman Ya Rahman", R.raw.rahman_ya_rahman},
            {"Subhanallah Walhamdulillah", R.raw.subhanallah_walhamdulillah},
            {"Ya Nabi Salaam Alaika", R.raw.ya_nabi_salaam_alaika},
            {"Ya Taiba", R.raw.ya_taiba},};

    // Each entry: menu title, package name, menu item id, region ("all", "pk" or "nopk")
    Object[][] apps = {
            {"Rate this App", "rate_this_app", R.id.rate_this_app, "rate_this_app"},
            {"Share this App", "share_this_app", R.id.share_this_app, "share_this_app"},
            {"Jan Cartoon", "com.belravio.jancartoon", R.id.jan_cartoon, "all"},
            {"Islamic Ringtones", "com.utwa.islamicringtones", R.id.islamic_ringtones, "all"},
            {"Cricket Rankings", "com.belravio.icc.cricket.ranking", R.id.icc_rankings, "all"},
            {"Naats for Kids", "com.utwa.ayishaabdulbasit", R.id.ayisha, "nopk"},
            {"Maryam Masud (Tilawat)", "com.utwa.maryammasud", R.id.maryam_masud, "nopk"},
            {"Sui Gas Bill", "com.belravio.suigasbill", R.id.sui_gas_bill, "pk"},
            {"All Mobile Packages", "com.belravio.simpackages", R.id.sim_packages, "pk"},
            {"Check WAPDA Bill", "com.belravio.checkelectricitybill", R.id.check_electricity_bill, "pk"},};

    /**
     * On a "pk" network only "all" and "pk" rows qualify. Elsewhere only "all" and "nopk" rows
     * qualify, so the rate and share rows, whose column 1 is not a package name, never do. Under
     * either rule the current table leaves the list non-empty, so nextInt never receives 0.
     */
    public String GetRandomApp(Context context) {
        // getNetworkCountryIso gives a lowercase ISO code for the current network; anything other
        // than "pk", including an empty result, takes the second branch.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();

        final ArrayList<String> availApps = new ArrayList<String>();

        for (int i = 0; i < apps.length; i++) {
            if (countryCode.equals("pk")) {
                if (apps[i][3].equals("all") || apps[i][3].equals("pk")) {
                    availApps.add((String) apps[i][1]);
                }
            } else {
                if (apps[i][3].equals("all") || apps[i][3].equals("nopk")) {
                    availApps.add((String) apps[i][1]);
                }
            }
        }

        Random r = new Random();
        // With the current table, the pk case has 6 candidates and the other case has 5, so size
        // is never 0 for nextInt.
        return availApps.get(r.nextInt(availApps.size()));
    }

    /**
     * Titles are listed in table order, so a list position can be passed directly to GetTitle and
     * GetPath.
     */
    public ArrayList<String> GetTitles() {
        ArrayList<String> rhymeTitles = new ArrayList<>();
        for (int i = 0; i < audios.length; i++) {
            rhymeTitles.add((String) audios[i][0]);
        }
        return rhymeTitles;
    }

    /**
     * An id outside 0 to audios.length - 1 throws ArrayIndexOutOfBoundsException.
     */
    public String GetTitle(Integer id) {
        return (String) audios[id][0];
    }

    public Integer GetPath(Integer id) {
        return (Integer) audios[id][1];
    }

    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Example: 3725000 ms gives hours 1, minutes 125000/60000 = 2 and seconds 5, so the result
        // is "1:2:05"; 195000 ms gives "3:15". Only the seconds are zero-padded.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder before the division; the remainder is below 3600000,
        // so it fits in an int.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Returns column 1 of the first row whose id matches, or null when none does; for the rate and
     * share rows that column is not a package name.
     */
    public String getPackageName(int id) {
        String packageName = null;
        for (int i = 0; i < apps.length; i++) {
            if (id == (Integer) apps[i][2]) {
                packageName = (String) apps[i][1];
                break;
            }
        }
        return packageName;
    }

    public void showPopupMenu(Context context, int id) {
        final Context ctx = context;

        View v = ((Activity) context).findViewById(id);
        PopupMenu popupMenu = new PopupMenu(context, v);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = tm.getNetworkCountryIso();

        // Rate and share are always added, with orders 0 and 1; the other rows use their row index
        // as the order, so the menu keeps table order.
        popupMenu.getMenu().add(1, (Integer) apps[0][2], 0, (String) apps[0][0]);
        popupMenu.getMenu().add(1, (Integer) apps[1][2], 1, (String) apps[1][0]);
        for (int i = 2; i < apps.length; i++) {
            if (countryCode.equals("pk")) {
                if (apps[i][3].equals("all") || apps[i][3].equals("pk")) {
                    popupMenu.getMenu().add(1, (Integer) apps[i][2], i, (String) apps[i][0]);
                }
            } else {
                // Outside pk, every row not tagged "pk" qualifies, which with the current tags
                // means "all" and "nopk".
                if (!apps[i][3].equals("pk")) {
                    popupMenu.getMenu().add(1, (Integer) apps[i][2], i, (String) apps[i][0]);
                }
            }
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.rate_this_app:
                        // The market URI opens a store app; when no activity handles it, the catch
                        // below retries with the web URL.
                        uri = Uri.parse("market://details?id=" + ctx.getPackageName());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            ctx.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
                        }
                        break;
                    case R.id.share_this_app:
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String subject = ctx.getResources().getString(R.string.share_subject);
                        // The subject doubles as the lead-in to the store link in the message
                        // body.
                        String shareBody = subject + ": http://play.google.com/store/apps/details?id=" + ctx.getPackageName();
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        ctx.startActivity(Intent.createChooser(intent, "Share via"));
                        break;
                    default:
                        // Every store-link row ends up here and is mapped back to its package name
                        // through its menu id.
                        uri = Uri.parse("market://details?id=" + getPackageName(item.getItemId()));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            ctx.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName(item.getItemId()))));
                        }
                }
                return true;
            }
        });
        popupMenu.show();
    }

}
