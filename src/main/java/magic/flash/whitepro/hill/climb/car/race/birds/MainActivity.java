package magic.flash.whitepro.hill.climb.car.race.birds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/*** The main menu. Each screen it opens comes back here through a new menu, so it finishes.*/
public class MainActivity extends Activity implements View.OnClickListener {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.options).setOnClickListener(this);
	}

	public void onClick(View v) {
		startActivity(new Intent(this, v.getId() == R.id.help ? Help.class : GameOptions.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ExitActivity.class));
		finish();
	}
}
