// Stand-in for AndroidTagView's (co.lujun:androidtagview) TagView: one tag, a rounded clickable label.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Fixed grey rounded TextView; the library's TagView is a View that draws its tag itself.
 */
public class TagView extends TextView {
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(224, 224, 224));
        bg.setCornerRadius(2 * p);
        setBackground(bg);
        setPadding(p, p / 2, p, p / 2);
        setText(text);
    }
}
