/*
 * Robolectric tests of two swipe mechanisms. SwipeTouchListener is set as a ListView's touch
 * listener and reports a row swiped left or right by child index, while long presses still reach
 * the list. SwipeCallback wraps an ItemListAdapter and is attached through ItemTouchHelper, so
 * touches on the RecyclerView move its rows and change the shared items list. titles reads that
 * list back in order. Each test builds its events from one down time with millisecond offsets.
 */
package com.banking.bankinglibrary.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.viewmodel.ItemViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.ItemListAdapter;

/** Swiping a ListView row, and reordering and swiping RecyclerView items through SwipeCallback. */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

    /**
     * A bare activity, built for each test, hosts the views.
     */
    private Activity activity;
    private long downTime;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        downTime = SystemClock.uptimeMillis();
    }

    /**
     * Events share downTime so each sequence reads as one gesture; at is the offset in
     * milliseconds.
     */
    private MotionEvent event(int action, float x, float y, long at) {
        return MotionEvent.obtain(downTime, downTime + at, action, x, y, 0);
    }

    @Test
    public void listRowFlungLeftIsSwipedAndHeldRowIsLongPressed() {
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("A", "B", "C")));
        // The list is made the content view and the looper idled, so its rows are laid out before
        // their positions are read.
        activity.setContentView(listView);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> swiped = new ArrayList<>();
        SwipeTouchListener listener = new SwipeTouchListener(listView, new SwipeTouchListener.SwipeActionListener() {
            public boolean canSwipe(View view) {
                return true;
            }

            public void onItemSwipedLeft(ListView list, View view) {
                swiped.add("left " + list.indexOfChild(view));
            }

            public void onItemSwipedRight(ListView list, View view) {
                swiped.add("right " + list.indexOfChild(view));
            }
        });
        listView.setOnTouchListener(listener);
        listView.setOnItemClickListener((parent, view, position, id) -> swiped.add("click " + position));
        listView.setOnItemLongClickListener((parent, view, position, id) -> swiped.add("long " + position));
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        // Events go through the decor view in window coordinates, so row positions are offset by
        // the list's place on screen; y lands 5 pixels into row 1.
        listView.getLocationOnScreen(at);
        float y = at[1] + listView.getChildAt(1).getTop() + 5;
        // Row 1 moves 200 pixels left in 50 ms, drifting 10 pixels down, and is reported as "left
        // 1" with no click.
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300, y, 0));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, y, 20));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, y + 10, 40));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, y + 10, 50));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        y = at[1] + listView.getChildAt(2).getTop() + 5;
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300, y, 1000));
        // Holding row 2 for a second, longer than the long-press timeout, gives "long 2", and the
        // up that follows adds no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 300, y, 2000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("left 1", "long 2"), swiped);
    }

    /**
     * Set up again by showItems in each RecyclerView test.
     */
    private List<ItemViewModel> items;
    private RecyclerView recyclerView;
    private SwipeCallback callback;

    /**
     * The adapter and the test share items, so the callback's changes show up in titles. Measuring
     * and laying out at 400 x 800 creates the rows before they are touched.
     */
    private void showItems(RecyclerView.LayoutManager layoutManager) {
        items = new ArrayList<>(Arrays.asList(new ItemViewModel("A"), new ItemViewModel("B"), new ItemViewModel("C")));
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ItemListAdapter(items));
        callback = new SwipeCallback((ItemListAdapter) recyclerView.getAdapter());
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 800);
    }

    /** Moves the finger that went down at (300, 20) on the first row, and draws the list. */
    private void moveTo(float x) {
        // ItemTouchHelper applies a row's swipe offset when the list is drawn, so each move is
        // followed by a draw.
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, 20, 20));
        recyclerView.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Joins the titles in list order, so "BC" means A was removed and "BAC" means A and B swapped.
     */
    private String titles() {
        StringBuilder titles = new StringBuilder();
        for (ItemViewModel item : items) {
            titles.append(item.title);
        }
        return titles.toString();
    }

    @Test
    public void swipedItemFadesAndIsRemoved() {
        showItems(new LinearLayoutManager(activity));
        // Swiping stays off until it is enabled on the callback.
        callback.setSwipeEnabled(true);
        View row = recyclerView.getChildAt(0);
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 20, 0));
        moveTo(240);
        // Moving from x 300 to 240 shifts the row by 240 - 300 = -60 and fades it to 0.4.
        assertEquals(-60, row.getTranslationX(), 0.01);
        assertEquals(0.4f, row.getAlpha(), 0.01);
        // A move to 60 and a release remove A, and the removed row's view is back at full alpha.
        moveTo(60);
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 60, 20, 30));
        assertEquals("BC", titles());
        assertEquals(2, recyclerView.getChildCount());
        assertEquals(1f, row.getAlpha(), 0.01);
    }

    @Test
    public void longPressDragsItemOverTheNext() {
        showItems(new LinearLayoutManager(activity));
        // Dragging needs long-press drag turned on.
        callback.setLongPressDragEnabled(true);
        RecyclerView.ViewHolder first = recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
        int rowHeight = first.itemView.getHeight();
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 10, 0));
        // Holding for a second starts the drag by long press, and the move down by one row height
        // then swaps A with B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 10 + rowHeight, 1000));
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, 10 + rowHeight, 1010));
        assertEquals("BAC", titles());
        // The dragged holder now sits at position 1, and its same view is the second child, still
        // showing "A".
        assertEquals(1, first.getAdapterPosition());
        assertSame(first.itemView, recyclerView.getChildAt(1));
        assertEquals("A", ((android.widget.TextView) recyclerView.getChildAt(1)).getText().toString());
    }

    @Test
    public void rowShowingRemoveIsLockedAndGridDragsOnly() {
        showItems(new LinearLayoutManager(activity));
        callback.setSwipeEnabled(true);
        // With showingRemove set on A, the same swipe leaves the list unchanged.
        items.get(0).showingRemove = true;
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 20, 0));
        moveTo(60);
        recyclerView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 60, 20, 30));
        assertEquals("ABC", titles());

        // A fresh callback on a two-column grid, with swiping not enabled, allows drag in all four
        // directions, UP 1 + DOWN 2 + LEFT 4 + RIGHT 8 = 15, and swipe 0.
        showItems(new GridLayoutManager(activity, 2));
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(15, 0), callback.getMovementFlags(recyclerView, holder));
    }
}
