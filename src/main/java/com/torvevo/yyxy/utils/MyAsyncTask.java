/*
 * Base class for a minimal background task. execute runs onPreExecute on the calling thread, then
 * doInBackground on a new thread, then posts onPostExecute with its result to the Handler created
 * in the constructor. cancel goes through the Rein, which aborts whatever HTTP request is attached
 * to it.
 */
package com.torvevo.yyxy.utils;

import android.os.Handler;

public abstract class MyAsyncTask {
	private static int id = 0;
	private Handler handler;
	public Rein rein;
	
	public MyAsyncTask(){
		rein = new Rein();
		// new Handler() binds to the constructing thread's Looper, so the task must be built on a
		// thread that has one, such as the main thread.
		handler = new Handler();
	}
	
	public MyAsyncTask execute(){
		onPreExecute();
		// id only numbers the thread's name.
		new Thread("MyAsyncTask #" + id){
			
			public void run() {
				final Object result = doInBackground();
				handler.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			};
			
		}.start();
		id++;
		return this;
	}
	
	protected abstract Object doInBackground();

	protected void onPreExecute() {
		
	}
	
	/**
	 * 
	 * @param result
	 */
	protected void onPostExecute(Object result) {
		
	}
	
	protected void onProgressUpdate() {
		
	}
	
	protected void onCancelled() {
		
	}
	
	public void cancel() {
		rein.stop();
	}
	
	/**
	 * Returns <tt>true</tt> if this task was cancelled before it completed normally.
	 * 
	 */
	public boolean isCancelled() {
		return rein.isCancelled();
	}
	
}
