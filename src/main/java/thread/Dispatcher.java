/*
 * Declares posting a Runnable immediately or after a millisecond delay.
 */
package thread;

public interface Dispatcher {

	void post(Runnable runnable);
	
	void postDelayed(Runnable runnable, long millisecond);
	
}
