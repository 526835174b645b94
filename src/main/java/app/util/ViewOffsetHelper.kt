package app.util

import android.view.View

/**
 * Kept per view under the id view_offset_helper (see View.viewOffsetHelper in ViewUtil).
 */
class ViewOffsetHelper(val view: View)
