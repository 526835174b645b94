/*
 * A click listener that calls cancel() on the BillTypeDialog it was built with.
 */
package app.dialog;

import android.view.View;

public final class CancelClickListener
        implements View.OnClickListener {
    public final BillTypeDialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }

    public CancelClickListener(BillTypeDialog dialog) {
        this.dialog = dialog;
    }
}
