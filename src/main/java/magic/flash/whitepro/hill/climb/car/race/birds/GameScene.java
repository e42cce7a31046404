package magic.flash.whitepro.hill.climb.car.race.birds;

import android.view.KeyEvent;

import org.anddev.andengine.entity.scene.Scene;

/*** GameScene interface.*/
public interface GameScene {

	/*** Perform final scene preparation tasks.*/
	public void onLoadComplete();

	/*** Create and return the scene.*/
	public Scene onLoadScene();

	/*** Event handler for a frame update.
	 */
	public void frameUpdate(final float pSecondsElapsed);

	/*** The key-down event handler.*/
	public boolean onKeyDown(final int keyCode, final KeyEvent event);

	/*** The key-up event handler.*/
	public boolean onKeyUp( int keyCode, KeyEvent event );

}
