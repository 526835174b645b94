package i.j.a.c.f.v.e0;

import androidx.annotation.RecentlyNonNull;

@i.j.a.c.f.q.a
public interface a {

    /**
     * Intent action string; the key below names an extra carried alongside it.
     */
    @RecentlyNonNull
    @i.j.a.c.f.q.a
    public static final String a = "com.google.android.gms.plus.action.MANAGE_APPS";
    @RecentlyNonNull
    @i.j.a.c.f.q.a
    public static final String b = "com.google.android.gms.extras.PRESELECTED_FILTER";
    /**
     * Value carried by the preselected-filter extra.
     */
    @i.j.a.c.f.q.a
    public static final int c = 2;
}
