/*
 * Checks how BaseRecyclerAdapter counts and places its header, empty view and items, using an
 * anonymous subclass that binds each String into simple_list_item_1. The private view fields are
 * set by reflection, and bound mimics RecyclerView by creating and binding one holder for a
 * position.
 */
package com.tordabex.base;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privacy.vault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private final StringBuilder clicked = new StringBuilder();
    /**
     * Each item is bound as the text of the row's TextView; the holder adds nothing of its own.
     */
    private final BaseRecyclerAdapter<String, RecyclerView.ViewHolder> adapter = new BaseRecyclerAdapter<String, RecyclerView.ViewHolder>() {
        protected RecyclerView.ViewHolder createViewHolder(View itemView, int itemType) {
            return new RecyclerView.ViewHolder(itemView) { };
        }

        protected int getLayoutRes(int itemType) {
            return android.R.layout.simple_list_item_1;
        }

        protected void bindItemData(String data, RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(data);
        }
    };

    private View bound(int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Puts a fresh View into the named private field and returns that same view for identity
     * checks.
     */
    private View set(String name) throws Exception {
        Field field = BaseRecyclerAdapter.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(adapter, new View(parent.getContext()));
        return (View) field.get(adapter);
    }

    @Test
    public void headerEmptyViewAndItemPositions() throws Exception {
        // With no header, no empty view and no items, there is nothing to show.
        assertEquals(0, adapter.getItemCount());
        View empty = set("emptyView");
        View header = set("headView");
        // With a header and an empty view but no items, the adapter reports a single row, and that
        // row holds the empty view inside fl_empty_view_container.
        assertEquals(1, adapter.getItemCount());
        assertSame(empty, ((ViewGroup) bound(0).findViewById(R.id.fl_empty_view_container)).getChildAt(0));

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            public void onItemClick(View view, String data) {
                clicked.append(data);
            }

            public void onItemLongClick(View view, String data) {
            }
        });
        adapter.replaceItems(Arrays.asList("a", "b"));
        // Two items plus the header make three rows; the empty view is no longer counted.
        assertEquals(3, adapter.getItemCount());
        assertSame(header, ((ViewGroup) bound(0)).getChildAt(0));
        // Position 2 is the second item because the header takes position 0, so the click reports
        // "b".
        bound(2).performClick();
        assertEquals("b", clicked.toString());
    }
}
