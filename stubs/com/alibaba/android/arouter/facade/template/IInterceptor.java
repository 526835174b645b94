// Stand-in for the ARouter library (com.alibaba.android.arouter): the interceptor type, which the
// route processor (arouter-compiler) looks up at start. The app has no interceptors.
package com.alibaba.android.arouter.facade.template;

/**
 * Unlike ARouter's, this declares no process method.
 */
public interface IInterceptor extends IProvider {
}
