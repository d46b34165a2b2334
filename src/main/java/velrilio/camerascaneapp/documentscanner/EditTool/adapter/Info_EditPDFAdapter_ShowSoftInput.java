package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

// Shows the soft keyboard for the given text field, if an input manager is available
class Info_EditPDFAdapter_ShowSoftInput implements Runnable {
    final Info_EditPDFAdapter adapter;
    final EditText editText;

    Info_EditPDFAdapter_ShowSoftInput(Info_EditPDFAdapter adapter, EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public final void run() {
        // imm is read when the runnable runs, not when it is created.
        InputMethodManager manager = this.adapter.imm;
        if (manager != null) {
            manager.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
        }

    }
}
