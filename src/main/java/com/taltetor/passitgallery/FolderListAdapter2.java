/*
 * RecyclerView adapter for the folder list, where each active folder row shows its name, picture
 * count and a preview of its first picture. The row at selectedPosition is replaced by an undo
 * row. The view type from a(int) decides which holder a(ViewGroup, int) builds: 0 for the selected
 * position, 1 for all others. Clicking a folder row calls commitSelection and then opens the
 * picture grid for that folder. Clicking undo sets selectedPosition to -1, so every row reports
 * type 1 again.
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
import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.util.ArrayList;

public class FolderListAdapter2 extends FolderListAdapter {

    FolderListAdapter2(Context context) {
        super(context);
    }

    FolderListAdapter2(Context context, FolderStore folderStore) {
        super(context, folderStore);
    }

    @Override
    public int a(int position) {
        // Example: with selectedPosition 3, row 3 gets type 0 and every other row type 1; -1
        // matches no row.
        return selectedPosition == position ? 0 : 1;
    }

    @Override
    public RecyclerView.w a(ViewGroup viewGroup, int viewType) {
        RecyclerView.w vh;
        // Any type other than 1 gets the undo layout.
        if (viewType == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folderview_item_row, viewGroup, false);
            vh = new FolderViewHolder(v);
        } else {
            View u = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folderview_item_undo_delete, viewGroup, false);
            vh = new UndoViewHolder(u);
        }
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void a(RecyclerView.w viewHolder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (viewHolder instanceof FolderViewHolder) {
            // Undo rows and inactive folders keep their views as inflated; only an active folder
            // row is filled in.
            if (folderItems.get(position).active) {
                String folderName = folderItems.get(position).name;
                ArrayList<PictureInfo> paths = folderFiles.get(folderName);

                // A folder with no entry in folderFiles is removed from the list during binding;
                // an empty list leaves the row unfilled.
                if (paths == null) {
                    this.removeAt(position);
                } else if (paths.size() > 0) {
                    ((FolderViewHolder) viewHolder).nameLabel.setText(folderName);
                    ((FolderViewHolder) viewHolder).countLabel.setText(Integer.toString(paths.size()));

                    // The first picture's path is handed to the c_2 chain together with the
                    // preview view.
                    c_2
                            .b(context)
                            .a(paths.get(0).path)
                            .a(((FolderViewHolder) viewHolder).preview);
                }
            }
        }
    }

    // Provide a reference to the type of views you're using
    public class FolderViewHolder extends RecyclerView.w implements View.OnClickListener {
        public final ImageView preview;
        public final TextView nameLabel;
        public final TextView countLabel;
        public final RelativeLayout layout;
        final CardView cardView;


        FolderViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.item_card_view);
            preview = v.findViewById(R.id.folder_preview);
            nameLabel = v.findViewById(R.id.folder_name);
            countLabel = v.findViewById(R.id.folder_count);
            layout = v.findViewById(R.id.folder_layout);
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            commitSelection();

            int itemPosition = e();
            // The folder's current list from folderFiles is passed with start index 0, so the grid
            // opens at its first picture.
            ArrayList<PictureInfo> paths = getPathsAt(itemPosition);

            ((MainActivity) context).showScreenWithPictures(Screen.SCREEN_PICTURE_GRID, paths, 0);
        }
    }


    public class UndoViewHolder extends RecyclerView.w implements View.OnClickListener {
        final CardView cardView;
        public final TextView undoLabel;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        UndoViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.item_card_view_undo);
            undoLabel = v.findViewById(R.id.folder_undo);
            undoLabel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // After this, no position equals selectedPosition, so every row reports the folder-row
            // type.
            selectedPosition = -1;
            FolderListAdapter2.this.c();
        }
    }


    /**
     * Returns null when the folder name has no entry in folderFiles.
     */
    private ArrayList<PictureInfo> getPathsAt(int index) {
        String folderName = folderItems.get(index).name;
        return folderFiles.get(folderName);
    }
}
