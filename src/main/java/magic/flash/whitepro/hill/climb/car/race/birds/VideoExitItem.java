/*
 * Holds the name, package and icon link of one more-apps entry, and keeps in a static field the
 * last list given to setVideoExitAllData, which all entries share.
 */
package magic.flash.whitepro.hill.climb.car.race.birds;

import java.util.ArrayList;

/*** The more-apps entries that the exit screen fetches.*/
public class VideoExitItem {

	public static class VideoExitAllData {
		/**
		 * One list for the whole process: each call to setVideoExitAllData replaces it, and it is
		 * null until the first call.
		 */
		static ArrayList<VideoExitAllData> videoExitAllData;
		String appName, pkgName, appIcon;

		/*** Keeps the fetched list.*/
		public static void setVideoExitAllData(ArrayList<VideoExitAllData> data) {
			videoExitAllData = data;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getPkgName() {
			return pkgName;
		}

		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}

		public String getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(String appIcon) {
			this.appIcon = appIcon;
		}
	}
}
