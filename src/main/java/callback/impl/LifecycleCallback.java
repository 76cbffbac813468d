/*
 * Declares pre, post with a result, and error with a Throwable.
 */
package callback.impl;

public interface LifecycleCallback<RestBo> {

	void pre();
	
	void post(RestBo result);
	
	void error(Throwable throwable);
	
}
