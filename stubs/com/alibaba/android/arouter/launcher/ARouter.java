// Stand-in for the ARouter library (com.alibaba.android.arouter; its route discovery reads the APK's dex
// files): the members the app calls. Routes come from the tables that the served arouter-compiler
// writes at build time from the @Route annotations.
// The generated root table is found by its name, ARouter$$Root$$ and the module name that
// pom.xml hands the processor (AROUTER_MODULE_NAME); a destination opens with an Intent.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the route tables lazily at the first lookup, only for the module names listed here, and
 * loads each route group once, when a path in it is first asked for; the library instead loads its
 * tables in ARouter.init. Unlike the library, a provider is made anew at each navigation rather
 * than cached, and no interceptor runs, so onInterrupt is never called.
 */
public final class ARouter {
    private static final String TAG = "ARouter::";
    private static final String[] MODULES = {"app"};
    private static final ARouter INSTANCE = new ARouter();
    private final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private boolean loaded;

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        int end = path.indexOf('/', 1);
        return new Postcard(path, end > 1 ? path.substring(1, end) : "");
    }

    /** Opens the postcard's destination: an activity by Intent, a provider or fragment as an instance. */
    public Object navigation(Context context, Postcard postcard, NavigationCallback callback) {
        RouteMeta meta = route(postcard);
        if (meta == null) {
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setPriority(meta.getPriority());
        postcard.setExtra(meta.getExtra());
        if (callback != null) callback.onFound(postcard);
        try {
            switch (meta.getType()) {
                case ACTIVITY:
                    Intent intent = new Intent(context, meta.getDestination()).putExtras(postcard.getExtras()).addFlags(postcard.getFlags());
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Runnable start = () -> {
                        context.startActivity(intent);
                        if (callback != null) callback.onArrival(postcard);
                    };
                    if (Looper.myLooper() == Looper.getMainLooper()) start.run();
                    else new Handler(Looper.getMainLooper()).post(start);
                    return null;
                case PROVIDER:
                    IProvider provider = (IProvider) meta.getDestination().getDeclaredConstructor().newInstance();
                    provider.init(context);
                    return provider;
                default:
                    Object instance = meta.getDestination().getDeclaredConstructor().newInstance();
                    instance.getClass().getMethod("setArguments", android.os.Bundle.class).invoke(instance, postcard.getExtras());
                    return instance;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't open " + postcard.getPath(), e);
        }
    }

    private synchronized RouteMeta route(Postcard postcard) {
        if (!loaded) {
            loaded = true;
            for (String module : MODULES) {
                try {
                    IRouteRoot root = (IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module).getDeclaredConstructor().newInstance();
                    root.loadInto(groups);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "no route table for module " + module);
                }
            }
        }
        Class<? extends IRouteGroup> group = groups.remove(postcard.getGroup());
        if (group != null) {
            try {
                group.getDeclaredConstructor().newInstance().loadInto(routes);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't load route group " + postcard.getGroup(), e);
            }
        }
        return routes.get(postcard.getPath());
    }
}
