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
	
	public Interceptor(ByProxy c){
		this.target = c;
		this.beforeMethods = new HashMap<String, Method>();
		this.afterMethods = new HashMap<String, Method>();
		this.pointcutMethods = new HashMap<String, Method>();
		
		Class<?> targetCls = c.getClass();
		// Declared methods go first, so with first-wins a class's own method beats an inherited
		// public one of the same name.
		registerMethods(targetCls.getDeclaredMethods());
		registerMethods(targetCls.getMethods());
	}
	
	// Indexes annotated methods by name; the first registration of a name wins
	public final void registerMethods(Method[] methods){
		for (Method me : methods) {
			if(me.getAnnotation(Before.class)!=null && !beforeMethods.containsKey(me.getName())){
				beforeMethods.put(me.getName(), me);
			}
			if(me.getAnnotation(After.class)!=null && !afterMethods.containsKey(me.getName())){
				afterMethods.put(me.getName(), me);
			}
			if(me.getAnnotation(Pointcut.class)!=null && !pointcutMethods.containsKey(me.getName())){
				pointcutMethods.put(me.getName(), me);
			}
		}
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		
		// Lookup is by name only, so every overload shares one pointcut.
		Method pointMethod = pointcutMethods.get(method.getName());
		Pointcut pointcut = pointMethod!=null?(Pointcut) pointMethod.getAnnotation(Pointcut.class):null;
		
		InvocationContext context = null;
		Object[] params = args;
		// A context exists only when the pointcut lists before methods; otherwise after methods
		// get null for it.
		if(pointcut!=null && pointcut.before().length>0){
			context = new InvocationContext(pointMethod, params);
			for (String mn : pointcut.before()) {
				Method me = beforeMethods.get(mn);
				if(me!=null){
					// Fill each parameter with the context or a matching call argument
					Class<?>[] cls = me.getParameterTypes();
					Object[] objs = new Object[cls.length];
					int v = 0;
					for(int i=0; i<cls.length; i++){
						if(InvocationContext.class.isAssignableFrom(cls[i])){
							objs[i] = context;
							v++;
						}else{
							for (Object o : params) {
								if(cls[i].isAssignableFrom(o.getClass())){
									objs[i] = o;
									v++;
									break;
								}
							}
						}
					}
					// Every advice parameter must be filled, or the call aborts before the target
					// runs.
					if(v!=objs.length){
						throw new Exception("Before method parameter init error!");
					}
					try {
						me.invoke(target, objs);
						// Before methods may replace the context's arguments; later advice and the
						// target call see the new array.
						params = context.getArgs();
					} catch (InvocationTargetException e) {
						// Rethrows the advice's own exception, not the reflection wrapper.
						throw (Exception) e.getTargetException();
					}
				}
			}
			context.recordStartTime(System.nanoTime());
		}
		
		Object result = method.invoke(target, params);
		
		if(pointcut!=null && pointcut.after().length>0){
			for (String mn : pointcut.after()) {
				Method me = afterMethods.get(mn);
				if(me!=null){
					// Fill each parameter with the context, the result or a matching call argument
					Class<?>[] cls = me.getParameterTypes();
					Object[] objs = new Object[cls.length];
					int v = 0;
					for(int i=0; i<cls.length; i++){
						if(InvocationContext.class.isAssignableFrom(cls[i])){
							objs[i] = context;
							v++;
						}else if(result!=null && cls[i].isAssignableFrom(result.getClass())){
							objs[i] = result;
							v++;
						}else{
							for (Object o : params) {
								if(cls[i].isAssignableFrom(o.getClass())){
									objs[i] = o;
									v++;
									break;
								}
							}
						}
					}
					if(v!=objs.length){
						throw new Exception("After method parameter init error!");
					}
					try {
						me.invoke(target, objs);
					} catch (InvocationTargetException e) {
						throw (Exception) e.getTargetException();
					}
				}
			}
		}
		return result;
	}
	
	public ByProxy createProxy(Class<ByProxy> target){
		// The proxy implements only interfaces the target's class declares directly; the class
		// argument supplies just the loader.
		return (ByProxy) Proxy.newProxyInstance(target.getClassLoader(), this.target.getClass().getInterfaces(), this);
	}
	
}
