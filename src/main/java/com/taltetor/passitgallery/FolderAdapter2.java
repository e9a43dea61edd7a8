/*
 * Lists the folders a FolderManager returns, binding each folder's name, file count and preview
 * image, and keeps the manager in step when rows are dragged or removed. The list is read in the
 * constructor and again whenever loadFolders is called. Drag moves swap neighbours one step at a
 * time, both in memory and through manager.swapFolders, while removal deletes the folder and its
 * paths through the manager. selectedPosition, commitSelection and context are inherited from
 * FolderListAdapter2. Tapping a row hands its folder to MainActivity for the selected picture grid
 * screen.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.c_2;

import java.util.ArrayList;
import java.util.Collections;

public class FolderAdapter2 extends FolderListAdapter2 {

    private final FolderManager manager;
    private ArrayList<FolderItem> folders;

    FolderAdapter2(Context context, FolderManager manager) {
        super(context);
        this.manager = manager;

        loadFolders();
    }

    @Override
    public int a() {
        return folders.size();
    }

    @Override
    public RecyclerView.w a(ViewGroup parent, int viewType) {
        RecyclerView.w holder;
        // View type 1 gets the folder row layout; any other type is built by the superclass.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folderview_item_row, parent, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = super.a(parent, viewType);
        }
        return holder;
    }

    @Override
    public void a(RecyclerView.w holder, int position) {
        // Holders built by the superclass are not bound here.
        if (holder instanceof FolderViewHolder) {
            ((FolderViewHolder) holder).nameText.setText(folders.get(position).name);
            ((FolderViewHolder) holder).countText.setText(Integer.toString(folders.get(position).count));
            // A folder with no stored path shows no preview.
            String path = manager.getPreviewPath(folders.get(position).name);
            // A non-null path is loaded into the preview through c_2; nulling the drawable clears
            // an image left on a recycled view.
            if (path != null) {
                c_2.b(context).a(path).a(((FolderViewHolder) holder).preview);
            } else {
                ((FolderViewHolder) holder).preview.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onItemMove(int from, int to) {
        // Any item waiting to be removed is removed first; from and to count it, so the ones after
        // it shift down, and a row dropped down onto it stops just before it.
        int pending = selectedPosition;
        commitSelection();
        if (pending != -1 && from > pending) from--;
        // Example: with pending 2, a drag from 4 to 1 becomes 3 to 1; a drag from 0 onto 2 becomes
        // 0 to 1.
        if (pending != -1 && (to > pending || to == pending && from < to)) to--;
        // Moving down shifts the row one place per step: its position goes up by one, its
        // neighbour's down by one, the two swap in the list, then swapFolders sets both from the
        // stored positions.
        if (from < to) {
            for (int i = from; i < to; i++) {
                folders.get(i).position += 1;
                folders.get(i + 1).position -= 1;
                Collections.swap(folders, i, i + 1);
                manager.swapFolders(folders.get(i), folders.get(i + 1));
            }
        } else {
            // Moving up mirrors the loop above; when from equals to, neither loop runs.
            for (int i = from; i > to; i--) {
                folders.get(i).position -= 1;
                folders.get(i - 1).position += 1;
                Collections.swap(folders, i, i - 1);
                manager.swapFolders(folders.get(i), folders.get(i - 1));
            }
        }

        a(from, to);
    }

    @Override
    protected void removeSelected() {
        // Runs while selectedPosition is still set; the manager deletes the folder row and its
        // stored paths before the in-memory entry goes.
        manager.deleteFolder(folders.get(selectedPosition).name);
        folders.remove(selectedPosition);
    }

    public void loadFolders() {
        // Replaces the whole list with a fresh read from the manager; nothing here asks the view
        // to redraw.
        folders = manager.getFolders();
    }

    public class FolderViewHolder extends RecyclerView.w implements View.OnClickListener {

        public final ImageView preview;
        public final TextView nameText;
        public final TextView countText;
        final CardView cardView;
        public final RelativeLayout itemLayout;

        FolderViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.item_card_view);
            preview = view.findViewById(R.id.folder_preview);
            nameText = view.findViewById(R.id.folder_name);
            countText = view.findViewById(R.id.folder_count);
            itemLayout = view.findViewById(R.id.folder_layout);
            // Clicks are taken on the row's inner layout, with this holder as the listener.
            itemLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The value from e() indexes folders; the chosen folder is passed to MainActivity with
            // SCREEN_PICTURE_GRID_SELECTED and 0.
            int position = e();
            ((MainActivity) context).showScreenWithFolder(Screen.SCREEN_PICTURE_GRID_SELECTED, folders.get(position), 0);
        }
    }

}
