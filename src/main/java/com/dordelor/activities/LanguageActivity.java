/*
 * Lets the user pick the game language from a grid of flags. A tap only marks the flag and keeps
 * its code in memory. Pressing OK or back writes LanguageSelected and SelectedLanguage to the
 * package-named preferences and opens a new GridActivity, which reads the code for its flag icon.
 * Grid position is the only link between a flag image and its code, so the drawable array and
 * these constants must keep the same order.
 */
package com.dordelor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordelor.R;
import com.dordelor.adapters.LanguageImageAdapter;
import com.dordelor.utils.Strings;

public class LanguageActivity extends Activity {
    /**
     * Grid positions of the flags: each value is the index of the matching drawable in the res
     * array in onCreate, and selectLanguage turns it into a code.
     */
    public static final int EN = 0;
    public static final int PT = 1;
    public static final int DE = 2;
    public static final int TR = 3;
    public static final int ES = 4;
    public static final int PL = 5;
    public static final int FR = 6;
    public static final int IT = 7;
    public static final int NL = 8;

    /**
     * Starts as the saved language on every creation, so leaving without tapping a flag keeps the
     * earlier choice.
     */
    private String selectedLanguage = "en";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        selectedLanguage = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("SelectedLanguage", selectedLanguage);

        Integer[] res = {R.drawable.lang_en,
                R.drawable.lang_pt,
                R.drawable.lang_de,
                R.drawable.lang_tr,
                R.drawable.lang_es,
                R.drawable.lang_pl,
                R.drawable.lang_fr,
                R.drawable.lang_it,
                R.drawable.lang_nl};

        final Activity activity = this;
        LanguageImageAdapter adapter = new LanguageImageAdapter(this, res);
        final GridView gridview = findViewById(R.id.grid_lang);
        gridview.setAdapter(adapter);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectLanguage(gridview, position);
            }
        });

        Button ok = findViewById(R.id.okbtn);
        ok.setText(Strings.getString(this, "ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK saves in the same way as back, so leaving by either route keeps the current
                // selection.
                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(),MODE_PRIVATE).edit();
                editor.putBoolean("LanguageSelected", true).apply();
                editor.putString("SelectedLanguage", selectedLanguage).apply();

                Intent intent = new Intent(activity, GridActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Turns a grid position into a language code, falling back to en for any position outside 0 to
     * 8, then moves the check mark to the tapped flag.
     */
    private void selectLanguage(GridView gridview, int position){
        switch (position){
            case EN:
                selectedLanguage = "en";
                break;
            case PT:
                selectedLanguage = "pt";
                break;
            case DE:
                selectedLanguage = "de";
                break;
            case TR:
                selectedLanguage = "tr";
                break;
            case ES:
                selectedLanguage = "es";
                break;
            case PL:
                selectedLanguage = "pl";
                break;
            case FR:
                selectedLanguage = "fr";
                break;
            case IT:
                selectedLanguage = "it";
                break;
            case NL:
                selectedLanguage = "nl";
                break;
            default:
                selectedLanguage = "en";
                break;
        }

        // Walks only the child views currently attached to the grid, showing the check on the
        // child whose index equals position and hiding it on every other child.
        for(int i=0; i<gridview.getChildCount(); i++){
            RelativeLayout v = (RelativeLayout) gridview.getChildAt(i);
            ImageView check = v.findViewById(R.id.check);
            if(position == i)
                check.setVisibility(View.VISIBLE);
            else
                check.setVisibility(View.GONE);
        }
    }


    /**
     * Back saves just as OK does and starts a new GridActivity, since the GridActivity that opened
     * this screen finished itself.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(),MODE_PRIVATE).edit();
        editor.putBoolean("LanguageSelected", true).apply();
        editor.putString("SelectedLanguage", selectedLanguage).apply();

        startActivity(new Intent(this, GridActivity.class));
        finish();
    }
}
