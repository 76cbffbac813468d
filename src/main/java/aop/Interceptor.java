/*
 * Wraps a target object in a JDK dynamic proxy whose calls run annotated advice methods around the
 * real method. The constructor indexes the target's methods that carry Before, After and Pointcut
 * annotations by name. invoke looks up a pointcut by the called method's name, runs its named
 * before-advice with arguments matched by type, then calls the target with whatever arguments the
 * context holds by then. Last, it runs the named after-advice, which may also receive the result.
 */
package aop;

import com.quanelia.klib.presenter.ann.After;
import com.quanelia.klib.presenter.ann.Before;
import com.quanelia.klib.presenter.ann.Pointcut;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Interceptor<ByProxy> implements InvocationHandler{
	
	public ByProxy target;
	public Map<String, Method> beforeMethods;
	public Map<String, Method> afterMethods;
	public Map<String, Method> pointcutMethods;
	
	public Interceptor(ByProxy target){
		this.target = target;
		this.beforeMethods = new HashMap<String, Method>();
		this.afterMethods = new HashMap<String, Method>();
		this.pointcutMethods = new HashMap<String, Method>();
		
		Class<?> targetCls = target.getClass();
		// Declared methods are registered first, so a class's own method, including a private one,
		// claims its name before any inherited public method of that name from getMethods.
		registerMethods(targetCls.getDeclaredMethods());
		registerMethods(targetCls.getMethods());
	}
	
	// Indexes annotated methods by name; the first registration of a name wins
	public final void registerMethods(Method[] methods){
		for (Method method : methods) {
			if(method.getAnnotation(Before.class)!=null && !beforeMethods.containsKey(method.getName())){
				beforeMethods.put(method.getName(), method);
			}
			if(method.getAnnotation(After.class)!=null && !afterMethods.containsKey(method.getName())){
				afterMethods.put(method.getName(), method);
			}
			if(method.getAnnotation(Pointcut.class)!=null && !pointcutMethods.containsKey(method.getName())){
				pointcutMethods.put(method.getName(), method);
			}
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		
		// Lookup is by name only, so all overloads share one pointcut, and a target method without
		// a Pointcut annotation is just forwarded.
		Method pointMethod = pointcutMethods.get(method.getName());
		Pointcut pointcut = pointMethod!=null?pointMethod.getAnnotation(Pointcut.class):null;
		
		InvocationContext context = null;
		Object[] params = args;
		// The context exists only when there is before-advice; otherwise an InvocationContext
		// parameter of an after-advice receives null.
		if(pointcut!=null && pointcut.before().length>0){
			context = new InvocationContext(pointMethod, params);
			for (String adviceName : pointcut.before()) {
				// Names that match no Before method are skipped silently.
				Method advice = beforeMethods.get(adviceName);
				if(advice!=null){
					// Fill each parameter with the context or a matching call argument
					Class<?>[] paramTypes = advice.getParameterTypes();
					Object[] adviceArgs = new Object[paramTypes.length];
					// Each parameter needs a value; for example, advice (InvocationContext,
					// String) with call args (42, "id") gets the context and "id", filled is 2,
					// and no error is thrown.
					int filled = 0;
					for(int i=0; i<paramTypes.length; i++){
						if(InvocationContext.class.isAssignableFrom(paramTypes[i])){
							adviceArgs[i] = context;
							filled++;
						}else{
							for (Object arg : params) {
								// The first argument whose runtime class fits is taken, so two
								// String parameters both get the same first String.
								if(paramTypes[i].isAssignableFrom(arg.getClass())){
									adviceArgs[i] = arg;
									filled++;
									break;
								}
							}
						}
					}
					if(filled!=adviceArgs.length){
						throw new Exception("Before method parameter init error!");
					}
					try {
						advice.invoke(target, adviceArgs);
						// Arguments are reread from the context, so an advice that replaces
						// context.args changes what later advice and the target call receive.
						params = context.getArgs();
					} catch (InvocationTargetException e) {
						throw (Exception) e.getTargetException();
					}
				}
			}
			// Stamped only after all before-advice has run.
			context.recordStartTime(System.nanoTime());
		}
		
		// Exceptions from the target arrive wrapped in InvocationTargetException here, unlike
		// advice exceptions, which are unwrapped.
		Object result = method.invoke(target, params);
		
		if(pointcut!=null && pointcut.after().length>0){
			for (String adviceName : pointcut.after()) {
				Method advice = afterMethods.get(adviceName);
				if(advice!=null){
					// Fill each parameter with the context, the result or a matching call argument
					Class<?>[] paramTypes = advice.getParameterTypes();
					Object[] adviceArgs = new Object[paramTypes.length];
					int filled = 0;
					for(int i=0; i<paramTypes.length; i++){
						if(InvocationContext.class.isAssignableFrom(paramTypes[i])){
							adviceArgs[i] = context;
							filled++;
						}else if(result!=null && paramTypes[i].isAssignableFrom(result.getClass())){
							adviceArgs[i] = result;
							filled++;
						}else{
							for (Object arg : params) {
								if(paramTypes[i].isAssignableFrom(arg.getClass())){
									adviceArgs[i] = arg;
									filled++;
									break;
								}
							}
						}
					}
					if(filled!=adviceArgs.length){
						throw new Exception("After method parameter init error!");
					}
					try {
						advice.invoke(target, adviceArgs);
					} catch (InvocationTargetException e) {
						throw (Exception) e.getTargetException();
					}
				}
			}
		}
		return result;
	}
	
	public ByProxy createProxy(Class<ByProxy> type){
		// The proxy implements the interfaces declared directly on the target's class; type only
		// supplies the class loader.
		return (ByProxy) Proxy.newProxyInstance(type.getClassLoader(), this.target.getClass().getInterfaces(), this);
	}
	
}
