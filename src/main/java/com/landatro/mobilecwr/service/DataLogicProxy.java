/*
 * Wraps a data-logic object in a java.lang.reflect dynamic proxy. The proxy logs the start, end,
 * elapsed time and any exception of each interface method call. obj() must be called first: it
 * stores the target and returns the proxy, whose calls all pass through invoke. invoke times each
 * call with the shared startTime field.
 */
package com.landatro.mobilecwr.service;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 数据层代理
 */
public class DataLogicProxy implements InvocationHandler {

	Object object;
	Context context;
	long startTime;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public DataLogicProxy(Context context) {
		this.context = context;
	}

	/**
	 * Only the target's interfaces are proxied, so the result must be cast to one of those
	 * interfaces, not to the concrete class.
	 */
	public Object obj(Object obj) {
		this.object = obj;
		return Proxy.newProxyInstance(obj.getClass().getClassLoader(), obj
				.getClass().getInterfaces(), this);
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Object o = null;
		before(method.getName());
		try {
			o = method.invoke(object, args);
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is logged and not rethrown, so the caller receives null instead of a
			// result.
			error(method.getName(), e);
		}
		after(method.getName());
		return o;
	}

	private void before(String methodName) {
		try {
			// 记录日志
			Log.e(context.getClass().getName(), "start method:" + methodName);
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
		}
	}

	private void after(String methodName) {
		try {
			// 记录日志
			long time = System.currentTimeMillis() - startTime;
			Log.e(context.getClass().getName(), "end method:" + methodName
					+ "  time-consuming:" + time+"ms");
		} catch (Exception e) {
		}
	}

	private void error(String methodName, Exception e) {
		try {
			// 记录错误日志
			Log.e(context.getClass().getName() + "-" + methodName,
					"error log:" + e.toString());
		} catch (Exception ex) {
		}
	}
}
