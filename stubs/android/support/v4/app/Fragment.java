// Stand-in for the old support library's Fragment type: arouter-compiler looks this name up while
// it writes the route tables (it fails without it). Nothing else uses it.
package android.support.v4.app;

/**
 * Empty body, unlike the support library's Fragment, which has methods.
 */
public class Fragment {
}
