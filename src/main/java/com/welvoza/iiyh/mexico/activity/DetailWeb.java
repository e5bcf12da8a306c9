/*
 * Inflates detail_web, installs its toolbar as the support action bar titled from the "title"
 * extra, and loads the "URL" extra into the WebView.
 */
package com.welvoza.iiyh.mexico.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.welvoza.iiyh.mexico.R;

/**
 * Shows a web page. The extras carry the page's "URL" and the toolbar's "title".
 */
public class DetailWeb extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_web);

		// The extras must be present: an intent started without any gives null here, and the
		// getString calls below then throw a NullPointerException.
		Bundle extras = getIntent().getExtras();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(extras.getString("title"));

		WebView web = findViewById(R.id.web_view);
		web.loadUrl(extras.getString("URL"));
	}

}
