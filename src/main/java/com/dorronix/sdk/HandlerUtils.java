/*
 * Declares two timer-thread fields and an enum that pairs each screen with an integer code. The
 * handler drops every message it receives. Both timer fields start as null, and only the play-menu
 * timer has a getter.
 */
package com.dorronix.sdk;

import android.os.Handler;
import android.os.Message;

public class HandlerUtils extends Handler{

	public TimeThreadUtils getTimeThreadPlayMenu() {
		return timeThreadPlayMenu;
	}

	private static HandlerUtils instance;

	TimeThreadUtils timeThreadPlayMenu = null,timeThreadLiveOps_playMenu = null;

	public enum Board{
		none(-1),
		playMenu(0),
		gamePlay(1),
		resultPage(2),
		offlineEarnings(3),
		levelSelect(4),
		waitForPM(5),
		rateMe(6),
		carSelect(7),
		languages(8),
		liveOps_playMenu(9),
		liveOps_resultPage(10),
		coinsStore(11),
		settings(12);
		private final int value;
		private Board(int value) {
			this.value = value;
		}

		/**
		 * This is an instance method, so it must be called on a constant. It maps the codes -1 to
		 * 12 back to the constant holding that value; any other code, such as 13, returns null.
		 */
		public Board valueOf(int code) {
			switch (code) {
				case -1:
					return none;
				 case 0:
					 return playMenu;
				 case 1:
					 return gamePlay;
				 case 2:
					 return resultPage;
				 case 3:
					 return offlineEarnings;
				case 4:
					return levelSelect;
				case 5:
					return waitForPM;
				case 6:
					return rateMe;
				case 7:
					return carSelect;
				case 8:
					return languages;
				case 9:
					return liveOps_playMenu;
					case 10:
					return liveOps_resultPage;
					case 11:
					return coinsStore;
					case 12:
						return settings;
				default:
					return null;
			}
		}
	}
	/**
	 * The body is empty, so messages posted to this handler have no effect.
	 */
	@Override
	public void handleMessage(Message msg){
	}
}
