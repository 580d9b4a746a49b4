package com.prirovio.Interfaces;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirovio.Banner.ad;
import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AdItem;
import com.prirovio.config.AppState;
import com.prirovio.config.SplashEntry;
import com.prirovio.device.DownloadInstaller;
import com.prirovio.device.EventReporter;
import com.prirovio.device.IntentRunner;
import com.prirovio.splash.SplashBridge;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows what the "activity_extera_adType" extra names: the current middle or end splash page with
 * {@link SplashBridge} attached, or the app list (AppState.appListItems); shows the download progress
 * that {@link DownloadInstaller} reports.
 */
public class Pandora_Display extends Activity {

	FrameLayout root;
	SplashEntry splash;
	AdConfig placement;
	ProgressBar progressBar;
	TextView progressText;
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.displayActivity = this;
		AppState.displayAdType = getIntent().getStringExtra("activity_extera_adType");
		root = new FrameLayout(this);
		setContentView(root);
		if (AdConfig.Applist.toString().equals(AppState.displayAdType))
			showAppList();
		else
			showSplash();
	}

	private void showSplash() {
		AppState.currentSplashType = AppState.displayAdType;
		AppState.splashClosed = false;
		boolean end = AdConfig.Endsplash.toString().equals(AppState.displayAdType);
		int index = end ? AppState.endIndex : AppState.middleIndex;
		try {
			splash = end ? AppState.splashQueue.get(index) : AppState.splashList.get(index);
		} catch (Exception e) {
			finish();
			return;
		}
		placement = end ? AdConfig.Endsplash : AdConfig.Middlesplash;
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.addJavascriptInterface(new SplashBridge(getApplicationContext()), ad.JS_NAME);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				view.loadUrl(ad.CHECK_PAGE);
				// the page is shown: its view is reported once
				if (!splash.viewReported) {
					splash.viewReported = true;
					EventReporter.reportPlacementView(splash.pageId, placement);
					EventReporter.reportClickExchange(splash.viewExchangeUrl);
				}
			}
		});
		root.addView(web);
		File page = new File(AppState.getSplashPath(splash.cacheName) + ".html");
		web.loadUrl(page.exists() ? Uri.fromFile(page).toString() : splash.url);
		EventReporter.reportPlacementPreview(splash.pageId, placement);
	}

	private void showAppList() {
		ListView list = new ListView(this);
		list.setAdapter(new BaseAdapter() {
			public int getCount() {
				return AppState.appListItems.size();
			}

			public Object getItem(int position) {
				return AppState.appListItems.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return appRow(AppState.appListItems.get(position));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AdItem item = AppState.appListItems.get(position);
				AdConfig place = placementOf(item);
				EventReporter.reportPlacementClick(item.id, place);
				EventReporter.reportClickExchange(item.clickCallbackUrl);
				new IntentRunner().runIntent(item.intentUrl, item.intentType, item.extraIntent, place, false, Pandora_Display.this, -1, item.id);
			}
		});
		root.addView(list);
		for (AdItem item : AppState.appListItems) {
			if (!item.isShown) {
				item.isShown = true;
				EventReporter.reportPlacementView(item.id, placementOf(item));
				EventReporter.reportClickExchange(item.viewCallbackUrl);
			}
		}
	}

	private static AdConfig placementOf(AdItem item) {
		return "offline".equals(item.mode) ? AdConfig.OfflineApplist : AdConfig.OnlineApplist;
	}

	/** A row: the app's icon, title and message. */
	private View appRow(AdItem item) {
		float dp = getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
		ImageView icon = new ImageView(this);
		row.addView(icon, (int) (48 * dp), (int) (48 * dp));
		String iconUrl = item.iconUrl != null && !item.iconUrl.equals("") ? item.iconUrl : item.imageUrl;
		if (!iconUrl.equals(""))
			Picasso.with(this).load(iconUrl).into(icon);
		LinearLayout texts = new LinearLayout(this);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding((int) (8 * dp), 0, 0, 0);
		TextView title = new TextView(this);
		title.setText(item.title);
		title.setTextSize(16);
		TextView message = new TextView(this);
		message.setText(item.message);
		texts.addView(title);
		texts.addView(message);
		row.addView(texts);
		return row;
	}

	/**
	 * Shows the download of AppState.installItems: state 1 waiting, 2 started, 3 progress (percent of
	 * totalBytes), 4 downloaded; 5 (downloaded before, or failed) closes the activity.
	 */
	public void Download_install_splash(int state, int percent, int downloadId, final DownloadInstaller installer,
										long bytesWritten, long totalBytes) {
		if (state == 5) {
			finish();
			return;
		}
		if (progressBar == null) {
			LinearLayout box = new LinearLayout(this);
			box.setOrientation(LinearLayout.VERTICAL);
			box.setBackgroundColor(0xEEFFFFFF);
			progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(100);
			progressText = new TextView(this);
			progressText.setGravity(Gravity.CENTER);
			cancelButton = new Button(this);
			cancelButton.setText("لغو");
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					installer.cancel();
				}
			});
			box.addView(progressBar);
			box.addView(progressText);
			box.addView(cancelButton);
			root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		progressBar.setIndeterminate(state < 3);
		progressBar.setProgress(percent);
		progressText.setText(state < 3 ? "..." : percent + "%" + (totalBytes > 0 ? "  " + bytesWritten / 1024 + " / " + totalBytes / 1024 + " KB" : ""));
		cancelButton.setVisibility(state == 4 ? View.GONE : View.VISIBLE);
	}

	/** The app a click on this screen downloaded is installed: the screen has done its part. */
	public void onInstalled() {
		finish();
	}

	@Override
	protected void onDestroy() {
		AppState.splashClosed = true;
		if (AppState.displayActivity == this)
			AppState.displayActivity = null;
		super.onDestroy();
	}
}
