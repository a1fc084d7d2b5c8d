/*
 * Single shared holder of one MediaRecorder and one MediaPlayer for voice clips. Recording and
 * playback each start only when their object is null, so callers free the old one first with
 * releaseAll, as PlatformHandler does. Playback reports "ok" or "error" to a Lua function handle.
 * stopRecord returns the time elapsed since startRecord.
 */
package com.jallatro.game;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class RecordControl {
	static private RecordControl instance = null;
	
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	/**
	 * Wall-clock ms when recording began; reset to 0 by releaseAll.
	 */
	private long mStartTime = 0;
	private final String mStrOutputFile = "";
	private boolean mIsRecording = false;
	/**
	 * Lua handle for the playback result. 0 means none is pending, so each result is sent at most
	 * once.
	 */
	private int mLuaFunctionPlayCallback = 0;

	public static RecordControl getInstance() {
		if(instance == null) {
			instance = new RecordControl();
		}
		
		return instance;
	}
	
	public boolean isRecording() {
		return mIsRecording;
	}
	
	public void playRecord(String strFileName, final int nCallback)
	{
		// While a player is in use, this call does nothing and sends no callback.
		if(mPlayer!=null)
		{
			return;
		}
		mPlayer = new MediaPlayer();

		mLuaFunctionPlayCallback = nCallback;
		try {

			mPlayer.setDataSource(strFileName);

			mPlayer.prepare();
			mPlayer.start();

			// Both listeners release the player and clear mPlayer so a later playRecord can run.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mPlayer.release();
					mPlayer = null;
					if(mLuaFunctionPlayCallback != 0)
					{
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunctionPlayCallback, "ok");
						mLuaFunctionPlayCallback = 0;
					}
				}
			});

			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					mPlayer.release();
					mPlayer = null;
					if(mLuaFunctionPlayCallback != 0)
					{
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunctionPlayCallback, "error");
						mLuaFunctionPlayCallback = 0;
					}

					return false;
				}
			});

		} catch (IOException e) {
			mPlayer.release();
			mPlayer = null;
			if(mLuaFunctionPlayCallback != 0)
			{
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunctionPlayCallback, "error");
				mLuaFunctionPlayCallback = 0;
			}
		}
	}
	
	public void releaseAll() {
		if(mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		
		if(mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		
		mStartTime = 0;
		mIsRecording = false;
	}
	
	public void startRecord(String strOutputFile)
	{
		if(mRecorder!=null)
			return;
	    
		// MediaRecorder needs this order: source, then format, then output file and encoder, then
		// prepare and start.
		mRecorder = new MediaRecorder();  
	        mRecorder.setAudioSource(MediaRecorder.AudioSource. MIC); 
	        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); 
	        mRecorder.setOutputFile(strOutputFile);
	        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  
	      
	        try {   
	        	mRecorder.prepare();
		} catch (IOException e) {
			// After a failed prepare, the recorder is freed and mIsRecording stays false.
			Log.e("record=", "prepare() failed" + strOutputFile);
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
		mStartTime = System.currentTimeMillis();
		mIsRecording = true;
	}
	
	public void stopPlayRecord() {
		if(mPlayer == null)
			return;
		
		mPlayer.release();
		mPlayer = null;
	}
	
	/**
	 * Returns milliseconds since startRecord, or 0 when no recorder exists or it captured nothing.
	 */
	public long stopRecord()
	{
		if(mRecorder == null)
			return 0;
		
		boolean bCaptured = true;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when no audio was captured yet.
			bCaptured = false;
		}
		mRecorder.release();
		mRecorder = null;
		mIsRecording = false;
		
		// Example: started at 1000 ms and stopped at 4200 ms gives 3200.
		long nRecordLength = bCaptured ? (System.currentTimeMillis() - mStartTime) : 0;
		
        return nRecordLength;
	}
}
