/*
 * Holds the game's audio as static state: a SoundPool plays short effects by the IDs load stores,
 * and one looping MediaPlayer plays background music that is paused, restarted or swapped for
 * another track as screens change. isMusicPlay gates every start and effect, and the call methods
 * throttle repeats with per-effect timestamps. load must run before effects can play, and release
 * frees both players.
 */
package com.landavia.CarRacing.DuaXe.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.landavia.CarRacing.DuaXe.R;

public class GameSound {
	private static MediaPlayer soundBackground;
	public static SoundPool sound;
	// load sound effect
	public static int buttonmanumain = 0,accident = 0,collision = 0,eatboold = 0,bom = 0,carFast = 0;
	public static boolean isMusicPlay = false;
	private static long timeNextCallButton =0,timeNextCallaccident = 0,timeNextCallcollision = 0,timeNextCallCarFast = 0;
	public static void load(Context context){
		//SOUND:
		sound = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		buttonmanumain = sound.load(context, R.raw.buttonmenumain, 1);
		sound.setVolume(buttonmanumain, 1000, 1000);
		accident = sound.load(context,R.raw.accident, 1);
		collision = sound.load(context, R.raw.collisioncars, 1);
		eatboold = sound.load(context, R.raw.eatboold, 1);
		bom = sound.load(context, R.raw.bom, 1);
		carFast = sound.load(context, R.raw.carfast, 1);
		soundBackground = MediaPlayer.create(context,R.raw.backgroundmenugame);
		if(soundBackground != null){
			soundBackground.setVolume(1000, 1000);
			soundBackground.setLooping(true);
		}
		isMusicPlay = true;
	}
	public static void pauseSound(){
		if(sound!= null)sound.autoPause();
		if(soundBackground!= null && soundBackground.isPlaying()){soundBackground.pause();}
	}
	public static void resummeMusic(Context context){
		if(soundBackground == null){
			soundBackground = MediaPlayer.create(context,R.raw.backgroundmenugame);
			if(soundBackground != null){
				soundBackground.setVolume(1000, 1000);
				soundBackground.setLooping(true);
			}
		}
		if(isMusicPlay){
			soundBackground.start();
		}
	}
	/**
	 * Always starts the menu track from a freshly created player, releasing any existing one
	 * first, so the track restarts from the beginning.
	 */
	public static void playMenu(Context context){
		if(soundBackground == null){
			soundBackground = MediaPlayer.create(context,R.raw.backgroundmenugame);
			if(soundBackground != null){
				soundBackground.setVolume(1000, 1000);
				soundBackground.setLooping(true);
			}
		}else{
			if(soundBackground!= null && soundBackground.isPlaying()){soundBackground.pause();}
			soundBackground.release();
			soundBackground = null;
			soundBackground = MediaPlayer.create(context,R.raw.backgroundmenugame);
			if(soundBackground != null){
				soundBackground.setVolume(1000, 1000);
				soundBackground.setLooping(true);
			}
		}
		
		if(isMusicPlay){
			soundBackground.start();
		}
	}
	public static void resume(){
		if(soundBackground!=null && isMusicPlay)soundBackground.start();
	}
	/**
	 * Replaces the current player with the backgroundmenu track; the old player is released before
	 * the new one is created.
	 */
	public static void _Next_Play_Game(Context context){
		if(soundBackground!= null){soundBackground.release();soundBackground = null;}
		Runtime.getRuntime().gc();
		soundBackground = MediaPlayer.create(context, R.raw.backgroundmenu);
		if(soundBackground != null){
		soundBackground.setLooping(true);
		soundBackground.setVolume(1f, 1f);
		soundBackground.seekTo(0);
		if(isMusicPlay && soundBackground!= null)soundBackground.start();
		}
	}
	public static void _Play_Sound(int soundId){
		// Arguments are left and right volume, priority 1, no loop and normal rate.
		if(isMusicPlay && sound != null)sound.play(soundId, 1, 1, 1, 0, 1);
	}
	/**
	 * Plays the carFast effect once (loop 0) at most every 5000 ms, however often it is called.
	 */
	public static void PlaySoundLoop(){
		long now = System.currentTimeMillis(); // milliseconds
		if(now - timeNextCallCarFast > 5000){
			timeNextCallCarFast = now;
			if(isMusicPlay && sound != null)sound.play(carFast, 1, 1, 2, 0, 1);
		}
	}
	public static void callcollision(){
		long now = System.currentTimeMillis(); // milliseconds
		// Drops any call within 800 ms of the last one that played; e.g. calls at 1000, 1500 and
		// 1900 ms play the first and third. Priority 2 lets these win over _Play_Sound effects
		// when streams run out.
		if(now - timeNextCallcollision > 800){
			timeNextCallcollision = now;
			if(isMusicPlay && sound != null)sound.play(collision, 1, 1, 2, 0, 1);
		}
	}
	public static void callAccident(){
		long now = System.currentTimeMillis(); // milliseconds
		if(now - timeNextCallaccident > 800){
			timeNextCallaccident = now;
			if(isMusicPlay && sound != null)sound.play(accident, 1, 1, 2, 0, 1);
		}
	}
	public static void callButton(){
		long now = System.currentTimeMillis(); // milliseconds
		if(now - timeNextCallButton > 800){
			timeNextCallButton = now;
			if(isMusicPlay && sound != null)sound.play(buttonmanumain, 1, 1, 2, 0, 1);
		}
	}
	/**
	 * Effects stay silent until load runs again, while playMenu or resummeMusic can recreate the
	 * background player.
	 */
	public static void release(){
		if(sound!= null){
		sound.release();
		sound = null;
		}
		if(soundBackground != null){
			soundBackground.release();
			soundBackground = null;
		}
	}
}
