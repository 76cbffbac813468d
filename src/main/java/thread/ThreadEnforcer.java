/*
 * Runs Runnables on the Android main thread, on a background HandlerThread, or inline on the
 * caller, as chosen by ThreadMode. getInstance lazily creates a single shared instance, and both
 * Handlers are created on first use and then reused. The Dispatcher methods always target the main
 * thread.
 */
package thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadEnforcer implements Dispatcher {
	
	public static ThreadEnforcer instance;
	
	public Handler mainHandler;
	public Handler backgroundHandler;
	public HandlerThread backgroundThread;
	
	public static ThreadEnforcer getInstance(){
		if(instance==null){
			instance = new ThreadEnforcer();
		}
		return instance;
	}
	
	// Starts the handler thread on the first call and reuses it afterwards
	public Handler createBackgroundHandler(){
		if(backgroundHandler==null){
			this.backgroundThread = new HandlerThread("ZWEnforcer");
			backgroundThread.start();
			this.backgroundHandler = new Handler(backgroundThread.getLooper());
		}
		return backgroundHandler;
	}
	
	public Handler getMainHandler(){
		if(mainHandler==null){
			this.mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	@Override
	public void post(Runnable runnable) {
		// A zero delay still queues the Runnable on the main looper rather than running it inline.
		postDelayed(runnable, 0L);
	}

	@Override
	public void postDelayed(Runnable runnable, long millisecond) {
		runOn(ThreadMode.MainThread, runnable, millisecond);
	}
	
	public void runOn(ThreadMode mode, Runnable runnable, long millisecond){
		if(runnable==null){
			throw new IllegalArgumentException("Thread enforcer Runnable must not null");
		}
		// Zero is allowed; only negative delays are rejected.
		if(millisecond<0){
			throw new IllegalArgumentException("Thread enforcer millisecond > 0");
		}
		switch (mode) {
		case MainThread:
			getMainHandler().postDelayed(runnable, millisecond);
			break;
		case BackgroundThread:
			createBackgroundHandler().postDelayed(runnable, millisecond);
			break;
		// PostThread reaches this branch: the Runnable runs synchronously and the delay is
		// ignored.
		default:
			runnable.run();
			break;
		}
	}

}
