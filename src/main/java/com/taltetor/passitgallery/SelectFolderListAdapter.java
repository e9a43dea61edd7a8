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
import java.util.HashMap;

/**
 * Folder list for picking pictures; taps open the checked grid screen.
 */
public class SelectFolderListAdapter extends FolderListAdapter {

    SelectFolderListAdapter(HashMap<String, ArrayList<PictureInfo>> folders, Context context, FolderStore folderStore) {
        super(context, folderStore);
        // The given folder map must be set before any binding, since binding reads folderFiles.
        super.setFolders(folders);
    }

    public class SelectFolderViewHolder extends RecyclerView.w implements View.OnClickListener {
        public final ImageView preview;
        public final TextView nameLabel;
        public final TextView countLabel;
        public final RelativeLayout layout;
        final CardView cardView;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        SelectFolderViewHolder(View v) {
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
            // Null when folderFiles has no entry for this name, and that null goes on to the next
            // screen.
            ArrayList<PictureInfo> paths = folderFiles.get(folderItems.get(itemPosition).name);

            ((MainActivity) context).showScreenWithPictures(Screen.SCREEN_PICTURE_GRID_CHECK, paths, 0);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.w a(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folderview_item_select_row, viewGroup, false);
        RecyclerView.w vh = new SelectFolderViewHolder(v);
        return vh;
    }

    @Override
    public void a(RecyclerView.w viewHolder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (folderItems.get(position).active) {
            String folderName = folderItems.get(position).name;
            ArrayList<PictureInfo> paths = folderFiles.get(folderName);
            if (paths == null) {
                // Missing paths remove the row during binding; an empty list leaves the view
                // unbound.
                this.removeAt(position);
            } else if (paths.size() > 0) {
                ((SelectFolderViewHolder) viewHolder).nameLabel.setText(folderName);

                ((SelectFolderViewHolder) viewHolder).countLabel.setText(Integer.toString(paths.size()));

                c_2
                        .b(context)
                        .a(paths.get(0).path)
                        .a(((SelectFolderViewHolder) viewHolder).preview);
            }
        }
    }

}
