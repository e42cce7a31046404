/*
 * Shows the game's preference screen from an XML resource, starts the StartApp SDK, and shows and
 * then loads an ad on creation; pressing back reopens MainActivity and finishes this screen.
 */
package magic.flash.whitepro.hill.climb.car.race.birds;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class GameOptions extends PreferenceActivity{
	
	private StartAppAd startAppAd = new StartAppAd(this);
	
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.gamerefs);
        StartAppSDK.init(this, getString(R.string.ApplicationID), true);
		startAppAd.showAd();
		startAppAd.loadAd();
    }
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is acted on only at key-up: MainActivity is started before quitFunc finishes this
		// screen, and the event is reported as handled.
		boolean onKeyUp = true;
		if ( event.getAction() != KeyEvent.ACTION_UP )
			onKeyUp = super.onKeyUp( keyCode, event );
		else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent mainMenuIntent = new Intent(GameOptions.this, MainActivity.class);			
			startActivity( mainMenuIntent );			
            quitFunc();
		}
		else
			onKeyUp = super.onKeyUp( keyCode, event );
		return onKeyUp;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down returns true and does nothing else, so the press is consumed and only the
		// matching key-up above acts on it.
		boolean onKeyDown = true;
		if ( event.getAction() != KeyEvent.ACTION_DOWN )
			onKeyDown = super.onKeyUp( keyCode, event );
		else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			// consumed here; handled in onKeyUp
		}
		else
			onKeyDown = super.onKeyDown( keyCode, event );
		return onKeyDown;
	}
	
	void quitFunc() {
		finish();
	}
}
