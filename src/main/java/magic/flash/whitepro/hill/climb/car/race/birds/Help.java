/*
 * Shows the help screen with a share button, loads an AdMob interstitial and starts the StartApp
 * SDK to preload its ad on creation. The interstitial is shown as soon as it finishes loading
 * while ad_audio is true; a failed load or closing the ad does nothing. Sharing sends a plain-text
 * Play Store link for this package through a chooser, and back returns to MainActivity.
 */
package magic.flash.whitepro.hill.climb.car.race.birds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Help extends Activity implements View.OnClickListener{
	private Button optionsButton;
	private Button shareapp;
	/**
	 * Decides whether onAdLoaded shows the interstitial right away.
	 */
	boolean ad_audio=true;
	  InterstitialAd  mInterstitialAd;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		AdmobLoad();
		
		 StartAppSDK.init(this, getString(R.string.ApplicationID), true);
			startAppAd.loadAd();
		
		shareapp=(Button)findViewById(R.id.shareapp);
		shareapp.setOnClickListener(this);
		
	}
	public void onClick(View v) 
	{
		if (v == shareapp) 				
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// Clears the chosen share target from this task when the task is reset, so relaunching
			// the app does not land in the share screen.
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			share.putExtra(Intent.EXTRA_SUBJECT, "Share App");
			share.putExtra(Intent.EXTRA_TEXT, "if you like this app then share link your friends:\nhttp://play.google.com/store/apps/details?id="
					+ getPackageName());
			startActivity(Intent.createChooser(share, "Share link!"));
			
		}
	}
	
	private void AdmobLoad()
	{
		 // Create the interstitial.
		  mInterstitialAd = new InterstitialAd(this);
		  mInterstitialAd.setAdUnitId(getString(R.string.google_full_id));
		  Toast.makeText(getApplicationContext(), "Please wait ad loading...", 100).show();
		  // Create ad listener.
		  mInterstitialAd.setAdListener(new AdListener() {
		  @Override
		   public void onAdFailedToLoad(int errorCode) 
		   { 
		   }

		@Override
		public void onAdLoaded() 
		{
			super.onAdLoaded();
			if(ad_audio==true)
			{
				mInterstitialAd.show();
			}
			
		}
		@Override
		public void onAdClosed() 
		{
		}
		  });
		  // Begin loading your interstitial.
		  mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			onKeyDown = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainMenuIntent = new Intent(this, MainActivity.class);
			startActivity(mainMenuIntent);
			finish();
			onKeyDown = true;
		} else
			onKeyDown = super.onKeyDown(keyCode, event);
		return onKeyDown;
	}

}
