/*
 * Implements every hook as empty; pre is final, while post and error remain overridable.
 */
package callback.impl;

public class NoOpLifecycleCallback<Bo> implements LifecycleCallback<Bo> {

	@Override
	public final void pre() {
		
	}

	@Override
	public void post(Bo result) {
		
	}

	@Override
	public void error(Throwable throwable) {
		
	}

}
