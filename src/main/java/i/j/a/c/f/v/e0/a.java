package i.j.a.c.f.v.e0;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface a {

    /**
     * Intent action string; the key below names an extra carried alongside it.
     */
    @RecentlyNonNull
    @KeepForSdk
    public static final String a = "com.google.android.gms.plus.action.MANAGE_APPS";
    @RecentlyNonNull
    @KeepForSdk
    public static final String b = "com.google.android.gms.extras.PRESELECTED_FILTER";
    /**
     * Value carried by the preselected-filter extra.
     */
    @KeepForSdk
    public static final int c = 2;
}
