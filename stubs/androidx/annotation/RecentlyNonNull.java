// Stand-in for the Android SDK's compile-time nullness annotation (android.jar only; no Maven
// artifact serves it), used by the Play services constants copy under i/.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
