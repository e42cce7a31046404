/*
 * Shows an exit screen that fetches a list of other apps from a server and shows them in a grid;
 * tapping one opens its store page. onCreate wires the exit, cancel and rate buttons and sets up
 * the image loader. If a network is up it starts VideoExitAllDataFetch; otherwise it shows an
 * alert. The worker thread calls getExitLinkData to fill firstarrary_data_exit and copies it into
 * finalarrary_data_exit in random order. It then posts message 0 to handle_link_exit, which on the
 * main thread passes the shuffled list to watchLink to bind the grid.
 */
package magic.flash.whitepro.hill.climb.car.race.birds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import magic.flash.whitepro.hill.climb.car.race.birds.VideoExitItem.VideoExitAllData;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ExitActivity extends Activity {
	Button yes_exit, cancel_exit,rate_exit;
	/**
	 * Holds the row being bound; getView reassigns it on every call, so it only means something
	 * inside one getView call.
	 */
	RecordHolder RecordHolder;
	GridView gridView_exit;
	String appPkg_name;
	Context appContext;
	TextView exit_page_rating;
	ArrayList<Integer> randomArrary;
	/**
	 * allapplink is the server address read from a string resource in onCreate; an empty value
	 * makes getExitLinkData skip the request, and serverstring keeps the last response body.
	 */
	String allapplink = "", serverstring;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions display_image_options;
	/**
	 * Row backgrounds cycle through these six selectors and ratings through the five images below,
	 * both indexed by grid position.
	 */
	int[] background_color_arrary = {R.drawable.exit_listitem_red_block_selector, R.drawable.exit_listitem_purple_block_selector,
			R.drawable.exit_listitem_brown_block_selector, R.drawable.exit_listitem_orange_block_selector,
			R.drawable.exit_listitem_lime_block_selector, R.drawable.exit_listitem_cyan_block_selector };
	int[] app_rating_arrary = {R.drawable.rating_5,R.drawable.rating_4,R.drawable.rating_3,R.drawable.rating_2,R.drawable.rating_1};
	ArrayList<VideoExitAllData> firstarrary_data_exit = new ArrayList<VideoExitAllData>();
	/**
	 * Shuffled copy of firstarrary_data_exit, replaced on the worker thread and read by the
	 * handler on the main thread.
	 */
	ArrayList<VideoExitAllData> finalarrary_data_exit = new ArrayList<VideoExitAllData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.exit_link_layout);
         appContext=ExitActivity.this;
		
		yes_exit = (Button) findViewById(R.id.yes);
		yes_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the task to the background and then kills this process, instead of only
				// closing the activity.
				moveTaskToBack(true);
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);
				finish();
			}
		});

		cancel_exit = (Button) findViewById(R.id.close);
		cancel_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		rate_exit=(Button) findViewById(R.id.rate);
		rate_exit.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Tries the Play Store app's market scheme first; if no installed activity handles
				// it, the catch opens the same listing as a web page.
				Uri uri = Uri.parse("market://details?id="+ getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName())));
				}
			}
		});
		

		// The shared loader must be initialised before any row calls displayImage; the options
		// show the loading placeholder while fetching, for an empty URI and on failure, cache in
		// memory and on disk, and decode at two bytes per pixel.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		display_image_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading)
		.showImageForEmptyUri(R.drawable.exit_sample_loading)
		.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		allapplink = getString(R.string.allapplink);
		// Without an active connection the fetch never starts and the grid stays empty.
		if (isOnline() == true) {
			new VideoExitAllDataFetch().execute();
		} else {
			String mess = "Please Connect Internet !!!!";
			dialog_message(mess);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed without calling super, so the hardware back key does not close this
		// screen.
		return;
	}

	/**
	 * Binds the list to the grid and makes each tap open that app's store page, with the same
	 * market-then-web fallback as the rate button; the click looks the app up by its position in
	 * data.
	 */
	private void watchLink(final ArrayList<VideoExitAllData> data) {
		int i = 0;
		if (i <= data.size()) {
			gridView_exit = (GridView) findViewById(R.id.gridView_exit);
			GridViewAdapter adapter = new GridViewAdapter(this, R.layout.exit_listview_listitem, data);
			gridView_exit.setAdapter(adapter);
			gridView_exit.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id)
				{

					try
					{
						appContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="
								+ data.get(position).getPkgName())));
					} catch (ActivityNotFoundException e)
					{
						appContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ data.get(position).getPkgName())));
					}
				}
			});
		}
	}

	/**
	 * Inflates the row layout only when no recycled view is supplied and keeps that row's child
	 * views in a RecordHolder stored as the view's tag.
	 */
	private class GridViewAdapter extends ArrayAdapter<VideoExitAllData> {
		int ResourceId_layout;
		Context context;
		ArrayList<VideoExitAllData> exit_data = new ArrayList<VideoExitAllData>();

		public GridViewAdapter(Context mcontext, int resourceId, ArrayList<VideoExitAllData> items) {
			super(mcontext, resourceId, items);
			this.ResourceId_layout = resourceId;
			this.context = mcontext;
			this.exit_data = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = ((Activity) context).getLayoutInflater().inflate(this.ResourceId_layout, parent, false);
				RecordHolder = new RecordHolder();
				RecordHolder.exit_page_appicon = (ImageView) view.findViewById(R.id.exit_page_appicon);
				RecordHolder.exit_page_apprating = (ImageView) view.findViewById(R.id.exit_page_apprating);
				RecordHolder.exit_page_appName = (TextView) view.findViewById(R.id.exit_page_appname);
				RecordHolder.exit_page_listitem_layout = (RelativeLayout) view.findViewById(R.id.exit_page_listitem_layout);
				view.setTag(RecordHolder);
			} else {
				RecordHolder = (RecordHolder) view.getTag();
			}
			// Example: position 7 gets background index 7 % 6 = 1 (purple) and rating index 7 % 5
			// = 2 (rating_3), so colours repeat every six rows and ratings every five.
			int background_no=position % background_color_arrary.length;
			RecordHolder.exit_page_listitem_layout.setBackgroundResource(background_color_arrary[background_no]);
			int rating_no=position % app_rating_arrary.length;
			RecordHolder.exit_page_apprating.setImageResource(app_rating_arrary[rating_no]);
			VideoExitAllData localAdData = exit_data.get(position);
			imageLoader.displayImage(localAdData.getAppIcon(), RecordHolder.exit_page_appicon, display_image_options);
			 RecordHolder.exit_page_appName.setText(localAdData.getAppName());
			 RecordHolder.exit_page_appName.setTextSize(18);
			return view;
		}
	}

	static class RecordHolder {
		ImageView exit_page_appicon;
		TextView exit_page_appName;
		RelativeLayout exit_page_listitem_layout;
		ImageView exit_page_apprating;
	}

	/**
	 * Posts this app's package name as the form field packagename to allapplink and expects JSON
	 * whose data array holds objects with AppName, PkgName and AppIcon. Entries whose PkgName
	 * equals this app's own package are skipped. The rest are appended to firstarrary_data_exit,
	 * and the growing list goes to VideoExitAllData.setVideoExitAllData after each addition. A
	 * JSON or I/O error ends the loop and keeps whatever was already added.
	 */
	private void getExitLinkData() {
		if (!allapplink.equals("")) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			HttpPost httpPost = new HttpPost(allapplink);
			try {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(3);
				params.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
				httpPost.setEntity(entity);
				try {
					HttpResponse response = httpClient.execute(httpPost);
					HttpEntity resultentity = response.getEntity();
					serverstring = EntityUtils.toString(resultentity);
				} catch (Exception e) {
					e.toString();
				}
				JSONObject json = new JSONObject(serverstring);
				JSONArray jsonarray = json.getJSONArray("data");
				for (int j = 0; j < jsonarray.length(); j++) {
					JSONObject fatch_json_object = jsonarray.getJSONObject(j);
					String appName = fatch_json_object.getString("AppName");
					String pkgName = fatch_json_object.getString("PkgName");
					String appIcon = fatch_json_object.getString("AppIcon");
					appPkg_name = getApplicationContext().getPackageName().trim();
					if (!pkgName.equals(this.appPkg_name)) {
						VideoExitAllData exitData = new VideoExitAllData();
						exitData.setAppName(appName);
						exitData.setPkgName(pkgName);
						exitData.setAppIcon(appIcon);
						firstarrary_data_exit.add(exitData);
						VideoExitAllData.setVideoExitAllData(firstarrary_data_exit);
					}
				}
			} catch (JSONException ex) {
				ex.toString();
			} catch (IOException e) {
				e.toString();
			}
		}
	}

	/**
	 * Returns true only when an active network exists and is connected or connecting, available
	 * and connected; a null active network gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null
				&& netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();
	}

	/**
	 * The alert cannot be cancelled by back or by touching outside it; only its OK button closes
	 * it.
	 */
	public void dialog_message(String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(ExitActivity.this).create();
		alertDialog.setTitle("Alert !");
		alertDialog.setMessage(msg);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * touch views. Code 0 binds the grid only for a non-empty list; any other code, such as the 99
	 * sent on failure, is ignored.
	 */
	private Handler handle_link_exit = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (finalarrary_data_exit.size() > 0) {
						watchLink(finalarrary_data_exit);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * The pre- and post-execute hooks only call super; results reach the UI through
	 * handle_link_exit.
	 */
	private class VideoExitAllDataFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void[] params) {
			try {
				getExitLinkData();
				if (firstarrary_data_exit.size() > 0) {
					// Copy the fetched apps into a randomly ordered list
					Random randomnumber = new Random();
					// Draws random indices below the list size and keeps only unused ones, so the
					// loop ends once every index has been taken exactly once. Example with 3 apps:
					// the draws 2, 2, 0, 1 give the order [2, 0, 1], and the repeated 2 is
					// skipped.
					finalarrary_data_exit = new ArrayList<VideoExitAllData>(firstarrary_data_exit.size());
					randomArrary = new ArrayList<Integer>(firstarrary_data_exit.size());
					int j = 0;
					while (j < firstarrary_data_exit.size()) {
						int onerandomnumber = randomnumber.nextInt(firstarrary_data_exit.size());
						if (!randomArrary.contains(onerandomnumber)) {
							randomArrary.add(onerandomnumber);
							VideoExitAllData temp = firstarrary_data_exit.get(onerandomnumber);
							finalarrary_data_exit.add(temp);
							j++;

						} else {
							if (randomArrary.contains(onerandomnumber)) {
								continue;
							} else {
								continue;
							}
						}
					}
				}
				// Message 0 is sent even when nothing was fetched; the handler then finds the
				// empty initial list and leaves the grid unbound.
				handle_link_exit.sendMessage(handle_link_exit.obtainMessage(0));
			} catch (Exception e) {
				handle_link_exit.sendMessage(handle_link_exit.obtainMessage(99));
			}
			return null;
		}
	}
}
