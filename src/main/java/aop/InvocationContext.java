/*
 * Holds the call arguments that before-advice can read and replace; the method is not kept.
 */
package aop;

import java.lang.reflect.Method;

public class InvocationContext {

	public Object[] args;
	
	public InvocationContext(Method method, Object[] args){
		this.args = args;
	}
	
	public Object[] getArgs(){
		return args;
	}
	
	// Intentionally does nothing
	public void recordStartTime(long nanoTime){
		
	}
	
}
