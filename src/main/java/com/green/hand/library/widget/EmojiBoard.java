/*
 * Builds a vertical panel around a seven-column RecyclerView whose cells come from EmojiManager's
 * map, ordered by resource id and closed by the DELETE marker. The adapter draws the marker as a
 * text cell and every other code as an image. Each tap goes through onItemClick, which does
 * nothing while no listener is set. The constructor calls EmojiManager.init before it reads the
 * map. showBoard and hideBorad only switch visibility between VISIBLE and GONE.
 */
package com.green.hand.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.green.hand.library.EmojiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The emoji keyboard: a grid of every emoji of {@link EmojiManager} followed by a delete key.
 * A tap hands the emoji's tag ("[/name]") to the listener, the delete key hands "/DEL".
 */
public class EmojiBoard extends LinearLayout {

    /**
     * getItemViewType compares codes with this value using equals, so a map key with the same text
     * would also be drawn as the delete cell.
     */
    public static final String DELETE = "/DEL";
    private static final int COLUMNS = 7;

    public interface OnEmojiItemClickListener {
        void onClick(String code);
    }

    private OnEmojiItemClickListener mItemClickListener;
    /**
     * Grid order is the map keys sorted by resource id, followed by DELETE; adapter positions
     * index straight into this list.
     */
    private final List<String> mCodes = new ArrayList<>();

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        EmojiManager.init(context);
        final Map<String, Integer> map = EmojiManager.getEmojiMap();
        mCodes.addAll(map.keySet());
        // The resource ids follow the file names (emoji_001, emoji_002 ...), so this is the
        // board's order.
        Collections.sort(mCodes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(map.get(a), map.get(b));
            }
        });
        // Added after the sort so the delete key always lands in the last cell; for example, 20
        // emoji plus this key fill 21 cells, exactly three rows of seven.
        mCodes.add(DELETE);

        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        grid.setAdapter(new EmojiAdapter());
        // The height is fixed at 200dp; with 44dp rows about four and a half rows show at once,
        // and the grid scrolls for the rest.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public OnEmojiItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void showBoard() {
        setVisibility(VISIBLE);
    }

    public void hideBorad() {
        setVisibility(GONE);
    }

    private void onItemClick(String code) {
        if (mItemClickListener != null) {
            mItemClickListener.onClick(code);
        }
    }

    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the delete cell and type 0 an emoji image; onCreateViewHolder builds a
            // different view for each.
            return DELETE.equals(mCodes.get(position)) ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item;
            if (viewType == 1) {
                TextView del = new TextView(parent.getContext());
                del.setText("删除");
                del.setTextColor(Color.parseColor("#757575"));
                del.setGravity(Gravity.CENTER);
                item = del;
            } else {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setPadding(dp(8), dp(8), dp(8), dp(8));
                item = image;
            }
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String code = mCodes.get(position);
            // Only image cells get a picture and a content description; the delete cell keeps its
            // fixed text.
            if (holder.itemView instanceof ImageView) {
                ((ImageView) holder.itemView).setImageResource(EmojiManager.getEmojiMap().get(code));
                holder.itemView.setContentDescription(code);
            }
            // Set again on every bind because recycled holders move between positions; the
            // captured code ties each click to the cell's current entry.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(code);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCodes.size();
        }
    }
}
