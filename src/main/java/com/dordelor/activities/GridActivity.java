/*
 * Builds the main game-browsing screen: after an optional interstitial ad has finished, startGame
 * fills a scrolling header with recently played and recommended games above the full game grid. It
 * also wires the header buttons for the website, language choice, rating, sharing and privacy
 * consent. Game lists come from static Settings lists. The recently played list is also kept as
 * JSON under PLAYED_GAMES in SharedPreferences, and playGame reorders and saves it before opening
 * a game. The same package-named preferences file holds Started, GamesPlayed, Voted and
 * SelectedLanguage, which gate the ad, the rate prompt and the flag icon. Every branch of onCreate
 * ends by calling startGame, either at once or from the ad listener.
 */
package com.dordelor.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dordelor.R;
import com.dordelor.adapters.GameImageAdapter;
import com.dordelor.app.GameApp;
import com.dordelor.models.Game;
import com.dordelor.utils.AdManager;
import com.dordelor.utils.CustomAdManager;
import com.dordelor.utils.Settings;
import com.dordelor.utils.Strings;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GridActivity extends Activity {
	/**
	 * Row multipliers for the header strips: each strip shows the resource column count times
	 * these, so portrait shows two rows and landscape shows one.
	 */
	private int rows_count = 2;
	private int rows_land_count = 1;
	/**
	 * The editor and the reader both use the preferences file named after the package, which is
	 * the same file LanguageActivity writes SelectedLanguage into.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
	/**
	 * Kept in a field so that the load listener built in showForm can call show on the form once
	 * loading is done.
	 */
	private ConsentForm form;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);

		mActivity = this;

		sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        // The interstitial is tried only once the Started flag is set; every other path, including
        // a missing manager or an ad that has not loaded yet, builds the grid right away.
        if (Settings.SHOW_GRID_ADS && sharedPreferences.getBoolean("Started", false)) {
            final AdManager adManager = ((GameApp) getApplication()).getAdManager();
            if (adManager != null && adManager.adAvailable()) {
                InterstitialAd ad = adManager.getAd();
                if (ad.isLoaded()) {
                    // While an ad is showing, the grid stays unbuilt until the ad closes or fails,
                    // and then a fresh interstitial is requested for the next visit.
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            startGame();
                            adManager.requestNewInterstitial();
                        }

						@Override
						public void onAdLoaded() {

						}

						@Override
                        public void onAdFailedToLoad(int errorCode) {
                            startGame();
                            adManager.requestNewInterstitial();
                        }
                    });
                    ad.show();
                } else {
                    startGame();
                }
            } else {
                startGame();
            }
        } else {
            startGame();
        }
	}

	private void startGame() {
        int playCount = sharedPreferences.getInt("GamesPlayed", 0);
        boolean hasVoted = sharedPreferences.getBoolean("Voted", false);
        sharedPreferences.getBoolean("Invited", false);

        CustomAdManager customAdManager = ((GameApp) getApplication()).getCustomAdManager();

        // The new-app dialog takes priority. The rate dialog appears only on play counts that are
        // a positive multiple of five and not yet voted on: counts 5 and 10 show it, while 0 and 7
        // do not.
        if (Settings.NEW_APP_GRID_ON && customAdManager.adAvailable()) {
            showNewAppAd();
        } else if (playCount % 5 == 0 && playCount > 0 && !hasVoted) {
            rateDialog();
        }

        // Restores the recently played list from its JSON copy, defaulting to an empty array; the
        // null check below covers a parse that yields no list.
        Settings.PLAYED_GAMES = new Gson().fromJson(sharedPreferences.getString("PLAYED_GAMES", "[]"), new TypeToken<ArrayList<Game>>() {
        }.getType());

        if (Settings.PLAYED_GAMES == null)
            Settings.PLAYED_GAMES = new ArrayList<>();

        final Activity activity = this;

        GameImageAdapter adapter = new GameImageAdapter(this, Settings.NEW_GAMES, R.layout.thumb_view_all);

        GridViewWithHeaderAndFooter gridview = findViewById(R.id.grid);
        // The header holds both strips and the top buttons, so all of them scroll together with
        // the main grid.
        View header = getLayoutInflater().inflate(R.layout.grid_header, null);
        gridview.addHeaderView(header);
        gridview.setAdapter(adapter);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Click positions index straight into Settings.NEW_GAMES.
        gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                playGame(activity, Settings.NEW_GAMES, position);
            }
        });

        TextView tv_last_played_games = header.findViewById(R.id.last_played_games);
        tv_last_played_games.setText(Strings.getString(this, "last_played_games"));

        TextView tv_recomended_games = header.findViewById(R.id.recommended_games);
        tv_recomended_games.setText(Strings.getString(this, "recommended_games"));

        if (Settings.PLAYED_GAMES != null && Settings.PLAYED_GAMES.size() > 0) {
            LinearLayout ll = header.findViewById(R.id.played);
            ll.setVisibility(View.VISIBLE);
            GridView gridview_played = header.findViewById(R.id.grid_played);
            int count = getGridColumnsCount();

            // Shows at most one strip's worth of games: in portrait with cols_cnt of 3 that is 3 ×
            // 2 = 6 items. subList keeps the prefix, so a click position indexes the full
            // PLAYED_GAMES list to the same game.
            List list = Settings.PLAYED_GAMES.size() > count ? Settings.PLAYED_GAMES.subList(0, count) : Settings.PLAYED_GAMES;
            gridview_played.setAdapter(new GameImageAdapter(this, list, R.layout.thumb_view_last));
            gridview_played.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview_played.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    playGame(activity, Settings.PLAYED_GAMES, position);
                }
            });
        }
        if (Settings.RECOMMENDED_GAMES != null && Settings.RECOMMENDED_GAMES.size() > 0) {
            LinearLayout ll = header.findViewById(R.id.recommended);
            ll.setVisibility(View.VISIBLE);
            GridView gridview_recomended = header.findViewById(R.id.grid_recommended);
            int count = getGridColumnsCount();
            // Same truncation as the played strip, so click positions map onto the full
            // recommended list.
            List list = Settings.RECOMMENDED_GAMES.size() > count ? Settings.RECOMMENDED_GAMES.subList(0, count) : Settings.RECOMMENDED_GAMES;
            gridview_recomended.setAdapter(new GameImageAdapter(this, list, R.layout.thumb_view_recommended));
            gridview_recomended.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridview_recomended.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    playGame(activity, Settings.RECOMMENDED_GAMES, position);
                }
            });
        }

        header.findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.WEBSITE_URL));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(browserIntent);

            }
        });

        ImageView langbtn = header.findViewById(R.id.langbtn);
        langbtn.setImageResource(getCurrentFlagResourceID());
        langbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes here; LanguageActivity starts a new GridActivity when it
                // closes, so the flag is rebuilt from the newly saved choice.
                Intent intent = new Intent(activity, LanguageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ImageView ratebtn = header.findViewById(R.id.ratebtn);
        ratebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voted is set first so the periodic rate dialog stops appearing. The store link
                // is tried first, and the web link is used when no app can handle it.
                editor.putBoolean("Voted", true).apply();
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_MARKET_URL));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_URL));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(browserIntent);
                }
            }
        });
        startButtonAnimation(ratebtn);

        header.findViewById(R.id.sharebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.FACEBOOK_PAGE));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(browserIntent);
            }
        });

        Button btn_privacy = findViewById(R.id.btn_privacy);
        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the device is inside the EEA, or its location is unknown, the consent form
                // is shown. Elsewhere the privacy page opens in a browser, and a missing browser
                // is ignored.
                ConsentInformation consentInformation = ConsentInformation.getInstance(mActivity);
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    showForm();
                } else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.PRIVACY_URL));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(browserIntent);
                    } catch (android.content.ActivityNotFoundException ignored) {
                    }
                }
            }
        });
	}

    /**
     * Gives the number of games in one header strip: landscape uses cols_land_cnt × 1 and portrait
     * uses cols_cnt × 2. playGame also uses it as the cap on the saved played list, so that cap
     * follows the orientation at play time.
     */
    private int getGridColumnsCount(){
    	return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
			? getResources().getInteger(R.integer.cols_land_cnt) * rows_land_count
			: getResources().getInteger(R.integer.cols_cnt) * rows_count;
	}

	/**
	 * Maps the saved language code to its flag drawable; an unknown or missing code keeps the
	 * English flag, which matches the "en" default.
	 */
	private int getCurrentFlagResourceID() {
	    String lang = sharedPreferences.getString("SelectedLanguage", "en");

        int id = R.drawable.lang_en;

	    switch (lang) {
            case "de":
                id = R.drawable.lang_de;
                break;
            case "es":
                id = R.drawable.lang_es;
                break;
            case "fr":
                id = R.drawable.lang_fr;
                break;
            case "it":
                id = R.drawable.lang_it;
                break;
            case "nl":
                id = R.drawable.lang_nl;
                break;
            case "pl":
                id = R.drawable.lang_pl;
                break;
            case "pt":
                id = R.drawable.lang_pt;
                break;
            case "tr":
                id = R.drawable.lang_tr;
                break;
        }

	    return id;
    }

	/**
	 * Opens the game at position in the given list. html5 and highscore games become LAST_PLAYED,
	 * move to the front of the played list and open in WebviewActivity. web games open in an
	 * external browser. Any other type, or a position at or past the end, does nothing.
	 */
	private void playGame(Activity activity, ArrayList<Game> list, int position) {
		if (list.size() <= position)
			return;
		if (list.get(position).type.equals("html5") || list.get(position).type.equals("highscore")) {
			// A new Game built from copied fields keeps the URL change out of the source list. The
			// copy is taken before PLAYED_GAMES is reordered, which matters when list is
			// PLAYED_GAMES itself.
			Settings.LAST_PLAYED = new Game();
			Settings.LAST_PLAYED.id = list.get(position).id;
			Settings.LAST_PLAYED.type = list.get(position).type;
			Settings.LAST_PLAYED.thumb = list.get(position).thumb;
			Settings.LAST_PLAYED.name = list.get(position).name;
			// The locale is appended as an extra query parameter, replacing one that a last-played
			// URL already carries. For example, "...?id=7" becomes "...?id=7&locale=de".
			Settings.LAST_PLAYED.url = list.get(position).url.replaceAll("&locale=[^&]*", "")
					+ "&locale=" + sharedPreferences.getString("SelectedLanguage", "en");
			// Drops the earlier entry with the same id, so a replayed game moves to the front
			// instead of appearing twice; only the first match is removed.
			for(int i = 0; i < Settings.PLAYED_GAMES.size();i++){
				if(Settings.PLAYED_GAMES.get(i).id.equals(Settings.LAST_PLAYED.id)){
					Settings.PLAYED_GAMES.remove(i);
					break;
				}

			}
			Settings.PLAYED_GAMES.add(0,Settings.LAST_PLAYED);
			// Trims at most one entry per call. With a cap of 6 and six saved games, adding a new
			// game gives 7, and the oldest one is dropped to return to 6.
			if(Settings.PLAYED_GAMES.size() > getGridColumnsCount())
				Settings.PLAYED_GAMES.remove(Settings.PLAYED_GAMES.size() - 1);

			// The list is saved before this screen finishes, so a later GridActivity restores the
			// new order from preferences.
			editor.putString("PLAYED_GAMES", new Gson().toJson(Settings.PLAYED_GAMES)).apply();
			activity.startActivity(new Intent(activity, WebviewActivity.class));
			activity.finish();

		} else if (list.get(position).type.equals("web"))
			try {
				// A missing browser is ignored without any message.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).url));
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(browserIntent);
			} catch (android.content.ActivityNotFoundException anfe) {
			}
	}

    public void removeDuplicates(List<Object> list) {
        Set set = new TreeSet(new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                return 0;
            }
        });

        set.addAll(list);

        Object[] newList = set.toArray();
        Arrays.asList(newList);

    }

    /**
     * Replaces the default back action with a non-cancelable confirm dialog. Only its yes button
     * finishes the activity; no just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_exit);

        Button btn_close = dialog.findViewById(R.id.btn_close);
        btn_close.setText(Strings.getString(this, "no"));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(Strings.getString(this, "exit_message"));

        final Activity activity = this;
        Button btn_exit = dialog.findViewById(R.id.btn_exit);
        btn_exit.setText(Strings.getString(this, "yes"));
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

	/**
	 * Full-screen promotion for another app. Tapping the image always opens NEW_APP_URL and closes
	 * the dialog. Close and accept buttons appear only when NEW_APP_CAN_CLOSE is set. When that
	 * flag is false, the dialog cannot be cancelled and tapping the image is the only way out.
	 */
	private void showNewAppAd() {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Settings.NEW_APP_CAN_CLOSE)
            dialog.setCancelable(true);
        else
            dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_new_app);

        final Activity activity = this;

		ImageView ad = dialog.findViewById(R.id.ad);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.NEW_APP_URL));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);

				dialog.dismiss();
			}
		});
        // The dialog is shown before this asynchronous image load completes. The callback runs on
        // success and on failure alike, so the buttons appear once loading ends either way.
        Ion.with(ad)
                .load(Strings.urlDecode(Settings.NEW_APP_IMAGE_URL))
                .setCallback(new FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {
                        if (Settings.NEW_APP_CAN_CLOSE) {

                            Button btn_close = dialog.findViewById(R.id.btn_close);
                            btn_close.setVisibility(View.VISIBLE);
                            btn_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            Button btn_accept = dialog.findViewById(R.id.btn_accept);
                            btn_accept.setVisibility(View.VISIBLE);
                            btn_accept.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.NEW_APP_URL));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);

                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
		dialog.show();
	}

	/**
	 * Reached from startGame on every fifth play. Rate sets Voted so the prompt stops, then tries
	 * the store link with the web link as fallback. Later only dismisses, so the prompt returns at
	 * the next multiple of five.
	 */
	private void rateDialog() {
		// custom dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_rate);

		((TextView) dialog.findViewById(R.id.text_dialog)).setText(Strings.getString(this, "rate_message"));

        final Activity activity = this;
		Button btn_rate = dialog.findViewById(R.id.btn_rate);
        btn_rate.setText(Strings.getString(this, "rate_now"));
		btn_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putBoolean("Voted", true).apply();
				editor.apply();
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_MARKET_URL));
					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(browserIntent);
				} catch (android.content.ActivityNotFoundException anfe) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.APP_URL));
					browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(browserIntent);
				}
				dialog.dismiss();
			}
		});
		Button btn_later = dialog.findViewById(R.id.btn_later);
        btn_later.setText(Strings.getString(this, "rate_later"));
		btn_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Pulses the rate button: it grows to 110% over 310 ms, shrinks back in reverse and repeats
	 * forever, so one full pulse takes 620 ms.
	 */
	private void startButtonAnimation(ImageView btn){
		ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(btn,
			PropertyValuesHolder.ofFloat("scaleX", 1.1f),
			PropertyValuesHolder.ofFloat("scaleY", 1.1f));
		scaleDown.setDuration(310);
		scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown.start();
	}

	/**
	 * Builds the ad consent form with both personalized and non-personalized choices. load is
	 * asynchronous, so show is called from onConsentFormLoaded; the closed status and errors are
	 * not acted on here.
	 */
	private void showForm() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://games.example/privacy");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						form.show();
					}

					@Override
					public void onConsentFormOpened() {

					}

					@Override
					public void onConsentFormClosed(
						ConsentStatus consentStatus, Boolean userPrefersAdFree) {

					}

					@Override
					public void onConsentFormError(String errorDescription) {
					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();
		form.load();
	}
}
