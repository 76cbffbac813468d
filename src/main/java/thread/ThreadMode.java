/*
 * Selects where ThreadEnforcer.runOn executes work; the description given to each constant is not
 * stored.
 */
package thread;

public enum ThreadMode {

	PostThread("当前线程"),
	MainThread("主线程"),
	BackgroundThread("其他线程");
	
	ThreadMode(String description){
		
	}

}
