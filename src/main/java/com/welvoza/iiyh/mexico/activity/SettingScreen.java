/*
 * Shows and saves the user settings kept in the private "IIYH" preferences: vibration and sound
 * toggles, a scan radius from a seek bar, and the selected channel. onCreate reads each stored
 * value with a default, puts it into its widget, then attaches listeners that commit every change
 * back to the same preferences at once. The channel spinner is filled asynchronously.
 * GetChannelList fetches a JSON list off the main thread, builds channelList and entries in the
 * same order, and preselects the stored channel, so a spinner position indexes channelList
 * directly. Two rows open DetailWeb with a URL and a title, and a label shows the package's
 * version name and code.
 */
package com.welvoza.iiyh.mexico.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvoza.iiyh.core.JsonHandler;
import com.welvoza.iiyh.items.ChannelItem;
import com.welvoza.iiyh.mexico.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingScreen extends AppCompatActivity {

	SharedPreferences prefs;
	RelativeLayout button_about;
	RelativeLayout button_term;
	ToggleButton vibrateButton; boolean isVibrate;
	ToggleButton soundButton;  boolean isSound;
	private SeekBar radiusControl = null;
    TextView seekText;
	int scanRadius;
	Spinner selectChannel;
	String channelTitle;
    String channelId;
    /**
     * Filled in onPostExecute in the same order as entries, so a spinner position is also an index
     * into this list; it stays null until the list arrives.
     */
    ArrayList<ChannelItem> channelList;
    List<String> entries;
    TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

	    Toolbar toolbar = findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	    getSupportActionBar().setTitle("Settings");

		// SplashScreen writes channel_id into this same "IIYH" file.
		prefs = getSharedPreferences("IIYH", MODE_PRIVATE);
		isVibrate = prefs.getBoolean("vibration", true);
		isSound = prefs.getBoolean("sound", true);
        scanRadius = prefs.getInt("radius", 5);

        // channelId is only compared against the fetched ids to choose the initial spinner row;
        // the default applies only while no value is stored.
        channelId = prefs.getString("channel_id", "4c902790d5d62");
        channelTitle = prefs.getString("channel_title", "IIYH Mobile");

        button_about = findViewById(R.id.about_button);
        button_term = findViewById(R.id.term_button);
        selectChannel = findViewById(R.id.channel_select);
        
		vibrateButton = findViewById(R.id.vibration_toggle_button);
		vibrateButton.setChecked(isVibrate);
		
		soundButton = findViewById(R.id.sound_toggle_button);
		soundButton.setChecked(isSound);

		vibrateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
            	 // commit writes synchronously, so each toggle is saved the moment it changes,
            	 // with no separate save step.
            	 SharedPreferences.Editor editor = prefs.edit();

                 if (isChecked)
                     editor.putBoolean("vibration", true);
                 else
                     editor.putBoolean("vibration", false);

                 editor.commit();
            }
        });
		
		soundButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
            {
            	 SharedPreferences.Editor editor = prefs.edit();

                 if (isChecked)
                     editor.putBoolean("sound", true);
                 else
                     editor.putBoolean("sound", false);

                 editor.commit();
            }
        });
		
		radiusControl = findViewById(R.id.radius_seekbar);
		seekText = findViewById(R.id.seek_text);

        versionText = findViewById(R.id.version_text);

        // Set before the listener is attached, so restoring the stored radius does not write it
        // back. With a stored radius of 5 and a max of 10, the label reads (5/10).
        radiusControl.setProgress(scanRadius);
        String textValue = "(" + String.valueOf(scanRadius) + "/" + radiusControl.getMax() + ")";
        seekText.setText(textValue);

        radiusControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the latest progress between callbacks, because onStopTrackingTouch saves this
			// cached value rather than reading the bar.
			int progressChanged = 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				String textValue = "(" + String.valueOf(progressChanged) + "/" + radiusControl.getMax() + ")";
				seekText.setText(textValue);

				// Saving only when the drag ends writes one value per gesture instead of one per
				// step, while onProgressChanged keeps the label current during the drag.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("radius", progressChanged);
				editor.commit();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				progressChanged = progress;

				String textValue = "(" + String.valueOf(progressChanged) + "/" + radiusControl.getMax() + ")";
				seekText.setText(textValue);
			}
		});

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            // A versionName of 1.2 and a versionCode of 12 display as 1.2 (12). If the lookup
            // throws, the empty catch leaves the label as the layout set it.
            String versionString = info.versionName + " (" +info.versionCode + ")";
            versionText.setText(versionString);
        } catch (Exception e) {
        }

		button_term.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The Terms and About rows differ only in the URL extra; DetailWeb gets the page
				// from URL and its heading from title.
				Intent subIntent = new Intent(SettingScreen.this, DetailWeb.class);
		        Bundle bundle = new Bundle();
		        bundle.putString("URL", "http://www.guide-portal.example/term/");
		        bundle.putString("title", "Guide Portal");
		        subIntent.putExtras(bundle);
		        startActivity(subIntent);

			}
		});

		button_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent subIntent = new Intent(SettingScreen.this, DetailWeb.class);
		        Bundle bundle = new Bundle();
		        bundle.putString("URL", "http://www.guide-portal.example");
		        bundle.putString("title", "Guide Portal");
		        subIntent.putExtras(bundle);
		        startActivity(subIntent);

			}
		});

        // onPostExecute runs on the main thread after onCreate returns, so the selection listener
        // below is already attached when the spinner is filled.
        new GetChannelList().execute("http://guide-portal.example/iiyh-3.1/services/channel/list");

        selectChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                // Relies on channelList and the adapter sharing one order. This also fires for the
                // preselected row once the adapter is set, so channel_id and channel_title are
                // rewritten with the fetched id and name.
                ChannelItem ct = channelList.get(selectChannel.getSelectedItemPosition());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("channel_id", ct.getId());
                editor.putString("channel_title", ct.getName());
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow finishes this screen; every other item gets the default handling.
        boolean res = false;
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            res = true;
        }
        else
        {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    private class GetChannelList extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... param) {
            // Any failure in the fetch is swallowed and reported as null, which onPostExecute
            // treats as no list.
            JSONObject respon = null;

            try{

                respon = JsonHandler.getJson(param[0]);

            }catch(Exception e){}

            return respon;

        }

        @Override
        protected void onPostExecute(JSONObject resp) {

            try{

                if(resp!=null){

                    // Only responseCode 0 fills the spinner. Any other code, a missing key, or a
                    // malformed entry caught below leaves the spinner without an adapter and the
                    // stored channel unchanged.
                    final int kode = resp.getInt("responseCode");

                    if (kode == 0) {

                        JSONArray jar = resp.getJSONArray("channels");

                        channelList = new ArrayList<ChannelItem>(jar.length());
                        entries = new ArrayList<String>(jar.length());
                        // Stays 0 when no id matches, so the first channel is shown; with
                        // duplicate ids, the last match wins.
                        int index = 0;

                        for(int x=0; x < jar.length(); x++){

                            ChannelItem ct = new ChannelItem();

                            JSONObject jb = jar.getJSONObject(x);

                            ct.setName(jb.getString("name"));
                            entries.add(jb.getString("name"));
                            ct.setDesc(jb.getString("description"));
                            ct.setId(jb.getString("id"));

                            // preselect the currently stored channel
                            if(ct.getId().equalsIgnoreCase(channelId))
                                index = x;

                            channelList.add(ct);
                        }

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                SettingScreen.this, R.layout.spinner_item, entries);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        selectChannel.setAdapter(dataAdapter);
                        selectChannel.setSelection(index);
                    }

                }


            }catch(Exception e){}
        }

    }

}
