/*
 * ItemTouchHelper callback that forwards each completed swipe to a single listener; the drag and
 * swipe directions given to the constructor go straight to SimpleCallback.
 */
package image.to.text.ocr.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes a row swiped away to the listener, with the row's adapter position. Rows do not move.
 */
public class SwipeDragCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeDragListener {
        void onSwipe(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final SwipeDragListener listener;

    public SwipeDragCallback(int dragDirs, int swipeDirs, SwipeDragListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false refuses every move, so any drag directions passed in have no effect.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be NO_POSITION, -1, when the row's data changed before the next
        // layout, so the listener may receive -1.
        listener.onSwipe(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
