/*
 * Shows a list of apps fetched at startup and opens a tapped app's store page. onCreate sets up
 * the layout and starts a worker thread that asks an upload service for its files and downloads
 * the first file's URL as text. The worker hands that text to the UI thread, which parses an
 * "appList" JSON array into the shared jsonArrayList and only then attaches an adapter. The
 * adapter reads its row count and rows from that array. A progress dialog is created and dismissed
 * through runOnUiThread, because the worker may not touch views.
 */
package com.example.myapplist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.findmymobile.utils.Common;
import com.beldevio.findmyphone.R;
import com.google.android.gms.ads.AdView;
import com.shephertz.app42.paas.sdk.android.ServiceAPI;
import com.shephertz.app42.paas.sdk.android.upload.Upload;
import com.shephertz.app42.paas.sdk.android.upload.UploadService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyAppsScreen extends Activity {

	ListView moLvAppList;

	AppListAdapter moAppListAdapter;

	/**
	 * Assigned only on the UI thread by createArrayList; it stays null until a response parses,
	 * and no adapter is attached before then.
	 */
	JSONArray jsonArrayList = null;

	ProgressDialog pd;

	String fileUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.screen_app_list);

		moLvAppList = (ListView) findViewById(R.id.lvAppList);

		Common.loadAds((AdView) findViewById(R.id.ad));

		// Fetching starts at once; the list stays empty until the worker delivers a parsed
		// response.
		getAppList();

	}

	private void getAppList() {
		Thread thread = new Thread() { // anonymous class

			@Override
			public void run() {
				try {
					// Posted to the UI thread because this code runs on the worker thread and
					// views may only be touched on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							pd = new ProgressDialog(MyAppsScreen.this);
							pd.setMessage("Please wait....");
							pd.show();

						}
					});

					ServiceAPI serviceAPI = new ServiceAPI(
							"YOUR_APP42_API_KEY",
							"YOUR_APP42_SECRET_KEY");

					UploadService uploadService = serviceAPI
							.buildUploadService();
					Upload upload = uploadService.getAllFiles();

					String jsonResponse = upload.toString();
					Log.i("Uploaded Files", "jsonResponse:" + jsonResponse);

					ArrayList<Upload.File> fileList = upload.getFileList();

					// Only the first file is used; with no files or a null URL, no list is built
					// and only the dialog is dismissed.
					if (fileList.size() > 0) {

						fileUrl = fileList.get(0).getUrl();

						if (fileUrl != null) {

							// The blocking download runs here on the worker; doHttpGet returns
							// null when the request throws.
							final String response = doHttpGet(fileUrl);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									createArrayList(response);
								}
							});

						}
					}

					// Posted after the list-building runnable, so the UI thread fills the list
					// before the dialog closes; the catch path dismisses it too.
					dismissDialog();

				} catch (Exception e) {
					dismissDialog();
				}

			}

		};

		thread.start();

	}

	private void dismissDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (pd != null) {
					pd.dismiss();
				}

			}
		});

	}

	private void createArrayList(String response) {
		try {

			JSONObject jsonMainObject = new JSONObject(response);

			// Expects an object such as {"appList":[{"appName":..,"packageName":..}]}; a missing
			// key throws before fillUpList, so no adapter is set.
			jsonArrayList = jsonMainObject.getJSONArray("appList");

			fillUpList();

		} catch (Exception e) {

		}
	}

	private void fillUpList() {
		moAppListAdapter = new AppListAdapter();
		moLvAppList.setAdapter(moAppListAdapter);

	}

	public class AppListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AppListAdapter() {
			inflater = LayoutInflater.from(MyAppsScreen.this);
		}

		@Override
		public int getCount() {
			// Reads straight from the shared array, which is non-null whenever this adapter is
			// attached.
			return jsonArrayList.length();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			TextView loTvName;
			ImageView imgLogo;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_app, null);

				loTvName = (TextView) convertView.findViewById(R.id.tvAppName);
				imgLogo = (ImageView) convertView.findViewById(R.id.imgPoster);

				// The holder is kept as the view's tag, so a recycled row skips the findViewById
				// lookups in the else branch.
				convertView.setTag(new ViewHolder(loTvName, imgLogo));

			} else {
				holder = (ViewHolder) convertView.getTag();
				loTvName = holder.getTextView();
				imgLogo = holder.getImageLogo();

			}

			try {
				imgLogo.setVisibility(View.GONE);
				final JSONObject jsonObj = jsonArrayList.getJSONObject(position);

				// The listener is bound again on every call; a recycled row would otherwise open
				// the package of the row it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {

							// The package name is read at tap time, so a row with no "packageName"
							// ignores the tap.
							String pkgName = jsonObj.getString("packageName");
							openAppInPlayStore(pkgName);
						} catch (Exception e) {

						}

					}
				});

				String appName = jsonObj.getString("appName");

				loTvName.setText(appName);

			} catch (Exception e) {
			}

			return convertView;
		}

		private class ViewHolder {

			private TextView textView;
			ImageView imgLogo;

			public ViewHolder(TextView textView, ImageView imgLogo) {

				this.textView = textView;
				this.imgLogo = imgLogo;

			}

			public TextView getTextView() {
				return textView;
			}

			public ImageView getImageLogo() {
				return imgLogo;
			}

		}

	}

	private void openAppInPlayStore(String pkgName) {

		try {
			// Tries the market: URI first; if no activity handles it, opens the web store page for
			// the same id.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + pkgName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ pkgName)));
		}
	}

	public static void loadPic(final ImageView iv,
			final String imageurl, final Context context) {

	}

	public static String doHttpGet(String fsGetURL) {
		String lsResponse = null;

		try {

			// Only spaces are escaped, each to %20; other characters are sent as given.
			fsGetURL = fsGetURL.replace(" ", "%20");
			Log.i("URL", "GET URL:" + fsGetURL);
			HttpClient client = new DefaultHttpClient();

			HttpGet get = new HttpGet(fsGetURL);
			HttpResponse responseGet = client.execute(get);

			InputStream in = responseGet.getEntity().getContent();

			// Reads the whole body before closing the stream and shutting down the connection
			// manager; an exception skips these steps and null is returned.
			lsResponse = getString(in);
			in.close();
			client.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return lsResponse;
	}

	public static String getString(final InputStream foInStream)
			throws IOException {

		BufferedReader loBr = new BufferedReader(new InputStreamReader(foInStream));
		StringBuffer loSb = new StringBuffer();

		char inputLine[] = new char[2048];

		// Appends only the characters each read returns, up to 2048 at a time; the loop stops when
		// read returns -1 at end of stream.
		for (int count = loBr.read(inputLine); count > 0; count = loBr
				.read(inputLine)) {
			loSb.append(inputLine, 0, count);
		}

		return loSb.toString();
	}

}
