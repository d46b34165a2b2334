// Stand-in for com.afollestad:material-dialogs (MaterialDialog with a custom view), whose served
// build needs the old Android support library that cannot be linked beside androidx. Only the
// members this app calls: a plain no-title dialog that shows the given custom view, 90% of the
// screen wide and as high as its content, its buttons drawn as flat text buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;

public class MaterialDialog extends Dialog {
    private final View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.customView = builder.customView;
        if (customView != null) {
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                setContentView(scrollView);
            } else {
                setContentView(customView);
            }
            flatButtons(customView);
        }
        getWindow().setLayout((int) (builder.context.getResources().getDisplayMetrics().widthPixels * 0.9f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The theme would fill the layouts' borderless buttons with its colour, under their coloured text. */
    private static void flatButtons(View view) {
        if (view instanceof Button) {
            view.setBackgroundColor(Color.TRANSPARENT);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                flatButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        protected final Context context;
        protected View customView;
        protected boolean wrapInScrollView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
