/*
 * RecyclerView adapter that shows each tab of a TabController as a card with a snapshot, a title,
 * a selection border, a lock toggle and a close button. The full bind sets all of these and wires
 * the click handlers. Partial binds keyed by selectedPayload or checkedPayload redraw only the
 * border or only the lock state, so the snapshot is not rebound. Closing, locking, unlocking and
 * switching tabs all go through MainActivity, and each is followed by a notify call, because the
 * item count is read live from the controller.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiWindowAdapter extends RecyclerView.Adapter<MultiWindowAdapter.WindowItemHolder> {

    /**
     * Owns the tab actions: close, lock, unlock, switch and snapshots.
     */
    private MainActivity mainActivity;

    /**
     * First dialog callback. It only sets the shared flag, which the second callback checks before
     * it unlocks anything.
     */
    private static Unit onConfirmUnlockPrompt(AtomicBoolean negativeState, MaterialDialog it) {
        negativeState.set(true);
        return Unit.INSTANCE;
    }

    /**
     * Second dialog callback. It unlocks the tab and redraws its lock state only if the first
     * callback has set the flag; otherwise the tab stays locked. The position used is the one
     * captured when the dialog opened.
     */
    private Unit onNeutralUnlockPrompt(AtomicBoolean negativeState, int targetPosition, MaterialDialog it) {
        if (negativeState.get()) {
            mainActivity.unlockTab(targetPosition);
            notifyItemChanged(targetPosition, checkedPayload);
        }
        return Unit.INSTANCE;
    }

    /**
     * Does the same as onLockedItemClick, but is installed by the lock-only payload bind rather
     * than the full bind.
     */
    private void onUnlockPositionTapped(final WindowItemHolder holder, View view) {
        // NO_POSITION means the holder is being removed or is not laid out yet, so no tab call is
        // made with -1.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        closeWindowWithConfirm(holder.getAdapterPosition());
        notifyItemChanged(holder.getAdapterPosition(), checkedPayload);
    }

    /**
     * Close-button handler. The last remaining tab is never closed; a toast is shown instead. A
     * locked tab is not closed: the tap goes to unlocking it.
     */
    private void attemptCloseWindow(WindowItemHolder holder, View view) {
        if (tabController.getTabCount() == 1) {
            ToastUtils.show(R.string.tr);
            return;
        }
        // The position is read only after the last-tab check has passed.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        FileItem2 current = tabController.getTab(position);
        if (current.isLocked()) {
            closeWindowWithConfirm(position);
            return;
        }
        // Whether the closed tab was the current one must be read before closeTab, because closing
        // can move the current index. Afterwards, the row that is now current gets its border
        // redrawn.
        final boolean isCurrentTab = position == tabController.getCurrentIndex();
        mainActivity.closeTab(position);

        notifyItemRemoved(position);
        if (isCurrentTab) {
            notifyItemChanged(tabController.getCurrentIndex(), selectedPayload);
        }

    }

    /**
     * Unlocks the tab at adapterPosition. While ServerStore reports the first unlock page, it
     * marks that page seen and shows a dialog whose two callbacks decide whether to unlock.
     * Otherwise it unlocks at once.
     */
    private void closeWindowWithConfirm(int adapterPosition) {
        AtomicBoolean negativeState = new AtomicBoolean(false);
        ServerStore r = ServerStore.getInstance();
        if (r.isFirstUnlockPage()) {
            // The page is marked before the dialog appears, whatever the user then chooses.
            r.markUnlockPageSeen();
            negativeState.set(false);
            DialogBuilderHost dialogService = DialogBuilderHost.Companion.getInstance();
            dialogService.showDismissableDialog(this.hostActivity, this.hostActivity.getString(R.string.l5), this.hostActivity.getString(R.string.l4), it -> onConfirmUnlockPrompt(negativeState, it), it -> onNeutralUnlockPrompt(negativeState, adapterPosition, it));
        } else {
            mainActivity.unlockTab(adapterPosition);
        }
    }

    /**
     * Does the same as onLockedItemTap, but is installed by the lock-only payload bind.
     */
    private void onItemPayloadTap(WindowItemHolder holder, View view) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        mainActivity.lockTab(hostActivity, holder.getAdapterPosition());
        notifyItemChanged(holder.getAdapterPosition(), checkedPayload);
    }

    /**
     * Holds the views of one tab card, found once when the row is created and reused on every
     * bind.
     */
    public static class WindowItemHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout rootLayout;
        private final ImageView selectedIcon;
        private final ImageView bitmap;
        private final ImageView closeButton;
        private final ImageView lockIcon;
        private final TextView nameView;
        private final View border;
        private final View mask;

        public WindowItemHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.multi_window_item_root);
            selectedIcon = itemView.findViewById(R.id.item_selected);
            bitmap = itemView.findViewById(R.id.window_bitmap);
            closeButton = itemView.findViewById(R.id.window_close);
            lockIcon = itemView.findViewById(R.id.lock_status);
            nameView = itemView.findViewById(R.id.window_name);
            border = itemView.findViewById(R.id.border);
            mask = itemView.findViewById(R.id.multi_window_musk);
        }
    }

    /**
     * The screen that shows this list. It is finished when a card is tapped.
     */
    private Activity hostActivity;
    private TabController tabController;
    /**
     * Payload tokens compared by Object.equals, which is identity. selectedPayload asks for a
     * border-only redraw, and checkedPayload asks for a lock-only redraw.
     */
    private final Object selectedPayload = new Object();
    private final Object checkedPayload = new Object();

    public MultiWindowAdapter(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.hostActivity = activity;
        this.tabController = mainActivity.getTabController();
    }

    /**
     * Only payloads.get(0) is examined, so if both tokens are merged into one list, only the first
     * is applied. With no payloads, the call goes through super to the two-argument
     * onBindViewHolder, which does the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull WindowItemHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            // partially bind, just for selection
            if (selectedPayload.equals(payloads.get(0))) {
                // Uses the holder's current adapter position rather than the position argument.
                final int adapterPos = holder.getAdapterPosition();
                if (tabController.getCurrentIndex() == adapterPos) {
                    holder.border.setBackground(ContextCompat.getDrawable(holder.border.getContext(), R.drawable.dl));
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.border.setBackground(ContextCompat.getDrawable(holder.border.getContext(), R.drawable.dk));
                    holder.selectedIcon.setVisibility(View.INVISIBLE);
                }
            } else if (checkedPayload.equals(payloads.get(0))) {
                // partly bind, just for lock button
                FileItem2 current = tabController.getTab(holder.getAdapterPosition());
                // A locked tab shows the locked icon, its tap starts unlocking, and the close
                // button is hidden. An unlocked tab gets the reverse.
                if (current.isLocked()) {

                    holder.lockIcon.setImageDrawable(ContextCompat.getDrawable(holder.lockIcon.getContext(), R.drawable.tr));
                    holder.lockIcon.setOnClickListener(v -> onUnlockPositionTapped(holder, v));
                    holder.closeButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.lockIcon.setImageDrawable(ContextCompat.getDrawable(holder.lockIcon.getContext(), R.drawable.ts));
                    holder.lockIcon.setOnClickListener(v -> onItemPayloadTap(holder, v));
                    holder.closeButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public WindowItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false so that RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kj, parent, false);
        return new WindowItemHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the controller, so every tab change must be followed by a
        // matching notify call.
        return tabController.getTabCount();
    }


    @Override
    public void onBindViewHolder(@NonNull WindowItemHolder holder, int position) {
        // bind selection
        final int adapterPos = holder.getAdapterPosition();
        // The current tab gets the highlighted border and the check icon. Every other tab gets the
        // plain border and an INVISIBLE icon, which still keeps its space.
        if (tabController.getCurrentIndex() == adapterPos) {
            holder.border.setBackground(ContextCompat.getDrawable(holder.border.getContext(), R.drawable.dl));
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.border.setBackground(ContextCompat.getDrawable(holder.border.getContext(), R.drawable.dk));
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        FileItem2 current = tabController.getTab(adapterPos);
        holder.nameView.setText(current.getTitle(mainActivity));
        // The snapshot is fetched from mainActivity on each full bind, which is why the selection
        // and lock changes use payload binds instead.
        holder.bitmap.setImageBitmap(mainActivity.getTabSnapshot(adapterPos));
        // Card tap: focus moves to the mask, the host activity finishes, and then mainActivity
        // switches to the tab. The position is read again at tap time instead of reusing the one
        // from bind.
        holder.rootLayout.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            holder.mask.requestFocus();
            hostActivity.finish();
            mainActivity.switchToTab(holder.getAdapterPosition());
        });
        if (current.isLocked()) {

            Drawable d = ContextCompat.getDrawable(holder.lockIcon.getContext(), R.drawable.tr);
            // getDrawable can return null. Auto-mirroring flips the icon in right-to-left layouts.
            if (d != null) {
                d.setAutoMirrored(true);
            }
            holder.lockIcon.setImageDrawable(d);
            holder.lockIcon.setOnClickListener(v -> onLockedItemClick(holder, v));
            holder.closeButton.setVisibility(View.INVISIBLE);
        } else {

            Drawable d = ContextCompat.getDrawable(holder.lockIcon.getContext(), R.drawable.ts);
            if (d != null) {
                d.setAutoMirrored(true);
            }
            holder.lockIcon.setImageDrawable(d);
            holder.lockIcon.setOnClickListener(v -> onLockedItemTap(holder, v));
            holder.closeButton.setVisibility(View.VISIBLE);
        }

        // The close listener is set in both states, but for a locked tab the button is hidden.
        holder.closeButton.setOnClickListener(v -> attemptCloseWindow(holder, v));
    }

    /**
     * Lock-icon handler from the full bind for a locked tab. It starts unlocking and redraws the
     * lock state at once, so on the dialog path the row still shows locked until the second
     * callback redraws it.
     */
    private void onLockedItemClick(WindowItemHolder holder, View view) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        closeWindowWithConfirm(holder.getAdapterPosition());
        notifyItemChanged(holder.getAdapterPosition(), checkedPayload);
    }

    /**
     * Lock-icon handler from the full bind for an unlocked tab. It locks the tab through
     * mainActivity, passing hostActivity, and then redraws only the lock state.
     */
    private void onLockedItemTap(final WindowItemHolder holder, View view) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        mainActivity.lockTab(hostActivity, holder.getAdapterPosition());
        notifyItemChanged(holder.getAdapterPosition(), checkedPayload);
    }
}
