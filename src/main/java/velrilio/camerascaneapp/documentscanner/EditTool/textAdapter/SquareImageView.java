/*
 * Image view that always lays itself out square, with its height matched to its measured width.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.textAdapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width comes from the normal measure pass and is reused for height, so a 300 px wide view
        // is measured 300 by 300 whatever the height spec.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

}
