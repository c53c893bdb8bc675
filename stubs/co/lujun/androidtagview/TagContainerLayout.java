// Stand-in for AndroidTagView's TagContainerLayout: tags flowed in rows, each a clickable TagView.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {
    private final int gap = (int) (6 * getResources().getDisplayMetrics().density);
    private List<String> tags = new ArrayList<>();
    private Typeface typeface;
    private int textDirection, gravity = Gravity.LEFT;
    private TagView.OnTagClickListener listener;

    /**
     * This stub passes the attribute set only to ViewGroup and reads none of the library's own XML
     * attributes (tag colours, spacing, theme), which AndroidTagView's constructor reads and
     * applies.
     */
    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagTypeface(Typeface typeface) { this.typeface = typeface; }

    public void setTagTextDirection(int textDirection) { this.textDirection = textDirection; }

    public void setGravity(int gravity) { this.gravity = gravity; requestLayout(); }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) { this.listener = listener; }

    public List<String> getTags() { return tags; }

    public void setTags(List<String> tags) {
        this.tags = new ArrayList<>(tags);
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final String text = tags.get(i);
            TagView tag = new TagView(getContext(), text);
            tag.setTypeface(typeface);
            tag.setTextDirection(textDirection);
            tag.setOnClickListener(v -> { if (listener != null) listener.onTagClick(position, text); });
            tag.setOnLongClickListener(v -> { if (listener != null) listener.onTagLongClick(position, text); return true; });
            addView(tag);
        }
    }

    /** Lays the tags out in rows of the given width; returns the height used. */
    private int flow(int width, boolean place) {
        int x = 0, y = 0, rowHeight = 0, rowStart = 0;
        for (int i = 0; i <= getChildCount(); i++) {
            View c = i < getChildCount() ? getChildAt(i) : null;
            if (c == null || (x > 0 && x + c.getMeasuredWidth() > width)) {
                // Only Gravity.RIGHT moves a row in this stub; any other gravity, centre included,
                // leaves rows flush left, whereas AndroidTagView also centres rows for
                // Gravity.CENTER.
                int shift = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? width - x + gap : 0;
                for (int j = rowStart; place && j < i; j++) getChildAt(j).offsetLeftAndRight(shift);
                if (c == null) break;
                y += rowHeight + gap;
                x = rowHeight = 0;
                rowStart = i;
            }
            if (place) c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
        return y + rowHeight;
    }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, resolveSize(flow(width, false), heightSpec));
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }
}
