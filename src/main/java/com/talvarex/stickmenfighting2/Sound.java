/*
 * Loads the fight sound effects into a SoundPool of up to 12 simultaneous streams and plays them
 * by sample ID. The constructor and most play methods post their work to a Handler bound to the
 * calling thread's Looper. The pool is therefore created and loaded on that thread, and posts made
 * later from the same thread run after it in order. playHardKick instead calls the pool directly.
 * The int fields start at 0 and hold the IDs returned by load, while shootId keeps the stream of
 * the last fireball shot so stopFireballShoot can halt it.
 */
package com.talvarex.stickmenfighting2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

public class Sound {

	SoundPool sp;
	int block = 0;
	int punch = 0;
	int hardPunch = 0;
	int kick = 0;
	int hardKick = 0;
	int fireballShoot = 0;
	int fireballHit = 0;
	int shootId = 0;

	public Sound(final Context context) {
		//create sound objects
		Handler h = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				sp = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
				punch = sp.load(context, R.raw.punched, 1);
				hardPunch = sp.load(context, R.raw.hardpunched, 1);
				kick = sp.load(context, R.raw.kicked, 1);
				hardKick = sp.load(context, R.raw.hardkicked, 1);
				block = sp.load(context, R.raw.blocked, 1);
				fireballShoot = sp.load(context, R.raw.fireballshoot, 1);
				fireballHit = sp.load(context, R.raw.firebalhit, 1);
			}
		};
		h.post(r);
		
	}

	public void playPunch() {
		Handler h = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				sp.play(punch, 1, 1, 2, 0, 1);
			}
		};
		h.post(r);
		
	
	}
public void playHardPunch(){
	Handler h = new Handler();
	Runnable r = new Runnable() {
		public void run() {
	
		sp.play(hardPunch, 1, 1, 2, 0, 1);
	}
};h.post(r);
}
public void playKick() {
	Handler h = new Handler();
	Runnable r = new Runnable() {
		public void run() {
	
		sp.play(kick, 1, 1, 2, 0, 1);
	}
};h.post(r);
}
public void playHardKick() {
	
	
		sp.play(hardKick, 1, 1, 2, 0, 1);
	

	
}
public void playBlock() {
	Handler h = new Handler();
	Runnable r = new Runnable() {
		public void run() {
	
		sp.play(block, 1, 1, 2, 0, 1);
	}

};h.post(r);
}
public void playFireballShoot() {
	Handler h = new Handler();
	Runnable r = new Runnable() {
		public void run() {
	
	 shootId=sp.play(fireballShoot, 1, 1, 2, 0, 1);
	}

};h.post(r);
}

public void stopFireballShoot() {
	Handler h = new Handler();
	Runnable r = new Runnable() {
		public void run() {
	
	sp.stop(shootId);
	}

};h.post(r);
}


public void playFireballHit() {
	Handler h = new Handler();
	Runnable r = new Runnable() {
		public void run() {
	
	// A rate of 1.2f plays the hit 20% faster and higher than recorded. The other sounds use rate
	// 1.0, full volume on both channels, priority 2 and no loop.
	sp.play(fireballHit,1,1,2,0,1.2f);
	}


};h.post(r);

}
}
