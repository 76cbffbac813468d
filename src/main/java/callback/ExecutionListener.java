/*
 * Declares callbacks for the start and finish of an ApiCall.
 */
package callback;

public interface ExecutionListener {

	void onStart(ApiCall<?> call);
	
	void onFinish(ApiCall<?> call);
	
}
